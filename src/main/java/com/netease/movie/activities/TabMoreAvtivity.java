/*
 * Builds a settings tab with rows for city, login, cache clearing, feedback, about, update check
 * and a hidden binding row, and each row opens another screen or starts an action when tapped.
 * onCreate inflates the layout and initViews points every row's click listener at this activity.
 * onClick tells the rows apart by comparing the tapped view with the stored fields. Cache clearing
 * is confirmed in a dialog whose OK listener receives this activity, clearCacheInBackground runs
 * the clearing on a new thread, and dialog id 103 supplies a progress view. onResume redraws the
 * account and city labels each time the tab comes back.
 */
package com.netease.movie.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboBindActivity;
import unnamed.UserStore;
import com.netease.movie.helper.ProgressDialogHelper;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.CheckVersionRequest;

/**
 * Each clickable row is a LinearLayout kept in a field so onClick can match the tapped view by
 * reference; accountText and cityText are the labels onResume rewrites.
 */
public class TabMoreAvtivity extends BaseActivity implements OnClickListener {
    private LinearLayout loginItem;
    private LinearLayout cityItem;
    private LinearLayout clearCacheItem;
    private LinearLayout feedbackItem;
    private LinearLayout aboutItem;
    private LinearLayout checkUpdateItem;
    private LinearLayout weiboBindItem;
    private TextView accountText;
    private TextView cityText;

    /**
     * Filled lazily by onCreateDialog for id 103 and kept, so later requests for that id reuse the
     * same dialog instead of building a new one.
     */
    Dialog cacheDialog;
    Handler handler = new MoreHandler(this);

    /**
     * Shows a progress message, then starts the request with a MoreVersionCallback that holds this
     * activity; nothing in this method closes the progress message.
     */
    private void checkVersion() {
        ProgressDialogHelper.show(this, "正在获取版本信息...");
        new CheckVersionRequest().StartRequest(new MoreVersionCallback(TabMoreAvtivity.this));
    }

    private void initViews() {
        loginItem = (LinearLayout) findViewById(R.id.login_item);
        cityItem = (LinearLayout) findViewById(R.id.city_layout);
        clearCacheItem = (LinearLayout) findViewById(R.id.clear_cache_layout);
        feedbackItem = (LinearLayout) findViewById(R.id.feedback_layout);
        aboutItem = (LinearLayout) findViewById(R.id.about_layout);
        checkUpdateItem = (LinearLayout) findViewById(R.id.checkupdate_layout);
        weiboBindItem = (LinearLayout) findViewById(R.id.weibo_layout);
        // Hidden right after lookup, so the row takes no space and gets no taps while GONE, even
        // though its click listener is still set below.
        weiboBindItem.setVisibility(View.GONE);

        accountText = (TextView) findViewById(R.id.login_account_text);
        cityText = (TextView) findViewById(R.id.city_text);

        cityItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        loginItem.setOnClickListener(this);
        weiboBindItem.setOnClickListener(this);
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so on failure the user sees
     * nothing and no clearing starts.
     */
    private void confirmClearCache() {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(TabMoreAvtivity.this).setTitle(
                    getString(R.string.clear_cache)).setMessage("确定清除程序的所有缓存数据吗？").setPositiveButton(
                    getString(R.string.alert_dialog_ok), new MoreClearOkListener(TabMoreAvtivity.this))
                    .setNegativeButton(getString(R.string.alert_dialog_cancel), new DialogCancelListener(TabMoreAvtivity.this));
            b.show();
        } catch (Exception e) {
        }
    }

    /**
     * Package-private and final so code outside this class can call it; each call starts a fresh
     * thread running MoreClearRunnable with this activity.
     */
    final void clearCacheInBackground() {
        new Thread(new MoreClearRunnable(TabMoreAvtivity.this)).start();
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by reference equality with the fields set in initViews, so the order
        // of these checks does not matter as long as each view is distinct.
        if (v == checkUpdateItem) {
            checkVersion();
        } else if (v == cityItem) {
            startActivity(new Intent(this, SelectCityActivity.class));
        } else if (v == loginItem) {
            UserInfo userInfo = AppContext.getInstance().getUserInfo();
            // Logged-out users go to LoginActivity with is_only_login set to true, and logged-in
            // users go to LogoutActivity, so the same row switches between signing in and signing
            // out.
            if (!userInfo.getLoginStatus()) {
                Intent intent = new Intent(TabMoreAvtivity.this, LoginActivity.class);
                intent.putExtra("is_only_login", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(TabMoreAvtivity.this, LogoutActivity.class));
            }
        } else if (v == feedbackItem) {
            startActivity(new Intent(TabMoreAvtivity.this, FeedbackActivity.class));
        } else if (v == aboutItem) {
            startActivity(new Intent(TabMoreAvtivity.this, AboutActivity.class));
        } else if (v == clearCacheItem) {
            confirmClearCache();
        } else if (v == weiboBindItem) {
            startActivity(new Intent(TabMoreAvtivity.this, WeiboBindActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_more);
        setTitleText(getString(R.string.title_more));

        initViews();

        // Runs after setContentView and initViews so the content layout exists; the typeface field
        // comes from BaseActivity, since it is not declared here.
        TypefaceUtils.changeFont((LinearLayout) findViewById(R.id.contentLayout), typeface);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        // progress dialog shown while the cache is being cleared
        case 103: {
            // Built only on the first request for id 103; later calls skip straight to returning
            // the cached dialog.
            if (cacheDialog == null) {
                cacheDialog = new Dialog(this);

                cacheDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                LinearLayout ll = new LinearLayout(this);
                ll.setPadding(15, 15, 15, 15);
                // A LinearLayout is horizontal by default, so the spinner and the message sit side
                // by side, both centred vertically, inside 15px padding.
                ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                ProgressBar pb = new ProgressBar(this);
                {
                    android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    ll.addView(pb, lp);
                }
                TextView msg = new TextView(this);
                {
                    android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    msg.setLayoutParams(lp);
                    msg.setGravity(Gravity.CENTER);
                    msg.setText("正在清除缓存，请稍候。。");
                    msg.setTextColor(Color.BLACK);
                    msg.setPadding(10, 0, 0, 0);
                    ll.addView(msg);
                }
                {
                    LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    lp.gravity = Gravity.CENTER;
                    cacheDialog.addContentView(ll, lp);

                }
            }
            dialog = cacheDialog;
        }
            break;
        default:
            // Any id other than 103 is left to the superclass.
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false and super.onKeyDown is never called, so this activity handles
        // no key itself, Back included, and reports every key event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return false;
        }
    }

    public void onResume() {
        super.onResume();
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        // Rereads the login state and the stored city on every resume, so the labels follow any
        // change made while another screen was in front.
        if (!userInfo.getLoginStatus()) {
            accountText.setText(getResources().getString(R.string.login_action));
        } else {
            String account = userInfo.getAcountId();
            // When the user is logged in but the account id is empty, the label keeps whatever
            // text it already had.
            if (!CommonUtils.isEmpty(account)) {
                accountText.setText(account);
            }
        }

        String city = UserStore.getInstance().getString("selected_city");
        // An empty stored city leaves the label at its layout default or its last value.
        if (!CommonUtils.isEmpty(city)) {
            cityText.setText(city);
        }
    }
}
