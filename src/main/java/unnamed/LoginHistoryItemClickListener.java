/*
 * When an account is picked from the account field's suggestion list, copies it into the account
 * field and moves focus to the password field.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.netease.movie.activities.LoginActivity;

public final class LoginHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final LoginActivity activity;

    public LoginHistoryItemClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Negative positions and empty entries are ignored, leaving both fields untouched.
		if (position >= 0) {
			String selectedAccount = LoginActivity.getAccountView(activity).getAdapter().getItem(position).toString();
			if (!StringUtils.isEmpty(selectedAccount)) {
				LoginActivity.getAccountView(activity).setText(selectedAccount);
				LoginActivity.getPasswordView(activity).requestFocus();
			}
		}
	}
}
