/*
 * Shows a full-screen, swipeable gallery of image URLs passed as a JSON array, opening at a given
 * index and titled with the page number out of the total. The title bar and a save button slide
 * out of view shortly after opening and slide back on a tap, and each touch release restarts a
 * three-second hide timer. Saving loads the current image and passes it, with the content
 * resolver, to SaveImageCallback.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;

import ru.truba.touchgallery.TouchView.GalleryViewPager;

import unnamed.GalleryPagerAdapter;
import unnamed.CachingImageLoader;
import unnamed.JsonHelper;
import unnamed.MachineListHideTitleRunnable;
import unnamed.MachineListHideAnimationListener;
import unnamed.MachineListRefreshRunnable;
import unnamed.MachineListShowAnimationListener;
import unnamed.SaveImageCallback;
import unnamed.StringUtils;

public class MachineListActivity extends Activity implements
		View.OnClickListener {
	private GalleryViewPager viewPager;

	private ArrayList<String> imageUrls;

	private TextView titleView;
	private View titleLayout;
	private int currentPosition;

	ImageView leftButton;

	private ImageView saveButton;
	private ImageView rightButton;
	private Button rightTextButton;

	/**
	 * Records the direction of the last slide and gates both animations; it flips as soon as an
	 * animation starts, not when it ends.
	 */
	boolean titleVisible = true;

	private Handler handler = new Handler();

	boolean autoHideEnabled = true;
	int lastPosition = -1;

	// 供其他包中的回调类访问的静态方法
	public static void hideTitle(MachineListActivity activity) {
		activity.hideTitleBar();
	}

	public static View getTitleLayout(MachineListActivity activity) {
		return activity.titleLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.still_detail);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setTextColor(Color.WHITE);
		findViewById(R.id.layout_title).setBackgroundColor(Color.BLACK);
		findViewById(R.id.title_line).setVisibility(View.GONE);

		saveButton = (ImageView) findViewById(R.id.image_save);
		saveButton.setOnClickListener(this);
		titleView.getPaint().setFakeBoldText(true);
		leftButton = (ImageView) findViewById(R.id.btn_left);
		rightButton = (ImageView) findViewById(R.id.btn_right);
		rightTextButton = (Button) findViewById(R.id.tx_btn_right);
		titleLayout = findViewById(R.id.layout_title);

		if (leftButton != null) {
			leftButton.setVisibility(View.GONE);
		}

		rightTextButton.setVisibility(View.GONE);

		// The list arrives as a JSON array of strings; any parse exception is ignored, and a null,
		// empty or unparsable list leaves imageUrls null, so the page finishes at once.
		String json = getIntent().getStringExtra("list");

		try {
			String[] urls = JsonHelper.getInstance().fromJson(json, String[].class);
			if (urls != null && urls.length > 0) {
				imageUrls = new ArrayList<String>();
				for (int i = 0; i < urls.length; i++) {
					imageUrls.add(urls[i]);
				}
			}

			currentPosition = getIntent().getIntExtra("position", 0);
		} catch (Exception e) {
		}

		if (imageUrls == null) {
			this.finish();
		} else {
			// The title is one-based: index 2 of five images reads "3/5".
			String title = (currentPosition + 1) + "/" + imageUrls.size();
			if (titleView != null) {
				titleView.setText(title);
			}
			GalleryPagerAdapter adapter = new GalleryPagerAdapter(this,
					imageUrls);
			adapter.setClickListener(this);
			viewPager = (GalleryViewPager) findViewById(R.id.view_pager);
			// Keeps three pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new GalleryViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					currentPosition = position;
					if (titleView != null) {
						titleView.setText((position + 1) + "/" + imageUrls.size());
					}
				}
			});
			viewPager.setCurrentItem(currentPosition);

			handler.postDelayed(new MachineListHideTitleRunnable(this), 900);

		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On release or cancel, while the title is visible, a touch in the right sixth of the
		// screen and above the title height plus 150px counts as a tap on the hidden text button,
		// which onClick turns into hiding the bars; on a 1080px-wide screen that means x above
		// 900. Any other release cancels the pending hide and schedules it again 3 seconds later.
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			if (event.getX() > metrics.widthPixels * 5 / 6
					&& titleLayout != null
					&& event.getY() < titleLayout.getHeight() + 50 * 3
					&& titleLayout.getVisibility() == View.VISIBLE) {
				onClick(rightTextButton);
			} else {
				handler.removeCallbacks(hideTitleTask);
				handler.postDelayed(hideTitleTask, 3000);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Built during construction, before onCreate, so dispatchTouchEvent can post it from the first
	 * touch.
	 */
	private Runnable hideTitleTask = new MachineListRefreshRunnable(this);

	@Override
	public void onClick(View view) {
		if (view == saveButton) {
			// 保存图片到本地
			ContentResolver cr = this.getContentResolver();
			// Saves the image of the currently selected page, loaded through the caching loader.
			CachingImageLoader.load(imageUrls.get(currentPosition), new SaveImageCallback(MachineListActivity.this,
					cr));
		} else {
			// Any view other than the save button, including taps the gallery adapter passes in,
			// toggles the bars.
			if (!titleVisible) {
				if (!titleVisible) {
					// Slides the title down from one title height above its place, and the save
					// button up from below by its height plus 20dp, reversing hideTitleBar.
					TranslateAnimation anima = new TranslateAnimation(0, 0,
							-titleLayout.getHeight(), 0);
					anima.setDuration(400);
					anima.setFillBefore(true);
					anima.setAnimationListener(new MachineListShowAnimationListener(MachineListActivity.this));
					titleLayout.startAnimation(anima);

					TranslateAnimation buttonAnima = new TranslateAnimation(0, 0,
							saveButton.getHeight() + StringUtils.dpToPx(this, 20), 0);
					buttonAnima.setDuration(400);
					buttonAnima.setFillAfter(true);
					saveButton.startAnimation(buttonAnima);
					
					titleVisible = true;
				}
			} else {
				hideTitleBar();
			}
		}
	}

	private void hideTitleBar() {
		// hide
		if (titleVisible) {
			// Slides the title up by its own height and the save button down by its height plus
			// 20dp; fillAfter keeps both out of view once the 400ms animation ends.
			TranslateAnimation titleAnima = new TranslateAnimation(0, 0, 0,
					-titleLayout.getHeight());
			titleAnima.setDuration(400);
			titleAnima.setFillAfter(true);
			titleAnima.setAnimationListener(new MachineListHideAnimationListener(MachineListActivity.this));
			titleLayout.startAnimation(titleAnima);
			
			TranslateAnimation buttonAnima = new TranslateAnimation(0, 0, 0,
					saveButton.getHeight() + StringUtils.dpToPx(this, 20));
			buttonAnima.setDuration(400);
			buttonAnima.setFillAfter(true);
			saveButton.startAnimation(buttonAnima);
			
			titleVisible = false;
		}
	}
}
