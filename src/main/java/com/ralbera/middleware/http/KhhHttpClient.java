package com.ralbera.middleware.http;

import android.content.Context;

import com.ralbera.middleware.util.NetworkUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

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
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP client.
 * 
 */
public class KhhHttpClient {
  
  //一些常量的定义
  private static final int KHH_HTTP_PORT               = 80;
  /**
   * Milliseconds: 30 * 1000 = 30000, used as the connect timeout in the constructor.
   */
  private static final int KHH_HTTP_CONNECT_TIMEOUT    = 30 * 1000;
  /**
   * Milliseconds: 60 * 1000 = 60000, used as the socket read timeout in the constructor.
   */
  private static final int KHH_HTTP_SOCKET_TIMEOUT     = 60 * 1000;
  private static final int KHH_HTTP_MAX_TOTAL_CONNECTIONS = 100;
  
  //内部使用的变量和对象
  private static KhhHttpClient  mInstance    = null;
  /**
   * Stays null only if the params object is null; every request method checks this and returns
   * null instead of throwing.
   */
  private DefaultHttpClient mHttpClient = null;
  private Context mContext = null;
    
  /**
   * 构造函数
   * @param context
   */
  public KhhHttpClient(Context context) {
    mContext = context;
    HttpParams httpParams = new BasicHttpParams();
    if (null != httpParams) {
      // Connect waits up to 30000 ms to open a connection; reads then wait up to 60000 ms of
      // socket silence before failing.
      HttpConnectionParams.setConnectionTimeout(httpParams, KHH_HTTP_CONNECT_TIMEOUT);
      HttpConnectionParams.setSoTimeout(httpParams, KHH_HTTP_SOCKET_TIMEOUT);
      ConnManagerParams.setMaxTotalConnections(httpParams, KHH_HTTP_MAX_TOTAL_CONNECTIONS);
      ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(KHH_HTTP_MAX_TOTAL_CONNECTIONS));
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), KHH_HTTP_PORT));
      schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schemeRegistry), httpParams);
    }
  }
  
  /**
   * 获取实例
   * 
   */
  public static KhhHttpClient getInstance(Context context) {
    // Not synchronized, so two threads calling at once can each build an instance. The context
    // given on the first call is kept for the lifetime of the instance, and later contexts are
    // ignored.
    if (null == mInstance) {
      mInstance = new KhhHttpClient(context);
    }
    return mInstance;
  }
  
  /**
   * This method executes a GET request through DefaultHttpClient and returns the response.
   *
   * @param uri
   * @param headers
   * @return the response, or null on failure
   */
  public HttpResponse get(String uri, HashMap<String, String> headers) {
    if (null == mHttpClient) {
      return null;
    }
    
    HttpGet httpGet = new HttpGet(uri);
    if (null == httpGet) {
      return null;
    }
    
    if (null != headers) {
      Set<Entry<String,String>> entries = headers.entrySet();
      for (Entry<String, String> entry : entries) {
        if (null != entry) {
          httpGet.addHeader(entry.getKey(), entry.getValue());
        }
      }
    }
    
    // Every failure is swallowed and turns into a null return, so callers cannot tell a network
    // error from a missing client.
    try {
      return mHttpClient.execute(httpGet);
    }
    catch(UnknownHostException e){
      e.printStackTrace();
      // Aborting releases the connection held by the failed request so the client's connection
      // manager can reuse it.
      httpGet.abort();
      NetworkUtil.reconnectNetwork(mContext);
    }
    catch(Exception e){
      e.printStackTrace();
      httpGet.abort();
    }
  
    return null;
    }
  
  /**
   * This method executes a GET request through DefaultHttpClient and returns the response.
   *
   * @param uri
   * @param user
   * @param pwd
   * @param headers
   * @return the response, or null on failure
   */
  public HttpResponse get(String uri, String user, String pwd, HashMap<String, String> headers) {
    if (null == mHttpClient) {
      return null;
    }
    
    HttpGet httpGet = new HttpGet(uri);
    if (null == httpGet) {
      return null;
    }
    
    //Credentials 
    Credentials credentials = new UsernamePasswordCredentials(user, pwd); 
    // These credentials are set on the shared client for the request's host and any port (-1). They
    // stay in place for every later request to that host, including calls that take no user, until replaced.
    mHttpClient.getCredentialsProvider().setCredentials(new AuthScope(httpGet.getURI().getHost(), -1), credentials);
    
    if (null != headers) {
      Set<Entry<String,String>> entries = headers.entrySet();
      for (Entry<String, String> entry : entries) {
        if (null != entry) {
          httpGet.addHeader(entry.getKey(), entry.getValue());
        }
      }
    }
    
    try {
      return mHttpClient.execute(httpGet);
    }
    catch(UnknownHostException e){
      e.printStackTrace();
      httpGet.abort();
      NetworkUtil.reconnectNetwork(mContext);
    }
    catch(Exception e){
      e.printStackTrace();
      httpGet.abort();
    }
  
    return null;
    }
  
  /**
   * This method executes a POST request through DefaultHttpClient and returns the response.
   * @param uri
   * @param user
   * @param pwd
   * @param entity
   * @return the response, or null on failure
   */
  public HttpResponse post(String uri, String user, String pwd, HttpEntity entity) {
    if (null == mHttpClient) {
      return null;
    }
    
    //创建HttpPost对象
    final HttpPost httpPost = new HttpPost(uri);
    if (null == httpPost) {
      return null;
    }
    
    //Credentials 
    Credentials credentials = new UsernamePasswordCredentials(user, pwd); 
    mHttpClient.getCredentialsProvider().setCredentials(new AuthScope(httpPost.getURI().getHost(), -1), credentials);
    // The interceptor is added again on every call, so repeated posts stack up copies of it. Index
    // 0 makes it run before the other interceptors.
    mHttpClient.addRequestInterceptor(preemptiveAuth, 0);
    
    //设置数据
    if (null != entity) {
      httpPost.setEntity(entity);
    }
    
    //发送请求
    try {
      return mHttpClient.execute(httpPost);
    }
    catch(UnknownHostException e){
      e.printStackTrace();
      httpPost.abort();
      NetworkUtil.reconnectNetwork(mContext);
    }
    catch(Exception e){
      e.printStackTrace();
      httpPost.abort();
    }
    
    return null;
  }
  
  /**
   * This method executes a POST request through DefaultHttpClient and returns the response.
   * @param uri
   * @param entity
   * @return the response, or null on failure
   */
  public HttpResponse post(String uri, HttpEntity entity) {
    if (null == mHttpClient) {
      return null;
    }
    
    //创建HttpPost对象
    final HttpPost httpPost = new HttpPost(uri);
    if (null == httpPost) {
      return null;
    }
    
    //设置数据
    if (null != entity) {
      httpPost.setEntity(entity);
    }
    
    //发送请求
    try {
      return mHttpClient.execute(httpPost);
    }
    catch(UnknownHostException e){
      e.printStackTrace();
      httpPost.abort();
      NetworkUtil.reconnectNetwork(mContext);
    }
    catch(Exception e){
      e.printStackTrace();
      httpPost.abort();
    }
    
    return null;
  }
  
  /**
   * This method executes a POST request through DefaultHttpClient and returns the response.
   * @param uri
   * @param entity
   * @param headers
   * @return the response, or null on failure
   */
  public HttpResponse post(String uri, HttpEntity entity, HashMap<String, String> headers) {
    if (null == mHttpClient) {
      return null;
    }
    
    HttpPost httpPost = new HttpPost(uri);
    if (null == httpPost) {
      return null;
    }
    
    if (null != headers) {
      Set<Entry<String,String>> entries = headers.entrySet();
      for (Entry<String, String> entry : entries) {
        if (null != entry) {
          httpPost.addHeader(entry.getKey(), entry.getValue());
        }
      }
    }
    
    if (null != entity) {
      httpPost.setEntity(entity);
    }
    
    // Unlike the other methods, a failure here neither aborts the request nor asks for a network
    // reconnect.
    try {
      return mHttpClient.execute(httpPost);
    }catch(Exception e){
      e.printStackTrace();
    }
    
    return null;
  }
  
  /**
   * This method executes a PUT request through DefaultHttpClient and returns the response.
   * @param uri
   * @param entity
   * @return the response, or null on failure
   */
  public HttpResponse put(String uri, HttpEntity entity) {
    if (null == mHttpClient) {
      return null;
    }
    
    //创建HttpPut对象
    final HttpPut httpPut = new HttpPut(uri);
    if (null == httpPut) {
      return null;
    }
    
    //设置数据
    if (null != entity) {
      httpPut.setEntity(entity);
    }
    
    //发送请求
    try {
      return mHttpClient.execute(httpPut);
    }
    catch(UnknownHostException e){
      e.printStackTrace();
      httpPut.abort();
      NetworkUtil.reconnectNetwork(mContext);
    }
    catch(Exception e){
      e.printStackTrace();
      httpPut.abort();
    }
    
    return null;
  }

  /**
   * This method executes a PUT request through DefaultHttpClient and returns the response.
   * @param uri
   * @param entity
   * @param headers
   * @return the response, or null on failure
   */
  public HttpResponse put(String uri, HttpEntity entity, HashMap<String, String> headers) {
    if (null == mHttpClient) {
      return null;
    }
    
    HttpPut httpPut = new HttpPut(uri);
    if (null == httpPut) {
      return null;
    }
    
    if (null != headers) {
      Set<Entry<String,String>> entries = headers.entrySet();
      for (Entry<String, String> entry : entries) {
        if (null != entry) {
          httpPut.addHeader(entry.getKey(), entry.getValue());
        }
      }
    }
    
    if (null != entity) {
      httpPut.setEntity(entity);
    }
    
    try {
      return mHttpClient.execute(httpPut);
    }
    catch(UnknownHostException e){
      e.printStackTrace();
      httpPut.abort();
      NetworkUtil.reconnectNetwork(mContext);
    }
    catch(Exception e){
      e.printStackTrace();
      httpPut.abort();
    } 
    
    return null;
  }
  
  /**
   * DELETE
   * @param uri
   * @param headers
   * @return the response, or null on failure
   */
  public HttpResponse delete(String uri, HashMap<String, String> headers) {
    if (null == mHttpClient) {
      return null;
    }
    
    HttpDelete httpDelete = new HttpDelete(uri);
    if (null == httpDelete) {
      return null;
    }
    
    if (null != headers) {
      Set<Entry<String,String>> entries = headers.entrySet();
      for (Entry<String, String> entry : entries) {
        if (null != entry) {
          httpDelete.addHeader(entry.getKey(), entry.getValue());
        }
      }
    }
    
    try {
      return mHttpClient.execute(httpDelete);
    }
    catch(UnknownHostException e){
      e.printStackTrace();
      httpDelete.abort();
      NetworkUtil.reconnectNetwork(mContext);
    }
    catch(Exception e){
      e.printStackTrace();
      httpDelete.abort();
    } 
    
    return null;
  }

  /**
   * HEAD
   * @param uri
   * @param headers
   * @return the response, or null on failure
   */
  public HttpResponse head(String uri, HashMap<String, String> headers) {
    if (null == mHttpClient) {
      return null;
    }
    
    HttpHead httpHead = new HttpHead(uri);
    if (null == httpHead) {
      return null;
    }
    
    if (null != headers) {
      Set<Entry<String,String>> entries = headers.entrySet();
      for (Entry<String, String> entry : entries) {
        if (null != entry) {
          httpHead.addHeader(entry.getKey(), entry.getValue());
        }
      }
    }
    
    try {
      return mHttpClient.execute(httpHead);
    }
    catch(UnknownHostException e){
      e.printStackTrace();
      httpHead.abort();
      NetworkUtil.reconnectNetwork(mContext);
    }
    catch(Exception e){
      e.printStackTrace();
      httpHead.abort();
    } 
    
    return null;
  }

  /**
   * Set user and password.
   * @param user
   * @param pwd
   * @param urlStr
   */
  public void setUserPwdCredentials(String user, String pwd, String urlStr) {
    // Missing or empty input leaves the current credentials provider untouched rather than
    // clearing it.
    if ((null == user) ||  (user.length() <= 0) ||
        (null == pwd) || (pwd.length() <= 0) ||
        (null == urlStr) || (urlStr.length() <= 0) ||
        (null == mHttpClient)) {
      return;
    }
    
    URL url = null;
    try {
      url = new URL(urlStr);
      if ((null == url)) {
        return;
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return;
    }
    
    // -1 matches any port
    AuthScope authScope = new AuthScope(url.getHost(), -1);
    if (null == authScope) {
      return;
    }
    
    Credentials credentials = new UsernamePasswordCredentials(user, pwd);
    if (null == credentials) {
      return;
    }
    
    CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
    if (null == credentialsProvider) {
      return;
    }
    credentialsProvider.setCredentials(authScope, credentials);
    
    // This replaces the whole provider, so credentials set earlier by get or post with a user are
    // dropped.
    mHttpClient.setCredentialsProvider(credentialsProvider);
  }

  /**
   * Shuts down the shared connection manager and clears the singleton so the next getInstance
   * builds a fresh client. Any other holder of this object keeps a client whose connections are
   * closed.
   */
  public void stopPost() {
    if (null != mHttpClient) {
      mHttpClient.getConnectionManager().shutdown();
      mInstance = null;  
    }
  }
  
  /**
   * Sends Basic credentials on the first request instead of waiting for a 401 challenge, which
   * saves one round trip.
   */
  private HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
    
      public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
          AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
          CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
          HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
  
          // If not auth scheme has been initialized yet
          if (authState.getAuthScheme() == null) {
              // Uses the target's real port, which still matches credentials stored with port -1,
              // because -1 matches any port.
              AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
              // Obtain credentials matching the target host
              Credentials creds = credsProvider.getCredentials(authScope);
              
              // If found, generate BasicScheme preemptively
              if (creds != null) {
                  authState.setAuthScheme(new BasicScheme());
                  authState.setCredentials(creds);
              }
          }
      }
  };
}
