/*
 * Static helpers with no shared instance state: hex and MD5 digests, punctuation cleanup and
 * number formatting, date parsing and formatting, initial letters from GBK codes, key derivation
 * with encryption, nine-patch chunk building, text measuring and truncation, distance between
 * coordinates, and storage of settings and cookies. Most methods stand alone. The chains are
 * getMD5 over getMD5Bytes and toUpperHexString, getPY over getWord, getNinePatch over getChunk and
 * putInt, ellipsizeTextEnd over autoSplit, and encode over genCroptyKey. Many methods catch
 * exceptions and return a default such as "", 0, -1 or null, so callers must check for those
 * values.
 */
package com.common.util;

import unnamed.AesEcbUtil;

import unnamed.Base642;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.image_loader.LocalImageManager;
import com.common.json.JsonSerializer;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.City;
import com.netease.movie.document.TypefaceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	public static final String TAG = Tools.class.getName();

	/** * 将二进制转换成16进制
* @param buf * @return
	* */
	public static String toHexStringNew(byte buf[]){
		// Each byte becomes two characters, high nibble first, so 0x3A gives "3A". HEX_DIGITS is
		// declared further down, but as a static field it is set when the class loads, before any
		// call.
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (int i = 0; i < buf.length; i++)
		{
			// Masking with 0xf0 before the unsigned shift keeps sign extension out: byte -1 is int
			// 0xFFFFFFFF, & 0xf0 gives 0xF0, and >>> 4 gives 15, which is 'F'.
			sb.append(HEX_DIGITS[(buf[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[buf[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * Uppercase digits indexed by nibble value 0-15; both toHexStringNew and toUpperHexString use
	 * this table, so both give uppercase output.
	 */
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5','6','7','8','9','A','B','C','D','E','F'};

	/**
	 * 将二进制转换成16进制
	 *
	 * @param b
	 * @return
	 */
	public static String toUpperHexString(byte b[])
	{
		// Gives the same output as toHexStringNew; for example {0x0F, (byte)0xA0} gives "0FA0".
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++)
		{
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}


	
	/** * md5加密
* @param password
	* @return
	* */
	public static String md5New(String password){
		// Returns 32 uppercase hex characters for the UTF-8 bytes, or "" after printing the trace
		// if the algorithm or charset is unavailable. A null password throws NullPointerException,
		// which is not caught here.
		try {
// 得到一个信息摘要器
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(password.getBytes("UTF-8"));
			byte[] result = digest.digest();
			return toUpperHexString(result);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	

	/**
	 * Lowercase form of the digest. If getMD5Bytes returns null, toUpperHexString throws
	 * NullPointerException on b.length; the catch here turns that into "", so null input also
	 * gives "".
	 */
	public static String getMD5(String info) {
		String digest_msg = "";
		byte[] md5 = null;
		try {
			md5 = getMD5Bytes(info);
			digest_msg = toUpperHexString(md5);
			// A fixed locale keeps the lowercasing independent of the device's default locale
			// rules.
			digest_msg = digest_msg.toLowerCase(Locale.CHINA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digest_msg;
	}

	/**
	 * Returns the 16-byte digest of the UTF-8 bytes, or null after any exception, including a null
	 * info.
	 */
	public static byte[] getMD5Bytes(String info) {
		byte[] md5 = null;
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.reset();
			instance.update(info.getBytes("UTF-8"));
			md5 = instance.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}

	/** * 将数字的整数部分每三位加入逗号分隔符输出
* @param oldString 原字符串
	* @return
	* */
	public static String splitNumber (String oldString){
		// The integer part is walked from its last character, with a comma before every third
		// digit. "1234567.89" builds "7", "67", "567", ",567", "4,567" and so on, giving
		// "1,234,567.89". Null or empty input is returned unchanged.
		if(!Tools.isEmpty(oldString)){
			// The dot is escaped because split takes a regex. Only the first fractional part is
			// appended later, so "1.2.3" becomes "1.2".
			String[] spliString = oldString.split("\\.");
			String newString = "";
			if(spliString.length>0){
				int length = spliString[0].length();
				for(int i=0;i<length;i++){
					if(i!=0&&i%3==0){
						newString = "," + newString;
					}
					newString = spliString[0].charAt(length - 1 - i) + newString;
				}
			}
			if(spliString.length>1){
				newString+="."+spliString[1];
			}
			return newString;
		}
		return oldString;
	}

	
	
	/**看字节码的十六进制表现形式*/
	public static String toHexString(byte[] resultBytes) {
		// Lowercase hex, padded to two digits: byte 0x0A gives "a", padded to "0a". The & 0xFF
		// turns negative bytes into 128-255, so (byte)0x80 gives "80" and not "ffffff80".
		StringBuilder hexString = new StringBuilder();
		for (byte b : resultBytes) {
			String hex = Integer.toHexString(b &0xFF);
			while(hex.length() < 2){
				hex = "0"+hex;
			}
			hexString.append(hex);
		}
		return hexString.toString();
	}

	/**将中文标点符号转换位字符*/
	public static String filterChineseDot(String inStr){
		// Null or empty input returns "", unlike stringFilter, which returns its input. The
		// two-character dash becomes a single "-".
		String outStr="";
		if(!isEmpty(inStr)){
			outStr=inStr.replaceAll("【", "[").replaceAll("】", "]").replaceAll("（", "(").replaceAll("）", ")").replaceAll("！", "!").replaceAll("、", ",").replaceAll("，", ",").replaceAll("。", ".").replaceAll("；", ";").replaceAll("＼", "\\").replaceAll("／", "/").replaceAll("——", "-").replaceAll("：", ":");
		}

		return outStr;
	}

	/**获取组合数C(m,n)*/
	public static long getCombination(int m,int n){
		// Computes the number of ways to choose m of n; the comment's C(m,n) uses the parameters
		// in that order. Returns 0 when n < m. Only the factors above the larger of m and n-m are
		// multiplied: m=2, n=5 gives big=3 and little=2, a numerator of 5*4=20, and 20/2! = 10.
		long fenzi=0;
		if(n<m){
			return fenzi;
		}

		int big_ch,little_ch;
		if(m>n-m){
			big_ch=m;little_ch=n-m;
		}else{
			big_ch=n-m;little_ch=m;
		}
		fenzi=1;
		for(int i=n;i>big_ch;i--){
			fenzi*=i;
		}

		return fenzi/getFactorial(little_ch);
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int getPixelByDip(Context context,int dipValue)
	{
		// Adding 0.5 before truncating rounds positive results to nearest: 3dip at density 1.5 is
		// 4.5+0.5 = 5.0, giving 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue*scale+0.5f);
	}

	public static int getPixelBySp(Context context, int spValue){
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// No rounding here, unlike getPixelByDip: 3sp at scaledDensity 1.5 is 4.5, truncated to 4.
		return (int) (scale * spValue);
	}

	/**获取阶乘m!*/
	public static long getFactorial(int m){
		// Returns 1 for m of 0 or below, since the loop then never runs.
		long result = 1;
		for(int i=1;i<=m;i++){
			result *= i;
		}
		return result;
	}

	/**将日期型转换为毫秒型*/
	public static long convertTimeMillis(String dateTime){
		// Parses the date as midnight in the default time zone. Returns -1 when parsing fails.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		Date date = null;
		try {
			date = format.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null? -1 : date.getTime();
	}

	/**
	 * Convert a stream to byte array.
	 */
	public static byte[] inputStreamToBytes(InputStream is){
		// Reads in 512-byte chunks until read returns 0 or -1. Returns null for a null stream or
		// when an IOException occurs. The stream is not closed here; the caller owns it.
		ByteArrayOutputStream baos = null;
		byte[] bytes = null;
		if(is!=null){
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			int count;
			try {
				while ((count = is.read(buf, 0, buf.length)) > 0){
					baos.write(buf, 0, count);
				}
				bytes = baos.toByteArray();
			} catch (IOException e) {
			}


		}
		return bytes;
	}

	public static boolean isEmpty(CharSequence s) {
		// Only null and zero length count as empty; "  " is not empty.
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}


	/** 将部分中文标点转换为英文标点，并去掉『』 */
	public static String stringFilter(String str) {

		// Converts part of the full-width punctuation, removes 『 and 』, and trims. A null str
		// throws inside the try, so the method returns null. On any exception, the last value
		// assigned to result is returned.
		String result = str;
		try {
			result = str.replaceAll("）", ")").replaceAll("【", "[")
			.replaceAll("（", "(").replaceAll("】", "]")
			.replaceAll("！", "!").replaceAll("：", ":");
			String regEx = "[『』]"; // 只过滤『』
			Pattern p = Pattern.compile(regEx, 0);
			Matcher m = p.matcher(result);
			result = m.replaceAll("").trim();

		} catch (Exception e) {

		}
		return result;
	}

	public static String getStackTrace(Throwable t){

		// Joins only the stack frames, each followed by "\n"; the message and cause are not
		// included. Returns null for a null throwable.
		if(t==null||t.getStackTrace()==null)
			return null;

		StackTraceElement ss[] = t.getStackTrace();
		String result="";
		for (StackTraceElement s : ss) {
			result=result+s.toString();
			result=result+"\n";
		}
		return result;
	}




	/**
	 * 将字符串转化成日期
	 *
	 * @param sValue
	 *            ：yyyy-MM-ddTHH:mm:ss+08:00
	 * @return
	 */
	public static Date GetDate(String sValue) {
		// Reads fixed positions: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15, second
		// 17-18. Any offset suffix is ignored and the time is always taken as GMT+8. A string
		// shorter than 19 characters throws StringIndexOutOfBoundsException, and non-numeric
		// fields become 0 through strToInt.
		int year = strToInt(sValue.substring(0, 4));
		int month = strToInt(sValue.substring(5, 7));
		int day = strToInt(sValue.substring(8, 10));
		int hour = strToInt(sValue.substring(11, 13));
		int minute = strToInt(sValue.substring(14, 16));
		int second = strToInt(sValue.substring(17, 19));
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.YEAR, year);
		// Calendar的月份是0-11，而我们一般使用的是1-12，故做此转换
		calendar.set(Calendar.MONTH, (month - 1));
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// MILLISECOND is never set, so the result keeps the millisecond part of the moment this
		// method runs.
		return calendar.getTime();
	}

	/**
	 * 将字符串转化成整数
	 *
	 * @param value
	 * @return
	 */
	public static int strToInt(String value) {
		// Null, blank, non-numeric and out-of-range input all give 0, so a real 0 cannot be told
		// apart from a failure.
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return result;
	}



	/**
	 * Splits on one character code and keeps empty fields. "a,,b" on ',' gives "a", then a
	 * separator at index 0 adds "", then "b". "a," ends with an empty last field. Input without
	 * the separator gives a single element. A null src throws NullPointerException.
	 */
	public static String[] Split(String src, int split) { // 分割字符串,src为原字符串，split分割符
		Vector<String> temp = new Vector<String>();
		String t, tsrc = src;
		int i;
		while (true) {
			// This loop only handles a separator after position 0. A separator at position 0
			// leaves i == 0, and the outer loop then records an empty field and skips that
			// separator.
			while ((i = tsrc.indexOf(split)) > 0) {
				t = tsrc.substring(0, i); // 第1次出现的分割符前的一段字符
				temp.addElement(t);
				tsrc = tsrc.substring(i + 1);
			}
			if (i != 0) {
				temp.addElement(tsrc);
				break;
			}
			temp.addElement("");
			tsrc = tsrc.substring(i + 1);
		}
		String[] r = new String[temp.size()];
		temp.copyInto(r);
		return r;
	}


	/**
	 * Returns pickNum randomly chosen elements, sorted by value. A null list gives a new empty
	 * list, and pickNum above the size returns the same list object. A negative pickNum gives an
	 * empty list.
	 */
	public static ArrayList<Integer> randomPick(ArrayList<Integer> indexList, int pickNum) {

		if(indexList == null){
			indexList = new ArrayList<Integer>();
			return indexList;
		}

		if(pickNum > indexList.size()){
			return indexList;
		}else{
			Integer[] array = new Integer[indexList.size()];
			for (int i = 0; i < array.length; i++) array[i] = i;

			// shuffle of fisher-yates
			int max = array.length;
			Random rnd = new Random();
			// The shuffle works on positions, not values. Step i swaps in a random slot from i to
			// max-1, so the first pickNum slots form a uniform sample. For [5,9,2], shuffled
			// positions [2,0,1] and pickNum 2 pick 2 and 5, which are sorted to [2,5].
			for (int i = 0; i < max; i++) {
				int idx = rnd.nextInt(max - i);
				int temp = array[i + idx]; array[i + idx] = array[i]; array[i] = temp;
			}

			ArrayList<Integer> tmpResult = new ArrayList<Integer>();
			for (int i = 0; i < pickNum; i++) {
				tmpResult.add(indexList.get(array[i]));
			}
			//随机抽取后仍按升序排列
			Collections.sort(tmpResult,new Comparator<Integer>() {
				@Override
				public int compare(Integer object1, Integer object2) {
					// equals is used for the tie because == on Integer compares object identity,
					// which can differ for equal values outside the small cached range.
					return object1<object2?-1:object1.equals(object2)?0:1;
				}
			});
			indexList = tmpResult;
			return indexList;
		}
	}

	/**根据毫秒获取日期*/
	public static String getDate(String mString){
		// Treats the text as epoch milliseconds and formats it with the shared simpledate field.
		// Unparsable text and "0" both give "".
		String dateStr = "";
		long cTime = 0;
		try{
			cTime = Long.valueOf(mString);
		}catch(Exception e){
		}
		if (cTime != 0) {
			Calendar ca = Calendar.getInstance();
			ca.setTime(new Date(cTime));
			dateStr = simpledate.format(ca.getTime());
		}
		return dateStr;
	}

	/**获取当前日期*/
	public static String getCurrentDateStr() {
		// A local formatter with the same pattern as the shared simpledate field.
		SimpleDateFormat simpledate = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		String dateStr = "";
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		dateStr = simpledate.format(ca.getTime());
		return dateStr;
	}

	/**
	 * 按照小端方式在字节数组的特定位置put一个整数
	 * @param array 目标字节数组
	 * @param offset 输出的起始位置
	 * @param val 要写入字节数组array的整数值
	 */
	static void putInt(byte[] array, int offset, int val) {
		// Little-endian order, low byte first: 0x01020304 is written as 04 03 02 01. The caller
		// must leave room for offset+3.
		array[offset] = (byte)(val & 0xff);
		array[offset + 1] = (byte)((val >> 8) & 0xff);
		array[offset + 2] = (byte)((val >> 16) & 0xff);
		array[offset + 3] = (byte)((val >> 24) & 0xff);
	};

	/**根据拉伸区域生成.9图的chunk数据*/
	public static byte[] getChunk(int[] xDivs, int[] yDivs){
		// Builds the chunk in this order: four header bytes, 8 skipped bytes, four int slots, 4
		// skipped bytes, then the x divs, y divs and colors as little-endian ints. Two x divs and
		// two y divs give 9 colors and 32+8+8+36 = 84 bytes. The counts are stored as bytes, so
		// (x+1)*(y+1) must stay within a signed byte.
		byte   numXDivs = (byte)xDivs.length;
		byte   numYDivs = (byte)yDivs.length;
		byte   numColors = (byte)((numXDivs + 1) * (numYDivs + 1));
		int i;
		int totalSize = 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + numXDivs * 4 + numYDivs * 4 +
				numColors * 4;
		byte[] array = new byte[totalSize];
		int   offset = 0;
		array[offset++] = 0;  //非.9 png图片
		array[offset++] = numXDivs;
		array[offset++] = numYDivs;
		array[offset++] = numColors;

		offset += 8; //跳过32位平台的对齐字节和给Android OS预留的字节

		int pVal = 10;
		for(i = 0; i < 4; i++) {
			putInt(array, offset, pVal);
			offset += 4;
		}
		offset += 4; //跳过给Android OS预留的四个字节

		for(i = 0; i < xDivs.length; i++) {
			putInt(array, offset, xDivs[i]);
			offset += 4;
		}

		for(i = 0; i < yDivs.length; i++) {
			putInt(array, offset, yDivs[i]);
			offset += 4;
		}
		// Every color slot gets the same constant.
		for(i = 0; i < numColors; i++) {
			putInt(array, offset, 0x00000001);
			offset += 4;
		}
		return array;
	}

	/**
	 * 构造.9图
	 * @param bm 位图对象
	 * @param xDivs 拉伸区域X数组
	 * @param yDivs 拉伸区域Y数组
	 * @return NinePatch 处理完之后的.9图
	 */
	public static NinePatch getNinePatch(Bitmap bm, int[] xDivs, int[] yDivs) {
		// No source name is given, so null is passed in its place.
		return new NinePatch(bm, getChunk(xDivs, yDivs), null);
	}

	/**
	 * Returns the text with ASCII bytes kept and each two-byte GBK character replaced by getWord's
	 * letter, or "" for null, blank or unencodable input.
	 */
	public static String getPY(String strGB2312){
		String result = "";
		if (strGB2312 == null || strGB2312.trim().length() == 0) {
			return result;
		}
		String temp = strGB2312.trim();
		byte[] gbkBytes = null;
		try {
			gbkBytes = temp.getBytes("gbk"); // 此处如果用utf-8编码则汉字会双倍扩展
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return result;
		}
		for (int i = 0; i < gbkBytes.length; i++) {
			int intW;
			int hi;
			int low;
			// A positive byte is a single-byte character and is copied as is. A negative byte
			// starts a pair. Adding 256 undoes the sign, so bytes -64 and -1 become 192 and 255
			// and combine to 192*256+255 = 0xC0FF. The extra i++ consumes the second byte.
			if (gbkBytes[i] > 0) {
				result += new String(gbkBytes, i, 1);
				continue;
			} else {
				hi = (gbkBytes[i] + 256);
				low = (gbkBytes[i + 1] + 256);
				intW = hi * 256 + low;
				result += getWord(intW);
				i++;
			}
		}
		return result;
	}

	/**
	 * 根据GBK编码值获取拼音首字母
	 *
	 * @param iCnChar
	 * @return
	 */
	private static String getWord(int iCnChar) {
		// Checks inclusive ranges in ascending order, each starting right after the previous one
		// ends. No range gives I, U or V, and values outside every range give "?".
		String result = "?";

		if(iCnChar >= 0xb0a1 && iCnChar <= 0xb0c4) {
			result="A";
		} else if(iCnChar >= 0xb0c5 && iCnChar <= 0xb2c0) {
			result="B";
		} else if(iCnChar >= 0xb2c1 && iCnChar <= 0xb4ed) {
			result="C";
		} else if(iCnChar >= 0xb4ee && iCnChar <= 0xb6e9) {
			result="D";
		} else if(iCnChar >= 0xb6ea && iCnChar <= 0xb7a1) {
			result="E";
		} else if(iCnChar >= 0xb7a2 && iCnChar <= 0xb8c0) {
			result="F";
		} else if(iCnChar >= 0xb8c1 && iCnChar <= 0xb9fd) {
			result="G";
		} else if(iCnChar >= 0xb9fe && iCnChar <= 0xbbf6) {
			result="H";
		} else if(iCnChar >= 0xbbf7 && iCnChar <= 0xbfa5) {
			result="J";
		} else if(iCnChar >= 0xbfa6 && iCnChar <= 0xc0ab) {
			result="K";
		} else if(iCnChar >= 0xc0ac && iCnChar <= 0xc2e7) {
			result="L";
		} else if(iCnChar >= 0xc2e8 && iCnChar <= 0xc4c2) {
			result="M";
		} else if(iCnChar >= 0xc4c3 && iCnChar <= 0xc5b5) {
			result="N";
		} else if(iCnChar >= 0xc5b6 && iCnChar <= 0xc5bd) {
			result="O";
		} else if(iCnChar >= 0xc5be && iCnChar <= 0xc6d9) {
			result="P";
		} else if(iCnChar >= 0xc6da && iCnChar <= 0xc8ba) {
			result="Q";
		} else if(iCnChar >= 0xc8bb && iCnChar <= 0xc8f5) {
			result="R";
		} else if(iCnChar >= 0xc8f6 && iCnChar <= 0xcbf9) {
			result="S";
		} else if(iCnChar >= 0xcbfa && iCnChar <= 0xcdd9) {
			result="T";
		} else if(iCnChar >= 0xcdda && iCnChar <= 0xcef3) {
			result="W";
		} else if(iCnChar >= 0xcef4 && iCnChar <= 0xd1b8) {
			result="X";
		} else if(iCnChar >= 0xd1b9 && iCnChar <= 0xd4d0) {
			result="Y";
		} else if(iCnChar >= 0xd4d1 && iCnChar <= 0xd7f9) {
			result="Z";
		}
		return result;
	}

	/**
	 * Derives a 24-byte key from DES.getNTESKey() and cKey, splits it into three 8-byte keys,
	 * passes them with the UTF-8 bytes to des.TripleDesEncrypt, and encodes the result with
	 * Base642.encode.
	 */
	public static String encode(String str, String cKey) {

		DES des = new DES();

		String encode = "";
		try {
			byte[] bt = str.getBytes("utf-8");
			byte[][] k = new byte[3][8];

// 生成密钥
			byte[] cryptKey = genCroptyKey(DES.getNTESKey(), cKey);
			// k[0] takes bytes 0-7, k[1] bytes 8-15 and k[2] bytes 16-23.
			for(int i = 0; i < 3; ++i) {
				System.arraycopy(cryptKey, i*8, k[i], 0, 8);
			}

			byte[] d = des.TripleDesEncrypt(k[0], k[1], k[2], bt);
			encode = Base642.encode(d);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encode;
	}

	/**
	 * 用随机串与24字节的密钥A按位组合，生成新的24字节密钥
	 */
	public static byte[] genCroptyKey(byte[] encodeKeyA, String randomStrB) {
		// Byte i combines A[i] with (B[i mod length] + i), using AND, OR and XOR in turn by i % 3.
		// With an 8-byte B, i=4 ORs with B[4]+4, and i=10 ORs with B[2]+10. Any other shape of
		// input gives null, and a null randomStrB throws uncaught.
		byte[] resultByte = null;
		if(encodeKeyA != null) {
			byte[] charBs = null;
			try {
				charBs = randomStrB.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return resultByte;
			}
			int clen = charBs.length;
			if(encodeKeyA.length == 24 && clen >= 8 && clen <= 20) {
				resultByte = new byte[24];
				for(int i = 0; i < encodeKeyA.length; ++i) {
					switch (i % 3) {
						case 0:
							resultByte[i] = (byte) (encodeKeyA[i] & (charBs[i % charBs.length] + i));
							break;
						case 1:
							resultByte[i] = (byte) (encodeKeyA[i] | (charBs[i % charBs.length] + i));
							break;
						case 2:
							resultByte[i] = (byte) (encodeKeyA[i] ^ (charBs[i % charBs.length] + i));
							break;
					}
				}
			}
		}

		return resultByte;
	}

	public static int measureTextHeight(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		// ascent is negative, so descent - ascent is the full glyph height. Ascent -11.2 and
		// descent 2.9 give 14.1, rounded up to 15, plus 2 padding gives 17.
		return (int) (Math.ceil(fm.descent - fm.ascent) + 2);
	}

	/**
	 * NameNotFoundException is passed to the caller.
	 */
	public static int getPackageVersionCode(Context context) throws PackageManager.NameNotFoundException {
		String pkName = context.getPackageName();
		PackageInfo pinfo = context.getPackageManager().getPackageInfo(
				pkName, PackageManager.GET_CONFIGURATIONS);
		return pinfo.versionCode;
	}
	/**判断手机是否符合规范*/
	public static boolean isMobileNO(String mobiles) {
		if(isEmpty(mobiles)){
			return false;
		}
		// Matches exactly 11 digits starting with 1; a leading "+" or country code fails.
		Pattern p = Pattern.compile("^(1[0-9][0-9])\\d{8}$");
	    Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 *
	 * @param nameString 要验证的ip地址字符串
	 * @return
	 */
	public static boolean isIpAddress(String nameString)
    {
        if(isEmpty(nameString)){
            return false;
        }

        // Checks only the shape of four dot-separated groups of 1-3 digits, so values such as 999
        // are not range-checked.
        String regxChar = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$";
        Pattern p = Pattern.compile(regxChar);
        Matcher m = p.matcher(nameString);
        return m.matches();

    }

    public static boolean isEmailValid(String emailAddress) {
		if(isEmpty(emailAddress)||!emailAddress.contains("@")||!emailAddress.contains(".")){
			return false;
		}
		int indexOf = emailAddress.indexOf("@");
		if(indexOf==-1||indexOf==0||indexOf==emailAddress.length()-1){
			return false;
		}
		indexOf = emailAddress.indexOf(".", indexOf);
		if(indexOf==-1||indexOf==0||indexOf==emailAddress.length()-1){
			return false;
		}
		return true;
	}

	public static void truncateTextViewByMaxLine(final TextView tv, final int maxLine){

		ViewTreeObserver vto = tv.getViewTreeObserver();
		// Waits for the next layout pass so getLineCount and getLayout reflect the text. The
		// listener removes itself first, so it runs only once. The text is then cut at the end of
		// line maxLine, and its last three characters are replaced with "...".
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if(tv.getLineCount()>maxLine){
					int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
					String text = tv.getText().subSequence(0, lineEndIndex -3 ) + "...";
					tv.setText(text);
				}
			}

		});
	}

	public static String parseSellPhoneNumber(String sellerPhoneNum) {
		String result = sellerPhoneNum;
		// Masks the middle four characters of an 11-character string: "12345678901" becomes
		// "123****8901". Any other length is returned unchanged.
		if(!isEmpty(sellerPhoneNum)&&sellerPhoneNum.length()==11){
			String pre = sellerPhoneNum.substring(0, 3);
			String suf = sellerPhoneNum.substring(7,11);
			result = pre+"****"+suf;
		}
		return result;
	}


	public static boolean isBaiduGeoSuccess(BDLocation bdLocation) {
		if(bdLocation==null){
			return false;
		}
		// Returns true unless the type is 63 or in 162-167 inclusive.
		if(bdLocation.getLocType() != 63&&(bdLocation.getLocType()<162||bdLocation.getLocType()>167)){
			return true;
		}
		return false;
	}

	public static String floatToStr(float f, boolean isFormat){
		String s = f+"";
		int index = s.indexOf(".");
		// When isFormat is false, a trailing ".0" is removed: 3.0f gives "3" and 3.5f gives "3.5".
		// Exponent forms such as "1.0E10" do not end in ".0" and are unchanged.
		if(index!=-1 && s.length()>index+1 && !isFormat){
			try{
				if(s.endsWith(".0")) {
					s = s.substring(0, s.length() - 2);
				}
			}catch (Exception e){

			}
		}
		return s;
	}


	/**
	 * 将字符串转化成浮点数
	 *
	 * @param value
	 * @return
	 */
	public static float strToFloat(String value) {
		// Returns 0f for null or unparsable text.
		float result = 0f;
		try {
			result = Float.parseFloat(value);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 将字符串转化成Long
	 *
	 * @param value
	 * @return
	 */
	public static long strToLong(String value) {
		// Returns 0 on failure, after printing the trace, unlike strToInt and strToFloat.
		long result = 0;
		try {
			result = Long.parseLong(value);
		} catch (Exception e) {
            e.printStackTrace();
		}
		return result;
	}

	/**
	 * 改变视图中所有TextView的字体
	 *
	 * @param root
	 *            TextView的容器
	 * @param mTypeFace
	 *            字体
	 */
	public static void changeFont(ViewGroup root, Typeface mTypeFace) {
		// Walks the tree depth-first, applying the font through TypefaceUtils.setFont to every
		// TextView, including subclasses. A null typeface leaves the tree unchanged.
		if(mTypeFace!=null){
			for (int i = 0; i < root.getChildCount(); i++) {
				View v = root.getChildAt(i);
				if (v instanceof TextView && mTypeFace != null) {
					TextView tv = (TextView) v;
					TypefaceUtils.setFont(tv, mTypeFace);
				}else if(v instanceof ViewGroup){
					changeFont((ViewGroup)v, mTypeFace);
				}
			}
		}
	}



	private static double rad(double d)
	{
		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine distance with inputs in degrees and the result in kilometres. Rounding to four
	 * decimals gives 1.234567 -> 12345.67 -> 12346 -> 1.2346.
	 */
	public static double getDistance(double lat1,double lng1,double lat2,double lng2){
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
	/**
	 * Earth radius in kilometres; it sets the unit of getDistance's result.
	 */
	private static double EARTH_RADIUS = 6378.137;






/**
 * Measures a view before it is attached so that getMeasuredHeight can be read. Missing params
 * default to full width and wrap-content height. A positive height is measured exactly; any other
 * height is unbounded.
 */
public static void measureView(View child) { 
    ViewGroup.LayoutParams p = child.getLayoutParams(); 
    if (p == null) { 
        p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT); 
    } 
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width); 
    int lpHeight = p.height; 
    int childHeightSpec;
    if (lpHeight > 0) { 
        childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY); 
    } else { 
        childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    } 
    child.measure(childWidthSpec, childHeightSpec); 
}

	/**截断textview的文字*/
	public static void ellipsizeTextEnd(TextView floder, boolean fold, String desc,int maxLine) {
		if(desc==null){
			desc = "";
		}
		floder.setText(desc);
		if(fold){
			floder.invalidate();
			floder.requestLayout();
			if(floder.getLineCount()>maxLine){
				int lineEndIndex = floder.getLayout().getLineEnd(maxLine - 1);
				String textOfDesc = desc.subSequence(0, lineEndIndex -3 ) + "...";
				floder.setText(textOfDesc);
			}
		}
		floder.invalidate();
		floder.requestLayout();
	}

	public static String ellipsizeTextEnd(String content,Paint p, float width, int ellipsizeTextEndLine) {

		String[] lines = autoSplit(content,p,width);
		StringBuffer sbBuf = new StringBuffer();
		if(lines!=null&&lines.length>0){
			for (int i = 0; i < lines.length; i++) {
				if(i<ellipsizeTextEndLine-1){
					sbBuf.append(lines[i]);
				}else{
					String textEnd = "...";
					if(lines[i].length()>3) {
						textEnd = lines[i].subSequence(0, lines[i].length() - 3) + "...";
					}
					sbBuf.append(textEnd);
					break;
				}
			}
		}
		return sbBuf.toString();
	}

	/**
	 * 自动分割文本
	 * */
	public static String[] autoSplit( String content, Paint p, float width ) {
		// Greedy wrapping: the measured span [start, end) grows until it is wider than width, then
		// the line is cut before its last character. For "abcdefg" with room for three characters
		// this gives "abc", "def", "g". A single character wider than width gets its own line,
		// since cut then equals end, which keeps the loop moving. Returns null for empty content,
		// a null paint or a non-positive width.
		if(isEmpty(content)||p==null||width<=0.f){
			return null;
		}
		int length = content.length();

		float textWidth = p.measureText(content);
		if (textWidth <= width) {
			return new String[]{content};
		}

		int start = 0, end = 1, i = 0;
		// Only a capacity hint for the list.
		int lines = (int)Math.ceil(textWidth / width);
		List<String> lineTexts = new ArrayList<String>(lines);
		for (; start < length; end++) {
			textWidth = p.measureText(content, start, end);
			if (textWidth > width) {
				int cut = end - 1 > start ? end - 1 : end;
				lineTexts.add(content.substring(start, cut));
				start = cut;
			}
			if (end == length) {
				if (start < end) {
					lineTexts.add(content.substring(start, end));
				}
				break;
			}
		}

		return lineTexts.toArray(new String[lineTexts.size()]);
	}


	/**获取城市中文名*/
	public static String parseCityCnName(String cityCnName){
		// Removes one trailing "市". Returns null for null or empty input.
		String cityName = null;
		if(!Tools.isEmpty(cityCnName)){
			if(cityCnName.endsWith("市")){
				cityName = cityCnName.substring(0,cityCnName.length()-1);
			}else{
				cityName = cityCnName;
			}
		}
		return cityName;
	}

	public static String shortenRMB(String priceStr){
		// Trailing zeros are removed only when a dot exists, then a trailing dot is removed.
		// "12.50" gives "12.5", "12.00" gives "12", and "100" is unchanged. Input must be non-null
		// and non-empty, or charAt throws.
		if(priceStr.indexOf(".")!=-1&&priceStr.charAt(priceStr.length()-1)=='0'){
			return shortenRMB(priceStr.substring(0,priceStr.length()-1));
		}else if(priceStr.charAt(priceStr.length()-1)=='.'){
			return priceStr.substring(0,priceStr.length()-1);
		}
		return priceStr;
	}

	/**
	 * Sorts the list in place by spelling, ignoring case. It then adds "市" to each name without
	 * it, changing the City objects, and saves the sorted list as JSON to "city.json". A null
	 * spelling or name throws NullPointerException.
	 */
	public static void unifyCityList(List<City> citylist){
		if(citylist==null){
			return;
		}
		Collections.sort(citylist, new Comparator<City>() {
			@Override
			public int compare(City lhs, City rhs) {
				return lhs.getSpell().compareToIgnoreCase(rhs.getSpell());
			}
		});

		for (City city : citylist) {
			if(!city.getName().endsWith("市")){
				city.setName(city.getName()+"市");
			}
		}

		String serialize = JsonSerializer.getInstance().serialize(citylist);
		LocalImageManager.saveString(serialize, "city.json", false);
	}

	public final static String RMB = "¥";

	public static int getStatusBarHeight(android.content.Context ctx) {
		int statusBarHeight = 0;
		try {
			// Reads the internal dimen id by reflection and resolves it to pixels. Returns 0 on
			// any failure.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int id = strToInt(field.get(obj).toString());
			statusBarHeight = ctx.getResources().getDimensionPixelSize(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static boolean isEmulator(Context context) {
		String android_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
		// Returns true if the device id is missing or empty, PRODUCT contains "sdk", or
		// FINGERPRINT starts with "generic".
		return android_id==null || TextUtils.isEmpty(android_id) || Build.PRODUCT.contains("sdk")
				|| Build.FINGERPRINT.startsWith("generic");
	}

	public static Bitmap getBitmapFromView(View view) {
		// Discards any old cache, measures without limits so the view takes its wanted size, lays
		// it out at the origin, and returns the drawing cache. The view keeps that layout
		// afterwards.
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	}

	public static String timeGap2Str(long gap) {
		// Works in whole minutes, with the remainder dropped; a gap under one minute or a negative
		// gap gives "". 90061000 ms is 1501 minutes, which is 1 day and 61 minutes, giving
		// "1天1小时1分".
		long mins = gap / (1000 * 60);
		String ret = "";
		if (mins > 0) {
			int days = (int) (mins / (60 * 24));
			mins = mins % (60 * 24);
			int hours = (int) (mins / (60));
			int min = (int) (mins % 60);
			if (days > 0) {
				ret = "" + days + "天" + hours + "小时" + min + "分";
			} else if (hours > 0) {
				ret = "" + hours + "小时" + min + "分";
			} else {
				ret = "" + min + "分";
			}
		}
		return ret;
	}

	/**
	 * Shared formatter used by getDate.
	 */
	static SimpleDateFormat simpledate = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

	/**
	 * Stores the value in system settings under name. When encrypt is set and the value is
	 * non-empty, the value's default-charset bytes go to AesEcbUtil.encrypt with name's MD5 digest
	 * as the first argument, and the result is encoded with Base642.encode. Any exception, such as
	 * a refused write, returns false.
	 */
	public static boolean saveSetting(Context context, String name, String value, boolean encrypt) {
		boolean result = true;
		try {
			if (encrypt && !TextUtils.isEmpty(value)){
				value = Base642.encode(AesEcbUtil.encrypt(getMD5Bytes(name), value.getBytes()));
			}
			Settings.System.putString(context.getContentResolver(), name, value);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Must be called with the same encrypt flag used in saveSetting. When encrypt is set, a
	 * missing value, an empty value or a failed decode gives null. new String uses the default
	 * charset, which matches value.getBytes() in saveSetting.
	 */
	public static String loadSetting(Context context, String name, boolean encrypt) {
		String result = null;
		String value = Settings.System.getString(context.getContentResolver(), name);
		if (encrypt) {
			if (!TextUtils.isEmpty(value)) {
				try {
					result = new String(AesEcbUtil.decrypt(getMD5Bytes(name), Base642.decode(value)));
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		} else {
			result = value;
		}
		return result;
	}

	/**
	 * Sets the session cookie with the token for a fixed domain, then syncs. The sync manager is
	 * created before CookieManager is used.
	 */
	public static void setCookie(String username, String ursToken) {
		String domain = "163.com";
		String cookie = "NTES_SESS=" + ursToken + ";"
				+ "Path=/;" + "Domain=." + domain + ";";
		CookieSyncManager.createInstance(AppContext.getInstance().getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(domain, cookie);
		// "a@b" also sets the cookie for domain "b". A name with no "@" or with more than one gets
		// only the fixed domain.
		String[] list = username.split("@");
		if(list.length==2){
			domain = list[1];
			cookie = "NTES_SESS=" + ursToken + ";"
					+ "Path=/;" + "Domain=." + domain + ";";
			cookieManager.setCookie(domain, cookie);
		}
		CookieSyncManager.getInstance().sync();
	}

}
