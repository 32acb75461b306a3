/*
 * Keeps a process-wide tid and key in the static instance, loading them from shared preferences or
 * from a device-bound TidStorage. load first takes any shared-preference values and removes each
 * entry as it reads it. It then decrypts the tid with DES and keeps it only if it is hex. A tid
 * with a key is then stored; otherwise the stored values are read, and an invalid stored tid is
 * deleted. save copies this object's values into the instance and persists them, and loadAll lists
 * the stored records.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.app.encrypt.Des;

import java.util.List;

public final class TidManager
{
  public static TidManager instance = null;
  public String tid;
  public String key;
  public long   timestamp;

  private TidManager()
  {
  }

  private static void ensureInstance()
  {
    if (instance == null)
      instance = new TidManager();
  }

  public final synchronized void save(Context context)
  {
    // A tid that is null, empty or not hex is ignored, so neither the instance nor the storage
    // changes.
    if (!isHex(this.tid))
      return;

    ensureInstance();
    instance.tid = this.tid;
    instance.key = this.key;
    instance.timestamp = this.timestamp;

    TidStorage storage = new TidStorage(context);

    try
    {
      String deviceId = NetworkUtil2.getInstance(context).getDeviceId();
      String deviceSecret = NetworkUtil2.getInstance(context).getDeviceSecret();

      storage.store(deviceId, deviceSecret, instance.tid, instance.key);
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();

      ErrorReporter.getInstance().report(localException1, "save tid error");
      return;
    }
    finally
    {
      storage.close();
    }
  }

  public static synchronized TidManager load()
  {
    String tid = null;
    String key = null;
    long timestamp = 0L;

    Context context = MovieDataManager.getInstance().getContext();
    TidStorage storage = new TidStorage(context);

    try
    {
      SharedPreferences sp = context.getSharedPreferences("SharedPref", 0);

      // values found in the shared preferences are taken out of them once
      try
      {
        tid = sp.getString("sharedtid", "");

        sp.edit().remove("sharedtid").commit();
        key = sp.getString("sharedkey", "");

        sp.edit().remove("sharedkey").commit();
        try
        {
          // A non-numeric stored timestamp falls back to the current time rather than zero.
          timestamp = Long.valueOf(sp.getString("sharedtidTimeStamp", "0"));
        }
        catch (Exception ex1)
        {
          timestamp = System.currentTimeMillis();
        }

        sp.edit().remove("sharedtidTimeStamp").commit();
      }
      catch (Exception ex)
      {
        ErrorLogger.log(ex);
      }
      finally
      {
        if (!TextUtils.isEmpty(tid))
          tid = Des.decrypt(tid, NetworkUtil2.getDesKey(context));

        // A failed or non-hex decryption discards the whole shared-preference tid, key and
        // timestamp together.
        if (!isHex(tid))
        {
          tid = null;
          key = null;
          timestamp = 0L;
        }
      }

      String deviceId = NetworkUtil2.getInstance(context).getDeviceId();
      String deviceSecret = NetworkUtil2.getInstance(context).getDeviceSecret();

      // Fresh values with both a tid and a key replace what is stored. Their timestamp is not
      // passed to storage.
      if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(key))
      {
        storage.store(deviceId, deviceSecret, tid, key);
      }
      else
      {
        // fall back to what was stored before
        tid = storage.readTid(deviceId, deviceSecret);
        if (isHex(tid))
        {
          key = storage.readKey(deviceId, deviceSecret);
          timestamp = storage.readTimestamp(deviceId, deviceSecret);
        }
        else
        {
          storage.delete(deviceId, deviceSecret);
          timestamp = 0L;
          key = null;
          tid = null;
        }
      }
    }
    catch (Exception e)
    {
      ErrorReporter.getInstance().report(e, "read tid fail");
    }
    finally
    {
      storage.close();

      ensureInstance();

      // If neither the loaded key nor the existing instance key is present, a time-based key is
      // generated. A previous instance key survives only when the loaded key is empty. tid and
      // timestamp are overwritten even after an exception.
      if ((TextUtils.isEmpty(key)) && (TextUtils.isEmpty(instance.key)))
        instance.key = generateTid();
      else if ((!TextUtils.isEmpty(key)) || (TextUtils.isEmpty(instance.key))) {
        instance.key = key;
      }
      instance.timestamp = timestamp;
      instance.tid = tid;
    }

    return instance;
  }

  public static List loadAll()
  {
    Context context = MovieDataManager.getInstance().getContext();
    TidStorage storage = new TidStorage(context);
    List list;
    try
    {
      list = storage.readAll();
    }
    catch (Exception localException)
    {
      // Any storage failure returns null rather than an empty list.
      return null;
    }
    finally
    {
      storage.close();
    }

    return list;
  }

  public static String generateTid()
  {
    // Hex of the current milliseconds, keeping at most the last 10 digits, so an 11-digit value
    // such as 18bcfe56800 becomes 8bcfe56800.
    StringBuilder raw = new StringBuilder(Long.toHexString(System.currentTimeMillis()));

    if (raw.length() > 10) {
      raw.delete(0, raw.length() - 10);
    }

    return raw.toString();
  }

  private static boolean isHex(String s) {
    // Null and empty strings are rejected. Digits and a-f in either case are accepted.
    if (!TextUtils.isEmpty(s)) {
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        if (((c < '0') || (c > '9')) && ((c < 'a') || (c > 'f')) && ((c < 'A') || (c > 'F')))
          return false;
      }
      return true;
    }
    return false;
  }
}
