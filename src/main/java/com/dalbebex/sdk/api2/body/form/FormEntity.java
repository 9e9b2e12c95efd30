package com.dalbebex.sdk.api2.body.form;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * application/x-www-form-urlencoded 表单内容
 */
public class FormEntity extends UrlEncodedFormEntity {

    public FormEntity(List<? extends NameValuePair> params, String encoding) {
        super(params, Charset.forName(encoding));
    }
}
