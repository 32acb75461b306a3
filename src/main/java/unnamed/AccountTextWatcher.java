/*
 * Keeps the login form in step with the account field: after each edit it drops the saved-password
 * flag, shows the account clear button only while the field has text, and enables the login button
 * with white text when either the account or the password field is non-empty, greying it out when
 * both are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;

public final class AccountTextWatcher implements TextWatcher {
	
	final LoginActivity activity;

	public AccountTextWatcher(LoginActivity activity) {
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
		// A threshold of 1 lets the account field's suggestion list open after a single typed
		// character.
		LoginActivity.getAccountView(activity).setThreshold(1);

		// Every edit turns the saved-password flag off, whatever the new text is.
		LoginActivity.setUseSavedPassword(activity, false);
		if (StringUtils.isEmpty(LoginActivity.getAccountView(activity).getText())) {
			LoginActivity.getClearAccountButton(activity).setVisibility(View.GONE);
			if (StringUtils.isEmpty(LoginActivity.getPasswordView(activity).getText())) {
				LoginActivity.getLoginButton(activity).setEnabled(false);
				LoginActivity.getLoginButton(activity).setTextColor(activity.getResources().getColor(R.color.color_v2_text_black_3));
			} else {
				LoginActivity.getLoginButton(activity).setEnabled(true);
				LoginActivity.getLoginButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
			}
		} else {
			LoginActivity.getLoginButton(activity).setEnabled(true);
			LoginActivity.getLoginButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
			LoginActivity.getClearAccountButton(activity).setVisibility(View.VISIBLE);
		}
	}
}
