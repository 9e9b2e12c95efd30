package com.dalbebex.sdk.api2.body.multipart;

public enum MultipartMode {
    STRICT, BROWSER_COMPATIBLE
}
