/*
 * Orders City objects by getSpell, ignoring case; saveCityList uses it to sort the city list
 * before saving.
 */
package unnamed;

import com.netease.movie.document.City;

import java.util.Comparator;

final class CityComparator implements Comparator {
    @Override
    public final int compare(Object x, Object y) {
        City left = (City) x;
        City right = (City) y;
        return left.getSpell().compareToIgnoreCase(right.getSpell());
    }
}
