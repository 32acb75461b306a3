/*
 * Callbacks reporting which district, business area or subway station was selected.
 */
package com.netease.movie.document;

public interface FilterSelector {

    void onDistrictSelected(District district);

    void onBusinessAreaSelected(BusinessArea businessArea);

    void onSubwayStationSelected(SubWayStationItem subWayStationItem);
}
