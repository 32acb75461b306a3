/*
 * Forwards a SectionedListAdapter's notifications to its ClassifiedListView. onChanged only
 * re-renders the existing flattened rows through changeList, while onInvalidated rebuilds the rows
 * and pinned headers through refreshList.
 */
package com.netease.movie.view;

import android.database.DataSetObserver;

class ClassifiedListView$AdapterDataSetObserver extends DataSetObserver{
    final ClassifiedListView classifiedListView;
    
    ClassifiedListView$AdapterDataSetObserver(ClassifiedListView listView){
        this.classifiedListView = listView;
    }
    
    public void onChanged(){
        super.onChanged();
        classifiedListView.changeList();
    }
    
    public void onInvalidated(){
        super.onInvalidated();
        classifiedListView.refreshList();
    }
}
