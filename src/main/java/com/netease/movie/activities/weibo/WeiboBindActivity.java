/*
 * Shows bind buttons for three weibo account types and toggles each one. A bound account is
 * unbound at once. An unbound one opens WeiboAuthorizeActivity with its type as weibo_type. Button
 * 1 maps to type 1, button 2 to type 3 and button 3 to type 2.
 */
package com.netease.movie.activities.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.movie.R;
import com.netease.movie.activities.BaseActivity;

import unnamed.AccountManager;

public class WeiboBindActivity extends BaseActivity implements View.OnClickListener {

    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_bind_activity);
        setTitleText("微博绑定");
        hideRightIcon();

        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button4.setOnClickListener(this);
        button3.setOnClickListener(this);
        button2.setOnClickListener(this);
        button1.setOnClickListener(this);
    }

    /**
     * Labels are refreshed on every resume because binding completes in WeiboAuthorizeActivity,
     * which this screen starts without waiting for a result.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isBound(1)) {
            button1.setText("解除绑定");
        } else {
            button1.setText("绑定帐号");
        }
        if (AccountManager.getInstance().isBound(3)) {
            button2.setText("解除绑定");
        } else {
            button2.setText("绑定帐号");
        }
        if (AccountManager.getInstance().isBound(2)) {
            button3.setText("解除绑定");
        } else {
            button3.setText("绑定帐号");
        }
    }

    @Override
    public void onClick(View v) {
        // Unbinding relabels the button directly, while binding relies on onResume to relabel once
        // the authorize screen closes.
        if (v == button1) {
            if (AccountManager.getInstance().isBound(1)) {
                AccountManager.getInstance().unbind(1);
                button1.setText("绑定帐号");
            } else {
                Intent it = new Intent(this, WeiboAuthorizeActivity.class);
                it.putExtra("weibo_type", 1);
                startActivity(it);
            }
        } else if (v == button2) {
            if (AccountManager.getInstance().isBound(3)) {
                AccountManager.getInstance().unbind(3);
                button2.setText("绑定帐号");
            } else {
                Intent it = new Intent(this, WeiboAuthorizeActivity.class);
                it.putExtra("weibo_type", 3);
                startActivity(it);
            }
        }
        if (v == button3) {
            if (AccountManager.getInstance().isBound(2)) {
                AccountManager.getInstance().unbind(2);
                button3.setText("绑定帐号");
            } else {
                Intent it = new Intent(this, WeiboAuthorizeActivity.class);
                // Type 2 here matches the isBound(2) check that labels button3 in onResume.
                it.putExtra("weibo_type", 2);
                startActivity(it);
            }
        }
    }

}
