package com.dalbebex.sdk.api2.body.multipart;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * multipart/form-data 内容，由 addPart 逐项加入
 */
@SuppressWarnings("deprecation")
public class MultipartBuilder extends MultipartEntity {

    public MultipartBuilder(MultipartMode mode, String boundary, Charset charset) {
        super(HttpMultipartMode.valueOf(mode.name()), boundary, charset);
    }
}
