/*
 * Returns the tapped city to the calling screen: the item at the tapped position goes back as the
 * "city" extra with RESULT_OK, and the picker closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.movie.activities.CouponCityListActivity;
import com.netease.movie.document.City;

public final class CouponCityPickListener implements AdapterView.OnItemClickListener {

    final CouponCityListActivity activity;

    public CouponCityPickListener(CouponCityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The position maps straight to the adapter index, with no header offset.
        City city = (City) CouponCityListActivity.getCityList(activity).getAdapter().getItem(index);
        Intent intent = new Intent();
        intent.putExtra("city", city);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
