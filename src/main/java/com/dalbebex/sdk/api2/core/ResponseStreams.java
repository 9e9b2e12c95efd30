/*
 * Shared copy loop for the text and file parsers, reporting progress after each chunk.
 */
package com.dalbebex.sdk.api2.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ResponseStreams {

    // 复制内容并报告进度；监听返回 false 时停止
    static void copy(InputStream in, OutputStream out, long total, long done, ProgressListener listener)
            throws IOException {
        // Reads in 8 KiB chunks. A copy stopped by the listener returns normally and leaves a
        // partial body in out.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            // done starts at the caller's offset, so for a resumed file the progress is cumulative
            // over the whole file.
            done += read;
            if (listener != null && !listener.onProgress(done, total, false)) {
                return;
            }
        }
    }
}
