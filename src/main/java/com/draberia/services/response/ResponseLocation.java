/*
 * Carries the answer to a nearby outlet or repair-shop query: request and response codes, their
 * description, and the list of points.
 */
package com.draberia.services.response;

import com.draberia.services.pojo.PointList;

/**
 *  数据传输实体类（周边网点、修理厂）
 *
 */
public class ResponseLocation {

	public String reqCode;//请求码
	public String rspCode;//响应码
	public String rspDesc;//响应码描述
	public PointList pointList;//网点列表
	
	public ResponseLocation(){}

	public PointList getPointList() {
		return pointList;
	}

	public void setPointList(PointList pointList) {
		this.pointList = pointList;
	}
}
