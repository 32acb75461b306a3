package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.netease.movie.activities.MyCouponsFragmentActivity;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.UseCodeGroupRequest.UseCouponResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CouponUseListener implements RequestCallback {

	public CouponUseListener(MyCouponsFragmentActivity activity, CouponItem couponItem) {
		super();
		this.activity = activity;
		this.couponItem = couponItem;
	}

	final MyCouponsFragmentActivity activity;
	
	final CouponItem couponItem;
	@Override
	public void onRequestComplete(NetworkResponse result) {
		MyCouponsFragmentActivity.dismissLoadingDialog();
		if (result != null && result.isSuccess() && result instanceof UseCouponResponse) {
			UseCouponResponse response = (UseCouponResponse)result;
			String useUrl = response.getUrl();
			try{
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				final SimpleDateFormat sf = new SimpleDateFormat(
						"yy.MM.dd",
						Locale.CHINA);
				final SimpleDateFormat displayFormat = new SimpleDateFormat(
						"yyyyMMdd",
						Locale.CHINA);
				try{
					webIntent.putExtra("startTime", displayFormat.format(sf.parse(couponItem.getStartTime())));
					webIntent.putExtra("invalidTime",displayFormat.format(sf.parse(couponItem.getInvalidTime())));
				}catch(Exception e){
					// A date missing or not in this form is left out with any after it; the page still opens.
				}
				webIntent.setData(Uri.parse(useUrl));
				activity.startActivity(webIntent);
				return;
			}catch(Exception e){
				
			}
		} else {
			activity.showError(result,"");
		}
		
	}

}
