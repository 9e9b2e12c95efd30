/*
 * Plain holder for the logged-in user's name, id, phone number and sign, filled through setters.
 */
package com.dalbebex.sdk.util;

/**
 * 登录成功的用户
 */
public class User {
    private String username;
    private String id;
    private String phoneNum;
    private String sign;
    // 服务器应答不带此标记：登录后都显示悬浮窗
    private String showDialog = "true";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getShowDialog() {
        return showDialog;
    }
}
