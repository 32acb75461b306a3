/*
 * Pager adapter for the discover banners: it builds one clickable ImageView per Banner up front
 * and, when the pager asks for a page, attaches that view and starts loading the banner's large
 * image into it. Every view shares one BannerClickListener, which reads the Banner back from the
 * view's tag. All views also share one set of display options that shows the default banner
 * drawable while loading, for an empty URI and on failure.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.activities.TabDiscoverActivity;
import com.netease.movie.document.Banner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class DiscoverBannerPagerAdapter extends PagerAdapter {

	/**
	 * Filled once in the constructor, one view per banner in the banners' order; it is the whole
	 * page set.
	 */
	private List<ImageView> imageViews;
	private DisplayImageOptions displayOptions;
	final TabDiscoverActivity activity;

	public DiscoverBannerPagerAdapter(TabDiscoverActivity tabdiscover, Context context, List<Banner> banners) {
		this.activity = tabdiscover;
		// cacheInMemory lets a banner that is shown again be served from the loader's memory
		// cache.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory().showImageOnLoading(R.drawable.default_banner).showImageForEmptyUri(R.drawable.default_banner).showImageOnFail(R.drawable.default_banner).build();
		View.OnClickListener listener = new BannerClickListener(this, tabdiscover);

		imageViews = new ArrayList<ImageView>();
		for (Banner banner : banners) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// The tag carries the Banner, so both instantiateItem and the click listener can
			// recover it from the view alone.
			view.setTag(banner);
			view.setOnClickListener(listener);

			imageViews.add(view);
		}
	}

	@Override
	public int getCount() {
		return imageViews == null ? 0 : imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached, not discarded, so the same ImageView is added back when its
		// page returns.
		container.removeView(imageViews.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The modulo folds a position back into the list, e.g. position 5 with 3 banners reuses
		// view 2.
		ImageView view = imageViews.get(position % imageViews.size());
		Banner banner = (Banner) view.getTag();

		container.addView(view);
		// Loading starts each time a page is instantiated; until the image arrives, the options
		// show the default banner.
		ImageLoader.getInstance().displayImage(banner.getPicLargePath(), view, displayOptions);

		return view;
	}
}
