/*
 * Hosts the cinema tab: a cinema fragment fills the tickets container, with location and search
 * buttons in the title bar and a clickable city layout. onCreate builds the fragment around a
 * scroll listener and commits it. onNewIntent reads the title and toggleTitle extras, hands
 * toggleTitle to the movie fragment through a static field and blanks both extras so they act
 * once; onResume blanks them as well.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.fragments.TabTicketsMovieFragment;
import com.netease.tech.analysis.MobileAnalysis;

import unnamed.TabTicketsScrollAlphaListener;
import unnamed.TabTicketsEmptyClickListener;
import unnamed.TabTicketsChangeCityListener;
import unnamed.CinemaListSource;
import unnamed.CinemaListView;
import unnamed.MovieTabHost;
import unnamed.AppUtils;

public class TabTicketsActivity extends TabBaseActivity implements View.OnClickListener,CinemaListView,MovieTabHost {

	private TabTicketsCinemaFragment cinemaFragment;

	/**
	 * Starts false; search and the cinema swap in onNewIntent depend on it.
	 */
	private  boolean cinemaShown = false;
	
	private CinemaListSource cinemaDataSource;

	private View locationButton;

	private View searchButton;

	private String title;
	
	private ImageView returnTopView;

	private String toggleTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTicketsLayout();
		
		// Passed to the scroll listener as three screen heights: a 1920-pixel screen gives 5760.
		final int alphaMaxDistance = AppUtils.getScreenHeight(this) * 3;

		cinemaDataSource = new TabTicketsScrollAlphaListener(this, alphaMaxDistance);
		// The same listener object is both the cinemaDataSource field and the fragment's source;
		// the fragment also takes 1 as its first argument.
		cinemaFragment = new TabTicketsCinemaFragment(1, cinemaDataSource);
		showCityLayout();
		locationButton = addRightImageButton(R.drawable.icon_main_location);
		locationButton.setVisibility(View.VISIBLE);
		locationButton.setOnClickListener(this);
		searchButton = addRightImageButton(R.drawable.icon_main_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		
		hideBackButtonIfNoMovie();
		
		setTitleText("影院");
		
		cityLayout.setOnClickListener(new TabTicketsChangeCityListener(this));
		returnTopView = (ImageView) findViewById(R.id.return_top);
		returnTopView.setOnClickListener(new TabTicketsEmptyClickListener(this));
		
		title = getIntent().getStringExtra("title");
		
		if(title!=null){
			if(title.equals("cinema")){
				FragmentManager fragmentManager = getSupportFragmentManager();
		        FragmentTransaction fragmentTransaction = fragmentManager
		            .beginTransaction();
		        fragmentTransaction.replace(R.id.tickets_fragment, cinemaFragment);
		        fragmentTransaction.commit();
			}
		}
		
		// The cinema fragment is placed in the container on every create, whatever the title extra
		// says.
		FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
            .beginTransaction();
        fragmentTransaction.replace(R.id.tickets_fragment, cinemaFragment);
        fragmentTransaction.commit();
        
        MobileAnalysis.getInstance().addEvent("po", "book_ticket_page");
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Blanks the title extras on the held intent, so later reads get empty strings rather than
		// the values that launched the tab.
		Intent intent = getIntent();
		intent.putExtra("title", "");
        intent.putExtra("toggleTitle", "");
	}

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		
		// setIntent makes getIntent return this newer intent, so onResume blanks the right extras.
		setIntent(intent);
		
		title = intent.getStringExtra("title");
		toggleTitle = intent.getStringExtra("toggleTitle");
		
		// A static field on the movie fragment receives the toggle title; a missing extra stores
		// null.
		TabTicketsMovieFragment.pendingToggleTitle = toggleTitle;
		
		intent.putExtra("title", "");
        intent.putExtra("toggleTitle", "");
        if(title!=null){
			if(title.equals("cinema")&&cinemaShown){
				title = null;
				FragmentManager fragmentManager = getSupportFragmentManager();
		        FragmentTransaction fragmentTransaction = fragmentManager
		            .beginTransaction();
		        fragmentTransaction.replace(R.id.tickets_fragment, cinemaFragment);
		        // commitAllowingStateLoss is used because onNewIntent can arrive after state has
		        // been saved, and a plain commit throws then.
		        fragmentTransaction.commitAllowingStateLoss();
		        cinemaShown = false;
	            locationButton.setVisibility(View.VISIBLE);
			}else if(title.equals("movie")&&cinemaShown){
				
			}
		}
	}

	@Override
	public void onClick(View v) {
	    // Search opens only while cinemaShown is false; the location button always opens the map.
	    if (searchButton == v) {
			if (!cinemaShown) {
				cinemaFragment.openSearch();
			}
		} else if (locationButton == v) {
			cinemaFragment.openMapView();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

	public static ImageView getReturnTopView(TabTicketsActivity instance) {
		return instance.returnTopView;
	}

	public static TabTicketsCinemaFragment getCinemaFragment(
			TabTicketsActivity instance) {
		return instance.cinemaFragment;
	}

	public static boolean isCinemaShown(TabTicketsActivity instance) {
		return instance.cinemaShown;
	}

}
