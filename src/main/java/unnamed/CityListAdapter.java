/*
 * Backs a flat list of cities. The constructor builds a fixed block of eleven hot cities, and the
 * search results last set follow that block. Positions below the hot-city count map to that block
 * and the rest map to the results; getPositionByPrefix returns positions in the same combined
 * space. getView inflates or reuses a row and shows a divider label above the first hot city,
 * above the first result, and wherever a result's spelling starts with a different letter from the
 * one before it. It also tags the name label with the city name for the click listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.City;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint({"InflateParams"})
public final class CityListAdapter extends BaseAdapter {
    // Replaced by reference in setSearchResults, and indexed after the hot cities.
    private ArrayList<City> searchResults = new ArrayList<>();
    private ArrayList<City> cities = new ArrayList<>();
    private ArrayList<City> extraCities = new ArrayList<>();
    private OnClickListener itemClickListener;
    private Context context;

    public CityListAdapter(Context context) {
        this.context = context;
        cities.add(city("北京市", "beijing", "110000"));
        cities.add(city("上海市", "shanghai", "310000"));
        cities.add(city("广州市", "guangzhou", "440100"));
        cities.add(city("深圳市", "shenzhen", "440300"));
        cities.add(city("天津市", "tianjin", "120000"));
        cities.add(city("重庆市", "chongqing", "500000"));
        cities.add(city("杭州市", "hangzhou", "330100"));
        cities.add(city("南京市", "nanjing", "320100"));
        cities.add(city("武汉市", "wuhan", "420100"));
        cities.add(city("成都市", "chengdu", "510100"));
        cities.add(city("沈阳市", "shenyang", "210100"));
    }

    public final void setOnItemClickListener(OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    // Keeps the given list itself rather than a copy and does not notify observers, so the list
    // view picks it up on its next refresh.
    public final void setSearchResults(ArrayList<City> results) {
        searchResults = results;
    }

    // Spellings are upper-cased before the startsWith test, so only an upper-case prefix can
    // match. Example: with the eleven hot cities and a first result spelled "anshan", prefix "A"
    // returns 11 + 0 = 11; if nothing matches, the result is -1.
    public final int getPositionByPrefix(String prefix) {
        for (int i = 0; i < searchResults.size(); i++) {
            City city = searchResults.get(i);
            if (city.getSpell().toUpperCase(Locale.CHINA).startsWith(prefix)) {
                return cities.size() + i;
            }
        }
        return -1;
    }

    @Override
    public final int getCount() {
        return searchResults.size() + cities.size();
    }

    @Override
    public final Object getItem(int position) {
        // With eleven hot cities, position 13 resolves to searchResults.get(2).
        if (position >= 0 && position < cities.size()) {
            return cities.get(position);
        } else {
            return searchResults.get(position - cities.size());
        }
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        City city = (City) this.getItem(position);
        if (convertView == null) {
            holder = new CityViewHolder(this, (byte) 0);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_city_list, parent, false);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.label_city_name);
            holder.divideLabel = (TextView) convertView.findViewById(R.id.label_city_divide);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // Hidden first so that a recycled row never keeps a header it showed for another position.
        holder.divideLabel.setVisibility(View.GONE);
        if (this.cities != null && this.cities.size() != 0) {
            if (position == 0) {
                // 第一项上方显示“热门城市”标题
                holder.divideLabel.setVisibility(View.VISIBLE);
                holder.divideLabel.setClickable(true);
                holder.divideLabel.setFocusable(false);
                holder.divideLabel.setText("热门城市");
            } else if (position <= cities.size() - 1) {

            } else if (position == cities.size()) {
                // 热门城市之后的第一项固定显示字母 A
                holder.divideLabel.setVisibility(View.VISIBLE);
                holder.divideLabel.setClickable(true);
                holder.divideLabel.setFocusable(false);
                holder.divideLabel.setText("A");
            } else {
                // Both indexes are at least cities.size() here, so this compares two neighbouring
                // search results.
                City prev = (City) this.getItem(position - 1);
                City next = (City) this.getItem(position);
                if (prev.getSpell().charAt(0) != next.getSpell().charAt(0)) {
                    holder.divideLabel.setVisibility(View.VISIBLE);
                    holder.divideLabel.setClickable(true);
                    holder.divideLabel.setFocusable(false);

                    String letter = next.getSpell().charAt(0) + "";
                    letter = letter.toUpperCase(Locale.CHINA);
                    holder.divideLabel.setText(letter);
                }
            }
        } else {
            holder.divideLabel.setVisibility(View.GONE);
        }

        holder.nameLabel.setText(city.getName());
        // The name tag lets the shared listener tell which city was tapped from the clicked view
        // alone.
        if (this.itemClickListener != null) {
            holder.nameLabel.setOnClickListener(this.itemClickListener);
            String name = city.getName();
            holder.nameLabel.setTag(name);
            holder.divideLabel.setTag(name);
        }

        convertView.setTag(holder);
        return convertView;
    }

    private static City city(String name, String spell, String code) {
        City city = new City();
        city.setName(name);
        city.setSpell(spell);
        city.setCode(code);
        return city;
    }
}
