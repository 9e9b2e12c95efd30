/*
 * Plain holder for an order's payment page URL and payment type, both null until their setters
 * run.
 */
package com.dalbebex.sdk.util;

/**
 * 订单的支付页面地址与支付方式
 */
public class PayInfo {
    private String url;
    private String payType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
