/*
 * Turns a clicked list position into a content index, dismisses the dialog and refocuses the list.
 * With a non-empty title every position moves down by one, so the cancel row reports the item
 * count.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 列表项目点击的回调
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final String title;
    final MenuSelectListener listener;
    final Dialog dialog;
    final ListView listView;

    MenuItemClickListener(String titleRef, MenuSelectListener listenerRef, Dialog dialogRef, ListView listViewRef) {
        title = titleRef;
        listener = listenerRef;
        dialog = dialogRef;
        listView = listViewRef;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 with a title only reaches the else branch, and MenuAdapter keeps that row
        // disabled.
        if (title != null && !title.equals("") && position - 1 >= 0) {
            listener.onSelected(position - 1);
            dialog.dismiss();
            listView.requestFocus();
        } else {
            listener.onSelected(position);
            dialog.dismiss();
            listView.requestFocus();
        }
    }
}
