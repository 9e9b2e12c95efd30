/*
 * Holds one process-wide set of app credentials and device details, created lazily by
 * getDeviceInfo and filled through setters by whoever gathers them. Every caller of getDeviceInfo
 * shares the same object, so a value set anywhere is what later readers see. Strings stay null and
 * dpi stays 0 until their setters run, and nothing here checks or clears them.
 */
package com.dalbebex.sdk.util;

/**
 * 设备与应用信息（单例），请求签名和参数从这里取值
 */
public class DeviceInfo {
    /**
     * Null until the first getDeviceInfo call, and from then on the single instance for the life
     * of the class.
     */
    private static DeviceInfo instance;
    private String appId;
    private String appKey;
    private String requestId;
    private String udid;
    private String partnerId;
    private String gameId;
    private String phone;
    private String imsi;
    private String imei;
    private String mac;
    /**
     * Defaults to 0 before setDpi is called.
     */
    private int dpi;
    private String osVersion;
    private String deviceName;
    private String randomName;

    /**
     * Private, so the single instance can only come from getDeviceInfo.
     */
    private DeviceInfo() {
    }

    /**
     * Synchronized so two threads making the first call cannot each create an instance and hand
     * out different objects; later calls just return the existing one.
     */
    public static synchronized DeviceInfo getDeviceInfo() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRandomName(String randomName) {
        this.randomName = randomName;
    }
}
