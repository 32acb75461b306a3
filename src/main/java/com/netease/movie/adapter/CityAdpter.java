/*
 * A city picker list that puts a fixed set of hot cities first and the city list from setData
 * after them. Every list position at or past the hot-city count maps back to that offset in
 * cityData. getView shows section labels: "热门城市" over the hot cities, "A" over the first regular
 * city, and a new letter wherever the first spell character changes. Lookups by spell prefix, name
 * prefix or name containment return list positions that already include the hot-city offset.
 */
package com.netease.movie.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.City;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 城市列表适配器
 */
@SuppressLint("InflateParams")
public class CityAdpter extends BaseAdapter {
    /**
     * Replaced by reference in setData; positions from hotCityData.size() onward index into it.
     */
    private ArrayList<City> cityData = new ArrayList<City>();
    /**
     * Always the eleven cities added in the constructor, shown first in this order.
     */
    private ArrayList<City> hotCityData = new ArrayList<City>();

    /**
     * The one list reused by every getContainedItemsByCn call, so an earlier result changes when
     * the method is called again.
     */
    private ArrayList<City> containedItems = new ArrayList<City>();

    private Context context;
    private View.OnClickListener listener;

    public CityAdpter(Context context) {
        this.context = context;
        hotCityData.add(new City("北京市", "beijing", "110000"));
        hotCityData.add(new City("上海市", "shanghai", "310000"));
        hotCityData.add(new City("广州市", "guangzhou", "440100"));
        hotCityData.add(new City("深圳市", "shenzhen", "440300"));
        hotCityData.add(new City("天津市", "tianjin", "120000"));
        hotCityData.add(new City("重庆市", "chongqing", "500000"));
        hotCityData.add(new City("杭州市", "hangzhou", "330100"));
        hotCityData.add(new City("南京市", "nanjing", "320100"));
        hotCityData.add(new City("武汉市", "wuhan", "420100"));
        hotCityData.add(new City("成都市", "chengdu", "510100"));
        hotCityData.add(new City("沈阳市", "shenyang", "210100"));
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself and sends no change notification.
     */
    public void setData(ArrayList<City> cityData) {
        this.cityData = cityData;
    }

    /**
     * Uppercases each spell with Locale.CHINA and tests the prefix against value as given, so
     * value must be uppercase for letters to match.
     */
    public int getFirstPosition(String value) {
        for (int i = 0; i < cityData.size(); i++) {
            City city = cityData.get(i);
            String spell = city.getSpell().toUpperCase(Locale.CHINA);
            if (spell.startsWith(value)) {
                // Adds the hot-city count to turn a cityData index into a list position; for
                // example, index 0 becomes 11.
                return i + hotCityData.size();
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // The hot cities plus the regular cities: 11 + cityData.size().
        return cityData.size() + hotCityData.size();
    }

    /**
     * Case-sensitive name-prefix match over cityData only; hot cities are not searched.
     */
    public ArrayList<City> getContainedItemsByCn(String value) {
        if (containedItems.size() != 0) {
            containedItems.clear();
        }

        for (int i = 0; i < cityData.size(); i++) {
            City city = cityData.get(i);
            if (city.getName().startsWith(value)) {
                containedItems.add(city);
            }
        }

        return containedItems;
    }

    @Override
    public Object getItem(int position) {
        // Positions 0 to 10 are hot cities; position 11 maps to cityData index 0, and so on.
        if (position >= 0 && position < hotCityData.size()) {
            return hotCityData.get(position);
        } else {
            return cityData.get(position - hotCityData.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    // List position of the first city whose name contains the given city's name, after the hot cities
    public int getIndex(City city) {

        // Takes the first name that contains the given name, not an exact match; it returns -1
        // when none does and otherwise the index plus 11.
        int index = -1;
        for (int i = 0; i < cityData.size(); i++) {
            City cd = cityData.get(i);
            if (!cd.getName().contains(city.getName())) {
                continue;
            }
            index = i;
            if (hotCityData == null || hotCityData.size() == 0) {

            } else {
                index = index + hotCityData.size();
            }
            break;

        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        City city = (City) getItem(position);

        ViewHolder viewHolder = null;
        // Only a freshly inflated view gets a new holder; the tag is attached at the end of the
        // method.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);

            viewHolder.iText = (TextView) convertView.findViewById(R.id.label_city_name);
            viewHolder.iLabel = (TextView) convertView.findViewById(R.id.label_city_divide);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden first, so a recycled row only shows a label when one of the cases below chooses
        // it.
        viewHolder.iLabel.setVisibility(View.GONE);

        if (hotCityData == null || hotCityData.size() == 0) {
            viewHolder.iLabel.setVisibility(View.GONE);
        } else {
            // The first hot city carries the "热门城市" section label.
            if (position == 0) {
                viewHolder.iLabel.setVisibility(View.VISIBLE);
                // A clickable label takes taps itself instead of passing them to the row.
                viewHolder.iLabel.setClickable(true);
                viewHolder.iLabel.setFocusable(false);
                viewHolder.iLabel.setText("热门城市");
            } else if (position > (hotCityData.size() - 1)) {
                // The first regular city is always labelled "A", whatever its spell starts with.
                if (position == hotCityData.size()) {
                    viewHolder.iLabel.setVisibility(View.VISIBLE);
                    viewHolder.iLabel.setClickable(true);
                    viewHolder.iLabel.setFocusable(false);
                    viewHolder.iLabel.setText("A");
                } else {
                    // For later rows, a label appears only when the first spell character differs
                    // from the previous row's; for example, "beijing" after "anshan" shows "B".
                    City lastCity = (City) getItem(position - 1);
                    City currentCity = (City) getItem(position);
                    if (lastCity.getSpell().charAt(0) != currentCity.getSpell().charAt(0)) {
                        viewHolder.iLabel.setVisibility(View.VISIBLE);
                        viewHolder.iLabel.setClickable(true);
                        viewHolder.iLabel.setFocusable(false);
                        String ind = ("" + currentCity.getSpell().charAt(0)).toUpperCase(Locale.CHINA);
                        viewHolder.iLabel.setText(ind);
                    }
                }
            }
        }
        viewHolder.iText.setText(city.getName());
        // The city name is stored as the tag on both views, so one click listener can read which
        // city was chosen.
        if (listener != null) {
            viewHolder.iText.setOnClickListener(listener);
            viewHolder.iText.setTag((city.getName()));
            viewHolder.iLabel.setTag((city.getName()));
        }
        // Set on every bind; for a reused view this is the same holder taken from its tag.
        convertView.setTag(viewHolder);
        return convertView;
    }

    private class ViewHolder {
        TextView iText;
        TextView iLabel;
    }

}
