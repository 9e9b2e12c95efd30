package com.dalbebex.sdk.api2;

final class Clock {

    static long now() {
        return System.currentTimeMillis();
    }
}
