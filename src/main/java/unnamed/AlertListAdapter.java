/*
 * Backs a dialog's list with an array of CharSequence labels, one text row per entry. Each row's
 * TextView gets an AlertListItemClickListener, which passes the dialog and a position to the
 * listener set through setOnItemClickListener and then dismisses the dialog shortly after. The
 * ItemTag stored on each row is refreshed with that row's current text and position.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;

public final class AlertListAdapter extends BaseAdapter{
	private Context context;
	private CharSequence[] items;
	private LayoutInflater inflater;
	private int itemLayout;
	/**
	 * Handed to the item listener on a tap and dismissed afterwards; AlertListItemClickListener
	 * and DismissRunnable read it directly.
	 */
	DialogInterface dialog;
	/**
	 * Stays null until set, so a tap then only dismisses the dialog.
	 */
	DialogInterface.OnClickListener clickListener = null;
	
	public AlertListAdapter(Context context, CharSequence[] items, DialogInterface dialog){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.dialog = dialog;
		itemLayout = R.layout.alert_dialog_list_item;
	}
	
	public final void setOnItemClickListener(DialogInterface.OnClickListener listener){
		clickListener = listener;
	}
	
	@Override
	public final int getCount() {
		// A null array gives an empty list rather than failing.
		return items == null ? 0 : items.length;
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A null array or a position outside the array yields no view at all.
		if(items == null || position < 0 || position >= items.length)
			return null;
		ItemTag tag;
		// A recycled row is reused only when its tag is an ItemTag; any other view is replaced by
		// a freshly inflated one.
		if(convertView == null || !(convertView.getTag() instanceof ItemTag)){
			convertView = inflater.inflate(itemLayout, null);
			tag = new ItemTag(this);
			tag.text = items[position];
			convertView.setTag(tag);
			tag.position = position;
		}else{
			tag = (ItemTag)convertView.getTag(); 
			tag.text = items[position];
			tag.position = position;
		}
		TextView tv = (TextView) convertView.findViewById(R.id.text);
		tv.setText(tag.text);
		// A new listener object is attached on every bind.
		tv.setOnClickListener(new AlertListItemClickListener(this));
		return convertView;
	}

}
