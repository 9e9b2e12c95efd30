package com.dalbebex.sdk.api2.http;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * https 连接使用系统信任的证书
 */
public class SslSocketFactories {

    public static SSLSocketFactory getSocketFactory() {
        return SSLSocketFactory.getSocketFactory();
    }
}
