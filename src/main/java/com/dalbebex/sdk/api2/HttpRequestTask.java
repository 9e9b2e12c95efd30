/*
 * Runs one Apache HttpClient request on an AsyncTask and reports start, progress, failure and
 * success to a ResponseCallback on the main thread; the body can optionally be streamed to a file
 * with resume. runTask reads the parameters on the worker thread, then executeRequest loops over
 * attempts under the client's retry handler, serving cacheable methods from HttpClient.cache
 * before going to the network. handleResponse parses 2xx bodies as text or file, follows 301/302
 * itself through a RedirectResolver by recursing into executeRequest, and throws RequestException
 * for other codes. Results travel back as publishProgress codes, which onProgressUpdate turns into
 * callback calls and TaskState changes.
 */
package com.dalbebex.sdk.api2;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.dalbebex.sdk.api2.callback.HttpListener;
import com.dalbebex.sdk.api2.core.DefaultRedirectResolver;
import com.dalbebex.sdk.api2.core.FileResponseParser;
import com.dalbebex.sdk.api2.core.ProgressListener;
import com.dalbebex.sdk.api2.core.RedirectResolver;
import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.api2.core.TextResponseParser;
import com.dalbebex.sdk.exception.RequestException;
import com.dalbebex.sdk.task.RequestOptions;
import com.dalbebex.sdk.util.UserAgents;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpRequestTask extends AsyncTask<Object, Object, Object>
  implements ProgressListener
{
  /**
   * One stateless instance is shared by every task; installing it stops the client from following
   * redirects, so handleResponse sees 301 and 302 itself.
   */
  private static final NoRedirectHandler noRedirectHandler = new NoRedirectHandler();
  private final TextResponseParser textParser;
  private final FileResponseParser fileParser;
  private final AbstractHttpClient client;
  private final HttpContext httpContext;
  /**
   * Passed to the callback with each progress update; it starts true and becomes false once a
   * response entity is being parsed.
   */
  private boolean progressAlways;
  /**
   * Counts attempts across the whole task, including attempts made for redirect targets, and is
   * handed to the retry handler as the execution count.
   */
  private int retryCount;
  private ResponseCallback callback;
  private String filePath;
  private boolean downloadToFile;
  private boolean allowResume;
  private boolean useContentName;
  private RedirectResolver redirectResolver;
  private TaskState state;
  private String method;
  private String charset;
  private HttpRequestBase request;
  private String url;
  /**
   * Starts at construction time and is given to the cache when a text body is stored, unless
   * setCacheExpiry replaces it first.
   */
  private long cacheExpiry;
  /**
   * Uptime in milliseconds of the last throttled progress update; it is set just before the first
   * request, so the interval counts from there.
   */
  private long lastProgressTime;
  private HttpListener listener;
  private RequestOptions options;

  public HttpRequestTask(AbstractHttpClient client, HttpContext httpContext, String charset, ResponseCallback callback)
  {
    this.textParser = new TextResponseParser();
    this.fileParser = new FileResponseParser();
    this.progressAlways = true;
    this.retryCount = 0;
    this.filePath = null;
    this.downloadToFile = false;
    this.allowResume = false;
    this.useContentName = false;

    this.state = TaskState.WAITING;

    this.cacheExpiry = System.currentTimeMillis();
    this.client = client;
    this.httpContext = httpContext;
    this.callback = callback;
    this.charset = charset;
    // The redirect handler is changed on the client object passed in, not on a copy.
    this.client.setRedirectHandler(noRedirectHandler);
  }

  private HttpResult handleResponse(HttpResponse response)
    throws RequestException, IOException
  {
    String contentName = null;
    HttpResult result = null;

    if (response == null) {
      throw new RequestException("response is null");
    }
    // A cancelled task returns null, which runTask treats as no result and publishes nothing.
    if (isCancelled()) return result;

    StatusLine status = response.getStatusLine();
    int statusCode = status.getStatusCode();

    // Any code below 300 counts as success, including a response without an entity, which yields a
    // result whose body is null.
    if (statusCode < 300) {
      HttpEntity entity = response.getEntity();
      Object obj = null;
      if (entity != null) {
        this.progressAlways = false;

        if (this.downloadToFile)
        {
          // Resume stays on only if it was requested and UserAgents.supportsRange accepts this
          // response; the file parser is then told whether to append.
          this.allowResume = ((this.allowResume) && (UserAgents.supportsRange(response)));

          if (this.useContentName) {
            contentName = UserAgents.getContentName(response);
          }
          obj = this.fileParser
            .parse(entity, this, this.filePath, 
            this.allowResume, contentName);
        } else {
          obj = this.textParser.parse(entity, this, this.charset);

          // Only text bodies are cached, keyed by the request URL, and only for methods the cache
          // reports as cacheable.
          if (HttpClient.cache.isCacheable(this.method)) {
            HttpClient.cache.put(this.url, (String)obj, 
              this.cacheExpiry);
          }
        }
      }

      result = new HttpResult(response, obj, false);
    } else if ((statusCode == 301) || (statusCode == 302)) {
      // The default resolver is created lazily and kept for later redirects in the same task.
      if (this.redirectResolver == null) {
        this.redirectResolver = new DefaultRedirectResolver();
      }

      HttpRequestBase redirectRequest = this.redirectResolver.resolve(response);

      // A resolver that returns null ends handling with a null result, so neither success nor
      // failure is published.
      if (redirectRequest != null) {
        result = executeRequest(redirectRequest);
      }
    } else if (statusCode == 416) {
      // HTTP uses 416 when the requested range starts at or beyond the end of the resource, so a
      // resume request for an already complete file lands here as a failure.
      throw new RequestException(statusCode, "maybe the file has downloaded completely");
    }
    else {
      // Every other code, including 303, 304 and 307, fails with the server's reason phrase.
      throw new RequestException(statusCode, status.getReasonPhrase());
    }

    return result;
  }

  /**
   * Attempts the request until it succeeds, a RequestException escapes, or the retry handler
   * declines; in the last case the final IO cause is wrapped in a RequestException.
   */
  private HttpResult executeRequest(HttpRequestBase request)
    throws RequestException
  {
    HttpResult result = null;
    HttpRequestRetryHandler retryHandler = this.client
      .getHttpRequestRetryHandler();

    IOException cause = null;
    boolean retry;
    do
    {
      // The Range header is recomputed on every attempt from the current file length, so a retry
      // continues after the bytes already written; a 2048-byte partial file produces bytes=2048-.
      if ((this.allowResume) && (this.downloadToFile)) {
        long offset = 0L;

        File file = new File(this.filePath);
        if ((file.isFile()) && (file.exists())) {
          offset = file.length();
        }

        if (offset > 0L) {
          request.setHeader("RANGE", "bytes=" + offset + "-");
        }
      }
      try
      {
        this.method = request.getMethod();

        // A cache hit returns a result with no HttpResponse and the cached text, flagged true,
        // without touching the network or the retry counter.
        if (HttpClient.cache.isCacheable(this.method)) {
          String value = HttpClient.cache.get(this.url);

          if (value != null) {
            return new HttpResult(null, value, true);
          }

        }

        // Checked before each attempt, so a cancelled task stops retrying and returns null.
        if (isCancelled()) return result;
        HttpResponse response = this.client.execute(request, this.httpContext);
        result = handleResponse(response);
        return result;
      } catch (UnknownHostException ex) {
        retry = retryHandler.retryRequest(ex, ++this.retryCount, 
          this.httpContext);
        cause = ex;
      } catch (IOException ex) {
        retry = retryHandler.retryRequest(ex, ++this.retryCount, 
          this.httpContext);
        cause = ex;
      } catch (NullPointerException ex) {
        IOException io = new IOException(ex.getMessage());
        io.initCause(ex);
        retry = retryHandler.retryRequest(io, ++this.retryCount, 
          this.httpContext);
        cause = io;
      } catch (RequestException ex) {
        throw ex;
      } catch (Throwable ex) {
        IOException io = new IOException(ex.getMessage());
        io.initCause(ex);
        retry = retryHandler.retryRequest(io, ++this.retryCount, 
          this.httpContext);
        cause = io;
      }

    }

    while (retry);

    // cause holds the exception of the last attempt here, since every retrying branch sets it.
    throw new RequestException(cause);
  }

  // params: request, target file path, resume flag, use server file name flag
  protected Void runTask(Object[] params)
  {
    // State is checked both before and after unpacking the parameters, so a task already marked
    // CANCELLED skips the request.
    if (this.state == TaskState.CANCELLED) return null;

    if ((params == null) || (params.length == 0)) return null;

    // Download mode needs all four parameters; with fewer, only params[0] is read and the body is
    // treated as text. params[2] and params[3] must be Booleans, or the cast throws.
    if (params.length > 3) {
      this.filePath = String.valueOf(params[1]);
      this.downloadToFile = (this.filePath != null);
      this.allowResume = (Boolean) params[2];
      this.useContentName = (Boolean) params[3];
    }
    try
    {
      if (this.state == TaskState.CANCELLED) return null;

      this.request = ((HttpRequestBase)params[0]);
      this.url = this.request.getURI().toString();

      // The URL is handed to the callback on the worker thread, before onStart, which arrives
      // later through publishProgress.
      if (this.callback != null) this.callback.onUrl(this.url);

      publishProgress(new Object[] { Integer.valueOf(1) });

      this.lastProgressTime = SystemClock.uptimeMillis();

      HttpResult result = executeRequest(this.request);

      // A null result, from cancellation or an unresolved redirect, publishes nothing.
      if (result != null) publishProgress(new Object[] { Integer.valueOf(4), result });

    }
    catch (RequestException ex)
    {
      // Failures carry the exception and its message as the three values that case 3 of
      // onProgressUpdate requires.
      publishProgress(new Object[] { Integer.valueOf(3), ex, ex.getMessage() });
    }

    return null;
  }

  public void setCacheExpiry(long expiry) {
    this.cacheExpiry = expiry;
  }

  public void setListener(HttpListener listener) {
    this.listener = listener;
  }

  public void setOption(RequestOptions options) {
    this.options = options;
  }

  public void setRedirectResolver(RedirectResolver redirectResolver) {
    if (redirectResolver == null) return;
    this.redirectResolver = redirectResolver;
  }

  /**
   * Called by the parsers while the body is read; returning false asks them to stop, which happens
   * once the task state is CANCELLED.
   */
  @Override
  public boolean onProgress(long currentSize, long totalSize, boolean always)
  {
    boolean proceed = true;

    if ((this.callback != null) && (this.state != TaskState.CANCELLED)) {
      if (always) {
        publishProgress(new Object[] { Integer.valueOf(2), 
          Long.valueOf(currentSize), Long.valueOf(totalSize) });
      }
      else {
        // Non-forced updates are throttled by the callback's interval. With an interval of 1000 ms
        // and the last update at 5000, a call at 5600 is dropped, while a call at 6100 is
        // published and becomes the new reference time.
        long currentTime = SystemClock.uptimeMillis();

        long timeUsed = currentTime - this.lastProgressTime;

        if (timeUsed >= this.callback.getProgressInterval()) {
          this.lastProgressTime = currentTime;
          publishProgress(new Object[] { Integer.valueOf(2), 
            Long.valueOf(currentSize), Long.valueOf(totalSize) });
        }

      }

    }

    proceed = this.state != TaskState.CANCELLED;

    return proceed;
  }

  // codes: 1 started, 2 progress, 3 failure, 4 success
  @Override
  protected void onProgressUpdate(Object[] values)
  {
    // Runs on the main thread; updates for a cancelled task or one without a callback are dropped,
    // and each case checks the value count before casting.
    if ((this.state == TaskState.CANCELLED) || (values == null) || 
      (values.length == 0) || (this.callback == null)) return;

    switch (((Integer)values[0]).intValue()) {
    case 1:
      this.state = TaskState.STARTED;
      this.callback.onStart();
      break;
    case 2:
      if (values.length == 3) {
        this.state = TaskState.LOADING;
        // Sizes are converted back to long through their string form.
        this.callback.onProgress(
          Long.valueOf(String.valueOf(values[1])).longValue(), 
          Long.valueOf(String.valueOf(values[2])).longValue(), 
          this.progressAlways);
      }
      break;
    case 3:
      if (values.length == 3) {
        this.state = TaskState.FAILURE;
        this.callback.onFailure((RequestException)values[1], 
          (String)values[2]);
      }
      break;
    case 4:
      if (values.length == 2) {
        this.state = TaskState.SUCCESS;
        this.callback.onSuccess((HttpResult)values[1]);
      }
      break;
    }
  }

  /**
   * The worker-thread entry point only delegates, so the task's result is always null.
   */
  @Override
  protected Object doInBackground(Object[] params) {
    return runTask(params);
  }
}
