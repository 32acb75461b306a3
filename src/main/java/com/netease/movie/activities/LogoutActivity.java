/*
 * Shows the logged-in account and a logout button that asks for confirmation before
 * LogoutConfirmListener acts. A user who is not logged in leaves the screen at once.
 */
package com.netease.movie.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;

public class LogoutActivity extends BaseActivity implements OnClickListener{
	private Button logoutButton;
	TextView accountText;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout);
		setTitle(R.string.actionbar_title_logout);
		logoutButton = (Button)findViewById(R.id.logout_button);
		accountText = (TextView)findViewById(R.id.logout_account);
		logoutButton.setOnClickListener(this);
		
		// finish does not stop onCreate, so the views above are already set up when a logged-out
		// user is sent away.
		if(!AppContext.getInstance().getUserInfo().getLoginStatus()) finish();
	}

	@Override
	public void onClick(View v) {
		if (v == logoutButton) {
			showLogoutConfirm();
			return;
		}
	}
	
	private void showLogoutConfirm() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Cancel sits on the positive button and logout on the negative one. Any exception
			// while building or showing the dialog is dropped, and then no dialog appears.
			builder.setTitle("注销账号").setMessage("确定注销此账号？").setPositiveButton("取消", new DialogCancelListener(this)).setNegativeButton("注销", new LogoutConfirmListener(this)).show();
		} catch (Exception e) {
		}
	}

    @Override
    public void onResume(){
        super.onResume();
		// Read on every resume, so the label follows the current account id; an empty id leaves
		// the previous text.
		String accountId = AppContext.getInstance().getUserInfo().getAcountId();
		if(!CommonUtils.isEmpty(accountId))
			accountText.setText(accountId);
    }
}
