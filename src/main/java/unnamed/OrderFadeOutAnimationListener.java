package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.MyOrderFragmentActivity;

final class OrderFadeOutAnimationListener extends AnimationEndAdapter {

	OrderFadeOutAnimationListener(OrderTabScrollListener outer) {
		super();
		this.outer = outer;
	}
	final OrderTabScrollListener outer;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		MyOrderFragmentActivity.getReturnTopView(outer.activity).setAlpha(0.0f);

	}

}
