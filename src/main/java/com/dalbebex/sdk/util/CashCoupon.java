/*
 * Coupon record filled only through setters, with no getters in this class. Times are boxed Longs
 * and ids boxed Integers, so each can stay null when the source lacks it. The money and status
 * fields are primitives and default to 0.
 */
package com.dalbebex.sdk.util;

/**
 * 代金券
 */
public class CashCoupon {
    /**
     * A primitive double, so a coupon with no amount set reads as 0.0.
     */
    private double cashCouponMoney;
    private Long createTime;
    private Integer createUserId;
    private Long endTime;
    private Integer gameId;
    private Integer id;
    private String obtainPayNo;
    private Long startTime;
    /**
     * A primitive int, so an unset status cannot be told apart from status 0.
     */
    private int status;
    private Long updateTime;
    private Integer updateUserId;
    private String usePayNo;
    private Integer userId;
    private String username;
    private Long useTime;

    public void setCashCouponMoney(double cashCouponMoney) {
        this.cashCouponMoney = cashCouponMoney;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setObtainPayNo(String obtainPayNo) {
        this.obtainPayNo = obtainPayNo;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(Integer updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUsePayNo(String usePayNo) {
        this.usePayNo = usePayNo;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }
}
