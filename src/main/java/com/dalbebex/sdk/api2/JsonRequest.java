package com.dalbebex.sdk.api2;

import com.dalbebex.sdk.api2.body.form.FormEntity;
import com.dalbebex.sdk.api2.body.multipart.MultipartBuilder;
import com.dalbebex.sdk.api2.body.multipart.MultipartMode;
import com.dalbebex.sdk.api2.body.multipart.content.ContentPart;
import com.dalbebex.sdk.api2.body.multipart.content.TextPart;
import com.dalbebex.sdk.task.RequestOptions;
import com.dalbebex.sdk.util.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class JsonRequest {
  private RequestOptions options;
  private String encoding;
  private HttpEntity entity;
  private List cookies;
  private List headers;
  private List params;
  private HashMap fileParts;

  public JsonRequest() {
    this.encoding = "UTF-8";
  }

  public RequestOptions getOptions() {
    return this.options;
  }

  public void setContentType(String contentType) {
    addHeader("Content-Type", contentType);
  }

  public void addHeader(String name, String value) {
    if (this.headers == null) {
      this.headers = new ArrayList();
    }

    this.headers.add(new RequestHeader(this, name, value, true));
  }

  public void setEntity(HttpEntity entity) {
    this.entity = entity;

    if (this.params != null) {
      this.params.clear();
      this.params = null;
    }

    if (this.fileParts != null) {
      this.fileParts.clear();
      this.fileParts = null;
    }
  }

  public String getEncoding() {
    return this.encoding;
  }

  public HttpEntity buildEntity() {
    HttpEntity entity = null;

    if (this.entity != null) {
      entity = this.entity;
    } else if ((this.fileParts != null) && (!this.fileParts.isEmpty())) {
      MultipartBuilder multipart = new MultipartBuilder(
        MultipartMode.STRICT, null, Charset.forName(this.encoding));

      if ((this.params != null) && (!this.params.isEmpty())) {
        Iterator i = this.params.iterator();
        while (i.hasNext()) {
          NameValuePair param = (NameValuePair)i.next();

          try {
            multipart.addPart(param.getName(), 
              new TextPart(param.getValue()));
          } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e.getMessage(), e);
          }
        }

      }

      Map.Entry attach;
      for (Iterator entries = this.fileParts.entrySet().iterator(); entries.hasNext(); 
        multipart.addPart((String)attach.getKey(), 
          (ContentPart)attach.getValue()))
        attach = (Map.Entry)entries.next();

      entity = multipart;
    } else if ((this.params != null) && (!this.params.isEmpty())) {
      entity = new FormEntity(this.params, this.encoding);
    }

    return entity;
  }

  public List getCookies() {
    return this.cookies;
  }

  public List getHeaders() {
    return this.headers;
  }
}
