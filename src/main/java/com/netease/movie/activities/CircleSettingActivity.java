/*
 * Lets the user switch circle push notifications and picture loading on mobile data. The push
 * setting is kept on the server: onCreate fetches it for logged-in users, and
 * CircleSettingPushListener feeds the answer back through setNotifyEnabled and getNotifyNoteIcon.
 * Each tap on the push row sends the new value through CircleSettingHelper. The picture setting
 * exists only in the default SharedPreferences under key_3g_no_pic and is read and written
 * directly here.
 */
package com.netease.movie.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.GetUserCirclePushSettingRequest;

import unnamed.CircleSettingHelper;
import unnamed.CircleSettingPushListener;
import unnamed.MovieDataManager;

public class CircleSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView notifyDescText;
    private ImageView notifyNoteIcon;
    private LinearLayout circleNotifyLayout;
    private LinearLayout loadPicLayout;
    private ImageView loadPicWifiIcon;
    /**
     * Treated as on until setNotifyEnabled stores the server's value, so a tap before that first
     * turns notifications off.
     */
    private boolean notifyEnabled = true;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_setting_activity);
        setTitleText("设置");
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        notifyNoteIcon = (ImageView) findViewById(R.id.circle_notify_note);
        circleNotifyLayout = (LinearLayout) findViewById(R.id.circle_notify);
        loadPicLayout = (LinearLayout) findViewById(R.id.load_pic_setting);
        loadPicWifiIcon = (ImageView) this.findViewById(R.id.load_pic_wifi_only);
        notifyDescText = (TextView) findViewById(R.id.circle_notify_desc);
        notifyNoteIcon.setOnClickListener(this);
        circleNotifyLayout.setOnClickListener(this);
        loadPicLayout.setOnClickListener(this);
        loadPicWifiIcon.setOnClickListener(this);
        UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
        // Without login the push row and its description are hidden, so only the picture toggle
        // can be used.
        if(userInfo.getLoginStatus()){
                GetUserCirclePushSettingRequest getUserCirclePushSettingRequest = new GetUserCirclePushSettingRequest();
                this.showWaitingDialog(getUserCirclePushSettingRequest);
                getUserCirclePushSettingRequest.StartRequest(new CircleSettingPushListener(this));
        } else {
            circleNotifyLayout.setVisibility(View.GONE);
            notifyDescText.setVisibility(View.GONE);
        }
        // A missing key counts as false, which shows the unselected icon.
        if(preferences.getBoolean("key_3g_no_pic", false)){
            loadPicWifiIcon.setImageResource(R.drawable.icon_notify_selected);
        } else {
        	loadPicWifiIcon.setImageResource(R.drawable.icon_notify_unselected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if ((view == circleNotifyLayout) || (view == notifyNoteIcon)) {
            String notifySetting = "0";
            // The flag and icon flip here, before CircleSettingHelper.updateCircleSetting is
            // called with "1" for on or "0" for off.
            if (notifyEnabled) {
                notifyNoteIcon.setImageResource(R.drawable.icon_notify_unselected);
                notifySetting = "0";
                notifyEnabled = false;
            } else {
                notifyNoteIcon.setImageResource(R.drawable.icon_notify_selected);
                notifyEnabled = true;
                notifySetting = "1";
            }
            CircleSettingHelper.updateCircleSetting(this, notifySetting);
        } else if ((view == loadPicLayout) || (view == loadPicWifiIcon)) {
        	// The toggle works from the stored value rather than a field, so screen and storage
        	// stay in step: a stored true shows the unselected icon and writes false, and a stored
        	// false shows the selected icon and writes true.
        	boolean no3gpic = preferences.getBoolean("key_3g_no_pic", false);
        	 if(no3gpic){
             	loadPicWifiIcon.setImageResource(R.drawable.icon_notify_unselected);
             } else {
             	loadPicWifiIcon.setImageResource(R.drawable.icon_notify_selected);
             }
             SharedPreferences.Editor edit = preferences.edit();
             edit.putBoolean("key_3g_no_pic", !no3gpic);
             // commit writes synchronously, so the new value is stored before onClick returns.
             edit.commit();  
             preferences.getBoolean("key_3g_no_pic", true);
        }
    }

    public static ImageView getNotifyNoteIcon(CircleSettingActivity circleSettingActivity) {
        return circleSettingActivity.notifyNoteIcon;
    }
    
    /**
     * Returns the argument just stored.
     */
    public static boolean setNotifyEnabled(CircleSettingActivity circleSettingActivity,boolean notifyEnabled){
        circleSettingActivity.notifyEnabled = notifyEnabled;
        return notifyEnabled;
    }
}
