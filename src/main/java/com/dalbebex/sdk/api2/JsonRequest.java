/*
 * Collects headers, cookies and body parts for a request and turns them into a single HttpEntity.
 * buildEntity picks the body by priority: an explicit entity from setEntity, else a multipart body
 * when file parts exist, else a URL-encoded form from the plain parameters, else null. setEntity
 * discards any parameters and file parts, so an explicit entity is never mixed with them.
 */
package com.dalbebex.sdk.api2;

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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class JsonRequest {
  private RequestOptions options;
  private String encoding;
  private HttpEntity entity;
  private List cookies;
  private List headers;
  private List params;
  private HashMap fileParts;

  public JsonRequest() {
    // The encoding is the charset used for both the multipart and the form entity; it must be a
    // name that Charset.forName accepts.
    this.encoding = "UTF-8";
  }

  public RequestOptions getOptions() {
    return this.options;
  }

  public void setContentType(String contentType) {
    addHeader("Content-Type", contentType);
  }

  /**
   * Headers are appended, never replaced, so adding the same name twice, or calling setContentType
   * twice, sends both values.
   */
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
      MultipartEntity multipart = new MultipartEntity(
        HttpMultipartMode.STRICT, null, Charset.forName(this.encoding));

      // Plain parameters are written as text parts before the file parts, in list order; a
      // parameter that fails encoding is logged and left out.
      if ((this.params != null) && (!this.params.isEmpty())) {
        Iterator i = this.params.iterator();
        while (i.hasNext()) {
          NameValuePair param = (NameValuePair)i.next();

          try {
            multipart.addPart(param.getName(), 
              new StringBody(param.getValue()));
          } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e.getMessage(), e);
          }
        }

      }

      Map.Entry attach;
      // The loop body takes the next entry and the update clause then adds it, so each file part
      // is added once under its map key.
      for (Iterator entries = this.fileParts.entrySet().iterator(); entries.hasNext(); 
        multipart.addPart((String)attach.getKey(), 
          (ContentBody)attach.getValue()))
        attach = (Map.Entry)entries.next();

      entity = multipart;
    } else if ((this.params != null) && (!this.params.isEmpty())) {
      // Parameters become a form body only when there are no file parts.
      entity = new UrlEncodedFormEntity(this.params, Charset.forName(this.encoding));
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
