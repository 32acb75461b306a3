/*
 * Carries a movie list and a second maxNotifyList of the same item type, plus a public flag.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.document.MovieListItem;

public class MoviesListResponse extends NetworkResponse {
    private MovieListItem[] list;
    private MovieListItem[] maxNotifyList;

    /**
     * Public and true by default, unlike the private fields; it is read and set directly, with no
     * accessor.
     */
    public boolean isValable = true;

    public MovieListItem[] getMaxNotifyList() {
        return maxNotifyList;
    }

    public void setMaxNotifyList(MovieListItem[] maxNotifyList) {
        this.maxNotifyList = maxNotifyList;
    }

    public MovieListItem[] getList() {
        return list;
    }

    public void setList(MovieListItem[] list) {
        this.list = list;
    }

}
