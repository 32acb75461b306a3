/*
 * Callback that FilterPopup invokes with the position and row item of a right-list click.
 */
package com.netease.movie.document;

public interface FilterPopup$OnFilterItemClickListener {

	public void onFilterItemClick(int pos,Object item);

}
