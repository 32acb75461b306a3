/*
 * Callback that receives the label string a CitySearchBar touch lands on.
 */
package com.netease.movie.view;

public  interface CitySearchBar$SearchBarTouchListener{
    public void onTouch(String letter);
}
