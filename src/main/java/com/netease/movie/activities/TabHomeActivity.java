/*
 * Sets up the home tab layout on the shared tab base and, outside test builds, starts a version
 * check whose result goes to VersionCheckListener. Its key handling leaves every key unhandled
 * here.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.AppConfig;
import com.netease.movie.requests.CheckVersionRequest;

import unnamed.VersionCheckListener;

public class TabHomeActivity extends TabBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.debug("TabHomeActivity",
				"==================== onCreate");
		 super.onCreate(savedInstanceState);
		// Sets tab_home directly as the content view instead of calling setBodyLayout.
		super.setContentView(R.layout.tab_home);
		// When AppConfig.test is set, the version request is skipped entirely.
		if (AppConfig.test) {
			Log.debug("TabHomeActivity", "Current is test, no need check new version");
		} else {
			CheckVersionRequest request = new CheckVersionRequest();
			request.StartRequest(new VersionCheckListener(this));
		}
		Log.debug("TabHomeActivity",
				"==================== onCreate done");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so no key is handled here, and the default Activity
		// key handling, such as back finishing the activity, does not run.
		return false;
	}

}
