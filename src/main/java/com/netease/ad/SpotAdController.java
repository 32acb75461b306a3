/*
 * Keeps one shared controller that loads spot ads from a private SharedPreferences entry into the
 * inherited cache, and rewrites that entry when an ad request finishes. init runs the superclass
 * setup first and then loadLocalAd, which parses the stored JSON array. OnAdRequestComplete only
 * writes to storage and never touches cache, so stored ads reach cache only when loadLocalAd runs.
 * A timeout result schedules another load through the inherited handler.
 */
package com.netease.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.ad.document.AdItem;
import com.netease.ad.response.AdResponse;
import com.netease.ad.response.GetAdItemResponse;
import com.netease.ad.tool.Tools;
import com.netease.ad.util.AdUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SpotAdController extends AdController {
    private static final String DATA_SPOT_AD = "spotad";

    /**
     * Built eagerly; with the private constructor, getInstance always returns this same object.
     */
    private static SpotAdController instance = new SpotAdController();

    private SpotAdController() {
    }

    public static SpotAdController getInstance() {
        return instance;
    }

    /* (non-Javadoc)
     * @see com.netease.ad.AdController#init(java.util.HashMap)
     */
    @Override
    public void init(HashMap<String, String> params) {
        super.init(params);
        loadLocalAd();
    }

    /**
     * 读取缓存中的开屏广告设置
     */
    private void loadLocalAd() {
        SharedPreferences sp = AdManager.getInstance().getContent().getSharedPreferences("ntesaddata", Context.MODE_PRIVATE);
        String ss = sp.getString(DATA_SPOT_AD, "");
        // The empty default is also what OnAdRequestComplete stores when no ads come back, so in
        // that case the current cache is left as it is.
        if (!Tools.isEmpty(ss)) {
            // The cache is cleared only when stored data exists, so loaded items replace earlier
            // ones instead of being added to them.
            cache.clear();
            try {
                JSONArray array = new JSONArray(ss);
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is a JSON string of its own; entries that fromJSON turns
                    // into null are dropped, and a JSONException keeps any items already added.
                    AdItem item = AdUtil.fromJSON(array.getString(i));
                    if (item != null) {
                        cache.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.netease.ad.AdController#OnAdRequestComplete(com.netease.ad.response.AdResponse)
     */
    @Override
    public void OnAdRequestComplete(AdResponse response) {
        requester = null;
        // The cast below is done only for type 1; a null response, or a result other than 0 or -1,
        // does nothing.
        if (response != null && response.iResult == 0 && response.getType() == 1) {
            AdItem[] ads = ((GetAdItemResponse) response).getAdItem();
            if(null != ads && ads.length > 0){
                JSONArray array = new JSONArray();
                for (int i = 0; i < ads.length; i++) {
                    array.put(AdUtil.toJson(ads[i]));
                }
                SharedPreferences sp = AdManager.getInstance().getContent().getSharedPreferences("ntesaddata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(DATA_SPOT_AD, array.toString());
                editor.commit();
            } else {
                SharedPreferences sp = AdManager.getInstance().getContent().getSharedPreferences("ntesaddata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(DATA_SPOT_AD, "");
                editor.commit();
            }
        } else if (response != null && response.iResult == -1) {
            // 网络超时， 发消息再次获取广告设置
            handler.removeCallbacks(mLoadAdRunnable);
            // Removing the callback first leaves at most one retry pending; the delay is 10 × 1000
            // = 10,000 ms.
            handler.postDelayed(mLoadAdRunnable, 10 * 1000L);
        }
    }
}
