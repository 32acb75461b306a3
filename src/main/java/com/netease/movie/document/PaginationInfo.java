package com.netease.movie.document;

import java.io.Serializable;

/**
 * Which page of a list was fetched, of how many.
 */
public class PaginationInfo implements Serializable {

    private int currentPage;
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
