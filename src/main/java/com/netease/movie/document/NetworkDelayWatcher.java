/*
 * Collects sampled delay events in memory and uploads them as JSON batches. addEvent keeps roughly
 * one event in rate. destroy() first saves the pending events as one batch in the cp_events
 * preferences, keyed by the current time in milliseconds, then starts a background thread that
 * posts every stored batch and deletes each one the server accepts with status 200. Batches that
 * fail stay stored for a later destroy(), unless more than ten remain, in which case all are
 * discarded. init() should run before events are saved, since it sets the tag written into every
 * batch.
 */
package com.netease.movie.document;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import unnamed.JsonHelper;
import com.common.net.ProxyInfo;
import com.common.util.CommonUtils;
import com.common.util.NetworkUtils;
import com.netease.movie.context.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkDelayWatcher
{
  public static final String EVENT_PAGE_CLOSE = "page_close";
  public static final String EVENT_PAGE_OPEN = "page_open";
  static final String INI_FILE_NAME = "cp_events";
  /**
   * Eagerly created single instance returned by getInstance().
   */
  private static NetworkDelayWatcher instance = new NetworkDelayWatcher();
  /**
   * Session tag set by init() to the start time in seconds and written as field t of each batch.
   */
  private String eventTag;
  /**
   * Pending events; cleared only after they are committed to preferences.
   */
  private List events = new ArrayList();
  /**
   * Sampling divisor: 1 keeps every event.
   */
  private int rate = 1;
  private Random random = new Random();
  /**
   * Guards against overlapping uploads; the caller of sendData sets it, and the worker thread
   * clears it once its pass ends.
   */
  boolean uploading = false;

  /**
   * Connect and read timeouts are 20 seconds each; when the system reports a proxy with details,
   * that proxy becomes the default route for requests.
   */
  private final HttpParams createHttpParams()
  {
    HttpParams localHttpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(localHttpParams, 20000);
    HttpConnectionParams.setSoTimeout(localHttpParams, 20000);
    NetworkUtils localNetworkUtils = NetworkUtils.getInstance();
    if (localNetworkUtils.hasProxy(AppContext.getInstance().getContext()))
    {
      ProxyInfo localProxyInfo = localNetworkUtils.getProxy(AppContext.getInstance().getContext()).getProxyInfo();
      if (localProxyInfo != null)
        localHttpParams.setParameter("http.route.default-proxy", new HttpHost(localProxyInfo.getHost(), localProxyInfo.getPort(), "http"));
    }
    return localHttpParams;
  }

  public static NetworkDelayWatcher getInstance()
  {
    return instance;
  }

  // an empty payload counts as delivered
  final boolean postData(String paramString)
  {
    boolean delivered = true;
    if (!CommonUtils.isEmpty(paramString))
    {
      // Each call builds a fresh client and shuts its connection manager down in finally, so no
      // connection outlives the call.
      HttpClient localHttpClient = createHttpClient();
      HttpPost localHttpPost = new HttpPost("http://stats.example/analytics/page.html");
      int statusCode;
      try
      {
        byte[] arrayOfByte = paramString.getBytes("utf-8");
        localHttpPost.setEntity(new ByteArrayEntity(arrayOfByte));
        localHttpPost.addHeader("Content-Type", "application/json");
        localHttpPost.setHeader("User-Agent", getUserAgent());
        statusCode = localHttpClient.execute(localHttpPost).getStatusLine().getStatusCode();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        // Any exception, from encoding or from the network, maps to status 0, so only a 200 reply
        // counts as delivered.
        statusCode = 0;
      }
      finally
      {
        localHttpClient.getConnectionManager().shutdown();
      }
      if (statusCode != 200)
        delivered = false;
    }
    return delivered;
  }

  private void saveData()
  {
    // Nothing is saved when no event was collected, so no empty batch is ever stored.
    if (this.events.size() == 0)
      return;
    try
    {
      SharedPreferences.Editor localEditor = AppContext.getInstance().getContext().getSharedPreferences("cp_events", Context.MODE_PRIVATE).edit();
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("u", NetworkUtils.getInstance().getUserId(AppContext.getInstance().getContext()));
      localJSONObject.put("id", "movieAndroid");
      localJSONObject.put("o", Build.VERSION.RELEASE);
      localJSONObject.put("v", AppConfig.VERSION);
      localJSONObject.put("t", this.eventTag);
      // Events are serialized by JsonHelper and reparsed into a JSONArray so they nest as a real
      // array rather than as an escaped string.
      localJSONObject.put("events", new JSONArray(JsonHelper.getInstance().toJson(this.events)));
      String json = localJSONObject.toString();
      // The millisecond timestamp key keeps batches from separate saves apart in the preferences
      // file.
      localEditor.putString("" + System.currentTimeMillis(), "" + json);
      localEditor.commit();
      // Cleared only after the commit, so if building the batch throws, the events stay queued for
      // the next save.
      this.events.clear();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  private void sendData()
  {
    final SharedPreferences localSharedPreferences = AppContext.getInstance().getContext().getSharedPreferences("cp_events", Context.MODE_PRIVATE);
    // The map is a snapshot taken on the calling thread; batches saved after this point wait for
    // the next upload.
    final Map localMap = localSharedPreferences.getAll();
    // The flag is set before the thread starts, so a later call does not start a second upload.
    if ((localMap.size() != 0) && (!this.uploading))
    {
      this.uploading = true;
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          NetworkDelayWatcher.this.uploading = true;
          Iterator localIterator = localMap.keySet().iterator();
          while (localIterator.hasNext())
          {
            String key = (String)localIterator.next();
            Object localObject = localMap.get(key);
            // Null entries are dropped without posting.
            if (localObject == null)
            {
              SharedPreferences.Editor localEditor = localSharedPreferences.edit();
              localEditor.remove(key);
              localEditor.commit();
            }
            else if (NetworkDelayWatcher.this.postData(localObject.toString()))
            {
              // Only delivered batches are removed; failed ones remain for the next pass.
              SharedPreferences.Editor localEditor = localSharedPreferences.edit();
              localEditor.remove(key);
              localEditor.commit();
            }
          }
          NetworkDelayWatcher.this.uploading = false;
          // drop the backlog if too many batches failed to upload
          if (localSharedPreferences.getAll().size() > 10)
          {
            // The store is read again here, so batches saved during the pass also count toward the
            // limit of ten.
            SharedPreferences.Editor localEditor = localSharedPreferences.edit();
            localEditor.clear();
            localEditor.commit();
          }
        }
      }).start();
    }
  }

  public void addEvent(DelayEvent paramDelayEvent)
  {
    // With rate 4, nextInt returns 0 to 3 and only 0 keeps the event, so about a quarter are kept;
    // a rate of 1 or less keeps all.
    if ((this.rate <= 1) || (this.random.nextInt(this.rate) == 0))
      this.events.add(paramDelayEvent);
  }

  public final DefaultHttpClient createHttpClient()
  {
    // Only plain http on port 80 is registered; redirects are turned off, so a redirect reply is
    // returned as is and is not counted as a 200.
    SchemeRegistry localSchemeRegistry = new SchemeRegistry();
    PlainSocketFactory localPlainSocketFactory = PlainSocketFactory.getSocketFactory();
    Scheme localScheme = new Scheme("http", localPlainSocketFactory, 80);
    localSchemeRegistry.register(localScheme);
    HttpParams localHttpParams = createHttpParams();
    HttpClientParams.setRedirecting(localHttpParams, false);
    ThreadSafeClientConnManager localThreadSafeClientConnManager = new ThreadSafeClientConnManager(localHttpParams, localSchemeRegistry);
    return new DefaultHttpClient(localThreadSafeClientConnManager, localHttpParams);
  }

  public void destroy()
  {
    // Saving first writes the current events to preferences before sendData takes its snapshot, so
    // they join this upload.
    saveData();
    sendData();
  }

  public String getUserAgent()
  {
    // E.g. release 4.4, manufacturer maker and model X1 give CLIENT(android 4.4;maker X1;)
    // MOVIEAPP/ followed by the app version; the manufacturer is left out when it is empty or
    // reported as unknown.
    String agent = "CLIENT(android " + Build.VERSION.RELEASE + ";";
    String withManufacturer = (!"unknown".equals(Build.MANUFACTURER)) && (!CommonUtils.isEmpty(Build.MANUFACTURER)) ? agent + Build.MANUFACTURER + " " : agent;
    String withModel = withManufacturer + Build.MODEL + ";";
    return withModel + ") MOVIEAPP/" + AppConfig.VERSION;
  }

  public void init()
  {
    // Seconds since the epoch as a string, shared by every batch saved afterwards.
    this.eventTag = ("" + System.currentTimeMillis() / 1000L);
    this.random = new Random();
    // Reseeding with the current time makes the sampling differ between runs.
    this.random.setSeed(System.currentTimeMillis());
  }
}
