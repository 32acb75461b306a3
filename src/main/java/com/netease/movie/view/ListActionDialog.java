/*
 * A menu-style dialog with four clickable rows over an indicator background; tapping a row closes
 * the dialog and then calls the matching method on an optional listener. The constructor sets the
 * layout, finds the views and wires the clicks in that order, since lookups need the content view
 * and click wiring needs the found views. Icons and labels can be set for the first three rows
 * only, and the background view is told which way its small triangle points and where it sits.
 */
package com.netease.movie.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;

public class ListActionDialog extends Dialog {

	private RoundAndIndicatorView indicatorView;
	private LinearLayout linDialogAction01;
	private LinearLayout linDialogAction02;
	private LinearLayout linDialogAction03;
	private LinearLayout linDialogAction04;
	private ImageView imgView01;
	private ImageView imgView02;
	private ImageView imgView03;
	private TextView textView01;
	private TextView textView02;
	private TextView textView03;
	OnUserActionListener listener;

	public ListActionDialog(Context context) {
		super(context, R.style.menudialog);
		setContentView(R.layout.dialog_list_action);
		// Tapping outside closes the dialog without calling the listener.
		setCanceledOnTouchOutside(true);
		findView();
		viewSetting();
	}

	private void findView() {
		indicatorView = (RoundAndIndicatorView) findViewById(R.id.rv_backgroundview);
		linDialogAction01 = (LinearLayout) findViewById(R.id.linDialogAction01);
		linDialogAction02 = (LinearLayout) findViewById(R.id.linDialogAction02);
		linDialogAction03 = (LinearLayout) findViewById(R.id.linDialogAction03);
		linDialogAction04 = (LinearLayout) findViewById(R.id.linDialogAction04);
		imgView01 = (ImageView) findViewById(R.id.imgView01);
		imgView02 = (ImageView) findViewById(R.id.imgView02);
		imgView03 = (ImageView) findViewById(R.id.imgView03);
		textView01 = (TextView) findViewById(R.id.textView01);
		textView02 = (TextView) findViewById(R.id.textView02);
		textView03 = (TextView) findViewById(R.id.textView03);
	}

	private void viewSetting() {
		linDialogAction01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismiss comes before the callback, so the dialog closes even when no listener is
				// set.
				dismiss();
				if (listener != null) {
					listener.action01();
				}
			}
		});
		linDialogAction02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.action02();
				}
			}
		});
		linDialogAction03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.action03();
				}
			}
		});
		linDialogAction04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.action04();
				}
			}
		});
	}

	public void setOnUserActionListener(
			OnUserActionListener listener) {
		// Holds a single listener; a new one replaces the old, and with null the rows only close
		// the dialog.
		this.listener = listener;
	}

	/**
	 * 
	 * @param isDown
	 *            小三角型是否向下 否则向上
	 * @param colorStr
	 *            未使用，背景色固定为#2b2b2b
	 * @param offset
	 *            小三角型所在位置
	 */
	public void setBackgroundSetting(boolean isDown, String colorStr,
			float offset) {
		indicatorView.setTriangleDown(isDown);
		indicatorView.setBackgroundColor("#2b2b2b");
		indicatorView.setTriangleOffset(offset);
	}

	/**
	 * 添加图片跟文字
	 */
	public void setImageView(int[] drawable, String[] strings) {
		// Both arrays need at least three items or an ArrayIndexOutOfBoundsException is thrown;
		// items past the third are ignored and the fourth row is left as laid out.
		imgView01.setImageResource(drawable[0]);
		imgView02.setImageResource(drawable[1]);
		imgView03.setImageResource(drawable[2]);
		textView01.setText(strings[0]);
		textView02.setText(strings[1]);
		textView03.setText(strings[2]);
	}

	public void setTitle1(String fText) {
		// Changes only the first row's label, e.g. after setImageView has set all three.
		textView01.setText(fText);
	}

	public interface OnUserActionListener {

		public void action01();

		public void action02();

		public void action03();
		
		public void action04();

	}
}
