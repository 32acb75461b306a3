/*
 * Click handler shared by every banner image: it records an analytics event, then opens the Banner
 * stored as the clicked view's tag.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.TabDiscoverActivity;
import com.netease.movie.document.Banner;
import com.netease.tech.analysis.MobileAnalysis;

final class BannerClickListener implements View.OnClickListener {
    final TabDiscoverActivity activity;
    final DiscoverBannerPagerAdapter adapter;

    BannerClickListener(final DiscoverBannerPagerAdapter adapter, final TabDiscoverActivity tabdiscover) {
        this.adapter = adapter;
        this.activity = tabdiscover;
    }

    @Override
    public void onClick(View v) {
        MobileAnalysis.getInstance().addEvent("find_banner", "");
        Banner banner = (Banner) v.getTag();
        // The banner opens through the adapter's activity field rather than this listener's own;
        // DiscoverBannerPagerAdapter passes the same activity to both.
        TabDiscoverActivity.openBanner(adapter.activity, banner);
    }
}
