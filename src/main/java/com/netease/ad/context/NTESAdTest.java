/*
 * Activity that sets up the ad manager and requests ads for category FOCUS2, location 1, adding
 * each ad view to a shared layout when its controller reports an update. onCreate initializes the
 * manager, creates one controller with a listener, then calls test. test inflates the screen,
 * enables a JavaScript bridge on a WebView and clicks its own button, so a second controller is
 * created at once and kept in the field ad. onDestroy destroys that controller and then the
 * manager.
 */
package com.netease.ad.context;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.netease.ad.AdController;
import com.netease.ad.AdManager;
import com.netease.ad.Js4Ad;
import com.netease.ad.SpotAdController;
import com.netease.ad.tool.AppLog;
import com.netease.movie.R;

import java.util.HashMap;

public class NTESAdTest extends Activity implements AppLog.LogListener {

	static Activity instance;
	AdController ad;
	/**
	 * Static container that the update listeners add ad views to; while it is null every OnUpdate
	 * returns without doing anything.
	 */
	static LinearLayout layout = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ad is only assigned by the button click, so it stays null if that click never created a
		// controller.
		if (ad != null)
			ad.destroy();
		AdManager.getInstance().destroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager gets this activity and the app id before any controller is created from it
		// below.
		AdManager.getInstance().init(NTESAdTest.this, "7A16FBB6");
		HashMap<String, String> mappara = new HashMap<String, String>();
		mappara.put("category", "FOCUS2");
		mappara.put("location", "1");
		final AdController adController = AdManager.getInstance().creatAdController(mappara);
		adController.setAdUpdateListener(new AdController.OnAdUpdateListener() {

			@Override
			public void OnUpdate(int iresult) {
				if (layout == null) {
					return;
				}
				View adView = adController.getAdView();
				if (adView != null) {
					layout.addView(adView);
				}
			}
		});
		test();
	}

	private void test() {
		setContentView(R.layout.activity_all_comment);
		View advertisement_layout = findViewById(R.dimen.msp_margin_left);
		EditText edit = null;
		edit = (EditText) findViewById(R.dimen.mini_margin_3);
		EditText categoryEdit = (EditText) findViewById(R.dimen.mini_margin_textview_13);
		categoryEdit.setText("FOCUS2");
		final EditText locationEdit = (EditText) findViewById(R.dimen.mini_margin_6);
		locationEdit.setText("1");
		View tableLayout = findViewById(R.dimen.mini_margin_15);

		 WebView webView_content = (WebView)
		 findViewById(R.dimen.mini_margin_19);
				 // JavaScript has to be on for page scripts to reach the Js4Ad object, which is
				 // exposed under the name JSAD.
				 webView_content.getSettings().setJavaScriptEnabled(true);
				 webView_content.addJavascriptInterface(new Js4Ad(),
				 "JSAD");


		RadioButton radioYes = (RadioButton) findViewById(R.dimen.msp_dimen_input_40);
		Button button = (Button) findViewById(R.dimen.activity_horizontal_margin);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A controller is created only when the location field is non-empty; the request
				// itself uses fixed category and location values, not the field contents.
				if (locationEdit.getText().toString().length() > 0) {
					HashMap<String, String> mappara = new HashMap<String, String>();
					mappara.put("category", "FOCUS2");
					mappara.put("location", "1");
					ad = AdManager.getInstance().creatAdController(mappara);
					ad.setAdUpdateListener(new AdController.OnAdUpdateListener() {

						@Override
						public void OnUpdate(int iresult) {
							// ad is read at callback time, so the view comes from whichever
							// controller the last click stored.
							if (layout == null || ad == null) {
								return;
							}
							View adView = ad.getAdView();
							if (adView != null) {
								layout.addView(adView);
							}
						}
					});
				}
			}
		});
		Button jsBtn = (Button) findViewById(R.dimen.mini_margin_left);
		jsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		// Runs the click handler immediately; locationEdit was set to 1 above, so the length check
		// passes and a controller is created at start-up.
		button.performClick();
	}

	private void test1() {
		setContentView(R.layout.about_activity);
		View adlayout = this.findViewById(R.dimen.msp_margin_left);
		View margin_default = findViewById(R.dimen.msp_margin_right);
		View hidden = findViewById(R.dimen.msp_margin_default);

		HashMap<String, String> mappara = new HashMap<String, String>();
		mappara.put("category", "00051CA1");
		mappara.put("location", "page1");
		SpotAdController adc = SpotAdController.getInstance();
		adc.init(mappara);
		adc.getAd();
		mappara.put("category", "008708J4");
		mappara.put("location", "worllink");
	}

	@Override
	public void getLog(String msg) {
	}
}
