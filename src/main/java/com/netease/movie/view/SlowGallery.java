/*
 * A Gallery of movie items with two jobs. Its touch listener opens a cinema screen when a tap
 * lands on the selected item's R.id.execellent view, and its fling handler steps one item at a
 * time and can report a long leftward fling on the last item. The listener tells the
 * MovieGalleryAdapter whether the finger is down and tracks a tap candidate from DOWN to UP in raw
 * screen coordinates. It also keeps a copy of any DOWN that starts on the second-to-last item, and
 * onFling compares down times with that copy, so the gesture that reaches the last item does not
 * also count as a fling past it.
 */
package com.netease.movie.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Gallery;

import unnamed.JsonHelper;
import com.netease.movie.R;
import com.netease.movie.adapter.MovieGalleryAdapter;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.document.MovieListItem;

@Deprecated
public class SlowGallery extends Gallery {


    private int currentItem;
    private int lastItem;
    private onLastItemListener listener;
    private onDownFlingListener flingDownListener;
    private long mLastItemClickTime;

    private int halfScreenWidth;

    /**
     * Copy of the latest DOWN that began on the second-to-last item; the previous copy is recycled
     * before it is replaced.
     */
    MotionEvent invalidateEvent;


    /**
     * True while the gesture can still be a tap: set on DOWN, cleared by a MOVE beyond the slop or
     * after UP.
     */
    boolean prepare = false;

    Rect parent = new Rect();

    int x, y;

    /**
     * Raw position of the latest DOWN, or MIN_VALUE before the first one.
     */
    int lastX = Integer.MIN_VALUE, lastY = Integer.MIN_VALUE;

    int touchSlop;

    int diff = 0;

    Rect frame = new Rect();

    int lastXForIntercept = Integer.MIN_VALUE, lastYForIntercept = Integer.MIN_VALUE;

    private boolean isIntercepet = false;

    private boolean isIntercepetFinshed = false;

    public SlowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                int selectedItem = getSelectedItemPosition();

                int count = getAdapter().getCount();
                if (action == MotionEvent.ACTION_DOWN && selectedItem == count - 2) {
                    if (invalidateEvent != null) {
                        invalidateEvent.recycle();
                    }
                    // The copy is needed because the framework reuses the MotionEvent it passes
                    // in.
                    invalidateEvent = MotionEvent.obtain(event);
                }

                MovieGalleryAdapter adp = (MovieGalleryAdapter) getAdapter();

                // The adapter is told the finger is released on UP or CANCEL and held for every
                // other action.
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    adp.setTouchReleased(true);
                } else {
                    adp.setTouchReleased(false);
                }

                // These are raw screen coordinates, which the UP branch tests against the target
                // view's global visible rect.
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        prepare = true;

                        break;


                    case MotionEvent.ACTION_MOVE:


                        // Movement past slop on either axis since the DOWN event cancels the
                        // tap; a MOVE before any DOWN compares against MIN_VALUE.
                        if (Math.abs(x - lastX) > touchSlop || Math.abs(y - lastY) > touchSlop) {
                            prepare = false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap inside the selected item's execellent view whose tag is a
                        // MovieListItem starts TabCinemaActivity with the item as JSON under
                        // "mCurrnetMovieId" and consumes the UP. Any other UP falls through to
                        // Gallery.
                        if (prepare && getAdapter() != null && getAdapter() instanceof MovieGalleryAdapter) {
                            View currentView = getSelectedView();

                            if (currentView != null && currentView.findViewById(R.id.execellent) != null) {

                                View excellentView = (currentView.findViewById(R.id.execellent));
                                excellentView.getGlobalVisibleRect(frame);

                                if (frame.contains(x, y) && excellentView.getTag() != null && excellentView.getTag() instanceof MovieListItem) {
                                    MovieListItem listitem = (MovieListItem) excellentView.getTag();
                                    Intent intent = new Intent(getContext(),
                                            TabCinemaActivity.class);
                                    intent.putExtra("mCurrnetMovieId",
                                            JsonHelper.getInstance().toJson(listitem));
                                    getContext().startActivity(intent);
                                    return true;
                                }
                            }

                        }
                        prepare = false;
                        break;
                    default:
                        break;
                }

                // This is stored after the switch, so each MOVE compares against the DOWN position
                // and the DOWN itself skips the slop test.
                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = x;
                    lastY = y;
                }

                return false;
            }

        });
    }


    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }


    public onDownFlingListener getFlingDownListener() {
        return flingDownListener;
    }

    public onLastItemListener getListener() {
        return listener;
    }

    public long getmLastItemClickTime() {
        return mLastItemClickTime;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        int kEvent;

        int selectedItem = getSelectedItemPosition();
        int count = getAdapter().getCount();

        halfScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels / 2;
        if (isScrollingLeft(e1, e2)) {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;

            // The callback needs all of these: the selection already on the last item, a listener,
            // a fling not started by the saved DOWN, and leftward travel beyond half the screen
            // width. For example, on a 1080-pixel screen, moving from x 900 to x 300 covers 600 >
            // 540 and fires.
            if (selectedItem == count - 1 && this.listener != null && count != 0 && (invalidateEvent == null || invalidateEvent.getDownTime() != e1.getDownTime()) && e1.getX() - e2.getX() > halfScreenWidth) {
                listener.onLastItem();
                mLastItemClickTime = System.currentTimeMillis();
            }
        }
        onKeyDown(kEvent, null);

        return false;
    }


    public void setCurrentIndex(int index) {
        // The previous index moves into lastItem before the new one is stored.
        this.lastItem = this.currentItem;
        this.currentItem = index;

    }

    public void setFlingDownListener(onDownFlingListener flingDownListener) {
        this.flingDownListener = flingDownListener;
    }

    public void setListener(onLastItemListener listener) {
        this.listener = listener;
    }

    public void setmLastItemClickTime(long mLastItemClickTime) {
        this.mLastItemClickTime = mLastItemClickTime;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    public interface onDownFlingListener {
        public void onFlingDown();
    }

    public interface onLastItemListener {
        public void onLastItem();
    }
}
