/*
 * Map overlay that turns cinema records into map markers. Cinemas that pass validation are
 * converted to OverlayItems at their latitude and longitude scaled by one million, appended to
 * mGeoList, and populate() then makes the base class re-read the list through size() and
 * createItem(). draw() reuses one marker drawable for every item, setting its bounds per item so
 * the marker's bottom center sits on the item's screen point. In title mode it stretches the
 * marker to fit the item's title and writes the title on it in white. Any change to mGeoList must
 * be followed by populate() before the next draw or tap.
 */
package com.netease.movie.document;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GeoOverlay extends ItemizedOverlay
{
  private Context mContext;
  /**
   * Backing list of OverlayItems read by createItem(), size() and getPoint(); it is public, so
   * code that edits it directly must call updateOverlay() afterwards so the base class sees the
   * change.
   */
  public List mGeoList = new ArrayList();
  /**
   * Single drawable shared by all items; draw() overwrites its bounds for each item, so it must be
   * drawn right after each setBounds.
   */
  private Drawable marker;
  Paint mPaint = new Paint();
  /**
   * Reused buffer that receives the marker's padding on each draw, avoiding an allocation per
   * item.
   */
  private Rect paddingRect = new Rect();
  /**
   * When true, draw() sizes each marker around its title text and paints the title; when false,
   * markers use the drawable's intrinsic size.
   */
  private boolean isShowTile;

  public GeoOverlay(Drawable paramDrawable, Context paramContext)
  {
    // boundCenterBottom anchors the marker so its bottom center lies on the geographic point.
    super(ItemizedOverlay.boundCenterBottom(paramDrawable));
    this.marker = paramDrawable;
    this.mContext = paramContext;
    init();
  }

  public GeoOverlay(Drawable paramDrawable, Context paramContext, int paramInt)
  {
    super(ItemizedOverlay.boundCenterBottom(paramDrawable));
    this.marker = paramDrawable;
    this.mContext = paramContext;
    // Populates the still empty list right away, so the base class starts with an item count of
    // zero.
    populate();
    init();
  }

  public GeoOverlay(Drawable paramDrawable, Context paramContext, boolean paramBoolean)
  {
    super(ItemizedOverlay.boundCenterBottom(paramDrawable));
    this.marker = paramDrawable;
    this.mContext = paramContext;
    this.isShowTile = paramBoolean;
    init();
  }

  /**
   * Accepts a cinema only if it and its name are non-null; every add and set method skips entries
   * that fail this check.
   */
  private boolean checkValidation(Cinema paramCinema)
  {
    if ((paramCinema != null) && (paramCinema.getName() != null))
      return true;
    return false;
  }

  private void init()
  {
    this.mPaint.setColor(Color.WHITE);
    this.mPaint.setAntiAlias(true);
    // 15dp is converted to pixels so the title text keeps the same physical size across screen
    // densities.
    int textSize = CommonUtils.dp2px(this.mContext, 15);
    this.mPaint.setTextSize(textSize);
  }

  public void addPoint(Cinema paramCinema)
  {
    if ((paramCinema == null) || (!checkValidation(paramCinema)))
      return;
    // GeoPoint takes integer microdegrees: a latitude of 39.915 becomes 39915000, and the cast
    // truncates any digits beyond the sixth decimal.
    GeoPoint localGeoPoint = new GeoPoint((int)(1000000.0D * paramCinema.getLatitude()), (int)(1000000.0D * paramCinema.getLongitude()));
    // The snippet holds the item's index in mGeoList before the add, e.g. "3" when three items
    // already exist.
    this.mGeoList.add(new OverlayItem(localGeoPoint, paramCinema.getName(), new StringBuilder(String.valueOf(this.mGeoList.size())).toString()));
    populate();
  }

  /**
   * Appends valid cinemas titled with the currency sign and the lowest price. The snippet is the
   * position in the input list, so skipped entries leave gaps, and populate() runs once after the
   * whole batch.
   */
  public void addPoints(ArrayList paramArrayList)
  {
    if (paramArrayList == null)
      return;
    for (int i = 0; i < paramArrayList.size(); i++)
    {
      Cinema localCinema = (Cinema)paramArrayList.get(i);
      if (!checkValidation(localCinema))
        continue;
      GeoPoint localGeoPoint = new GeoPoint((int)(1000000.0D * localCinema.getLatitude()), (int)(1000000.0D * localCinema.getLongitude()));
      this.mGeoList.add(new OverlayItem(localGeoPoint, "￥" + localCinema.getLowPrice(), new StringBuilder(String.valueOf(i)).toString()));
    }
    populate();
  }

  /**
   * Empties the list and repopulates so the base class drops all markers.
   */
  public void clear()
  {
    this.mGeoList.clear();
    populate();
  }

  @Override
  protected OverlayItem createItem(int paramInt)
  {
    // Called by the base class during populate() for each index below size().
    return (OverlayItem)this.mGeoList.get(paramInt);
  }

  @Override
  public void draw(Canvas paramCanvas, MapView paramMapView, boolean paramBoolean)
  {
    Projection localProjection = paramMapView.getProjection();
    // Walks items from last to first, so lower-index markers are drawn later and end up on top.
    for (int i = -1 + size(); i >= 0; i--)
    {
      OverlayItem localOverlayItem = getItem(i);
      Point localPoint = localProjection.toPixels(localOverlayItem.getPoint(), null);
      String title = localOverlayItem.getTitle();
      this.marker.getPadding(this.paddingRect);
      int textHeight = 0;
      int width;
      int height;
      if (this.isShowTile)
      {
        // size the marker around the title text plus the drawable's padding
        int textWidth = (int)this.mPaint.measureText(title);
        // Text height is the font's ascent-to-descent span rounded up plus two pixels of slack;
        // e.g. a span of 17.3 gives 20.
        textHeight = (int)(2.0D + Math.ceil(this.mPaint.getFontMetrics().descent - this.mPaint.getFontMetrics().ascent));
        // E.g. a 60px title with 10px left and right padding gives an 80px wide marker.
        width = textWidth + this.paddingRect.left + this.paddingRect.right;
        height = textHeight + this.paddingRect.top + this.paddingRect.bottom;
      }
      else
      {
        width = this.marker.getIntrinsicWidth();
        height = this.marker.getIntrinsicHeight();
      }
      Drawable localDrawable = this.marker;
      // Bounds run from half the width left of the point to half the width right and end at the
      // point's y, so the marker sits above its location; with width 80 and point x 200 that spans
      // 160 to 240.
      int left = localPoint.x - width / 2;
      int top = localPoint.y - height;
      int halfWidth = width / 2;
      int x = localPoint.x;
      localDrawable.setBounds(left, top, halfWidth + x, localPoint.y);
      this.marker.draw(paramCanvas);
      if (this.isShowTile)
      {
        float textX = this.marker.getBounds().left + this.paddingRect.left;
        float bottomY = this.marker.getBounds().bottom - this.paddingRect.bottom;
        paramCanvas.drawText(title, textX, (this.paddingRect.height() - textHeight) / 2.0F + bottomY, this.mPaint);
      }
    }
    // Resets the shared marker to its intrinsic bounds anchored at bottom center, undoing the last
    // item's custom bounds before the base class draws.
    boundCenterBottom(this.marker);
    super.draw(paramCanvas, paramMapView, true);
  }

  /**
   * Returns the item at that index of mGeoList; an out-of-range index throws from ArrayList.get.
   */
  public OverlayItem getPoint(int paramInt)
  {
    return (OverlayItem)this.mGeoList.get(paramInt);
  }

  @Override
  protected boolean onTap(int paramInt)
  {
    // Marks the tapped item as focused and returns true so the tap is consumed.
    setFocus((OverlayItem)this.mGeoList.get(paramInt));
    populate();
    return true;
  }

  @Override
  public boolean onTap(GeoPoint paramGeoPoint, MapView paramMapView)
  {
    return super.onTap(paramGeoPoint, paramMapView);
  }

  /**
   * Replaces the whole list with the valid cinemas, titled by name, with the input index as
   * snippet; a null list leaves the current items untouched.
   */
  public void setPoints(ArrayList paramArrayList)
  {
    if (paramArrayList == null)
      return;
    this.mGeoList.clear();
    for (int i = 0; i < paramArrayList.size(); i++)
    {
      Cinema localCinema = (Cinema)paramArrayList.get(i);
      if (!checkValidation(localCinema))
        continue;
      GeoPoint localGeoPoint = new GeoPoint((int)(1000000.0D * localCinema.getLatitude()), (int)(1000000.0D * localCinema.getLongitude()));
      this.mGeoList.add(new OverlayItem(localGeoPoint, localCinema.getName(), new StringBuilder(String.valueOf(i)).toString()));
    }
    populate();
  }

  /**
   * Array form of the list-based setPoints, with the same validation, titles and index snippets.
   */
  public void setPoints(Cinema[] paramArrayOfCinema)
  {
    if (paramArrayOfCinema == null)
      return;
    this.mGeoList.clear();
    for (int i = 0; i < paramArrayOfCinema.length; i++)
    {
      Cinema localCinema = paramArrayOfCinema[i];
      if (!checkValidation(localCinema))
        continue;
      GeoPoint localGeoPoint = new GeoPoint((int)(1000000.0D * localCinema.getLatitude()), (int)(1000000.0D * localCinema.getLongitude()));
      this.mGeoList.add(new OverlayItem(localGeoPoint, localCinema.getName(), new StringBuilder(String.valueOf(i)).toString()));
    }
    populate();
  }

  @Override
  public int size()
  {
    return this.mGeoList.size();
  }

  /**
   * Re-runs populate() for callers that changed mGeoList directly.
   */
  public void updateOverlay()
  {
    populate();
  }
}
