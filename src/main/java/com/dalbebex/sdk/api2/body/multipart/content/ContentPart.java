package com.dalbebex.sdk.api2.body.multipart.content;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * multipart 内容中的一项
 */
public interface ContentPart extends ContentBody {
}
