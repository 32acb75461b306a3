/*
 * Collects a cinema information correction, namely which kinds of fields are wrong plus free text,
 * and sends it as a single string request. onCreate takes the cinema name from the intent, adds a
 * send button and, on older platforms, widens the left padding of each checkbox. onClick refuses
 * an empty description; otherwise it joins the cinema name, a label for each checked box and the
 * text, and starts a request with a listener bound to this activity.
 */
package com.netease.movie.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.requests.CinemaInfoCorrectRequest;
import com.netease.tech.analysis.MobileAnalysis;

import unnamed.CinemaInfoCorrectListener;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class CinemaInfoCorretActivity extends BaseActivity implements View.OnClickListener{
	
	private String cinemaName;
	private Button submitButton;
	
	private CheckBox nameCheck;
	private CheckBox addrCheck;
	private CheckBox telCheck;
	private CheckBox couponCheck;
	private CheckBox otherCheck;
	private EditText contentEdit;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiucuo);
		cinemaName= getIntent().getStringExtra("name");
		setTitleText("影院信息纠错");
		submitButton = addTextButton("发送");
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);
		
		nameCheck = (CheckBox)findViewById(R.id.check_name);
		addrCheck = (CheckBox)findViewById(R.id.check_addr);
		telCheck = (CheckBox)findViewById(R.id.check_tel);
		couponCheck = (CheckBox)findViewById(R.id.check_coupon);
		otherCheck = (CheckBox)findViewById(R.id.check_other);
		Drawable drawable = getResources().getDrawable(R.drawable.toogle_unselect);
		int width = drawable.getIntrinsicWidth();
		// API 17 以下，在 CheckBox 左内边距上加上选择框图片的宽度
		if (Build.VERSION.SDK_INT < 17){
			setCheckBoxPadding(nameCheck,width);
			setCheckBoxPadding(addrCheck,width);
			setCheckBoxPadding(telCheck,width);
			setCheckBoxPadding(couponCheck,width);
			setCheckBoxPadding(otherCheck,width);
		}
		contentEdit = (EditText)findViewById(R.id.edit);
		
		MobileAnalysis.getInstance().addEvent("po", "cinema_correct");
	}
	
	/**
	 * Only the left padding grows, by the given offset; the other three sides keep their current
	 * values.
	 */
	private static void setCheckBoxPadding(CheckBox checkBox,int offset){
		checkBox.setPadding(checkBox.getPaddingLeft() + offset, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
	}
	@Override
	public void onClick(View view){
		if (view == submitButton){
			// Only the free text is required; the checkboxes may all be left unchecked.
			if (StringUtils.isEmpty(contentEdit.getText().toString())){
				ToastUtil.showLongToast(this, "请输入错误信息内容");
			}else{
				// The message is the cinema name followed by ";", then the issue-type label; a
				// null name becomes the text "null" through string concatenation.
				String message = cinemaName+";";
				message+="问题类型:";
				int count = 0;
				if (nameCheck.isChecked()){
					message+="名称错误;";
					count++;
				}
				if (addrCheck.isChecked()){
					message+="地址错误;";
					count++;
				}
				if (telCheck.isChecked()){
					message+="电话错误;";	
					count++;
				}
				if (couponCheck.isChecked()){
					message+="优惠信息错误;";
					count++;
				}
				if (otherCheck.isChecked()){
					message+="其他错误;";		
					count++;
				}
				
				// With no box checked, an extra ";" is appended, so the result reads
				// "Name;问题类型:;提交内容:text" and keeps the same field layout as when boxes are
				// checked.
				if (count == 0){
					message+=";";
				}
				message+="提交内容:"+contentEdit.getText().toString();
				
				CinemaInfoCorrectRequest request = new  CinemaInfoCorrectRequest(message);
				request.StartRequest(new CinemaInfoCorrectListener(this));
			}
		}
	}
	
}
