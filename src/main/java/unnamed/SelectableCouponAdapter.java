/*
 * Drives the coupon picker list: row 0 is always a "use no coupon" row, followed by the usable
 * coupons and then the unusable ones. setCoupons replaces both lists and sets each item's local
 * enabled and checked flags. getView uses those flags to show or hide the checkbox and to grey out
 * text. Coupon rows are inflated once, tagged with a CouponHolder and a tag_type marker, and
 * rebound on reuse, while the first row is inflated fresh each time. Every checkbox shares the
 * listener set by setCheckClickListener.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.CouponItem;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class SelectableCouponAdapter extends BaseAdapter {

	private Context context;
	
	private ListView listView;

	private ArrayList<CouponItem> usableCoupons;
	
	private ArrayList<CouponItem> unusableCoupons;
	
	/**
	 * Shared by every checkbox. A coupon checkbox carries its CouponItem as tag and row 0's
	 * checkbox carries none, so the tag distinguishes them.
	 */
	private View.OnClickListener clickListener;
	
	//不使用优惠券的条目下标
	private static final int ITEM_INDEX_USE_NOTHING = 0;
	
	public SelectableCouponAdapter(Context context, ListView listView){
		this.context = context;
		this.listView = listView;
		usableCoupons = new ArrayList<CouponItem>();
		unusableCoupons = new ArrayList<CouponItem>();
	}
	
	public final void setCoupons(ArrayList<CouponItem> usableCoupons, ArrayList<CouponItem> unusableCoupons){
		
		// Copies the given list into the adapter's own list, so later changes to the caller's list
		// are not seen; the items themselves are shared and their flags are overwritten here. A
		// null or empty argument clears the list.
		if(usableCoupons != null && usableCoupons.size() > 0){
			this.usableCoupons.clear();
			this.usableCoupons.addAll(usableCoupons);
			CouponItem item;
			for(int i = 0; i < this.usableCoupons.size(); i++){
				item = this.usableCoupons.get(i);
				// Usable items start enabled and unchecked; the unusable ones below start
				// disabled, which hides their checkbox in getView.
				item.localEnnable = true;
				item.localIsChecked = false;
			}
			notifyDataSetInvalidated();
		}
		else{
			this.usableCoupons.clear();
			notifyDataSetInvalidated();
		}
		if(unusableCoupons != null && unusableCoupons.size() > 0){
			this.unusableCoupons.clear();
			this.unusableCoupons.addAll(unusableCoupons);
			CouponItem item;
			for(int i = 0; i < this.unusableCoupons.size(); i++){
				item = this.unusableCoupons.get(i);
				item.localEnnable = false;
				item.localIsChecked = false;
			}
			notifyDataSetInvalidated();
		}
		else{
			this.unusableCoupons.clear();
			notifyDataSetInvalidated();
		}
	}
	
	@Override
	public final int getCount() {
		int count = 0;
		// The "use nothing" row is always counted: 2 usable and 3 unusable coupons give 6 rows,
		// and no coupons give 1.
		if(usableCoupons.size() + unusableCoupons.size() == 0){
			count = 1;
		}
		else{
			count = usableCoupons.size() + unusableCoupons.size() + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Shifts past row 0. With 2 usable coupons, position 2 gives index 1, the second usable
		// one. Position 3 gives index 2, which maps to the first unusable coupon at 2 - 2 = 0.
		// With both lists filled, position 0 gives index -1 and returns null.
		int index = position - 1;
		Object object = null;
		if(usableCoupons.size() > 0 && unusableCoupons.size() > 0){
			if(index >= 0 && index < usableCoupons.size()){
				object = usableCoupons.get(index);
			}
			else if(index >= usableCoupons.size() && index < usableCoupons.size() + unusableCoupons.size() + 1){
				object = unusableCoupons.get(index - usableCoupons.size());
			}
			else{
				object = null;
			}
		}
		else if(usableCoupons.size() > 0){
			object = usableCoupons.get(index);
		}
		else if(unusableCoupons.size() > 0){
			object = unusableCoupons.get(index);
		}
		return object;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Every position except 0 is a coupon row.
		boolean itemLogin = (getItemViewType(position) == 1);
		final CouponItem item;
		if(itemLogin){
			item = (CouponItem) getItem(position);
			// tag_type marks which kind of row a view is. Only BaseAdapter's single view type is
			// declared, so a recycled view may be the "use nothing" row; that row carries false
			// and is replaced here.
			if (convertView == null || !(Boolean) convertView.getTag(R.id.tag_type)) {
				CouponHolder holder = new CouponHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_adapter_coupon, parent, false);
				holder.nameText = (TextView) convertView.findViewById(R.id.coupon_name);
				holder.statusText = (TextView) convertView.findViewById(R.id.coupon_status);
				holder.descFoldText = (TextView) convertView.findViewById(R.id.coupon_desc_fold);
				holder.descExpandText = (TextView) convertView.findViewById(R.id.coupon_desc_expand);
				holder.expandArrow = (ImageView) convertView.findViewById(R.id.image_expand);
				holder.typeImage = (ImageView) convertView.findViewById(R.id.quan_type_img);
				holder.usageText = (TextView) convertView.findViewById(R.id.coupon_usedesc);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				holder.checkBox.setVisibility(View.GONE);
				holder.hintText = (TextView) convertView.findViewById(R.id.not_available_hint);
				holder.useDescLayout = (ViewGroup) convertView.findViewById(R.id.layout_userdesc);
				holder.useButton = (Button) convertView.findViewById(R.id.btn_use);
				holder.divider = (ImageView) convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
				// Marks the view as a coupon row so the check above can reuse it.
				convertView.setTag(R.id.tag_type, true);
			}
			
			final CouponHolder holder = (CouponHolder) convertView.getTag();
			//先全部隐藏   再显示需要的view
			holder.useButton.setVisibility(View.GONE);
			holder.hintText.setVisibility(View.GONE);
			holder.useDescLayout.setVisibility(View.GONE);
			// The last row, at getCount() - 1, has no divider below it.
			if(position == getCount() - 1){
				holder.divider.setVisibility(View.GONE);
			}
			else{
				holder.divider.setVisibility(View.VISIBLE);
			}
			//在第一张不可用优惠券上显示提示
			if(unusableCoupons.size() > 0 && usableCoupons.size() == 0){
				if(position == 1){
					holder.hintText.setVisibility(View.VISIBLE);
				}
			}
			else if(unusableCoupons.size() > 0 && usableCoupons.size() > 0){
				if(position == usableCoupons.size() + 1){
					holder.hintText.setVisibility(View.VISIBLE);
				}
			}
			//无效优惠券没有任何情况 隐藏
			else if(unusableCoupons.size() == 0){
				holder.hintText.setVisibility(View.GONE);
			}
			//设置可用不可用时的颜色/可选不可选时的状态
			if(item.localEnnable){
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setOnClickListener(clickListener);
				holder.checkBox.setTag(item);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black));
				holder.nameText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black));
				holder.descExpandText.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
				holder.descFoldText.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
				holder.usageText.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
			}
			else{
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setOnClickListener(null);
				holder.checkBox.setTag(null);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_3));
				holder.nameText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_3));
				holder.descExpandText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_3));
				holder.descFoldText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_3));
				holder.usageText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_3));
			}
			//设置可选优惠券的选中状态
			if(item.localIsChecked){
				holder.checkBox.setChecked(true);
			}
			else{
				holder.checkBox.setChecked(false);
			}

			// Name followed by the count in parentheses.
			holder.nameText.setText(item.getCodeName() + "(" + item.getCount() + "张)");
			//设置优惠券限制信息
			if(item.isUseLimited()){
				holder.usageText.setText(item.getUseLimitedDesc());
			}
			else{
				holder.usageText.setText(item.getUseDesc());
			}
			//设置优惠券信息
			holder.descFoldText.setText(item.getCodeDesc());
			holder.descExpandText.setText(item.getCodeDesc());

			// Runs after the row is laid out, when the description's line count is known;
			// FoldRunnable then sets the fold state.
			holder.descExpandText.post(new FoldRunnable(this, holder, item));
			holder.statusText.setVisibility(View.VISIBLE);
			//设置优惠券状态文字信息
			if("0".equals(item.getStatus() + "")){
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));;
				holder.statusText.setText("有效期至" + item.getInvalidTime());
				holder.useDescLayout.setVisibility(View.GONE);
			}
			else if("3".equals(item.getStatus() + "")){
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));;
				holder.statusText.setText(item.getInvalidTime() + "使用" + item.getCount() + "张");
				holder.useDescLayout.setVisibility(View.GONE);
			}
			else if("2".equals(item.getStatus() + "")){
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black));
				String startTime = item.getStartTime();
				// Today's date in yy.MM.dd form is compared with startTime as plain strings; this
				// orders by day only when startTime uses the same fixed-width form. A later start
				// time shows both start and end; otherwise only the end is shown, plus the weekly
				// time text when present.
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yy.MM.dd", Locale.CHINA);
				String currentTimeStr = sdf.format(date);
				String str = "";
				if(StringUtils.isNotEmpty(startTime) && startTime.compareTo(currentTimeStr) > 0){
					str = "<font color=\"#FF3D31\">有效期" + startTime + "至"+ item.getInvalidTime()+"</font>";
				}
				else{
					str = "<font color=\"#FF3D31\">有效期至" + item.getInvalidTime()+"</font>";
					if(StringUtils.isNotEmpty(item.getWeekDateTimeStr())){
						str += "<font color=\"#FF3D31\">(" + item.getWeekDateTimeStr() +")</font>";
					}
				}
				holder.statusText.setText(Html.fromHtml(str));
				holder.useDescLayout.setVisibility(View.VISIBLE);
			}
			else{
				// statusText is hidden here; it is made visible again before the status branches
				// when the row is recycled.
				holder.statusText.setVisibility(View.GONE);
				holder.useDescLayout.setVisibility(View.GONE);
			}
			
			// The placeholder shows until the image loads. fit() sizes the image to the view's
			// measured bounds, so Picasso waits for measurement before loading.
			String url = item.getImage();
			//加载优惠券类型图片
			Picasso.with(context).load(url).placeholder(R.drawable.icon_quan5normal).fit().into(holder.typeImage);;

		}
		else{
			// The "use nothing" row is inflated anew on each call, and its checkbox shares the
			// coupon listener.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_nouse_coupon, parent, false);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check);
			checkBox.setOnClickListener(clickListener);
			// The value false here makes the coupon branch reject this view when it is recycled.
			convertView.setTag(R.id.tag_type, false);
		}
		
		return convertView;
	}
	
	@Override
    public final int getItemViewType(int position) {
		int type = 1;
		if(position == ITEM_INDEX_USE_NOTHING){
			type = 0;
		}
    	return type;
    }
	
	public final void setCheckClickListener(View.OnClickListener listener){
		clickListener = listener;
	}
	
}
