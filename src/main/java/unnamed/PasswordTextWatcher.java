/*
 * Mirrors the account watcher for the password field: after each edit it drops the saved-password
 * flag, shows the password clear button only while the password has text, and enables the login
 * button with white text when either field is non-empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;

public final class PasswordTextWatcher implements TextWatcher {
	
	final LoginActivity activity;

	public PasswordTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The flag is cleared on every change, including one that empties the field.
		LoginActivity.setUseSavedPassword(activity, false);
		if (StringUtils.isEmpty(LoginActivity.getPasswordView(activity).getText())) {
			LoginActivity.getClearPasswordButton(activity).setVisibility(View.GONE);
			// With both fields empty the button is disabled and greyed; an account alone is enough
			// to enable it.
			if (StringUtils.isEmpty(LoginActivity.getAccountView(activity).getText())) {
				LoginActivity.getLoginButton(activity).setEnabled(false);
				LoginActivity.getLoginButton(activity).setTextColor(activity.getResources().getColor(R.color.color_v2_text_black_3));
			} else {
				LoginActivity.getLoginButton(activity).setEnabled(true);
				LoginActivity.getLoginButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
			}
		} else {
			LoginActivity.getLoginButton(activity).setEnabled(true);
			LoginActivity.getLoginButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
			LoginActivity.getClearPasswordButton(activity).setVisibility(View.VISIBLE);
		}
	}
}
