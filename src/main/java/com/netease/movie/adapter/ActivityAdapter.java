/*
 * Backs a list of ActivityItem rows: setData replaces the whole list and notifies, and getView
 * inflates or reuses a row whose Holder is kept in the view tag. When type is 2, each row gets a
 * status corner mark, and a section header appears at position 0 and wherever an ended item
 * (status 2) follows one that is not ended. Images load through Picasso with
 * CropSquareTransformation, which scales each bitmap to the screen width minus padding and resizes
 * the target view's height to match.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.ActivityItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Never null; setData clears and refills it in place.
	 */
	private ArrayList<ActivityItem>data = new ArrayList<ActivityItem>();
	private int type;

	public ActivityAdapter(Context context, int type){
		this.context = context;
		this.type = type;
	}

	/**
	 * A null or empty array leaves the list empty, and observers are notified either way.
	 */
	public void setData(ActivityItem[] array){
		data.clear();
		if(array != null && array.length > 0){
			Collections.addAll(data, array);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityItem item = (ActivityItem) getItem(position);
		// Only a freshly inflated row gets a Holder; recycled rows already carry one in their tag,
		// which the cast below relies on.
		if(convertView == null){
			Holder holder = new Holder();
			convertView = View.inflate(context, R.layout.layout_item_topic_adapter, null);
			holder.topicImage = (ImageView) convertView.findViewById(R.id.banner);
			holder.corner = (ImageView) convertView.findViewById(R.id.corner);
			holder.topicTitle = (TextView) convertView.findViewById(R.id.text);
			holder.topicType = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		}

		Holder holder = (Holder) convertView.getTag();
		holder.topicTitle.setText(item.getTitle());
		// Hidden first because a recycled row may still show a header from its previous position.
		holder.topicType.setVisibility(View.GONE);

		//根据状态是否显示为历史活动提示
		if(type == 2){
			int status = item.getActivityStatus();
			holder.corner.setVisibility(View.VISIBLE);
			if(status == 0){
				holder.corner.setImageResource(R.drawable.mark_sale_soon);
			}
			if(status == 1){
				holder.corner.setImageResource(R.drawable.mark_sale_on);
			}
			if(status == 2){
				holder.corner.setImageResource(R.drawable.mark_sale_end);
			}
			// The first row always gets a header chosen by its own status; later rows compare with
			// the row above. Example: statuses 1,1,2,2 show headers at positions 0 and 2 only.
			if(position == 0){
				holder.topicType.setVisibility(View.VISIBLE);
				if(item.getActivityStatus() == 2){
					holder.topicType.setText("往期活动");
				}else{
					holder.topicType.setText("热门活动");
				}
			}else{
				ActivityItem tmpItem = (ActivityItem) getItem(position - 1);
				if(item.getActivityStatus() == 2 && tmpItem.getActivityStatus() != 2){
					holder.topicType.setVisibility(View.VISIBLE);
					holder.topicType.setText("往期活动");
				}
			}
		}else{
			holder.corner.setVisibility(View.GONE);
		}

		// The 10dp value is the paddingLeft argument and is doubled inside the transformation, so
		// the image spans the screen width minus 20dp.
		Picasso.with(context)
		.load(item.getPicUrl())
		.placeholder(R.drawable.promotion_cell_default)
		.transform(new CropSquareTransformation(this.context, Tools.getPixelByDip(context, 10), holder.topicImage))
		.into(holder.topicImage, new FitHeightCallback(holder.topicImage));
		return convertView;
	}

	public static class CropSquareTransformation implements Transformation {
		private int paddingLeft;
		private Context context;
		private View resizeView;

		public CropSquareTransformation(Context context, int paddingLeft, View resizeView) {
			this.context = context;
			this.paddingLeft = paddingLeft;
			this.resizeView = resizeView;
		}

		@Override public Bitmap transform(Bitmap source) {
			// The width is the screen width less padding on both sides, and the height scales by
			// the same factor. Example: a 1080 px screen, 30 px padding and a 500x250 source give
			// width 1020, scale 2.04 and a view height of 510.
			int width = context.getResources().getDisplayMetrics().widthPixels - paddingLeft * 2;
			int srcWidth = source.getWidth();
			int srcHeight = source.getHeight();
			float scale = (float)width / (float)srcWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			if(resizeView != null){
				// Writes through the existing layout params so the view height follows the image
				// aspect ratio. Picasso transforms on a worker thread, so the write and the new
				// layout are posted to the view's thread.
				final int height = (int) (srcHeight * scale);
				resizeView.post(new Runnable() {
					@Override public void run() {
						resizeView.getLayoutParams().height = height;
						resizeView.requestLayout();
					}
				});
			}

			Bitmap result = Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight, matrix, true);
			// Only a replaced source is recycled; createBitmap may return the same object, which
			// is still handed back.
			if (result != source) {
				source.recycle();
			}
			return result;
		}

		@Override public String key() {
			// The cache key includes the target view and context hashes, so results are cached
			// separately per view.
			return "square()" + (resizeView != null ? resizeView.hashCode() : 0) + context.hashCode();
		}
	}

	/**
	 * Sets the view's height to the shown bitmap's, also when it came from the memory cache and
	 * the transformation did not run.
	 */
	public static class FitHeightCallback extends Callback.EmptyCallback {
		private ImageView view;

		public FitHeightCallback(ImageView view) {
			this.view = view;
		}

		@Override public void onSuccess() {
			view.getLayoutParams().height = ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight();
			view.requestLayout();
		}
	}

	/**
	 * Row view references stored in the row's tag so lookups by id happen only on inflation.
	 */
	public static class Holder{
		public ImageView corner;
		public ImageView topicImage;
		public TextView topicTitle;
		public TextView topicType;
	}
}
