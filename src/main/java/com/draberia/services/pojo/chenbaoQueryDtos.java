/*
 * Bundles five list objects of different types into one container so they can be passed and filled
 * together. Each is a public field that also has a getter and setter, so callers may use either
 * route. No field is initialized, so each getter returns null until its setter or a direct
 * assignment fills it.
 */
package com.draberia.services.pojo;

public class chenbaoQueryDtos {
    public DmPlcPolicyList dmPlcPolicyList;
    public DmPlcItemPolicyList dmPlcItemPolicyList;
    public DmPlceNDorSeList dmPlceNDorSeList;
    public DmPlcChannelList dmPlcChannelList;
    public IappKhzzccFeeList iappKhzzccFeeList;

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public DmPlcPolicyList getDmPlcPolicyList() {
        return dmPlcPolicyList;
    }

    public void setDmPlcPolicyList(DmPlcPolicyList dmPlcPolicyList) {
        this.dmPlcPolicyList = dmPlcPolicyList;
    }

    public DmPlcItemPolicyList getDmPlcItemPolicyList() {
        return dmPlcItemPolicyList;
    }

    public void setDmPlcItemPolicyList(DmPlcItemPolicyList dmPlcItemPolicyList) {
        this.dmPlcItemPolicyList = dmPlcItemPolicyList;
    }

    public DmPlceNDorSeList getDmPlceNDorSeList() {
        return dmPlceNDorSeList;
    }

    public void setDmPlceNDorSeList(DmPlceNDorSeList dmPlceNDorSeList) {
        this.dmPlceNDorSeList = dmPlceNDorSeList;
    }

    public DmPlcChannelList getDmPlcChannelList() {
        return dmPlcChannelList;
    }

    public void setDmPlcChannelList(DmPlcChannelList dmPlcChannelList) {
        this.dmPlcChannelList = dmPlcChannelList;
    }

    public IappKhzzccFeeList getIappKhzzccFeeList() {
        return iappKhzzccFeeList;
    }

    public void setIappKhzzccFeeList(IappKhzzccFeeList iappKhzzccFeeList) {
        this.iappKhzzccFeeList = iappKhzzccFeeList;
    }
}
