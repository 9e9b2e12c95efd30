/*
 * Wraps one Apache DefaultHttpClient and starts requests as HttpRequestTask instances. Each task
 * shares this client's connection manager, HttpContext and charset. Every task is also given the
 * cache expiry and listener as they stand when the task is created. Calling request builds an
 * HttpUrlRequest, hands the parameters to the task, and starts it at once on a static pool shared
 * by every HttpClient instance. The caller gets back the running task, and results reach the
 * ResponseCallback passed in.
 */
package com.dalbebex.sdk.api2;

import android.text.TextUtils;

import com.dalbebex.sdk.api2.http.HttpMethod;
import com.dalbebex.sdk.api2.http.HttpUrlRequest;
import com.dalbebex.sdk.api2.http.RetryHandler;
import com.dalbebex.sdk.api2.callback.HttpListener;
import com.dalbebex.sdk.api2.core.ResponseCallback;
import com.dalbebex.sdk.task.TaskExecutor;
import com.dalbebex.sdk.util.UserAgents;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http 客户端
 */
public class HttpClient {
	/**
	 * This single static cache is shared by all HttpClient instances.
	 */
	public static final HttpCache cache = new HttpCache();
	private final DefaultHttpClient client;
	/**
	 * One context is reused by every task this client starts, so any state stored in it carries
	 * over between requests.
	 */
	private final HttpContext httpContext = new BasicHttpContext();
	private String charset = "UTF-8";
	/**
	 * This is static, so at most 3 tasks run at a time across all clients, no matter how many are
	 * created.
	 */
	private static final TaskExecutor executor = new TaskExecutor(3);
	/**
	 * The default is read once at construction, and each new task is given it in newTask.
	 */
	private long cacheExpiry = HttpCache.getDefaultExpiry();
	private HttpListener listener;

	/**
	 * The default is a 15000 ms timeout. A null user agent falls back to UserAgents.getDefault.
	 */
	public HttpClient() {
		this(15000, null);
	}

	public HttpClient(int timeout, String userAgent) {
		// setup http params
		BasicHttpParams httpParams = new BasicHttpParams();
		// The same value is used for three waits: getting a pooled connection, reading from the
		// socket, and opening the connection. A 15000 ms timeout can therefore allow each wait up
		// to 15 s on its own.
		ConnManagerParams.setTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpProtocolParams.setUserAgent(
				httpParams,
				TextUtils.isEmpty(userAgent) ? UserAgents
						.getDefault(null) : userAgent);
		// The limit is 10 per route and 10 in total, so requests to a single host can use the
		// whole pool.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
				new ConnPerRouteBean(10));
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		// setup scheme registry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
				443));

		// create client
		this.client = new DefaultHttpClient(new ThreadSafeClientConnManager(
				httpParams, schemeRegistry), httpParams);
		// Retries for failed requests are handled by RetryHandler, constructed here with 5.
		client.setHttpRequestRetryHandler(new RetryHandler(5));
		// Both interceptors get this client, so they act on every request and response it makes.
		client.addRequestInterceptor(new RequestInterceptor(this));
		client.addResponseInterceptor(new ResponseInterceptor(this));
	}

	private HttpRequestTask newTask(HttpUrlRequest urlRequest,
			JsonRequest jsonRequest, ResponseCallback responseCallback) {
		HttpRequestTask httpTask = new HttpRequestTask(this.client, this.httpContext,
				this.charset, responseCallback);
		httpTask.setCacheExpiry(this.cacheExpiry);
		httpTask.setListener(this.listener);

		// Parameters are attached before the task is executed, since the task receives urlRequest
		// as its run argument.
		urlRequest.setParams(jsonRequest, httpTask);

		// Options are set only when a JsonRequest is present. With null, the task keeps its own
		// defaults.
		if (jsonRequest != null) {
			httpTask.setOption(jsonRequest.getOptions());
		}

		// The task is started here and returned already running, so the caller cannot configure it
		// before it runs.
		httpTask.executeOnExecutor(executor, new Object[] { urlRequest });

		return httpTask;
	}

	public HttpRequestTask request(HttpMethod method, String url,
			JsonRequest jsonRequest, ResponseCallback responseCallback) {
		// A null url is rejected before any task is created or started.
		if (url == null) {
			throw new IllegalArgumentException("url may not be null");
		}
		HttpUrlRequest httpUrlRequest = new HttpUrlRequest(method, url);
		return newTask(httpUrlRequest, jsonRequest, responseCallback);
	}

	/**
	 * This changes only the pool wait and connect timeouts. The socket read timeout set in the
	 * constructor is not changed. It applies to later requests on this client.
	 */
	public HttpClient setTimeout(int timeout) {
		HttpParams params = this.client.getParams();
		ConnManagerParams.setTimeout(params, timeout);
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		return this;
	}
}
