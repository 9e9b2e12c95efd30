/*
 * All fields are set and read through plain accessors, with no checks.
 */
package com.dalbebex.sdk.util;

import java.util.ArrayList;

/**
 * 支付配置：客服联系方式、充值提示、充值说明地址和支付方式
 */
public class ServiceInfo {
    private String qq;
    private String phone;
    private String notice;
    private String rechargeDesc;
    /**
     * Raw ArrayList with no element type checked; it starts empty, not null, but setPayChannels
     * may replace it with any list or with null.
     */
    private ArrayList payChannels = new ArrayList();

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRechargeDesc() {
        return rechargeDesc;
    }

    public void setRechargeDesc(String rechargeDesc) {
        this.rechargeDesc = rechargeDesc;
    }

    /**
     * Returns the list itself, so changes made by the caller show up in this object.
     */
    public ArrayList getPayChannels() {
        return payChannels;
    }

    public void setPayChannels(ArrayList payChannels) {
        this.payChannels = payChannels;
    }
}
