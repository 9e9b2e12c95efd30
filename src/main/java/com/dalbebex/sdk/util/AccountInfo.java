/*
 * Plain bean for an account's username, id and password, each read and written through accessors
 * with no checks.
 */
package com.dalbebex.sdk.util;

/**
 * 快速注册得到的试玩账号
 */
public class AccountInfo {
    private String username;
    private String id;
    /**
     * Held as plain text while this object lives.
     */
    private String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
