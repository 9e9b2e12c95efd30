/*
 * HTTP verbs that HttpUrlRequest can send; its getMethod returns the constant's name.
 */
package com.dalbebex.sdk.api2.http;

public enum HttpMethod {
    GET, POST
}
