/*
 * Pairs a public array of DmPlcItemPolicy entries with one profit-detail object that is private
 * and reached through its getter and setter; both start null.
 */
package com.draberia.services.pojo;

public class DmPlcItemPolicyList {
   public DmPlcItemPolicy[] dmPlcItemPolicy;
   /**
 * 盈利详情
 */
private IappKhzzccProfitdetailList iappKhzzccProfitdetailList;
public IappKhzzccProfitdetailList getIappKhzzccProfitdetailList() {
	return iappKhzzccProfitdetailList;
}

public void setIappKhzzccProfitdetailList(
		IappKhzzccProfitdetailList iappKhzzccProfitdetailList) {
	this.iappKhzzccProfitdetailList = iappKhzzccProfitdetailList;
}

public DmPlcItemPolicy[] getDmPlcItemPolicy() {
	return dmPlcItemPolicy;
}

public void setDmPlcItemPolicy(DmPlcItemPolicy[] dmPlcItemPolicy) {
	this.dmPlcItemPolicy = dmPlcItemPolicy;
}
}
