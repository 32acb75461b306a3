/*
 * Gathers Android device information: a stable device identifier, the SIM carrier name, WiFi and
 * mobile connection state, APN proxy use, external storage path and OS version. getImei tries, in
 * order, a static cache, a stored value, the telephony device ID, the WiFi MAC address, and
 * finally a random ID kept in a file named "imei". Whatever it settles on is stored back under the
 * same key and cached for later calls. isWifiConnected records its result in the instance field
 * wifiState, and isUsingWapProxy calls it first, so those two methods run on the instance from
 * getInstance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

/** 设备相关信息，如 mac地址，WiFi状态等 */
public final class DeviceStatus
{
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static DeviceStatus instance = null;

  /** Wifi状态 */
  private int wifiState;

  public static DeviceStatus getInstance()
  {
    if (instance == null)
    {
      instance = new DeviceStatus();
    }
    return instance;
  }

  /** 缓存的 IMEI */
  private static String imei = "";

  /** 获取设备imei号 */
  public static String getImei(Context context)
  {
    // The static cache means that after one successful call, later calls skip storage and system
    // services for the rest of the process.
    if (StringUtils.isNotEmpty(imei))
    {
      // 如果已经有值,则直接返回
      return imei;
    }

    String value = "";

    // 先读取已保存的值
    try
    {
      // Exceptions while reading are ignored; an invalid stored value still falls through to the
      // device lookups.
      value = StringUtils.getStoredValue(context, "ntes_tech_imei");
      if (isValidImei(value))
      {
        imei = value;
        return value;
      }
    }
    catch (Exception e1)
    {
    }

    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (tm != null)
    {
      try
      {
        // Any exception leaves value as whatever storage returned.
        value = tm.getDeviceId();
      }
      catch (Exception e)
      {
      }
    }
    // The MAC address is tried only when the telephony ID fails isValidImei.
    if (!isValidImei(value))
    {
      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      String mac=null;
      if (wifi != null)
      {
        try
        {
          WifiInfo info = wifi.getConnectionInfo();
          if (info != null)
          {
            mac = info.getMacAddress();
            value = mac;
          } else
          {
            mac = "";
          }
        } catch (Exception e)
        {
          mac="";
        }
      } else
      {
        mac="";
      }
      // A MAC that fails isValidImei or equals this fixed value is rejected, and the file-based ID
      // replaces any MAC copied into value.
      if (!isValidImei(mac) || "02:00:00:00:00:00".equals(mac))
      {
        value = getOrCreateFallbackId(context);
      }
    }
    // Saved under the same key read above, so the next process start takes the stored-value path.
    StringUtils.saveStoredValue(context, "ntes_tech_imei", value);
    imei = value;
    return value;
  }

  /** 获取运营商的名称 */
  public static String getSimOperatorName(Context context)
  {
    String result = "";
    if (context != null)
    {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

      // The SIM operator is a numeric code; matched prefixes map to carrier names, other non-empty
      // codes leave result "", and a null context also yields "".
      String simOprator = tm.getSimOperator();

      if (StringUtils.isEmpty(simOprator))
      {
        result = "unkown";
      }
      else if (simOprator.startsWith("46000") || simOprator.startsWith("46002"))
      {
        result = "移动";
      }
      else if (simOprator.startsWith("46001"))
      {
        result = "联通";
      }
      else if (simOprator.startsWith("46003"))
      {
        result = "电信";
      }
    }

    return result;
  }

  /**
   * 直接检查WIFI是否联网，
   */
  public final boolean isWifiConnected(Context context)
  {
    // With a null context nothing is queried, and the last recorded wifiState is returned; the
    // field's initial 0 reads as connected.
    if (context != null)
    {
      ConnectivityManager connectivity = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

      // CONNECTING counts as connected here, unlike isNetworkConnected.
      if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED
          || wifiNetInfo.getState() == NetworkInfo.State.CONNECTING)
      {
        wifiState = 0;
      }
      else
      {
        wifiState = 1;
      }
    }

    return wifiState == 0;
  }

  /**
   * 判断当前是否联网,wifi 或 mobile 只要有一个联网就返回true
   */
  public static boolean isNetworkConnected(Context context)
  {
    // 系统连接状态
    NetworkInfo.State mobileState = null;
    // This local shadows the instance field of the same name and does not update it.
    NetworkInfo.State wifiState = null;
    try
    {
      ConnectivityManager connectivity = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      // A device without a mobile radio has no mobile info; its state stays null, which counts
      // as not connected.
      NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      mobileState = mobile == null ? null : mobile.getState();
      // Any exception leaves both states null, so the method returns false.
      wifiState = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    }
    catch (Exception e)
    {
    }
    // Only CONNECTED counts here; CONNECTING returns false.
    if (mobileState == NetworkInfo.State.CONNECTED)
    { // Mobile network
      return true;
    }
    else if (wifiState == NetworkInfo.State.CONNECTED)
    { // wifi
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * 获取apn信息
   */
  public static ApnInfo getApnInfo(Context context)
  {
    Cursor c = null;
    ApnInfo apnInfo = null;
    try
    {

      // Created before the query, so a failed query still returns a non-null ApnInfo with unset
      // fields.
      apnInfo = new ApnInfo();
      c = context.getContentResolver().query(
          Uri.parse("content://telephony/carriers/preferapn"),
          new String[] { "name", "apn", "proxy ", "port" }, "current=1", null, null);

      if (c != null)
      {
        int size = c.getCount();
        c.moveToFirst();
        // Each row overwrites the same fields, so the last row's values remain.
        for (int i = 0; i < size; i++)
        {

          apnInfo.name = c.getString(0);
          apnInfo.apn = c.getString(1);
          String proxy = c.getString(2);
          String proxyPort = c.getString(3);
          apnInfo.proxy = new ProxyInfo(proxy, proxyPort);
          c.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (c != null)
      {
        c.close();
      }
    }
    return apnInfo;
  }

  /**
   * 判断是否使用代理 1：返回true :使用cmwap 不能联网 0： 不是cmwap模式 ， 可以正常联网
   */
  public final boolean isUsingWapProxy(Context context)
  {
    // The APN is checked only when WiFi is not connected; with WiFi, the result is false.
    boolean flag = isWifiConnected(context);
    try
    {
      ApnInfo apnInfo;
      if (!flag)
      {
        apnInfo = getApnInfo(context);

        // With an empty APN name, a non-empty proxy host means proxy use; otherwise a name
        // containing lowercase "wap" does.
        if (apnInfo != null && StringUtils.isEmpty(apnInfo.apn))
        {
          if (apnInfo.proxy != null && !StringUtils.isEmpty(apnInfo.proxy.host))
          {
            return true;
          }

        }
        else if (apnInfo != null)
        {
          if (apnInfo.apn.contains("wap"))
          {
            return true;
          }
        }
      }
    }
    catch (RuntimeException e)
    {
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /** 判断Sd卡是否mounted */
  public static boolean isSdCardMounted()
  {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /** 获取sd卡目录 */
  public static String getSdCardPath()
  {
    if (isSdCardMounted())
    {
      return Environment.getExternalStorageDirectory().getPath();
    }
    else
    {
      // Null here makes getOrCreateFallbackId fall back to the app's files directory.
      return null;
    }
  }

  /** SDK 版本号 */
  public static int getSdkVersion()
  {
    return Build.VERSION.SDK_INT;
  }

  /** Android 版本号 */
  public static String getOsVersion()
  {
    return Build.VERSION.RELEASE;
  }

  /** 判断imei是否有效 */
  private static boolean isValidImei(String imei)
  {
    // Valid means non-null, at least 10 characters, and at least one character other than '0' and
    // ':'; "0000000000" and "00:00:00:00:00:00" both fail.
    if (imei == null || imei.length() < 10)
    {
      return false;
    }
    for (int i = 0; i < imei.length(); i++)
    {
      if (imei.charAt(i) != '0' && imei.charAt(i) != ':')
      {
        return true;
      }
    }
    return false;
  }

  /** 读取或创建一个imei */
  private static String getOrCreateFallbackId(Context context)
  {
    StringBuilder builder = new StringBuilder();
    String dir = getSdCardPath();
    if (!StringUtils.isNotEmpty(dir))
    {
      dir = context != null ? context.getFilesDir().getPath() : null;
    }
    builder.append(dir).append(File.separator).append("imei");
    String sdcardFile = builder.toString();

    File f = new File(sdcardFile);
    String ecno = "";
    // A missing or empty file gets a new ID; if writing fails, the error is printed and the
    // unsaved ID is still returned.
    if (!f.exists() || f.length() == 0)
    {
      FileOutputStream fos;
      ecno = generateRandomId();
      try
      {
        f.createNewFile();
        fos = new FileOutputStream(f);
        try
        {
          fos.write(ecno.getBytes("utf-8"));
        } finally
        {
          fos.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      FileInputStream fis;
      try
      {
        fis = new FileInputStream(f);
        // Reads at most 33 bytes in one call, and trim removes surrounding whitespace; a read
        // failure leaves "".
        byte[] buff = new byte[33];
        try
        {
          int len = fis.read(buff, 0, buff.length);
          ecno = new String(buff, 0, len, "utf-8").trim();
        } finally
        {
          fis.close();
        }
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
      }
    }
    return ecno;
  }

  /** 生成随机数串 */
  private static String generateRandomId()
  {
    StringBuffer tmp = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyz");
    StringBuffer wb = new StringBuffer();
    Random random = new Random();
    int length = tmp.length();
    // The 32 random characters from a 36-symbol set are prefixed with the current time in
    // milliseconds, hashed, lowercased and prefixed with "r".
    int count = 32;
    for (int i = 0; i < count; i++)
    {
      wb.append(tmp.charAt(random.nextInt(length)));
    }
    String raw = System.currentTimeMillis() + wb.toString();
    return "r" + StringUtils.md5(raw).toLowerCase(Locale.CHINA);
  }
}
