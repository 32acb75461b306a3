/*
 * Static helpers used across the app: hashing, text normalisation, number parsing and formatting,
 * input checks, unit conversion, distance, view utilities and small storage tasks. The parse
 * helpers (toInt, parseFloat, parseInt) swallow errors and return 0. MD5 digests serve both as
 * cache names and as the per-name AES key that saveStoredValue and getStoredValue use for values
 * kept in system settings. The block at the end gives extra names that forward to the main
 * helpers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.image_loader.LocalImageManager;
import com.netease.movie.document.City;
import com.netease.movie.document.TypefaceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {
    public static final String TAG = StringUtils.class.getName();

    private final static char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Hex-encodes the digest with two digits per byte, high nibble first, so byte 0xA5 gives "A5",
     * then lowercases the result to 32 characters. If md5Bytes returns null (as for null input),
     * the loop throws, the catch logs it, and an empty string is returned.
     */
    public static String md5(String str) {
        String result = "";
        try {
            byte[] md5 = md5Bytes(str);

            StringBuilder sb = new StringBuilder(md5.length * 2);
            for (int i = 0; i < md5.length; i++) {
                // Masking with 0xf0 before the shift drops the sign bits Java adds when a negative
                // byte is promoted to int.
                sb.append(HEX_DIGITS[(md5[i] & 0xf0) >>> 4]);
                sb.append(HEX_DIGITS[md5[i] & 0xf]);
            }
            result = sb.toString();
            result = result.toLowerCase(Locale.CHINA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** The file cache's name for an image's address: the address's MD5 in hex. */
    public static String toCacheName(String url) {
        return md5(url);
    }

    /**
     * Returns the 16-byte MD5 of the UTF-8 bytes, or null when any step fails.
     */
    private static byte[] md5Bytes(String data) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data.getBytes("UTF-8"));
            result = md.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps Chinese brackets, punctuation and the double dash to ASCII; null or empty input gives
     * "".
     */
    public static String toHalfWidthPunctuation(String text) {
        if (isEmpty(text)) {
            return "";
        }
        text = text.replaceAll("【", "[").replaceAll("】", "]");
        text = text.replaceAll("（", "(").replaceAll("）", ")");
        text = text.replaceAll("！", "!").replaceAll("、", ",");
        text = text.replaceAll("，", ",").replaceAll("。", ".");
        // replaceAll treats its arguments as regex pattern and replacement, so "\\\\" in source is
        // a replacement that yields one literal backslash.
        text = text.replaceAll("；", ";").replaceAll("＼", "\\\\").replaceAll("／", "/").replaceAll("——", "-").replaceAll("：", ":");
        return text;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75, which
     * casts to 26.
     */
    public static int dpToPx(Context ctx, int dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Unlike dpToPx this truncates: 14 sp at scaled density 2.625 is 36.75, which gives 36.
     */
    public static int sp2px(Context ctx, int sp) {
        final float sScaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * sScaledDensity);
    }

    /**
     * Reads in 512-byte chunks until read returns 0 or -1; returns null for a null stream or on
     * IOException, otherwise all bytes read.
     */
    public static byte[] readStream(InputStream stream) {
        byte[] result = null;
        if (stream != null) {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int len = 0;
            try {
                while ((len = stream.read(buf, 0, buf.length)) > 0) {
                    bs.write(buf, 0, len);
                }
            } catch (IOException e) {
                return result;
            }
            result = bs.toByteArray();
        }
        return result;
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Converts Chinese brackets, parentheses, exclamation mark and colon to ASCII, deletes 『 and
     * 』, and trims. result starts as the input, so any failure, null input included, returns the
     * input unchanged.
     */
    public static String stripBookTitleMarks(String bookTitle) {
        String result = bookTitle;
        try {
            bookTitle = bookTitle.replaceAll("】", "]").replaceAll("【", "[").replaceAll("）", ")").replaceAll("（", "(").replaceAll("！", "!").replaceAll("：", ":");
            Pattern p = Pattern.compile("[『』]", Pattern.CASE_INSENSITIVE);
            result = p.matcher(bookTitle).replaceAll("").trim();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Joins only the frame lines, each followed by a newline, without the exception's type or
     * message; null input gives null.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return null;
        }
        String result = null;
        if (tr.getStackTrace() != null) {
            StackTraceElement[] es = tr.getStackTrace();
            result = "";
            for (StackTraceElement e : es) {
                result += e.toString();
                result += "\n";
            }
        }
        return result;
    }

    /**
     * Parses only the part before the first dot, so "12.7" gives 12. A leading dot as in ".5" is
     * not stripped, so parsing fails and 0 is returned, the same as for empty or non-numeric
     * input.
     */
    public static int toInt(String s) {
        int result = 0;
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        String temp = s;
        int dotPosition = s.indexOf(".");
        if (dotPosition > 0) {
            temp = s.substring(0, dotPosition);
        }
        try {
            result = Integer.parseInt(temp);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Splits on every dot and keeps empty pieces: "1.2." gives ["1","2",""] and ".a" gives
     * ["","a"]; with no dot the whole string is the only element.
     */
    public static String[] split(String s) {
        Vector v = new Vector();
        while (true) {
            int pos = s.indexOf('.');
            if (pos > 0) {
                v.addElement(s.substring(0, pos));
                s = s.substring(pos + 1);
            } else if (pos == 0) {
                v.addElement("");
                s = s.substring(pos + 1);
            } else {
                v.addElement(s);
                break;
            }
        }
        String[] split = new String[v.size()];
        v.copyInto(split);
        return split;
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (isEmpty(phoneNumber)) {
            return false;
        }
        // Eleven digits in all, the first being 1.
        Pattern uidPattern = Pattern.compile("^(1[0-9][0-9])\\d{8}$");
        Matcher m = uidPattern.matcher(phoneNumber);
        return m.matches();
    }

    public static boolean isIpAddress(String ip) {
        if (isEmpty(ip)) {
            return false;
        }
        // Matches four dot-separated groups of one to three digits.
        Pattern ptn = Pattern.compile("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$");
        Matcher m = ptn.matcher(ip);
        return m.matches();
    }

    public static boolean isEmail(String s) {
        boolean result = false;
        if (isEmpty(s) || !s.contains("@") || !s.contains(".")) {
            return result;
        }
        int position = s.indexOf("@");
        if (position == -1 || position == 0 || position == s.length() - 1) {
            return result;
        }
        position = s.indexOf(".", position + 1);
        if (position != -1 && position != 0 && position != s.length() - 1) {
            result = true;
        }
        return result;
    }

    /**
     * Only 11-character input is masked, keeping the first three and last four characters:
     * "13812345678" becomes "138****5678"; anything else is returned as is.
     */
    public static String maskPhoneNumber(String mobileNumber) {
        if (isEmpty(mobileNumber) || mobileNumber.length() != 11)
            return mobileNumber;
        else
            return mobileNumber.substring(0, 3) + "****" + mobileNumber.substring(7, 11);
    }

    /**
     * Valid when non-null and its type is neither 63 nor in the range 162 to 167 inclusive.
     */
    public static boolean isLocationValid(BDLocation location) {
        if (location != null &&
                location.getLocType() != 63 &&
                (location.getLocType() < 162 ||
                        location.getLocType() > 167))
            return true;
        return false;
    }

    /**
     * Drops a trailing ".0" unless keepZeroDecimal is set: 3.0f gives "3", while 3.5f stays "3.5".
     */
    public static String floatToString(float value, boolean keepZeroDecimal) {
        String str = "" + value;
        int spot = str.indexOf(".");
        if (spot == -1 || str.length() <= (spot + 1)) {
            return str;
        }
        if (keepZeroDecimal == false) {
            //去掉多余的 .0
            try {
                if (str.endsWith(".0")) {
                    str = str.substring(0, str.length() - 2);
                }
            } catch (Exception ex) {
            }
        }
        return str;
    }

    /**
     * Returns 0 for null or unparsable text instead of throwing; parseInt below does the same.
     */
    public static float parseFloat(String f) {
        float result = 0f;
        try {
            result = Float.parseFloat(f);
        } catch (Exception e) {
        }
        return result;
    }

    public static int parseInt(String f) {
        int result = 0;
        try {
            result = Integer.parseInt(f);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Walks the view tree depth-first, setting the font on every TextView, subclasses included,
     * and recursing into nested groups; a null font does nothing.
     */
    public static void applyFont(ViewGroup vg, Typeface yaheiFont) {
        if (yaheiFont != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                final View child = vg.getChildAt(i);
                if (child instanceof TextView && yaheiFont != null) {
                    TypefaceUtils.setFont(((TextView) child), yaheiFont);
                } else if (child instanceof ViewGroup) {
                    applyFont((ViewGroup) child, yaheiFont);
                }
            }
        }
    }

    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    // 地球半径
    private static double earthRadius = 6378.137;

    private static double toRadians(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Haversine great-circle distance on a sphere of radius earthRadius, giving kilometres rounded
     * to four decimal places through round(s * 10000) / 10000.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * earthRadius;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }


    /**
     * Removes one trailing "市"; null or empty input gives null rather than "".
     */
    public static String stripCitySuffix(String cityString) {
        String result = null;
        if (!isEmpty(cityString)) {
            if (cityString.endsWith("市")) {
                result = cityString.substring(0, cityString.length() - 1);
            } else {
                result = cityString;
            }
        }
        return result;
    }

    /**
     * Strips trailing zeros only while the string contains a dot, then removes a dangling dot:
     * "12.500" gives "12.5", "12.00" gives "12", and "100" stays "100".
     */
    public static String trimTrailingZeros(String numberString) {
        String result = numberString;
        while (result.indexOf(".") != -1 && result.charAt(result.length() - 1) == '0') {
            result = result.substring(0, result.length() - 1);
        }
        if (result.charAt(result.length() - 1) == '.') {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Sorts the list in place by spelling and appends "市" to names that lack it, which changes the
     * City objects themselves. It then saves the list as JSON to "city.json" through
     * LocalImageManager. A null list is ignored.
     */
    public static void saveCityList(List<City> cityList) {
        if (cityList != null) {
            Collections.sort(cityList, new CityComparator());
            for (City city : cityList) {
                if (!city.getName().endsWith("市"))
                    city.setName(city.getName() + "市");
            }

            LocalImageManager.saveString(JsonHelper.getInstance().toJson(cityList), "city.json", false);
        }
    }

    /**
     * Measures the view with no size limits and lays it out at its measured size before enabling
     * and reading the drawing cache, so the bitmap has the view's natural size.
     */
    public static Bitmap getViewBitmap(View view) {
        view.destroyDrawingCache();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }

    /**
     * Works in whole minutes: 90061000 ms is 1501 minutes, which is 1 day, 1 hour and 1 minute.
     * The smaller units are shown whenever a larger one is, and anything under a minute gives "".
     */
    public static String formatDuration(long millis) {
        long minutes = millis / 60 / 1000;
        String result = "";
        if (minutes > 0) {
            int day = (int) (minutes / (24 * 60));
            long hours = minutes % (24 * 60);
            int hour = (int) (hours / 60);
            int minute = (int) (hours % 60);
            if (day > 0)
                result = day + "天" + hour + "小时" + minute + "分";
            else if (hour > 0)
                result = hour + "小时" + minute + "分";
            else
                result = minute + "分";
        }
        return result;
    }

    /**
     * Encrypts a non-empty value with AES, using the 16-byte MD5 of name as key, encodes it with
     * Base642, and writes it to system settings under name; an empty value is written without
     * encryption. Returns false if any step throws.
     */
    public static boolean saveStoredValue(Context context, String name, String value) {
        boolean result = true;
        try {
            if (!TextUtils.isEmpty(value)) {
                byte[] key = md5Bytes(name);
                byte[] input = value.getBytes();
                SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                byte[] cipherText = cipher.doFinal(input);
                value = Base642.encode(cipherText);
            }
            android.provider.Settings.System.putString(context.getContentResolver(), name, value);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Reverses saveStoredValue: reads the setting, decodes it with Base642 and decrypts it with
     * the same MD5-of-name key. Returns null when the setting is missing or empty, or when any
     * step fails.
     */
    public static String getStoredValue(Context context, String name) {
        String result = null;
        String value = android.provider.Settings.System.getString(context.getContentResolver(), name);
        if (!TextUtils.isEmpty(value)) {
            try {
                byte[] cipherText = Base642.decode(value);
                byte[] key = md5Bytes(name);
                byte[] temp = AesEcbUtil.decrypt(key, cipherText);
                result = new String(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sets the session cookie for the fixed portal domain and, when mixNickname has exactly one
     * "@", also for the part after it. createInstance must run before getInstance().sync(), which
     * flushes the cookies.
     */
    public static void syncCookies(String mixNickname, String sess) {
        String domain = ".portal.example";
        String value = "NTES_SESS=" + sess + ";Path=/;Domain=" + domain + ";";
        CookieSyncManager.createInstance(MovieDataManager.getInstance().getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("portal.example", value);
        String[] list = mixNickname.split("@");
        if (list.length == 2) {
            String mailDomain = list[1];
            value = "NTES_SESS=" + sess + ";Path=/;Domain=." + mailDomain + ";";
            cookieManager.setCookie(mailDomain, value);
        }
        CookieSyncManager.getInstance().sync();
    }


    // Other names the callers use for the helpers above.
    public static int dipToPx(Context ctx, int dp) {
        return dpToPx(ctx, dp);
    }

    public static int dip2px(Context ctx, int dp) {
        return dpToPx(ctx, dp);
    }

    public static int toPx(Context ctx, int dp) {
        return dpToPx(ctx, dp);
    }

    public static int spToPx(Context ctx, int sp) {
        return sp2px(ctx, sp);
    }

    public static float toFloat(String f) {
        return parseFloat(f);
    }

    /**
     * Parses as float despite the name, so the result has float precision.
     */
    public static float parseDouble(String f) {
        return parseFloat(f);
    }

    /**
     * Null or empty input gives ""; otherwise trailing zeros after a dot are removed.
     */
    public static String formatPrice(String price) {
        return isEmpty(price) ? "" : trimTrailingZeros(price);
    }

    public static String formatDecimal(String amount) {
        return formatPrice(amount);
    }

    public static String formatAmount(String amount) {
        return formatPrice(amount);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isValidPhone(String phoneNumber) {
        return isPhoneNumber(phoneNumber);
    }

    public static boolean isValidLocation(BDLocation location) {
        return isLocationValid(location);
    }

    public static String formatName(String name) {
        return stripBookTitleMarks(name);
    }

    public static String formatText(String text) {
        return toHalfWidthPunctuation(text);
    }

    public static String toDisplayText(String text) {
        return toHalfWidthPunctuation(text);
    }

    public static String formatTimeLeft(long millis) {
        return formatDuration(millis);
    }
}
