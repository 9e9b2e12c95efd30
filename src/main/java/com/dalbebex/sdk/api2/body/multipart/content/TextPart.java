package com.dalbebex.sdk.api2.body.multipart.content;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

/**
 * multipart 内容中的文本项
 */
@SuppressWarnings("deprecation")
public class TextPart extends StringBody implements ContentPart {

    public TextPart(String text) throws UnsupportedEncodingException {
        super(text);
    }
}
