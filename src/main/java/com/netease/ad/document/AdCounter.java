/*
 * Counts shows and clicks per ad id and flight id in memory, stores them as JSON snapshots in
 * SharedPreferences and uploads the merged totals. AddShowEvent and AddClickEvent update an
 * in-memory entry and schedule a send 5 minutes later if none is pending; init schedules one after
 * 50 ms. sendData reads every stored snapshot, sums counts per key and starts a single
 * SendStatisticInfoRequester, and on success OnAdRequestComplete deletes the snapshot keys that
 * were sent. In the shown code only destroy calls saveData, which moves in-memory counts into
 * storage; destroy then sends.
 */
package com.netease.ad.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;

import com.netease.ad.AdManager;
import com.netease.ad.net.IAdResponseListener;
import com.netease.ad.net.SendStatisticInfoRequester;
import com.netease.ad.response.AdResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCounter implements IAdResponseListener {

	/**
	 * Each entry in this preferences file is one saved snapshot: the key is the save time in
	 * milliseconds and the value a JSON array of {id, fid, show, click} objects.
	 */
	private final String PREFERENCES = "ntesadstat";

	final class AdEvent {
		String ad_id;
		String flight_id;
		int show;
		int click;
	}

	private static AdCounter instance = new AdCounter();

	/**
	 * In-memory totals not yet saved, keyed adID + "_" + flightID; e.g. ad 12 on flight 7 is
	 * "12_7".
	 */
	Hashtable<String, AdEvent> counter = new Hashtable<String, AdEvent>();

	private final static int MSG_SEND_DATA = 0;

	public static AdCounter getInstance() {
		return instance;
	}

	SendStatisticInfoRequester requester = null;

	public AdCounter() {

	}

	public void init() {
		// The first upload of saved snapshots is tried 50 ms after init.
		handler.sendEmptyMessageDelayed(MSG_SEND_DATA, 50);
	}

	public void destroy() {
		// Order matters: the pending send is removed and the in-flight request cancelled and
		// cleared, so the requester check in sendData does not stop the send below, and the
		// in-memory counts are saved first so they are part of it.
		handler.removeMessages(MSG_SEND_DATA);

		if (requester != null)
			requester.cancel(true);

		requester = null;
		saveData();
		sendData();
	}

	/**
	 * Keys of the snapshots in the current upload; the completion callback removes exactly these
	 * keys.
	 */
	Set<String> sendingKeys = null;

	@SuppressWarnings("unchecked")
	final void sendData() {

		// Only one upload runs at a time; a non-null requester means one is still in flight.
		if (requester != null)
			return;

		Map<String, ?> dataSet = AdManager.getInstance().getContent()
				.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getAll();
		sendingKeys = dataSet.keySet();

		if (sendingKeys == null || sendingKeys.size() == 0)
			return;

		Map<String, AdEvent> data = new HashMap<String, AdEvent>();

		for (String sKey : sendingKeys) {
			Object oArr = dataSet.get(sKey);
			if (oArr == null)
				continue;

			String strData = oArr.toString();

			List<AdEvent> events = parseFromJson(strData);

			for (AdEvent e : events) {
				// Events with the same key across snapshots are summed; e.g. show 2 click 1 and
				// show 3 click 0 for "a_f" become one event with show 5 click 1.
				AdEvent stored = data.get(e.ad_id + "_" + e.flight_id);
				if (stored == null) {
					data.put(e.ad_id + "_" + e.flight_id, e);
				} else {
					stored.click += e.click;
					stored.show += e.show;
				}
			}
		}

		if (data.size() == 0)
			return;

		AdEvent[] params = new AdEvent[data.size()];
		data.values().toArray(params);
		requester = new SendStatisticInfoRequester(params);
		requester.StartRequest(this);
	}

	public synchronized void AddShowEvent(String adID, String flightID,
			int showTime) {
		AdEvent e = counter.get(adID + "_" + flightID);
		if (e == null) {
			e = new AdEvent();
			counter.put(adID + "_" + flightID, e);
			e.ad_id = adID;
			e.flight_id = flightID;
		}
		e.show += showTime;

		checkSend();
	}

	public synchronized void AddClickEvent(String adID, String flightID,
			int clickTime) {
		AdEvent e = counter.get(adID + "_" + flightID);
		if (e == null) {
			e = new AdEvent();
			counter.put(adID + "_" + flightID, e);
			e.ad_id = adID;
			e.flight_id = flightID;
		}
		e.click += clickTime;
		checkSend();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				sendData();
				break;
			}
			}
		}
	};

	final void checkSend() {
		// At most one send is pending: events inside the 300000 ms (5 minute) window do not
		// postpone it.
		if (!handler.hasMessages(MSG_SEND_DATA))
			handler.sendEmptyMessageDelayed(MSG_SEND_DATA, 300000);
	}

	final synchronized void saveData() {
		if (counter.size() == 0)
			return;

		JSONArray jsonAar = new JSONArray();
		Iterator<String> iterator = counter.keySet().iterator();
		try {
			while (iterator.hasNext()) {
				String key = iterator.next();
				AdEvent sei = (AdEvent) counter.get(key);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("id", sei.ad_id);
				jsonObj.put("fid", sei.flight_id);
				jsonObj.put("show", sei.show);
				jsonObj.put("click", sei.click);
				jsonAar.put(jsonObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jsonAar.length() == 0) {
			counter.clear();
			return;
		}

		String strData = jsonAar.toString();

		SharedPreferences sp = AdManager.getInstance().getContent()
				.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		// Keying by the current time adds a new snapshot per save instead of overwriting; two
		// saves in the same millisecond would share a key.
		editor.putString(System.currentTimeMillis() + "", strData);
		editor.commit();
		counter.clear();
	}

	private List<AdEvent> parseFromJson(String json) {
		List<AdEvent> events = new ArrayList<AdEvent>();
		try {
			JSONArray jsonArr = new JSONArray(json);
			for (int n = 0; n < jsonArr.length(); n++) {
				JSONObject jsonObj = jsonArr.getJSONObject(n);
				String ad_id = jsonObj.getString("id");
				String flight_id = jsonObj.getString("fid");
				int show = jsonObj.getInt("show");
				int click = jsonObj.getInt("click");
				AdEvent e = new AdEvent();
				e.ad_id = ad_id;
				e.flight_id = flight_id;
				e.show = show;
				e.click = click;
				events.add(e);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return events;
	}

	@Override
	public void OnAdRequestComplete(AdResponse iResponse) {

		// Only iResult 0 deletes the uploaded snapshots; on failure or a null response they stay
		// stored for a later send.
		if (iResponse != null && iResponse.iResult == 0) {

			SharedPreferences sp = AdManager.getInstance().getContent()
					.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

			Editor editor = sp.edit();

			for (String sKey : sendingKeys) {
				editor.remove(sKey);
			}

			editor.commit();
		}

		// Cleared in every case so the next sendData can start a request.
		requester = null;
	}
}
