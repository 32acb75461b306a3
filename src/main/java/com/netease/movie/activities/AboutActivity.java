/*
 * Shows the about screen with the app version, a tappable phone entry and a channel label that
 * starts hidden. Tapping the phone entry opens CinemaPhoneActivity with a number passed as an
 * extra. A long press on the version text goes to AboutLongClickListener, which is given this
 * activity. getChannelView is the static way for code outside the class to reach the hidden
 * channel label.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.AppConfig;
import com.netease.tech.analysis.MobileAnalysis;

import unnamed.AboutLongClickListener;

/**
 * 关于页面
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView mPhone;
    private TextView mChannel;
    private TextView mVersion;

    /**
     * Static accessor for the private channel label, so outside listeners holding this activity
     * can change it, for example its visibility.
     */
    public static TextView getChannelView(AboutActivity activity) {
        return activity.mChannel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_activity);

        ((TextView) findViewById(R.id.text_version)).setText(getString(R.string.version) + " " + AppConfig.VERSION);

        mPhone = (TextView) findViewById(R.id.phone);
        mPhone.setOnClickListener(this);

        mChannel = (TextView) findViewById(R.id.text_channel);
        // Hidden from the start; its text is set anyway so it is ready if something makes it
        // visible.
        mChannel.setVisibility(View.GONE);
        mChannel.setText(AppConfig.channel);

        mVersion = (TextView) findViewById(R.id.text_version);
        mVersion.setOnLongClickListener(new AboutLongClickListener(this));

        setTitle(R.string.about);
        hideRightIcon();
        
        MobileAnalysis.getInstance().addEvent("po", "more_about");
    }

    /**
     * 响应view的单击事件
     */
    @Override
    public void onClick(View view) {
        if (view == mPhone) {
            Intent intent = new Intent(AboutActivity.this, CinemaPhoneActivity.class);
            // The number goes under this exact extra key, which CinemaPhoneActivity must read with
            // the same string.
            intent.putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", "0000-00000000");
            startActivity(intent);
        }
    }
}
