/*
 * Shows a feedback form with comment, contact and account fields and hands submission to
 * FeedbackSubmitListener. onCreate pre-fills the account field from the logged-in user info. The
 * back key is intercepted so that a typed comment is not dropped without a confirmation dialog.
 */
package com.netease.movie.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.tech.analysis.MobileAnalysis;

public class FeedbackActivity extends BaseActivity{
	EditText commentEdit;
	EditText contactEdit;
	EditText accountEdit;
	Button submitButton;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		setTitleText("我要吐槽");
		
		commentEdit = (EditText)findViewById(R.id.comment_edit);
		contactEdit = (EditText)findViewById(R.id.contact_edit);
		accountEdit = (EditText)findViewById(R.id.account_edit);
		
		submitButton = (Button)findViewById(R.id.button_submit);
		// Only a non-empty account id is written, so an empty one leaves the field as the layout
		// defines it.
		String accountId = AppContext.getInstance().getUserInfo().getAcountId();
		if(!CommonUtils.isEmpty(accountId))
			accountEdit.setText(accountId);
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		
		MobileAnalysis.getInstance().addEvent("po", "more_business");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String comment=(commentEdit.getText().toString()).trim();
			String hint=(commentEdit.getHint().toString()).trim();
			// Text that is blank, or identical to the hint after trimming, counts as no comment,
			// so the screen closes without asking.
			if(comment.equals("")||comment.equals(hint)){
				finish();
			}else{
				new AlertDialog.Builder(this)
				.setMessage("确定放弃评论？")
				.setPositiveButton("确定", new DiscardConfirmListener(this))
				.setNegativeButton("取消", new DialogCancelListener(this))
				.show();
			}
			// Back is consumed in both branches, so the default back handling never runs here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
