/*
 * Drives banner auto-scrolling. Each message 30 advances the adapter's pager one page, wrapping
 * from the last virtual page back to page 0. It then reposts itself three seconds later, so one
 * delayed message keeps the loop running.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.view.CustomViewPager;

final class BannerAutoScrollHandler extends Handler
{
    final BannerPagerAdapter bannerAdapter;
    
    BannerAutoScrollHandler(final BannerPagerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }
    
    public final void dispatchMessage(final Message message) {
        super.dispatchMessage(message);
        // With fewer than two banner items nothing moves and no new message is posted, which ends
        // the loop.
        if (this.bannerAdapter.items.size() >= 2) {
            final int currentItem = this.bannerAdapter.viewPager.getCurrentItem();
            if (message.what == 30) {
                if (currentItem == this.bannerAdapter.getCount() - 1) {
                    this.bannerAdapter.viewPager.setCurrentItem(0, true);
                }
                else {
                    final CustomViewPager pager = this.bannerAdapter.viewPager;
                    pager.setCurrentItem(currentItem + 1, true);
                }
                // Removing pending 30 messages before posting keeps a single one queued.
                this.bannerAdapter.autoScrollHandler.removeMessages(30);
                this.bannerAdapter.autoScrollHandler.sendEmptyMessageDelayed(30, 3000L);
            }
        }
    }
}
