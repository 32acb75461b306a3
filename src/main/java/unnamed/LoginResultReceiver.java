/*
 * Between register and unregister, listens for the login success and failure broadcasts and
 * updates the login screen: success closes it, failure restores the form for another try.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.document.UserInfo;

public final class LoginResultReceiver extends BroadcastReceiver {

	final LoginActivity activity;
	
	private LoginResultReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	public LoginResultReceiver(LoginActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("ACTION_LOGGING_SU".equals(intent.getAction())) {
			// In only-login mode the caller receives result code 1000 before the activity
			// finishes.
			if(LoginActivity.isOnlyLoginMode(activity)) {
				Intent i = new Intent();
                activity.setResult(1000, i);
			}
			activity.finish(); 
			activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			ToastUtil.showLongToast(activity, "登录成功");
		} else {
            LoginActivity.getPasswordView(activity).setEnabled(true);
            LoginActivity.getAccountView(activity).setEnabled(true);
            LoginActivity.restoreLoginButton(activity);
            activity.hideLoading();
			
			UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
	        // When the account field is empty and a user name is known, the field is refilled and
	        // the password shown as eight asterisks; saved-password mode is set only if both the
	        // saved username and password are non-empty.
	        if(LoginActivity.getAccountView(activity)!=null && StringUtils.isEmpty(LoginActivity.getAccountView(activity).getText().toString()) && !StringUtils.isEmpty(userInfo.getUserName())) {
	        	LoginActivity.getAccountView(activity).setText(userInfo.getUserName());
	        	LoginActivity.getPasswordView(activity).setText("********");
	        	String username = AccountManager.getInstance().getSavedUsername();
	        	String password = AccountManager.getInstance().getSavedPassword();
	        	if(!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password))
	        		LoginActivity.setUseSavedPassword(activity, true);
	        }
		}
	}
	
	public final void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_LOGGING_SU");
		filter.addAction("ACTION_LOGGING_FAIL");
		activity.registerReceiver(this, filter);
	}
	
	public final void unregister() {
		// Must follow register on the same activity; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered.
		activity.unregisterReceiver(this);
	}
	

}
