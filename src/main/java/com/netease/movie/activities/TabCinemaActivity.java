/*
 * Shows the cinema list with a fixed title, and adds location and search icons to the title bar.
 * onCreate finds the cinema list fragment declared in the layout. onClick compares the clicked
 * view by reference to the two icons and forwards the tap to the fragment: search opens its
 * search, location opens its map view.
 */
package com.netease.movie.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import unnamed.CinemaListView;

public class TabCinemaActivity extends BaseActivity implements View.OnClickListener, CinemaListView {

    private TabTicketsCinemaFragment cinemaFragment;
    private TextView titleText;

    private View searchView;

    private View locationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_cinema_activity);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The fragment must be declared in tab_cinema_activity with id cinema_fragment; otherwise
        // this is null and onClick would fail on the first tap.
        cinemaFragment = (TabTicketsCinemaFragment) getSupportFragmentManager().findFragmentById(
                R.id.cinema_fragment);

        locationView = addIconButton(R.drawable.icon_main_location);
        locationView.setVisibility(View.VISIBLE);
        locationView.setOnClickListener(this);

        searchView = addIconButton(R.drawable.icon_main_search);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(this);


        titleText.setText("放映影院");
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two views that addIconButton returned.
        if (searchView == v) {
            cinemaFragment.openSearch();
        } else if (locationView == v) {
            cinemaFragment.openMapView();
        }
    }

}
