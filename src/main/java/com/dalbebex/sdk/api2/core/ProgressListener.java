/*
 * Progress hook for ResponseStreams.copy; returning false ends the copy early.
 */
package com.dalbebex.sdk.api2.core;

/**
 * 读取应答内容时的进度；返回 false 时停止读取
 */
public interface ProgressListener {
    boolean onProgress(long currentSize, long totalSize, boolean always);
}
