/*
 * Wraps a Baidu MapView so that cinemas appear as markers, with a details card above whichever one
 * has focus. The constructor adds a cinema marker layer and a my-location overlay to the map and
 * registers this object for focus changes and touches. setCinemaListItem loads the cinemas into
 * both the cinemas vector and the marker layer and then focuses the first marker. A focus change
 * removes the old card and pins the card from getDetailView above the focused marker, picking the
 * cinema by reading the item's snippet as its index into cinemas. Tapping the card either finishes
 * the host Activity or calls the OnEnterCinemaListener, depending on clickFinish.
 */
package com.netease.movie.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.GeoOverlay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class CinemaMapViewWrapper
        implements android.view.View.OnClickListener, android.view.View.OnTouchListener, ItemizedOverlay.OnFocusChangeListener {

    /**
     * Reads the controller and overlay list once and then adds the marker layer before the
     * my-location overlay, so the marker layer sits earlier in the list. poiLayer is created here
     * but reaches the map only through setPOI. The built-in zoom controls are switched off and
     * hidden.
     */
    public CinemaMapViewWrapper(Context context, MapView mapview) {
        cinemas = new Vector();
        listener = null;
        detached = false;
        clickFinish = false;
        location = null;
        mGeoList = new ArrayList();
        mContext = context;
        mMapView = mapview;
        controller = mMapView.getController();
        overlays = mMapView.getOverlays();
        marker = context.getResources().getDrawable(R.drawable.map_cinema_marker);
        // Bounds are set from the drawable's minimum size with the top-left at the origin; for
        // example, a 30x40 marker gets bounds 0,0,30,40.
        marker.setBounds(0, 0, marker.getMinimumWidth(), marker.getMinimumHeight());
        mLandMarkLayer = new GeoOverlay(marker, mContext);
        overlays.add(mLandMarkLayer);
        mLandMarkLayer.setOnFocusChangeListener(this);
        poiLayer = new LandMarkOverlay(context.getResources().getDrawable(R.drawable.map_cinema_marker));
        myLocationOverlay = new MyLocationOverlay(context, mMapView);
        overlays.add(myLocationOverlay);
        myLocationOverlay.enableMyLocation();
        mMapView.setDrawOverlayWhenZooming(true);
        mapview.displayZoomControls(false);
        mMapView.setBuiltInZoomControls(false);
        if (mapview.getZoomControls() != null) {
            mapview.getZoomControls().setVisibility(View.GONE);
        }
        mMapView.setOnTouchListener(this);
    }

    /**
     * True from zoom level 17 upward; for example, 16 gives false and 17 gives true.
     */
    private boolean isMapViewShowDetail() {
        return mMapView.getZoomLevel() >= 17;
    }

    /**
     * The Handler is bound to the calling thread's Looper and repaints the map again 800 ms later,
     * after the immediate redraw done in onTouch.
     */
    private void refresh() {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                mMapView.invalidate();
            }

        }, 800L);
    }

    /**
     * Inflates the card once and reuses it for every cinema. A null cinema returns the card as it
     * stands, without rebinding. Each other call rebinds name, address and badges and installs a
     * new click listener that captures this cinema.
     */
    protected View getDetailView(final Cinema cinema) {
        if (detailView == null) {
            detailView = (LinearLayout) View.inflate(mMapView.getContext(), R.layout.cinema_map_detail, null);
        }
        if (cinema == null) {
            return detailView;
        }
        TextView nameView = (TextView) detailView.findViewById(R.id.map_cinema_name);
        nameView.setText(cinema.getName());
        TextView addressView = (TextView) detailView.findViewById(R.id.map_cinema_address);
        addressView.setText(cinema.getAddress());
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) addressView.getLayoutParams();
        // Caps the address width at screen width minus 70 dp. For example, if 70 dp is 140 px on a
        // 720 px screen, the width is 580 px.
        layoutparams.width = mContext.getResources().getDisplayMetrics().widthPixels - CommonUtils.dipToPx(mContext, 70);
        addressView.setLayoutParams(layoutparams);
        // INVISIBLE rather than GONE keeps the badge's space, so the card layout does not shift
        // from one cinema to the next.
        if (cinema.isCouponSupport()) {
            detailView.findViewById(R.id.map_cinema_coupon).setVisibility(View.VISIBLE);
        } else {
            detailView.findViewById(R.id.map_cinema_coupon).setVisibility(View.INVISIBLE);
        }
        if (cinema.isSeatSupport()) {
            detailView.findViewById(R.id.map_cinema_seat).setVisibility(View.VISIBLE);
        } else {
            detailView.findViewById(R.id.map_cinema_seat).setVisibility(View.INVISIBLE);
        }
        detailView.getChildAt(0).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                // clickFinish takes precedence over the listener: when it is true the map's
                // context is cast to Activity and finished, and the listener is not called.
                if (clickFinish) {
                    ((Activity) mMapView.getContext()).finish();
                } else if (listener != null) {
                    listener.onEnterCinema(cinema);
                }
            }
        });
        detailView.setVisibility(View.VISIBLE);
        currentFacous = detailView;
        return detailView;
    }

    public GeoPoint getLocation() {
        return myLocationOverlay.getMyLocation();
    }

    /**
     * Buttons are told apart by identity against the ones passed to setZoomControl. Before that
     * call those fields are null, so no branch matches.
     */
    public void onClick(View view) {
        if (view == mBtnLocateMine) {
            // Stops any running animation first. Nothing moves while the location overlay has no
            // fix.
            mMapView.getController().stopAnimation(true);
            GeoPoint geopoint = myLocationOverlay.getMyLocation();
            if (geopoint != null) {
                mMapView.getController().animateTo(geopoint);
                mMapView.computeScroll();
                mMapView.invalidate();
            }
        } else if (view == mBtnMapZoomIn) {
            mMapView.getController().zoomIn();
        } else if (view == mBtnZoomOut) {
            mMapView.getController().zoomOut();
        }
    }

    /**
     * The previous card is always removed first. A null item, a different overlay or the detached
     * flag therefore leaves the map with no card.
     */
    public void onFocusChanged(ItemizedOverlay itemizedoverlay, OverlayItem overlayitem) {
        mMapView.removeView(detailView);
        if (!detached && itemizedoverlay == mLandMarkLayer && overlayitem != null) {
            int screenWidth = mMapView.getContext().getResources().getDisplayMetrics().widthPixels;
            // The card spans the screen width minus 40 dp and is anchored at the item's point. The
            // marker's intrinsic height is then subtracted from its y, so a 40 px marker moves it
            // 40 px.
            MapView.LayoutParams layoutparams = new MapView.LayoutParams(screenWidth - CommonUtils.dipToPx(mMapView.getContext(), 40), -2, overlayitem.getPoint(), 81);
            layoutparams.y -= marker.getIntrinsicHeight();
            if (cinemas != null) {
                int i = 0;
                // The snippet is read as the cinema's position in cinemas; for example, snippet
                // "3" shows the fourth cinema.
                try {
                    i = Integer.parseInt(overlayitem.getSnippet());
                } catch (Exception exception) {
                    // an unparsable snippet falls back to the first cinema
                }
                mMapView.addView(getDetailView((Cinema) cinemas.elementAt(i)), layoutparams);
            }
            // Exceptions from the animation are only printed, so the card that was just added
            // stays shown.
            try {
                controller.animateTo(overlayitem.getPoint());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only ACTION_UP or ACTION_CANCEL on the map trigger an immediate redraw plus the delayed one
     * from refresh. Returning false lets the map still handle every touch.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (view == mMapView && (motionevent.getAction() == MotionEvent.ACTION_CANCEL || motionevent.getAction() == MotionEvent.ACTION_UP)) {
            mMapView.computeScroll();
            mMapView.invalidate();
            refresh();
        }
        return false;
    }

    /**
     * The call is skipped while controller is null.
     */
    public void setCenter(GeoPoint geopoint) {
        if (controller != null) {
            controller.animateTo(geopoint);
        }
    }

    /**
     * A null array is ignored and keeps the current markers. Otherwise cinemas is refilled in
     * array order, which is the order onFocusChanged indexes by snippet. The first marker then
     * gets focus, and the layer is updated both after clearing and after loading.
     */
    public void setCinemaListItem(Cinema acinema[]) {
        if (acinema != null) {
            cinemas.clear();
            mLandMarkLayer.clear();
            mLandMarkLayer.updateOverlay();
            int i = acinema.length;
            for (int j = 0; j < i; j++) {
                Cinema pinema = acinema[j];
                cinemas.add(pinema);
            }

            mLandMarkLayer.setPoints(acinema);
            if (mLandMarkLayer.getItem(0) != null) {
                mLandMarkLayer.setFocus(mLandMarkLayer.getItem(0));
            }
            mLandMarkLayer.updateOverlay();
        }
    }

    public void setClickFinish(boolean flag) {
        clickFinish = flag;
    }

    /**
     * Ignored entirely once detached. The location is stored even when null. When flag is true the
     * map animates to it in microdegrees: latitude 39.9 becomes 39900000, truncated toward zero.
     * Animation errors are only printed.
     */
    public void setLocation(Location newLocation, boolean flag) {
        if (!detached) {
            location = newLocation;
            if (newLocation != null) {
                GeoPoint geopoint = new GeoPoint((int) (1000000D * newLocation.getLatitude()), (int) (1000000D * newLocation.getLongitude()));
                OverlayItem overlayitem = new OverlayItem(geopoint, "", "");
                if (flag) {
                    try {
                        controller.animateTo(geopoint);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Works like the Location overload, but takes a ready GeoPoint and leaves the stored location
     * untouched. Nothing happens unless the point is non-null and flag is true.
     */
    public void setLocation(GeoPoint geopoint, boolean flag) {
        if (!detached && geopoint != null && flag) {
            try {
                controller.animateTo(geopoint);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void setOnEnterCinemaListener(OnEnterCinemaListener onentercinemalistener) {
        listener = onentercinemalistener;
    }

    /**
     * A null or empty collection removes poiLayer and clears its items even when detached. A
     * non-empty one adds the layer only if it is missing, replaces its items and focuses the
     * first, but only while not detached.
     */
    protected void setPOI(Collection collection) {
        if (collection == null || collection.size() == 0) {
            if (overlays.contains(poiLayer)) {
                overlays.remove(poiLayer);
            }
            poiLayer.removeAllItems();
            return;
        }
        if (!detached) {
            if (!overlays.contains(poiLayer)) {
                overlays.add(poiLayer);
            }
            poiLayer.resetItems(collection);
            OverlayItem aoverlayitem[] = new OverlayItem[collection.size()];
            collection.toArray(aoverlayitem);
            if (aoverlayitem.length > 0) {
                poiLayer.setFocus(aoverlayitem[0]);
            }
        }
    }

    /**
     * All three buttons must be non-null, because each one gets this object as its click listener
     * right away.
     */
    public void setZoomControl(Button locateButton, Button zoomInButton, Button zoomOutButton) {
        mBtnLocateMine = locateButton;
        mBtnMapZoomIn = zoomInButton;
        mBtnZoomOut = zoomOutButton;
        mBtnLocateMine.setOnClickListener(this);
        mBtnMapZoomIn.setOnClickListener(this);
        mBtnZoomOut.setOnClickListener(this);
    }

    private Context mContext;
    MapView mMapView;
    /**
     * Holds the cinemas in the order last passed to setCinemaListItem; onFocusChanged looks
     * entries up by index.
     */
    Vector cinemas;
    OnEnterCinemaListener listener;
    protected LinearLayout detailView;
    /**
     * While true, focus changes, location updates and non-empty setPOI calls are ignored.
     */
    boolean detached;
    boolean clickFinish;
    private List overlays;
    Location location;
    private View currentFacous;
    private Drawable marker;
    public List mGeoList;
    private Button mBtnLocateMine;
    private Button mBtnMapZoomIn;
    private Button mBtnZoomOut;
    protected MapController controller;
    private LandMarkOverlay myLocationLayer;
    private LandMarkOverlay poiLayer;
    private MyLocationOverlay myLocationOverlay;
    private GeoOverlay mLandMarkLayer;


    /**
     * Receives the cinema whose card was tapped, but only while clickFinish is false.
     */
    public static interface OnEnterCinemaListener {

        public abstract void onEnterCinema(Cinema cinema);
    }

    /**
     * Keeps its own item list. Every change to that list must be followed by populate, which
     * resfresh calls, so that the base ItemizedOverlay rebuilds its items from size and
     * createItem.
     */
    @Deprecated
    class LandMarkOverlay extends ItemizedOverlay {

        public void addItem(OverlayItem overlayitem) {
            items.add(overlayitem);
        }

        protected OverlayItem createItem(int i) {
            return (OverlayItem) items.get(i);
        }

        public void draw(Canvas canvas, MapView mapview, boolean flag) {
            Projection projection = mapview.getProjection();
            for (int i = size() - 1; i >= 0; i--) {
                projection.toPixels(getItem(i).getPoint(), null);
            }

            super.draw(canvas, mapview, true);
            boundCenterBottom(marker);
        }

        public void removeAllItems() {
            items.clear();
        }

        public void resetItems(Collection collection) {
            items.clear();
            items.addAll(collection);
            resfresh();
        }

        public void resfresh() {
            populate();
        }

        public int size() {
            return items.size();
        }

        private List items;
        public boolean isDetail;
        private Drawable marker;

        /**
         * boundCenterBottom positions the drawable so its bottom centre sits on each item's point
         * before the base class receives it.
         */
        public LandMarkOverlay(Drawable drawable) {
            super(boundCenterBottom(drawable));
            items = new ArrayList();
            isDetail = true;
            marker = drawable;
        }
    }
}
