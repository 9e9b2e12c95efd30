/*
 * Reads the whole response body into memory and decodes it with the charset from the Content-Type
 * header. When the header gives none, it uses the caller's charset.
 */
package com.dalbebex.sdk.api2.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;

/**
 * 按应答声明的字符集（否则按默认字符集）读出文本内容
 */
public class TextResponseParser {

    public String parse(HttpEntity entity, ProgressListener listener, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = entity.getContent();
        try {
            // The content length may be -1 when unknown; it is only passed on to the listener as
            // the total.
            ResponseStreams.copy(in, out, entity.getContentLength(), 0L, listener);
        } finally {
            in.close();
        }
        ContentType type = ContentType.get(entity);
        // For example, text/html; charset=GBK decodes as GBK even when the caller passed UTF-8.
        String name = type != null && type.getCharset() != null ? type.getCharset().name() : charset;
        return out.toString(name);
    }
}
