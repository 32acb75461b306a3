/*
 * Feeds city names to the coupon city list, one plain text row per city. The list starts empty and
 * setCities swaps in a new one. getView builds rows in code rather than inflating a layout, reuses
 * recycled rows, and appends "市" to names that lack it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.CouponCityListActivity;
import com.netease.movie.document.City;

import java.util.ArrayList;
import java.util.List;

public final class CouponCityAdapter extends BaseAdapter {

    private Context     context;

    private List<City> cities;

    final CouponCityListActivity activity;

    public CouponCityAdapter(CouponCityListActivity activity, Context context, byte unused) {
        this(activity, context);
    }

    private CouponCityAdapter(CouponCityListActivity activity, Context context) {
        cities = new ArrayList<City>();
        this.activity = activity;
        this.context = context;
    }

    public final void setCities(List<City> cities) {
        // Only the reference changes and observers are not notified, so the list view sees the new
        // list once it queries the adapter again.
        this.cities = cities;
    }

    @Override
    public final int getCount() {
        return cities.size();
    }

    @Override
    public final Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so item ids can't tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        City city = (City) getItem(position);
        // A recycled view is taken to be a TextView made by this branch, since the cast below
        // applies to both paths.
        if (null == convertView) {
            TextView tv = new TextView(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    StringUtils.dpToPx(context, 55));

            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(18);
            tv.setPadding(StringUtils.dpToPx(context, 15), 0, 0, 0);
            tv.setBackgroundResource(R.drawable.selector_click);
            tv.setTextColor(context.getResources().getColor(R.color.color_v2_text_black));
            tv.setLayoutParams(params);
            v = tv;
        } else {
            v = convertView;
        }

        String name = city.getName();
        // For example "北京" shows as "北京市", while "上海市" stays unchanged.
        if (!name.endsWith("市")) {
            name = name + "市";
        }
        ((TextView) v).setText(name);

        return v;
    }
}
