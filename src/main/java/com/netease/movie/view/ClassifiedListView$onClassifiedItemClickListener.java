/*
 * Receives the section number and in-section offset of a clicked item row.
 */
package com.netease.movie.view;

public abstract interface ClassifiedListView$onClassifiedItemClickListener {
    public abstract void onClassifiedItemClick(int section, int position);
}
