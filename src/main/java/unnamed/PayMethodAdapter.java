/*
 * Lists payment methods with an icon, a name and a check box, and tracks one selected position.
 * setSelectedIndex and setEnabled change that state and ask the list to redraw; getView reads both
 * to set each row's check box and text colour. Icons come from a method's logo URL through
 * Picasso, or otherwise from a map keyed by method code.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.PayMethod;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public final class PayMethodAdapter extends BaseAdapter {

	/**
	 * Held as passed in; getCount reads its length, so it must not be null.
	 */
	PayMethod[] payMethods;
	private HashMap<String, Drawable> iconMap;
	Context context;

	/**
	 * -1 means nothing is selected, since no row position equals it.
	 */
	int selectedIndex = -1;
	boolean enabled = true;

	public PayMethodAdapter(PayMethod[] payMethods, Context ctx) {
		this.payMethods = payMethods;
		this.context = ctx;

		iconMap = new HashMap<String, Drawable>();
		// fallback icons by pay method code, used when a method has no logo URL
		iconMap.put("",      ctx.getResources().getDrawable(R.drawable.order_pay_netease));
		iconMap.put("0072app", ctx.getResources().getDrawable(R.drawable.order_pay_alipay));
		iconMap.put("0072",  ctx.getResources().getDrawable(R.drawable.order_pay_alipay));
		iconMap.put("WXapp", ctx.getResources().getDrawable(R.drawable.order_pay_weixin));
		// HashMap accepts a null key, so a method whose code is null still finds an icon.
		iconMap.put(null,    ctx.getResources().getDrawable(R.drawable.order_pay_netease));
	}

	@Override
	public int getCount() {
		return payMethods.length;
	}

	@Override
	public Object getItem(int position) {
		return payMethods[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	/**
	 * Disabling also clears the selection through setSelectedIndex(-1), which notifies the list;
	 * enabling only notifies.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		if (!enabled) {
			setSelectedIndex(-1);
		} else {
			notifyDataSetChanged();
		}
	}

	public PayMethod[] getPayMethods() {
		return payMethods;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayMethodViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_commit_item_pay_method,
				null);
			holder = new PayMethodViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameText = (TextView)  convertView.findViewById(R.id.name);
			holder.checkBox = (CheckBox)  convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		}
		else {
			holder = (PayMethodViewHolder) convertView.getTag();
		}

		PayMethod payMethod = payMethods[position];

		// A non-empty logo URL is loaded through Picasso. Otherwise the icon comes from the map; a
		// code missing from the map gets null, which leaves the icon empty.
		if (payMethod.getLogo() != null && !payMethod.getLogo().equals(""))
			Picasso.with(context).load(payMethod.getLogo()).placeholder(R.drawable.order_pay_weixin).into(holder.icon);  
		else {
			Drawable drawable = iconMap.get(payMethod.getCode());
			// Cancels any earlier load on this recycled view so it cannot overwrite the fallback
			// icon.
			Picasso.with(context).cancelRequest(holder.icon);
			holder.icon.setImageDrawable(drawable);
		}
		holder.nameText.setText(payMethod.getName());
		// Only the row at selectedIndex is checked; while disabled every row is unchecked and the
		// name uses the dimmer colour.
		holder.checkBox.setChecked(position == selectedIndex);
		if (!enabled) {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_3));
			holder.checkBox.setChecked(false);
		} else {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black));
		}

		return convertView;
	}
}
