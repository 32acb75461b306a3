/*
 * Cinema marker overlay. addCinemas turns each named cinema into an item whose title is its low
 * price and whose snippet is its list index. Tapping an item hides any open popup, looks up the
 * cinema by that index, shows a popup built from its view and animates the map to it. Tapping
 * empty map hides the popup and removes both info views.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailMapActivity;
import com.netease.movie.document.Cinema;

import java.util.ArrayList;
import java.util.List;

public final class CinemaMarkerOverlay extends ItemizedOverlay<OverlayItem> {
	
	final CinemaDetailMapActivity activity;
	/**
	 * Backing list for createItem and size; it must stay in step with the items passed to addItem.
	 */
	public List<OverlayItem> items = new ArrayList<OverlayItem>();
	private OverlayItem selectedItem;
	
	/**
	 * Set up in the constructor as white, 14sp, anti-aliased and centre-aligned; used only to draw
	 * group-buy price text.
	 */
	Paint textPaint = new Paint();

	
	public CinemaMarkerOverlay(CinemaDetailMapActivity activity, Drawable marker, MapView mapView) {
		super(marker, mapView);
		this.activity = activity;
		textPaint.setColor(Color.WHITE);
		float textSize = StringUtils.spToPx(activity, 14);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public final void addCinemas(ArrayList<Cinema> list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Cinema cinema = list.get(i);
			// Null or unnamed entries are skipped, but i still counts them, so the snippet stays
			// the position in the source list.
			boolean isValide = (cinema != null && cinema.getName() != null);
			if (isValide) {
				GeoPoint pt = new GeoPoint((int) (cinema.getLatitude() * 1e6),
						(int) (cinema.getLongitude() * 1e6));
				OverlayItem item = new OverlayItem(pt, "￥" + cinema.getLowPrice(), "" + i);
				
				Bitmap bitmap = null;
				int yHeisht = StringUtils.dpToPx(activity, 5);
				if (CinemaDetailMapActivity.isGroupBuy(activity)) {
					try {
						// Copied into a mutable ARGB_8888 bitmap because a Canvas can only draw on
						// a mutable bitmap.
						bitmap = BitmapFactory.decodeResource(activity.getResources(), 
								R.drawable.bg_red_map).copy(Bitmap.Config.ARGB_8888, true);
						Canvas canvas = new Canvas(bitmap);
						Paint.FontMetrics fm = textPaint.getFontMetrics();
						float fontHeight = fm.bottom - fm.top;
						// Centres the text vertically. For example, height 60, font height 20 and
						// bottom 4 give 60 - 20 - 4 = 36; the result is then raised by half of
						// 5dp.
						float baseY = (float) bitmap.getHeight() - (bitmap.getHeight() - fontHeight) / 2f - fm.bottom;
						canvas.drawText(item.getTitle(),
								bitmap.getWidth() / 2,
								baseY - yHeisht / 2, textPaint);
						
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {

					}
				}
				if (bitmap != null) {
					item.setMarker(new BitmapDrawable(activity.getResources(), bitmap));
				}
				items.add(item);
				this.addItem(item);
			}
		}
		CinemaDetailMapActivity.getMapView(activity).refresh();
	}
	@Override
	protected final OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public final int size() {
		return items.size();
	}

	@Override
	public final boolean onTap(int index) {
		OverlayItem item = items.get(index);
		selectedItem = item;
		if (CinemaDetailMapActivity.getPopupOverlay(activity) != null) {
			CinemaDetailMapActivity.getPopupOverlay(activity).hidePop();
		}
		if (item != null) {
			int pos = 0;
			// If parsing throws, pos stays 0 and the first cinema is used.
			try {
				pos = StringUtils
						.parseInt(item.getSnippet());
			} catch (Exception e) {
			}

			// Snippets index into the activity's cinema list, so that list must line up with the
			// one given to addCinemas.
			if (pos >= 0
					&& pos < CinemaDetailMapActivity.getCinemas(activity).size()) {
				Cinema cinema = (Cinema) CinemaDetailMapActivity.getCinemas(activity).get(pos);
				if(cinema!=null){
					
					int bottom = StringUtils.dpToPx(activity, 30);
					Bitmap b = StringUtils.getViewBitmap(activity.createCinemaView(cinema));
					Bitmap[] backs = { b };
					CinemaDetailMapActivity.getPopupOverlay(activity).showPopup(backs,item.getPoint(), bottom);
				}
			}

			try {
				CinemaDetailMapActivity.getMapView(activity).getController().animateTo(
						item.getPoint());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return true;
	}
	
	@Override
	public final boolean onTap(GeoPoint arg0, MapView arg1) {
		if (CinemaDetailMapActivity.getPopupOverlay(activity) != null) {
			CinemaDetailMapActivity.getPopupOverlay(activity).hidePop();
			CinemaDetailMapActivity.getMapView(activity).removeView(CinemaDetailMapActivity.getSingleCinemaView(activity));
			CinemaDetailMapActivity.getMapView(activity).removeView(CinemaDetailMapActivity.getGroupBuyView(activity));
		}
		return false;
	}

}
