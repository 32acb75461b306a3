/*
 * One flat row: header or item, its section number, offset and flat index.
 */
package com.netease.movie.view;

public class ClassifiedListView$ListItem {
    public int categoryNo;
    public int itemOffset;
    public boolean isCategory;
    public int position;
}
