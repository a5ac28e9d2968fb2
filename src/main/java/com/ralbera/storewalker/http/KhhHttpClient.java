/*
 * Wraps one Apache DefaultHttpClient, built with fixed connect and read timeouts, and offers GET,
 * POST, PUT, DELETE and HEAD helpers. Each helper builds a request, copies any extra headers onto
 * it, executes it and returns the raw HttpResponse. No helper throws: when the client is missing
 * or execution fails it prints the stack trace and returns null, and most helpers also abort the
 * request; an unknown-host failure additionally calls NetworkUtil.reconnectNetwork. Credentials
 * live in the shared client's provider, so credentials stored by an authenticated get or post, or
 * by setUserPwdCredentials, stay in effect for later requests to the same host. getInstance hands
 * out one shared instance until stopPost shuts its connection manager down and clears it.
 */
package com.ralbera.storewalker.http;

import android.content.Context;

import com.ralbera.middleware.util.NetworkUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class KhhHttpClient {

	private static final int KHH_HTTP_MAX_TOTAL_CONNECTIONS = 100; // 最大总连接数
	/**
	 * Time allowed to establish a connection, 30 seconds, applied in the constructor.
	 */
	private static final int KHH_HTTP_CONNECT_TIMEOUT = 30000; // ms
	/**
	 * Longest wait for data once connected, 60 seconds; a read that stalls past this fails the
	 * request, and the helper then returns null.
	 */
	private static final int KHH_HTTP_SOCKET_TIMEOUT = 60000; // ms
	private static final int KHH_HTTP_PORT = 80;
	/**
	 * Shared instance returned by getInstance; stopPost resets it to null so that the next
	 * getInstance call builds a fresh client.
	 */
	private static KhhHttpClient mInstance = null;
	/**
	 * Every request helper checks this and returns null if it is null.
	 */
	private DefaultHttpClient mHttpClient = null;
	/**
	 * Kept only to pass to NetworkUtil.reconnectNetwork after an unknown-host failure.
	 */
	private Context mContext = null;
	
	public KhhHttpClient(Context context) {
		mContext = context;
		
		HttpParams params = new BasicHttpParams();
		if (null != params) {
			HttpConnectionParams.setConnectionTimeout(params,KHH_HTTP_CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, KHH_HTTP_SOCKET_TIMEOUT);
			mHttpClient = new DefaultHttpClient(params);
		}
	}

	/**
	 * Creates the shared client lazily on the first call. The context passed on later calls is
	 * ignored, so the first caller's context is the one kept.
	 */
	public static KhhHttpClient getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new KhhHttpClient(context);
		}
		return mInstance;
	}
	
	/**
	 * Returns the executed response, or null if the request could not be executed; HTTP error
	 * statuses such as 404 still come back as a response.
	 */
	public HttpResponse get(String url, HashMap<String, String> additionalHeaders){
		if (null == mHttpClient) {
			return null;
		}
		
		HttpGet httpGet = new HttpGet(url);
		if (null == httpGet) {
			return null;
		}
		
		if (additionalHeaders != null) {
			Iterator<Entry<String, String>> iterator = additionalHeaders
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				// Null entries are skipped; each remaining entry is added as one more header and
				// replaces none already on the request.
				if (next == null) {
					continue;
				}
				httpGet.addHeader(next.getKey(), next.getValue());
			}
		}
		
		HttpResponse httpResponse = null;
		try {
			httpResponse = mHttpClient.execute(httpGet);
		}catch (UnknownHostException e) {
			e.printStackTrace();
			if (null != httpGet) {
				httpGet.abort();
			}
			NetworkUtil.reconnectNetwork(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != httpGet) {
				httpGet.abort();
			}
		}
		
		return httpResponse;
	}
	
	/**
	 * Works like the plain GET, but first stores the user name and password for the URL's host.
	 * The client then uses them to answer an authentication challenge, or sends them up front once
	 * an authenticated post has installed preemptiveAuth on the shared client.
	 */
	public HttpResponse get(String url, String userName, String userPassword, HashMap<String, String> additionalHeaders){
		if (null == mHttpClient) {
			return null;
		}
		
		HttpGet httpGet = new HttpGet(url);
		if (null == httpGet) {
			return null;
		}
		
		Credentials creds = new UsernamePasswordCredentials(userName,userPassword);
		// Port -1 in AuthScope matches any port on that host; the credentials stay in the shared
		// provider after this call returns.
		mHttpClient.getCredentialsProvider().setCredentials(new AuthScope(httpGet.getURI().getHost(), -1), creds);
		if (additionalHeaders != null) {
			Iterator<Entry<String, String>> iterator = additionalHeaders
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				if (next == null) {
					continue;
				}
				httpGet.addHeader(next.getKey(), next.getValue());
			}
		}
		
		HttpResponse httpResponse = null;
		try {
			httpResponse = mHttpClient.execute(httpGet);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (null != httpGet) {
				httpGet.abort();
			}
			NetworkUtil.reconnectNetwork(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != httpGet) {
				httpGet.abort();
			}
		}
		
		return httpResponse;
	}

	/**
	 * Stores the credentials for the URL's host, then installs preemptiveAuth, so basic
	 * credentials go out on the first request instead of after a 401 challenge. Returns null on
	 * failure, as get does.
	 */
	public HttpResponse post(String url, String userName, String userPassword, HttpEntity entity){
		HttpResponse httpResponse = null;
		if (null != mHttpClient) {
			HttpPost httpPost = new HttpPost(url);
			if (null != httpPost) {
				Credentials creds = new UsernamePasswordCredentials(userName, userPassword);
				mHttpClient.getCredentialsProvider().setCredentials(new AuthScope(httpPost.getURI().getHost(), -1), creds);
				// Index 0 puts the interceptor ahead of the others in the chain. It is added to
				// the shared client on every call, so it also runs for every later request this
				// client sends.
				mHttpClient.addRequestInterceptor(preemptiveAuth, 0);
				// A null entity sends the POST without a body.
				if (null != entity) {
					httpPost.setEntity(entity);
				}
				
				try {
					httpResponse = mHttpClient.execute(httpPost);
				} catch (UnknownHostException e) {
					e.printStackTrace();
					if (null != httpPost) {
						httpPost.abort();
					}
					NetworkUtil.reconnectNetwork(mContext);
				} catch (Exception e) {
					e.printStackTrace();
					if (null != httpPost) {
						httpPost.abort();
					}
				}
			}
		}
		
		return httpResponse;
	}
	
	// Sends basic auth credentials up front instead of waiting for a challenge
	private HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
		@Override
		public void process(HttpRequest req, HttpContext ctx)
				throws HttpException, IOException {

			AuthState authState = (AuthState) ctx
					.getAttribute(ClientContext.TARGET_AUTH_STATE);

			CredentialsProvider credsProvider = (CredentialsProvider) ctx
					.getAttribute(ClientContext.CREDS_PROVIDER);

			HttpHost targetHost = (HttpHost) ctx
					.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

			// Acts only when no scheme has been chosen yet, so an auth state already set is left
			// alone. Credentials are looked up by the target's host name and port, which a scope
			// registered with port -1 matches.
			if (authState.getAuthScheme() == null) {
				AuthScope authScope = new AuthScope(targetHost.getHostName(),
						targetHost.getPort());
				Credentials creds = credsProvider.getCredentials(authScope);
				// With no stored credentials for this host, the request goes out without
				// authentication.
				if (creds != null) {
					authState.setAuthScheme(new BasicScheme());
					authState.setCredentials(creds);
				}
			}

		}

	};
	
	/**
	 * POST without credentials or extra headers; it returns the response, or null on any failure,
	 * with the same abort and reconnect handling as get.
	 */
	public HttpResponse post(String url, HttpEntity entity) {
		if (null == mHttpClient) {
			return null;
		}
		
		HttpPost httpPost = new HttpPost(url);
		if (null == httpPost) {
			return null;
		}
		
		int statusCode = -1;
		if (null != entity) {
			httpPost.setEntity(entity);
		}
		
		try {
			HttpResponse httpResponse = mHttpClient.execute(httpPost);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			return httpResponse;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (null != httpPost) {
				httpPost.abort();
			}
			NetworkUtil.reconnectNetwork(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != httpPost) {
				httpPost.abort();
			}
		}
		
		return null;
	}

	/**
	 * POST with extra headers. On failure this helper only prints the stack trace and returns
	 * null; it neither aborts the request nor calls reconnectNetwork.
	 */
	public HttpResponse post(String url, HttpEntity entity, HashMap<String, String> additionalHeaders) {
		if (null == mHttpClient) {
			return null;
		}
		
		HttpPost httpPost = new HttpPost(url);
		if (null == httpPost) {
			return null;
		}
		
		if (additionalHeaders != null) {
			Iterator<Entry<String, String>> iterator = additionalHeaders
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				if (next == null) {
					continue;
				}
				httpPost.addHeader(next.getKey(), next.getValue());
			}
		}
		
		if (null != entity) {
			httpPost.setEntity(entity);
		}
		
		HttpResponse httpResponse = null;
		try {
			httpResponse = mHttpClient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResponse;
	}
	
	/**
	 * PUT with an optional body; returns null when the client is missing or execution fails.
	 */
	public HttpResponse put(String url, HttpEntity entity) {
		HttpResponse httpResponse = null;
		if (null != mHttpClient) {
			HttpPut httpPut = new HttpPut(url);
			if (null != httpPut) {
				if (null != entity) {
					httpPut.setEntity(entity);
				}
				try {
					httpResponse = mHttpClient.execute(httpPut);
				} catch (UnknownHostException e) {
					e.printStackTrace();
					if (null != httpPut) {
						httpPut.abort();
					}
					NetworkUtil.reconnectNetwork(mContext);
				} catch (Exception e) {
					e.printStackTrace();
					if (null != httpPut) {
						httpPut.abort();
					}
				}
			}
		}
		return httpResponse;
	}
	
	/**
	 * Adds the headers before setting the entity; failure handling matches get.
	 */
	public HttpResponse put(String url, HttpEntity entity, HashMap<String, String> additionalHeaders) {
		if (null == mHttpClient) {
			return null;
		}

		HttpPut httpPut = new HttpPut(url);
		if (null == httpPut) {
			return null;
		}
		
		if (additionalHeaders != null) {
			Iterator<Entry<String, String>> iterator = additionalHeaders
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				if (next == null) {
					continue;
				}
				httpPut.addHeader(next.getKey(), next.getValue());
			}
		}
		
		if (null != entity) {
			httpPut.setEntity(entity);
		}
		
		HttpResponse httpResponse = null;
		try {
			httpResponse = mHttpClient.execute(httpPut);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (null != httpPut) {
				httpPut.abort();
			}
			NetworkUtil.reconnectNetwork(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != httpPut) {
				httpPut.abort();
			}
		}
		
		return httpResponse;
	}

	/**
	 * DELETE with optional extra headers and no body; returns null on failure, as get does.
	 */
	public HttpResponse delete(String url, HashMap<String, String> additionalHeaders) {
		if (null == mHttpClient) {
			return null;
		}

		HttpDelete httpDelete = new HttpDelete(url);
		if (null == httpDelete) {
			return null;
		}
		
		if (additionalHeaders != null) {
			Iterator<Entry<String, String>> iterator = additionalHeaders
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				if (next == null) {
					continue;
				}
				httpDelete.addHeader(next.getKey(), next.getValue());
			}
		}
		
		HttpResponse httpResponse = null;
		try {
			httpResponse = mHttpClient.execute(httpDelete);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (null != httpDelete) {
				httpDelete.abort();
			}
			NetworkUtil.reconnectNetwork(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != httpDelete) {
				httpDelete.abort();
			}
		}
		
		return httpResponse;
	}

	/**
	 * HEAD with optional extra headers; the response carries a status line and headers but no
	 * body.
	 */
	public HttpResponse head(String url, HashMap<String, String> additionalHeaders) {
		if (null == mHttpClient) {
			return null;
		}

		HttpHead httpHead = new HttpHead(url);
		if (null == httpHead) {
			return null;
		}
		
		if (additionalHeaders != null) {
			Iterator<Entry<String, String>> iterator = additionalHeaders
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();
				if (next == null) {
					continue;
				}
				httpHead.addHeader(next.getKey(), next.getValue());
			}
		}

		HttpResponse httpResponse = null;
		try {
			httpResponse = mHttpClient.execute(httpHead);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (null != httpHead) {
				httpHead.abort();
			}
			NetworkUtil.reconnectNetwork(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != httpHead) {
				httpHead.abort();
			}
		}
		
		return httpResponse;
	}
	
	/**
	 * Installs basic credentials for the URL's host, on any port, by replacing the client's whole
	 * credentials provider, which drops credentials stored earlier for other hosts by the
	 * authenticated get or post. Null or empty arguments, a missing client, or a URL that
	 * java.net.URL cannot parse leave the client unchanged.
	 */
	public void setUserPwdCredentials(String user, String password, String url){
		if (user == null || user.length() <= 0 || password == null ||
				password.length() <= 0 || url == null || url.length() <= 0 ||
				mHttpClient == null) {
			return;
		}
		
		URL host = null;
		try {
			host = new URL(url);
			if (host == null) {
				return;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		}
		
		AuthScope scope = new AuthScope(host.getHost(), -1);
		if (null == scope) {
			return;
		}
		
		Credentials credential = new UsernamePasswordCredentials(user, password);
		if (null == credential) {
			return;
		}
		
		CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
		if (null != credentialsProvider) {
			credentialsProvider.setCredentials(scope, credential);
			mHttpClient.setCredentialsProvider(credentialsProvider);
		}
	}
	
	/**
	 * Shuts down the connection manager and clears the shared instance. Code still holding this
	 * instance keeps a client whose connections are closed; only a later getInstance call yields a
	 * working client.
	 */
	public void stopPost(){
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().shutdown();
			mInstance = null;
		}
	}
}
