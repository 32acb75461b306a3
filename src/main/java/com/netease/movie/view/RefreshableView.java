/*
 * Wraps a scrollable content view with a pull-to-refresh header that sits hidden above the
 * content; the header is revealed by scrolling this container itself to negative scrollY values.
 * onInterceptTouchEvent decides, from isBeingDragged and canScroll, whether a vertical drag
 * belongs to the container. onTouchEvent then moves the offset through doMovement, and on release
 * fling either springs back to 0 or calls refresh, which parks the header at -refreshViewHeight,
 * spins its two circles and notifies the listener. All animated moves go through the shared
 * Scroller, which computeScroll steps each frame. onInterceptTouchEvent and doMovement do nothing
 * until setRefreshEnabled(true), since isRefreshEnabled starts false.
 */
package com.netease.movie.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.netease.movie.R;

import unnamed.Styleable;
import unnamed.StringUtils;

public class RefreshableView extends LinearLayout {

    /**
     * The two images in the header that spin while a refresh runs; doMovement clears their
     * animation whenever the header is dragged outside a refresh.
     */
    private ImageView mBigCircle;
    private ImageView mSmallCircle;

    /**
     * Animates this view's own scrollY for flingToRefresh, fling and finishRefresh; computeScroll
     * applies each step, so every startScroll is followed by an invalidate to get it going.
     */
    private Scroller scroller;

    /**
     * The header, kept as the first child by both init and setLayout.
     */
    private View mRefreshView;
    /**
     * The content consulted by canScroll and onTouchEvent; onFinishInflate fills it and fails if
     * none is found.
     */
    private View mScorllableView;

    private boolean isRefreshing = false;
    private boolean isRefreshEnabled = false;

    private RefreshListener refreshListener;

    /**
     * 50 dp in pixels: the pull distance past which fling starts a refresh, and the negated
     * scrollY at which the header rests while refreshing.
     */
    private int refreshViewHeight;
    /**
     * Minus the header height of 55 dp; negated it is the header's height, and as its top margin
     * it places the whole header just above the top edge when scrollY is 0.
     */
    private int refreshMargetTop;
    /**
     * Damps downward pulls in doMovement: a 100 px finger move changes scrollY by 30 px.
     */
    private static final float MOVEMENT_FACTOR = 0.3f;

    /**
     * Content layout resource; -1 means none, and setLayout ignores any id that is not positive.
     */
    private int layoutId = -1;

    public RefreshableView(Context context) {
        super(context);
        init();
    }

    /**
     * Reads the content layout from XML. In edit mode nothing here runs, not even init, so
     * scroller stays null; computeScroll checks isInEditMode for that reason.
     */
    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    Styleable.RefreshableView, R.attr.refreshableViewStyle, 0);
            if (a != null) {
                int indexCount = a.getIndexCount();
                for (int i = 0; i < indexCount; i++) {
                    // Only the attribute at index 0 of the styleable array is used, as the content
                    // layout id; any other index is ignored.
                    int attr = a.getIndex(i);
                    switch (attr) {
                        case 0:
                            layoutId = a.getResourceId(attr, -1);

                            break;
                        default:
                            break;
                    }
                }
            }
            a.recycle();
            // Called after init(), so setLayout replaces the header init() added with the header
            // and the layout.
            init();
            setLayout(layoutId);
        }
    }

    /**
     * Builds the Scroller and the header. The header is inflated with no parent, so its layout
     * params are set by hand; gravity is assigned after setLayoutParams but on the same object, so
     * it still applies.
     */
    @SuppressLint("InflateParams")
    private void init() {
        scroller = new Scroller(getContext());
        if (!isInEditMode()) {
            mRefreshView = LayoutInflater.from(getContext()).inflate(
                    R.layout.loading, null);
            mBigCircle = (ImageView) mRefreshView.findViewById(R.id.big);
            mSmallCircle = (ImageView) mRefreshView.findViewById(R.id.small);
            refreshMargetTop = -StringUtils.dip2px(getContext(), 55);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, -refreshMargetTop);
            lp.topMargin = refreshMargetTop;
            mRefreshView.setLayoutParams(lp);
            lp.gravity = Gravity.CENTER;
            addView(mRefreshView);
            setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            refreshViewHeight = StringUtils.dip2px(getContext(), 50);
        }
    }

    private void clearRotateAnimation() {
        mBigCircle.clearAnimation();
        mSmallCircle.clearAnimation();
    }

    /**
     * Spins the big circle once every 2000 ms and the small one once every 1000 ms, both at
     * constant speed, repeating until clearRotateAnimation.
     */
    private void startRotateAnimation() {
        Animation anim = new RotateAnimation(0, 358,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(2000);
        anim.setInterpolator(new LinearInterpolator());
        Animation smallCircleAnim = new RotateAnimation(0, 358,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        smallCircleAnim.setRepeatCount(Animation.INFINITE);
        smallCircleAnim.setDuration(1000);
        smallCircleAnim.setInterpolator(new LinearInterpolator());
        mBigCircle.setDrawingCacheEnabled(true);
        mBigCircle.startAnimation(anim);
        mSmallCircle.setDrawingCacheEnabled(true);
        mSmallCircle.startAnimation(smallCircleAnim);
    }

    /**
     * Picks the content after inflation: a ListView with id cinema_listview wins, else the first
     * ScrollView, ListView or ExpandedList found depth-first. With none, inflation fails with
     * IllegalArgumentException. Edit mode skips the search.
     */
    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();
            ListView listView = (ListView)findViewById(R.id.cinema_listview);
            if (listView == null) {
                mScorllableView = getFirstScrllabelView(this);
            } else {
                mScorllableView = listView;
            }
            if (mScorllableView == null) {
                throw new IllegalArgumentException(
                        "can not find a scrollable view in refresh view");
            }
        }

    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setRefreshEnabled(boolean b) {
        isRefreshEnabled = b;
    }

    /**
     * Replaces all children with the header followed by the inflated layout, so the header stays
     * child 0 and the old content is dropped; ids of 0 or below change nothing. mScorllableView is
     * not searched again here.
     */
    public void setLayout(int layoutId) {
        if (layoutId > 0) {
            this.layoutId = layoutId;
            removeAllViews();
            addView(mRefreshView);
            addView(LayoutInflater.from(getContext()).inflate(layoutId, null));
        }

    }

    /**
     * Moves the header by a finger delta. A downward delta is damped: from scrollY 0, +20 gives
     * -6. An upward delta applies only while the header shows, undamped and clamped at 0: from
     * -30, -50 gives min(0, 20) = 0. With the header hidden, upward moves do nothing.
     */
    private void doMovement(int movement) {

        if (isRefreshEnabled) {
            int y = getScrollY();
            if (movement > 0) {
                scrollTo(0, (int) (y + (-movement * MOVEMENT_FACTOR)));
            } else if (movement < 0 && y < 0) {
                scrollTo(0, Math.min(0, y + -movement));
            }
            if (!isRefreshing)
                clearRotateAnimation();
        }
    }

    /**
     * True when the content is away from its top, in which case a downward drag is left to the
     * content. A list counts as at its top only when position 0 is first visible and its first
     * child sits within 3 px of the list's top padding. An empty list or any other view type
     * yields false. ExpandedList and ClassifiedListView are checked through their inner ListView.
     */
    private boolean canScroll() {
        if (mScorllableView instanceof ScrollView) {
            return !(((ScrollView) mScorllableView).getScrollY() == 0);
        } else if (mScorllableView instanceof ListView) {
            ListView absListView = (ListView) mScorllableView;
            if (absListView.getChildCount() > 0) {
                boolean result = Math.abs(absListView.getChildAt(0).getTop()
                        - absListView.getListPaddingTop()) >= 3
                        || absListView.getFirstVisiblePosition() != 0;
                return result;
            }
        } else if (mScorllableView instanceof ExpandedList) {
            ListView absListView = ((ExpandedList) mScorllableView)
                    .getListView();
            if (absListView.getChildCount() > 0) {
                boolean result = Math.abs(absListView.getChildAt(0).getTop()
                        - absListView.getListPaddingTop()) >= 3
                        || absListView.getFirstVisiblePosition() != 0;
                return result;
            }
        } else if (mScorllableView instanceof ClassifiedListView) {
            ListView absListView = ((ClassifiedListView) mScorllableView)
                    .getListView();
            if (absListView.getChildCount() > 0) {
                boolean result = Math.abs(absListView.getChildAt(0).getTop()
                        - absListView.getListPaddingTop()) >= 3
                        || absListView.getFirstVisiblePosition() != 0;
                return result;
            }
        }
        return false;

    }

    /**
     * Depth-first, preorder search: returns the group itself if it is a ScrollView, ListView or
     * ExpandedList, else the first such descendant in child order, else null.
     */
    private View getFirstScrllabelView(final ViewGroup group) {
        View view = null;
        if (group instanceof ScrollView || group instanceof ListView
                || group instanceof ExpandedList) {
            return group;
        } else if (group.getChildCount() > 0) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ScrollView || child instanceof ListView
                        || child instanceof ExpandedList) {
                    view = child;
                    break;
                } else if (child instanceof ViewGroup) {
                    view = getFirstScrllabelView((ViewGroup) child);
                    if (view != null) {
                        break;
                    }
                }
            }
        }
        return view;
    }

    /**
     * Timeout for a refresh in ms; values below 0 behave like 0, since refresh posts the timeout
     * only when this is positive.
     */
    private int refreshTime = 0;
    /**
     * Posted by refresh; it ends the refresh only if one is still running, so a refresh already
     * finished is left alone.
     */
    private final Runnable refreshTimeout = new Runnable() {
        public void run() {
            if (isRefreshing)
                finishRefresh();
        }
    };

    /** The longest a refresh stays open, in ms; 0 keeps it open until finishRefresh. */
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Sets isRefreshing before calling the listener, so the listener already sees it as true.
     * Removing any pending timeout first means a repeated refresh restarts the timer instead of
     * posting a second one.
     */
    public void refresh() {
        startRotateAnimation();
        flingToRefresh();
        isRefreshing = true;
        if (refreshTime > 0) {
            removeCallbacks(refreshTimeout);
            postDelayed(refreshTimeout, refreshTime);
        }

        if (refreshListener != null)
            refreshListener.onRefresh(this);

    }

    /**
     * Animates back to scrollY 0 over 500 ms when the header shows; the flag is cleared at once,
     * before that animation ends.
     */
    public void finishRefresh() {
        if (getScrollY() < 0) {
            scroller.startScroll(0, getScrollY(), 0, 0 - getScrollY(), 500);
            invalidate();
        }
        isRefreshing = false;

    }

    /**
     * Jumps straight to scrollY 0 with no Scroller animation.
     */
    public void finishRefreshWithoutAnimation() {
        scrollTo(0, 0);
        invalidate();
        isRefreshing = false;
    }

    /**
     * Scrolls from the current offset to -refreshViewHeight with the Scroller's default duration;
     * from -80 with a 50 px height the delta is +30, ending at -50.
     */
    private void flingToRefresh() {

        scroller.startScroll(0, getScrollY(), 0, -refreshViewHeight
                - getScrollY());
        invalidate();

    }

    /**
     * Runs on release. Past refreshViewHeight it starts a refresh, or, if one is running, settles
     * back to the resting position. Pulled less, it springs back to 0. At scrollY 0 or above it
     * does nothing.
     */
    private void fling() {
        int y = getScrollY();
        if (y < -refreshViewHeight) {
            if (isRefreshing) {
                flingToRefresh();
            } else {
                refresh();
            }
        } else if (y < 0) {
            scroller.startScroll(0, y, 0, 0 - y);
            invalidate();
        }
    }

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent; true means this container owns the current
     * vertical drag.
     */
    private boolean isBeingDragged = false;
    private int lastX;
    /**
     * Integer.MIN_VALUE marks that no start position is known; onTouchEvent then takes the first
     * move as its baseline. Raw screen coordinates are stored, so they stay comparable while this
     * view scrolls.
     */
    private int lastY = Integer.MIN_VALUE;

    /**
     * Takes the gesture only when refresh is enabled and idle; otherwise children receive every
     * event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isRefreshing && isRefreshEnabled) {
            final int action = ev.getAction();
            // Once a drag is claimed, later moves are intercepted without testing again.
            if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
                return isBeingDragged;
            }

            int y = (int) ev.getRawY();
            int x = (int) ev.getRawX();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    // A touch while the header shows stops any running scroll and claims the
                    // gesture at once, so the header can be caught mid-animation.
                    if (getScrollY() < 0) {
                        if (!scroller.isFinished()) {
                            scroller.abortAnimation();
                        }
                        isBeingDragged = true;
                    } else {
                        isBeingDragged = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Measured from the down point, since lastY is not updated here. A move is
                    // vertical when dy > 2*dx (dy 10, dx 4 qualifies). An upward move is claimed
                    // only while the header shows, a downward one only when the content is at its
                    // top.
                    int dy = Math.abs(y - lastY);
                    int dx = Math.abs(x - lastX);
                    isBeingDragged = false;
                    if (dy > 2 * dx) {
                        isBeingDragged = true;
                        if (y - lastY < 0) {
                            if (getScrollY() >= 0) {
                                isBeingDragged = false;
                            }
                        } else if (y - lastY > 0) {
                            if (canScroll()) {
                                isBeingDragged = false;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:

                    isBeingDragged = false;
                    break;
                default:
                    break;
            }
            return isBeingDragged;
        }
        return false;

    }

    /**
     * Always returns true, so this view keeps receiving the rest of the gesture.
     */
    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        final int action = ev.getAction();
        int y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // Remember where the motion event started
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.lastY == Integer.MIN_VALUE) {
                    lastY = y;
                    break;
                }
                int movement = y - lastY;
                // Moves from -2 to 5 px are ignored and lastY is left alone, so small moves add
                // up: 3 px then 4 px more gives 7 from the baseline, which is applied.
                if (movement < 6 && movement >= -2)
                    break;
                // Without a claimed drag, the container does not move while the content view is
                // visible.
                if (!isBeingDragged) {
                    if (mScorllableView != null
                            && mScorllableView.getVisibility() == View.VISIBLE) {
                        break;
                    }
                }
                doMovement(movement);
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Cancel is handled like a release, so the header is not left half pulled.
                fling();
                break;

        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's next position and invalidates again until the scroll
        // ends.
        if (!isInEditMode()) {
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                invalidate();
            }
        }
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Called from refresh; the refresh stays open until finishRefresh,
     * finishRefreshWithoutAnimation or the timeout.
     */
    public interface RefreshListener {
        public void onRefresh(RefreshableView view);
    }

    public interface Refreshable {

        public boolean canFlickDown();

    }

}
