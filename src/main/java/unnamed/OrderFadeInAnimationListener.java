package unnamed;

import android.view.animation.Animation;

import com.netease.movie.activities.MyOrderFragmentActivity;

final class OrderFadeInAnimationListener extends AnimationEndAdapter {

	OrderFadeInAnimationListener(OrderTabScrollListener outer) {
		super();
		this.outer = outer;
	}
	final OrderTabScrollListener outer;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		MyOrderFragmentActivity.getReturnTopView(outer.activity).setAlpha(1.0f);
	}

}
