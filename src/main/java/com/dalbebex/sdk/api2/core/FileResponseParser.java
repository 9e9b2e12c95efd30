/*
 * Streams a response body to disk and returns the file that was written, resuming after the
 * existing bytes when append is set.
 */
package com.dalbebex.sdk.api2.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;

/**
 * 把应答内容写入文件；续传时追加到已有文件之后，给出文件名时写到同目录下的该文件
 */
public class FileResponseParser {

    public File parse(HttpEntity entity, ProgressListener listener, String filePath, boolean append,
            String contentName) throws IOException {
        File file = new File(filePath);
        if (contentName != null) {
            // Only the file name is replaced and the directory of filePath is kept; for example,
            // /d/a.tmp with the name b.apk gives /d/b.apk.
            file = new File(file.getParentFile(), contentName);
        }
        // Resuming needs both append and an existing file; otherwise the file is written from the
        // start.
        long offset = append && file.exists() ? file.length() : 0L;
        InputStream in = entity.getContent();
        OutputStream out = new FileOutputStream(file, offset > 0L);
        try {
            // Progress counts from the resume point. With 400 bytes already on disk and 600 to
            // come, the listener sees 400 plus the bytes read, out of 1000.
            ResponseStreams.copy(in, out, offset + entity.getContentLength(), offset, listener);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
