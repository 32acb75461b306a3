/*
 * Static helpers for the ad library. They check that the host app grants the needed permissions
 * and declares AdActivity with the required config changes, load bitmaps bundled on the classpath,
 * build a NinePatch from a bitmap and stretch bounds, and convert ads between JSON and AdItem.
 * fromJSON(String) parses text and hands the object to fromJSON(JSONObject), which picks one image
 * for the device density from AdConfig; toJson writes a reduced form that fromJSON can read back.
 * No state is kept between calls.
 */
package com.netease.ad.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;

import com.netease.ad.AdActivity;
import com.netease.ad.document.AdConfig;
import com.netease.ad.document.AdItem;
import com.netease.ad.tool.AppLog;
import com.netease.ad.tool.Tools;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtil {

	public static String LOG_TAG = "ad_log";
	
	/**
	 * Checks four permissions in a fixed order and returns false at the first one denied, so only
	 * that one is logged; true means all four are granted.
	 */
	public static boolean checkPrmission(Context context) {

		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();

		if (packageManager.checkPermission(Manifest.permission.INTERNET, packageName) == PackageManager.PERMISSION_DENIED) {
			AppLog.error(LOG_TAG, "INTERNET permissions must be enabled in AndroidManifest.xml.");
			return false;
		}
		if (packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, packageName) == PackageManager.PERMISSION_DENIED) {
			AppLog.error(LOG_TAG, "ACCESS_NETWORK_STATE permissions must be enabled in AndroidManifest.xml.");
			return false;
		}
		if (packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, packageName) == PackageManager.PERMISSION_DENIED) {
			AppLog.error(LOG_TAG, "READ_PHONE_STATE permissions must be enabled in AndroidManifest.xml.");
			return false;
		}
		if (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_DENIED) {
			AppLog.error(LOG_TAG, "WRITE_EXTERNAL_STORAGE permissions must be enabled in AndroidManifest.xml.");
			return false;
		}

		return true;
	}

	/**
	 * Check AdActivity defined in AndroidManifest.xml
	 */
	public static boolean checkAdActivity(Context context) {
		PackageManager packageManager = context.getPackageManager();
		/* Check the activity for config changes */
		Intent intent = new Intent(context, AdActivity.class);
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

		/* If the resolve info is null, then the AdActivity was not registered. */
		if (resolveInfo == null || resolveInfo.activityInfo == null) {
			AppLog.error(LOG_TAG, "Could not find com.netease.ad.AdActivity, please make sure it is registered in AndroidManifest.xml.");
			return false;
		} else {
			// Each flag is checked without returning early, so every missing configChanges value
			// is logged before the combined result is returned.
			boolean success = true;
			if ((resolveInfo.activityInfo.configChanges & ActivityInfo.CONFIG_KEYBOARD) == 0) {
				AppLog.error(LOG_TAG, "The android:configChanges value of the com.google.ads.AdActivity must include keyboard.");
				success = false;
			}
			if ((resolveInfo.activityInfo.configChanges & ActivityInfo.CONFIG_KEYBOARD_HIDDEN) == 0) {
				AppLog.error(LOG_TAG, "The android:configChanges value of the com.google.ads.AdActivity must include keyboardHidden.");
				success = false;
			}
			if ((resolveInfo.activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) == 0) {
				AppLog.error(LOG_TAG, "The android:configChanges value of the com.google.ads.AdActivity must include orientation.");
				success = false;
			}
			return success;
		}
	}

	public static Bitmap getPackageBitmap(String pngName) {
		Bitmap bitmap = null;
		// The leading slash makes the path absolute on the classpath, so the PNG must be packaged
		// under com/netease/ad/res; a missing resource or an undecodable stream yields null.
		InputStream in = AdUtil.class.getResourceAsStream("/com/netease/ad/res/"+pngName);  
		if(in != null){
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
        return bitmap;  
	}
	
	/**
	 * Writes value as four little-endian bytes from offset to offset+3, so 10 becomes 0A 00 00 00;
	 * the caller must leave room for all four.
	 */
	static void putInt(byte[] ary, int offset, int value) {
        ary[offset] = (byte)(value & 0xFF);
        ary[offset+1] = (byte)((value >> 8) & 0xFF);
        ary[offset+2] = (byte)((value >> 16) & 0xFF);
        ary[offset+3] = (byte)((value >> 24) & 0xFF);
    }

	/**
	 * Builds a serialized nine-patch chunk by hand. The size follows the array lengths, but only
	 * the first two entries of each array are written, at fixed offsets 32 to 47, so each array
	 * needs at least two. With two each: 3 x 3 = 9 segments, size 32 + (2 + 2 + 9) * 4 = 84 bytes,
	 * and the nine color ints fill offsets 48 to 83 exactly.
	 */
	public static NinePatch getNinePatch(Bitmap source, int[] widthStretch, int[] heightStretch) {

	    byte numWidthSegs = (byte)widthStretch.length;
	    byte numHeightSegs = (byte)heightStretch.length;
	    byte numSegs = (byte)((numWidthSegs + 1) * (numHeightSegs + 1));
	    byte[] chunk = new byte[32 + (numWidthSegs + numHeightSegs + numSegs) * 4];

	    // Chunk header
	    chunk[0] = 0;
	    chunk[1] = numWidthSegs;
	    chunk[2] = numHeightSegs;
	    chunk[3] = numSegs;
	    
	    chunk[4] = 0;
	    chunk[5] = 0;
	    chunk[6] = 0;
	    chunk[7] = 0;
	    
	    chunk[8] = 0;
	    chunk[9] = 0;
	    chunk[10] = 0;
	    chunk[11] = 0;
	    
	    // Padding
	    final int defaultPadding = 10;
	    // Four padding ints of 10 fill offsets 12 to 27; offsets 28 to 31 stay zero from array
	    // creation.
	    int chunkIndex = 12;
	    for(int i = 0; i < 4; ++i) {
	        putInt(chunk, chunkIndex, defaultPadding);
	        chunkIndex += 4;
	    }
	    
	    // Write out the stretch structs.
	    putInt(chunk, 32, widthStretch[0]);
	    putInt(chunk, 36, widthStretch[1]);
	    putInt(chunk, 40, heightStretch[0]);
	    putInt(chunk, 44, heightStretch[1]);
	    
	    // Color key per segment.
	    chunkIndex = 48;
	    for(int i = 0; i < numSegs; ++i) {
	        int color = 1;
	        putInt(chunk, chunkIndex, color);
	        chunkIndex += 4;
	    }
	    return new NinePatch(source,chunk, null);
	}
	
	/**
	 * Returns null for text that is not valid JSON or that the object form rejects.
	 */
	public static AdItem fromJSON(String jsonStr) {
		AdItem adObject = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			adObject = AdUtil.fromJSON(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adObject;
	}
	
	/**
	 * Returns null when style is missing, not an int or outside 0 to 4, or when another read
	 * throws JSONException; optional keys are copied only when present.
	 */
	public static AdItem fromJSON(JSONObject json){


		AdItem adObject = new AdItem();
		try {
			int style = json.getInt("style");
			if (style == 0 || style == 1 || style == 2 
					|| style == 3||style == 4) {
				adObject.setStyle(style);
			} else {
				return null;
			}
			
			if(json.has("ratio")) {
				adObject.setRate((float) json.getDouble("ratio"));
			}
			if(json.has("id")){
				adObject.setId(json.getString("id"));
			}
			if(json.has("flight_id")){
				adObject.setFlightId(json.getString("flight_id"));
			}
			
			if(json.has("show_time")){
				adObject.setShowTime(json.getInt("show_time"));
			}
			
			if(json.has("main_title")) {
				adObject.setTitle1(json.getString("main_title"));
			}
			
			if(json.has("sub_title")) {
				adObject.setTitle2(json.getString("sub_title"));
			}
			
			if(json.has("location")) {
				adObject.setLocation(json.getString("location"));
			}
			
			if(json.has("category")) {
				adObject.setCategory(json.getString("category"));
			}
			
			if(json.has("monitor")) {
				adObject.setMonitor(json.getString("monitor"));
			}
			
			if(json.has("monitorShowUrl")) {
				adObject.setMonitorShowUrl(json.getString("monitorShowUrl"));
			}
			
			if(json.has("monitorClickUrl")) {
				adObject.setMonitorClickUrl(json.getString("monitorClickUrl"));
			}
			
			if(json.has("content")) {
				adObject.setContent(json.getString("content"));
			}
			
			if (json.has("res_url")) {
				JSONArray jsonArray = json.getJSONArray("res_url");

				//为了防止在有多张图片的情况下，只读到一种规格的情况，同时有多张图片就找密度刚好的
				//没有就取最大
				int[] supportDPI = new int[jsonArray.length()];
				int maxDPIIndex = 0;
				String[] imgArray = new String[jsonArray.length()];
				String singleImg = "";
				int length = 0;
				// This first pass only counts non-blank entries; a single one is used directly,
				// with no density parsing or scale.
				for(int i=0;i<jsonArray.length();i++){
					String imgKey = jsonArray.getString(i);
					if(!Tools.isEmpty(imgKey) && imgKey.trim().length()!=0){
						//splash_74426b78-dcc4-42c0-93d6-f74ba9993dec_sh.jpg
						singleImg = imgKey;
						length ++;
					}
				}
				if(length ==1){
					adObject.setImgURL(singleImg);
				}else if(length >1){
					for (int i = 0; i < jsonArray.length(); i++) {
						String imgKey = jsonArray.getString(i);
						if(!Tools.isEmpty(imgKey)){
							int begin = imgKey.lastIndexOf('_');
							int end = imgKey.lastIndexOf('.');
							if(begin>= 0 && end >begin){
								// The code between the last underscore and the last dot picks the
								// density: name_sh.jpg gives 320, and h, m, l give 240, 160, 120;
								// anything else leaves 0.
								String dpi = imgKey.substring(begin+1,end);
								if("sh".equals(dpi)){
									supportDPI[i] = 320;
								}else if("h".equals(dpi)){
									supportDPI[i] = 240;
								}else if("m".equals(dpi)){
									supportDPI[i] = 160;
								}else if("l".equals(dpi)){
									supportDPI[i] = 120;
								}
								imgArray[i] = imgKey;
							}
						}
					}
					adObject.setAllImageUrl(imgArray);
					// An exact match with the device density wins and stops the scan; otherwise
					// the highest density seen is kept. With 160, 320, 240 and a device at 240,
					// index 1 is taken as largest so far, then index 2 matches and ends the loop.
					// If every slot is 0, index 0 stays.
					for (int i = 0; i < supportDPI.length; i++) {
						if (supportDPI[i] == AdConfig.getDpi()) {
							maxDPIIndex = i;
							break;
						}
						if (supportDPI[i] > supportDPI[maxDPIIndex]) {
							maxDPIIndex = i;
						}
					}
					
					adObject.setImgURL(imgArray[maxDPIIndex]);
					
					// If no exact match was found, the image is scaled by target over source; 240
					// / 320 gives 0.75. A chosen density of 0 is unknown, so no scale is set.
					if (supportDPI[maxDPIIndex] != 0 && supportDPI[maxDPIIndex] != AdConfig.getDpi()) { // 找不到，需要缩放图片
						float scale = AdConfig.getDpi() * 1.0f / supportDPI[maxDPIIndex];
						adObject.setImgScale(scale);
					}
				}
			}
				
			adObject.getActionParams().clear();
			// Missing action or action_params, or any failure while copying them, is swallowed;
			// the item then reaches the final return with the fields read so far.
			try{
				int action = json.getInt("action");
				adObject.setAction(action);
				JSONObject actionParams = json.getJSONObject("action_params");
				// names() returns null for an empty object, and the resulting exception is caught
				// by this inner block's handler.
				for (int i = 0; i < actionParams.names().length(); i++) {
					String key = actionParams.names().get(i).toString();
					String value = actionParams.getString(key);
					adObject.getActionParams().put(key, value);
				}
				return adObject;
			} catch (Exception e) {
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return adObject;
	}
				
	/**
	 * Writes only ids, ratio, style, titles, location, the one chosen image URL and the action.
	 * Since res_url holds one URL, fromJSON reads it back through its single-image path. A
	 * JSONException stops writing, and the partly filled object is still returned.
	 */
	public static String toJson(AdItem adObject) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", adObject.getId());
			json.put("flight_id", adObject.getFlightId());
			json.put("ratio", adObject.getRate());
			json.put("style", adObject.getStyle());
			json.put("main_title", adObject.getTitle1());
			json.put("sub_title",adObject.getTitle2());
			json.put("location", adObject.getLocation());
			JSONArray arrry = new JSONArray() ; 
			arrry.put(adObject.getImgURL());
			
			json.put("res_url",arrry);
			json.put("action", adObject.getAction());
			
			JSONObject params = new JSONObject();
			for(String key : adObject.getActionParams().keySet()) {
				params.put(key, adObject.getActionParams().get(key));
			}
			json.put("action_params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
