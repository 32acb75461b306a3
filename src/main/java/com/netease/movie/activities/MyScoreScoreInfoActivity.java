/*
 * Shows a fixed score-explanation screen with the title bar and its left area visible, and applies
 * the shared typeface to every view under the scroll view.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.widget.ScrollView;

import com.netease.movie.R;
import com.netease.movie.document.TypefaceUtils;

public class MyScoreScoreInfoActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.movie_my_score_info);
		setTitleText("积分说明");		
		showTitleBar();
		getLeftLayout().setVisibility(android.view.View.VISIBLE);
		TypefaceUtils.changeFont((ScrollView) findViewById(R.id.scrollView), typeface);
		
	}
	
}
