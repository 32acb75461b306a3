/*
 * Shows a cinema's phone numbers as a bottom-docked list of buttons and opens the dialer for the
 * one that is tapped. The number string from the intent is normalised and split on commas, with
 * one button per piece; if the string is empty the activity finishes at once. onResume pins the
 * window to the bottom at full width, and onClick strips any extension suffix before dialling.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.movie.R;

import unnamed.CinemaPhoneBackClickListener;
import unnamed.StringUtils;

public class CinemaPhoneActivity extends Activity implements View.OnClickListener {
	private String phoneNumbers;
	private LinearLayout phoneLayout;
	private Button cancelButton;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinema_phone_activity);
		phoneLayout = (LinearLayout)findViewById(R.id.ly_phone);
		cancelButton = (Button)findViewById(R.id.bt_cancel);
		phoneNumbers = getIntent().getStringExtra("com.netease.movie.document.Cinema.CINEMA_PHONE");
		if (StringUtils.isNotEmpty(phoneNumbers)){
			phoneLayout.removeAllViews();
			// Punctuation is converted to half-width, parentheses are dropped and slashes become
			// commas, so "(01)23/45" becomes "0123,45" and then yields two buttons.
			phoneNumbers = StringUtils.toHalfWidthPunctuation(phoneNumbers);
			phoneNumbers = phoneNumbers.replaceAll("\\(", "");
			phoneNumbers = phoneNumbers.replaceAll("\\)", "");
			phoneNumbers = phoneNumbers.replaceAll("\\/", ",");
			// split keeps empty pieces between commas, so "1,,2" yields an empty middle button,
			// while trailing empty pieces are dropped.
			String[] phones = phoneNumbers.split(",");
			for (int i=0;i<phones.length;i++){
				Button button = new Button(this);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dipToPx(this, 40));
				param.topMargin = StringUtils.dipToPx(this, 10);
				button.setLayoutParams(param);
				button.setTextSize(18);
				button.setText(phones[i]);
				button.setTextColor(0xffffffff);
				button.setTag(phones[i]);
				button.setBackgroundResource(R.drawable.bg_btn_selector);
				button.setOnClickListener(this);
				phoneLayout.addView(button);
			}
			// The cancel listener is attached only when numbers exist; otherwise the activity has
			// already been told to finish.
			cancelButton.setOnClickListener(new CinemaPhoneBackClickListener(this));
		}else{
			finish();
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Makes the window full width with wrap-content height and docks it to the bottom of the
		// screen.
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View view) {
		Object obj = view.getTag();
		if (obj != null && obj instanceof String){
			String number = obj.toString();
			// Only the text before the first "转" is dialled, and surrounding spaces are trimmed.
			int tagIndex = number.indexOf("转");						
			if (tagIndex >= 0){
				number = number.substring(0,tagIndex);
			}
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())); 		
			startActivity(intent);
		}
		
		
	}
}
