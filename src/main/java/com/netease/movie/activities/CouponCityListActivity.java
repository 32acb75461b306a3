/*
 * Shows a tappable list of coupon cities that the caller passes as a serializable List in the data
 * extra. The adapter is attached empty and then filled from the extra. CouponCityPickListener
 * handles taps and reaches the list through getCityList.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.netease.movie.R;

import java.util.List;

import unnamed.CouponCityAdapter;
import unnamed.CouponCityPickListener;

public class CouponCityListActivity extends BaseActivity {

    private ListView cityList;
    private CouponCityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupon_city_list);
        hideRightIcon();
        setTitleText("选择城市");
        cityList = (ListView) findViewById(R.id.list);
        adapter = new CouponCityAdapter(this, this, (byte) 0);
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new CouponCityPickListener(this));
        
        // Any failure reading or casting the extra is ignored, which leaves the adapter as it was
        // built and keeps the screen open.
        try {
            List cities = (List) getIntent().getSerializableExtra("data");
            adapter.setCities(cities);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    public static ListView getCityList(CouponCityListActivity couponCityListActivity){
        return couponCityListActivity.cityList;
    }
}
