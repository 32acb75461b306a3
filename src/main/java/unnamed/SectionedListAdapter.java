/*
 * Contract for a list split into sections: views for section headers and their items, data
 * observer registration, and an array of section sizes.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface SectionedListAdapter {
    View getChildView(int sectionIndex, int itemIndex, View convertView, ViewGroup parent);
    View getGroupView(int index, View convertView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
    int[] getSectionSizes();
}
