package unnamed;

import android.view.animation.AlphaAnimation;

import com.netease.movie.activities.MyOrderFragmentActivity;

public final class OrderTabScrollListener implements CinemaListSource {
	
	public OrderTabScrollListener(MyOrderFragmentActivity activity ,int top) {
		super();
		this.activity = activity;
		this.top = top;
	}

	final MyOrderFragmentActivity activity;
	final int top;

	@Override
	public void onScroll(int position, int scrollDY) {
		if (MyOrderFragmentActivity.isLoading(activity)) {
		}else{
			if (!(position == MyOrderFragmentActivity.getCurrentTab(activity))) {
			}else{
				AlphaAnimation alphaAnimation = null;
					if (scrollDY >= top && 0.0f == MyOrderFragmentActivity.getReturnTopView(activity).getAlpha()) {
						alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
						alphaAnimation.setDuration(300);
						alphaAnimation.setAnimationListener(new OrderFadeInAnimationListener(this));
						MyOrderFragmentActivity.getReturnTopView(activity).clearAnimation();
						MyOrderFragmentActivity.getReturnTopView(activity).startAnimation(alphaAnimation);
					}else if (scrollDY < top && 1.0f == MyOrderFragmentActivity.getReturnTopView(activity).getAlpha()) {
						alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
						alphaAnimation.setDuration(300);
						alphaAnimation.setAnimationListener(new OrderFadeOutAnimationListener(this));
						MyOrderFragmentActivity.getReturnTopView(activity).clearAnimation();
						MyOrderFragmentActivity.getReturnTopView(activity).startAnimation(alphaAnimation);
					}
			}
		}
		
	}
}
