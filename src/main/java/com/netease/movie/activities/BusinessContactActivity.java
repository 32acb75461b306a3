/*
 * Shows a business-cooperation contact form with content, phone and email fields, prefilling phone
 * and email from the stored user info. Submission is wired to a listener that receives this
 * activity. Leaving the screen, whether through closeActivity or the back key, goes through the
 * same check: an unchanged form closes at once, while typed content asks for confirmation first.
 * Static accessors expose the form views to code outside the class.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.document.UserInfo;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

import unnamed.BusinessContactCancelListener;
import unnamed.BusinessContactExitListener;
import unnamed.BusinessContactSubmitListener;
import unnamed.UserStore;
import unnamed.StringUtils;

// 商务合作
public class BusinessContactActivity extends BaseActivity {

    private EditText contentEdit, phoneEdit, mailEdit;

    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_business_contact);
        hideRightIcon();
        setTitleText("商务合作");

        contentEdit = (EditText) findViewById(R.id.feed_back_content);
        phoneEdit = (EditText) findViewById(R.id.feed_back_phone);
        mailEdit = (EditText) findViewById(R.id.et_feed_back_mail);
        submitButton = (Button) findViewById(R.id.bt_feedback_send);

        // Prefilling happens only when user info exists. The email field takes the account id
        // unless that id is empty or contains either of two third-party account markers.
        UserInfo info = UserStore.getInstance().getUserInfo();
        if (info != null) {
            String account = info.getAcountId();
            if (!StringUtils.isEmpty(account)
                    && !account.contains("tencent.accounts.example")
                    && !account.contains("wx.accounts.example")) {
                mailEdit.setText(account);
            }

            // The phone number is prefilled only when it is non-empty; otherwise the field keeps
            // its layout default.
            String phone = UserStore.getInstance().getUserInfo().getPhoneNum();
            if (!StringUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }
        }

        submitButton.setOnClickListener(new BusinessContactSubmitListener(this));

        MobileAnalysis.getInstance().addEvent("po", "more_clear");
    }

    /**
     * 已填写内容时确认是否放弃发送，否则直接关闭
     */
    @Override
    public final void closeActivity() {
        // Content counts as unchanged when, after trimming, it is empty or equals the trimmed hint
        // text.
        String text = contentEdit.getText().toString().trim();
        String hint = contentEdit.getHint().toString().trim();
        if (text.equals("") || text.equals(hint)) {
            finish();
        } else {
            // Both dialog listeners are given this activity; closing only happens through them
            // once the user answers.
            new CustomAlertDialog.Builder(this)
                    .setMessage("确定放弃发送？")
                    .setPositiveButton("确定", new BusinessContactExitListener(this))
                    .setNegativeButton("取消", new BusinessContactCancelListener(this))
                    .create().show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same unchanged-content rule as closeActivity. Returning true consumes the
        // key so the default back handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String text = contentEdit.getText().toString().trim();
            String hint = contentEdit.getHint().toString().trim();
            if (text.equals("") || text.equals(hint)) {
                finish();
            } else {
                new CustomAlertDialog.Builder(this)
                        .setMessage("确定放弃发送？")
                        .setPositiveButton("确定", new BusinessContactExitListener(this))
                        .setNegativeButton("取消", new BusinessContactCancelListener(this))
                        .create().show();
            }
            return true;
        }
        // Every key other than back keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Static accessors hand out the private form views of a given activity to code outside the
	 * class.
	 */
	public static EditText getContentEdit(BusinessContactActivity businessContactActivity) {
		return businessContactActivity.contentEdit;
	}

	public static EditText getPhoneEdit(BusinessContactActivity businessContactActivity) {
		return businessContactActivity.phoneEdit;
	}

	public static EditText getMailEdit(BusinessContactActivity businessContactActivity) {
		return businessContactActivity.mailEdit;
	}

	public static Button getSubmitButton(BusinessContactActivity businessContactActivity) {
		return businessContactActivity.submitButton;
	}
}
