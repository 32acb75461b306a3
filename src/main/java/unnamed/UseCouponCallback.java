/*
 * Handles the use-coupon response for one coupon. On success it opens the URL the response returns
 * as a VIEW intent, with the coupon's start and expiry dates as extras. On failure it shows the
 * error and passes the fragment's selectedIndex back to its onItemChanged.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.UseCodeGroupRequest.UseCouponResponse;

import com.netease.movie.requests.UseCodeGroupRequest;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class UseCouponCallback implements RequestCallback {

	final private CouponItem coupon;
	final private CouponFragment fragment;
	
	UseCouponCallback(CouponFragment fragment, CouponItem coupon) {
		this.fragment = fragment;
		this.coupon = coupon;
	}
	
	@Override
    public final void onRequestComplete(NetworkResponse request) {
        fragment.dismissLoading();
        if (request.isSuccess() && request instanceof UseCodeGroupRequest.UseCouponResponse) {
            String url = ((UseCodeGroupRequest.UseCouponResponse) request).getUrl();
            try {
            	final Intent intent = new Intent(Intent.ACTION_VIEW);
                
                // Dates are read as a two-digit year, month and day joined by dots, and written
                // back as eight digits, year first, with no separators.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yy.MM.dd", Locale.CHINA);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                try {
                    intent.putExtra("startTime", outputFormat.format(inputFormat.parse(coupon.getStartTime())));
                    intent.putExtra("invalidTime", outputFormat.format(inputFormat.parse(coupon.getInvalidTime())));
                } catch (Exception e) {
                    // A date missing or not in this form is left out with any after it; the page still opens.
                }
                intent.setData(Uri.parse(url));
                fragment.startActivity(intent);
            } catch (Exception e) {
            	// 跳转失败时忽略
			}
        } else {
            fragment.showError(request, "");
            fragment.onItemChanged(fragment.selectedIndex);
        } 
    }
}
