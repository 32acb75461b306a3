/*
 * Lets the user choose the host the app sends its requests to, either typed into a text field or
 * one of three fixed hosts behind buttons. onCreate fills the field with the current request base
 * URL and makes this activity the click listener for all four buttons. onClick maps the clicked
 * button to a host, stores it through the app preferences, shows a toast and then ends the
 * process, so the new host only applies on the next launch.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.helper.ProgressDialogHelper;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.NTESMovieRequestData;

/**
 * 切换服务器activity
 */
public class SwichServerActivity extends BaseActivity implements View.OnClickListener {

	private Button customServerButton;
	Button defaultServerButton;
	Button server1Button;
	Button server2Button;

	private EditText customServerInput;
	private AppPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selet_server);
		customServerInput = (EditText) findViewById(R.id.customServerInput);
		preferences = AppContext.getInstance().getPreferences();
		// Because the field is pre-filled, pressing the custom button without editing saves the
		// current base URL as the host.
		customServerInput.setText(NTESMovieRequestData.BASE_URL);

		customServerButton = (Button) findViewById(R.id.customServerButton);
		customServerButton.setOnClickListener(this);
		defaultServerButton = (Button) findViewById(R.id.defaultServerButton);
		defaultServerButton.setOnClickListener(this); 
		server1Button = (Button) findViewById(R.id.server1Button);
		server1Button.setOnClickListener(this);
		server2Button = (Button) findViewById(R.id.server2Button);
		server2Button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Starts empty, so a click from a view that matches none of the four buttons leaves it
		// empty.
		String hostName = ""; 
		if (v == customServerButton) {
			hostName = customServerInput.getText().toString();
		}  
		else if (v == defaultServerButton) {
			hostName = "piao.ticketsite.example";
		} 
		else if (v == server1Button) {
			hostName = "203.0.113.184";
		} 		
		else if (v == server2Button) {
			hostName = "203.0.113.186";
		} 	

		if (!CommonUtils.isEmpty(hostName)) {
			preferences.saveHost(hostName);
			ProgressDialogHelper.showToast(SwichServerActivity.this , "请重新启动程序以便设置生效");
			// The host is saved before the process exits, so the choice outlives the restart that
			// the toast asks for.
			finish();
			System.exit(0);
		}
	}
}
