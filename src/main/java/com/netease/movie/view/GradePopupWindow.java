/*
 * Shows a popup where the user rates on a star bar, turns the star value into a 0–10 score and one
 * of six text levels, and hands the score and label to an OnGradeListener on commit. The
 * constructor stores the activity, the previous score and the listener, resets the current grade,
 * then builds the view. Building the view runs the rating callback once, so the label and commit
 * button match the previous score before the user touches anything. showAtLocation dims the host
 * activity window and dismiss restores it; the cancel and commit buttons both close through
 * dismiss.
 */
package com.netease.movie.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.movie.R;

/**
 * 打分窗口
 */
public class GradePopupWindow extends PopupWindow {
	private static final String TAG = "GradePopupWindow";
	/** 等级对应的描述文字 */
	static final String[] GRADE_LEVEL_DESC = { "未评分", "糟糕透顶", "差强人意", "表现平平", "业界良心", "叹为观止" };
	/**
	 * Host activity used to inflate the layout, read colors, dimensions and drawables, and change
	 * its window alpha while the popup is shown.
	 */
	Activity mActivity;
	/** 用户上次打的分数 范围为0到10 */
	private float mLastGrade;
	/** 回调接口 */
	OnGradeListener mOnGradeListener;
	/** 当前打分 */
	float mCurrentGrade;
	/** 当前等级 取值0到5 */
	int mCurrentGradeLevel;

	/**
	 * Fields must be set before the view is built, because building reads the previous score and
	 * the rating callback then runs against them.
	 */
	public GradePopupWindow(Activity activity, float lastGrade, OnGradeListener onGradeListener) {
		super(activity);
		this.mActivity = activity;
		this.mLastGrade = lastGrade;
		this.mOnGradeListener = onGradeListener;
		initGradePopupWindowData();
		initGradePopupWindowView();
	}

	private void initGradePopupWindowData() {
		// Reset to zero here; the manual rating callback during view setup overwrites both values
		// from the previous score.
		mCurrentGrade = 0f;
		mCurrentGradeLevel = 0;
	}

	private void initGradePopupWindowView() {
		final View gradePopupWindowView = View.inflate(mActivity, R.layout.grade_popupwindow, null);
		// 取消
		View cancel = gradePopupWindowView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GradePopupWindow.this.dismiss();
			}
		});
		// 分数等级
		final TextView grade = (TextView) gradePopupWindowView.findViewById(R.id.grade);
		// 提交
		final Button commit = (Button) gradePopupWindowView.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnGradeListener != null) {
					// The label is passed exactly as shown, e.g. "8分  业界良心" for a score of 8.
					mOnGradeListener.onGradeSuccess(mCurrentGrade, grade.getText().toString());
				}
				GradePopupWindow.this.dismiss();
			}
		});
		// 分数条
		RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Stars are doubled onto the 0–10 scale, e.g. 2.5 stars gives 5.0.
				mCurrentGrade = rating * 2;// rating扩大2倍
				// 计算评分等级
				int ratingInt = (int) mCurrentGrade;
				if (0 < ratingInt && ratingInt < 3) {
					mCurrentGradeLevel = 1;
				} else if (3 <= ratingInt && ratingInt <= 4) {
					mCurrentGradeLevel = 2;
				} else if (4 < ratingInt && ratingInt <= 6) {
					mCurrentGradeLevel = 3;
				} else if (6 < ratingInt && ratingInt <= 8) {
					mCurrentGradeLevel = 4;
				} else if (8 < ratingInt && ratingInt <= 10) {
					mCurrentGradeLevel = 5;
				} else {
					mCurrentGradeLevel = 0;
				}
				// Level 0 disables commit, so a zero score cannot be submitted, and greys both the
				// button and the label.
				if (mCurrentGradeLevel == 0) {// 未评分
					commit.setEnabled(false);
					commit.setTextColor(mActivity.getResources().getColor(R.color.universal_text_color_999999));
					grade.setText(GRADE_LEVEL_DESC[0]);
					grade.setTextColor(mActivity.getResources().getColor(R.color.universal_text_color_999999));
				} else {
					commit.setEnabled(true);
					commit.setTextColor(mActivity.getResources().getColor(R.color.universal_text_color_FFFFFF));
					grade.setText(ratingInt + "分  " + GRADE_LEVEL_DESC[mCurrentGradeLevel]);
					grade.setTextColor(mActivity.getResources().getColor(R.color.textSelected));
				}
			}
		};
		RatingBar ratingBar = (RatingBar) gradePopupWindowView.findViewById(R.id.ratingbar);
		// The previous 0–10 score is halved into stars, e.g. 7 becomes 3.5.
		float rating = mLastGrade / 2;
		// The rating is set before the listener is attached, so this call fires no callback; that
		// is why the callback is invoked by hand right after.
		ratingBar.setRating(rating);
		ratingBar.setOnRatingBarChangeListener(ratingBarChangeListener);// 监听
		ratingBarChangeListener.onRatingChanged(ratingBar, rating, false);// 手动触发
		// 参数设置
		this.setContentView(gradePopupWindowView);
		this.setWidth((int) mActivity.getResources().getDimension(R.dimen.grade_popupwindow_width));
		this.setHeight((int) mActivity.getResources().getDimension(R.dimen.grade_popupwindow_height));
		this.setFocusable(true);
		this.setAnimationStyle(R.style.grade_popupWindow_animation);
		this.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_btn_round_all));
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Lowering the activity window alpha to 0.3 dims the screen behind the popup; dismiss sets
		// it back to 1.
		WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = 0.3f;
		mActivity.getWindow().setAttributes(params);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		Log.debug(TAG, "dismiss");
		// Restoring alpha here means every close path, cancel or commit, undims the activity.
		WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = 1f;
		mActivity.getWindow().setAttributes(params);
		super.dismiss();
		Log.debug(TAG, "dismiss done");
	}

	// ///////////////////////////OnGradeListener接口/////////////////////////////
	/** 回调接口 */
	public interface OnGradeListener {
		/**
		 * 评分成功回调
		 * 
		 * @param mark 分值 范围为0到10
		 * @param grade 分数及等级描述，如"8分  业界良心"
		 */
		public void onGradeSuccess(float mark, String grade);
	}
}
