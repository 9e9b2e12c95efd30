/*
 * Plain holder for one payment method's type and an Integer sort order that stays null until set.
 */
package com.dalbebex.sdk.util;

/**
 * 支付方式
 */
public class PayChannel {
    private String type;
    private Integer sortOrder;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
