/*
 * A drawer container that reads its handle and content child ids, orientation, offsets and tap
 * options from XML attributes, and converts its motion limits to pixels using the screen density.
 * After inflation it looks up both children and hides the content. onMeasure measures the handle
 * with the parent's specs, gives the content the exact space left along the slide axis, and then
 * marks the drawer expanded. onLayout uses that expanded flag to place both children, and it does
 * nothing while mTracking is true.
 */
package com.netease.movie.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.movie.R;

@Deprecated
public class CustomSlideDrawer extends ViewGroup {
    
    /**
     * Integer division gives 16 ms per frame, about 60 frames a second.
     */
    private static final int ANIMATION_FRAME_DURATION = 1000 / 60;

    private static final int EXPANDED_FULL_OPEN = -10001;

    private static final int COLLAPSED_FULL_CLOSED = -10002;

    private static final int MSG_ANIMATE = 1000;

    /**
     * The velocity and acceleration limits are in density-independent units; the constructor
     * multiplies each one by the screen density and rounds it to pixels.
     */
    private static final float MAXIMUM_TAP_VELOCITY = 100.0f;

    private static final float MAXIMUM_MINOR_VELOCITY = 150.0f;

    private static final float MAXIMUM_MAJOR_VELOCITY = 200.0f;

    private static final float MAXIMUM_ACCELERATION = 2000.0f;
    
    private static final int VELOCITY_UNITS = 1000;
    
    /**
     * At density 2.0 this becomes mTapThreshold = (int)(6 * 2.0 + 0.5) = 12 pixels.
     */
    private static final int TAP_THRESHOLD = 6;
    
    /**
     * Indicates that the Drawer is horizontal.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;

    /**
     * Indicates that the Drawer is vertical.
     */
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * The pixel values derived from the constants above by the constructor.
     */
    private int mTapThreshold;

    private int mMaximumTapVelocity;

    private int mMaximumMinorVelocity;

    private int mMaximumMajorVelocity;

    private int mMaximumAcceleration;

    private int mVelocityUnits;

    /**
     * True unless the orientation attribute resolves to something other than ORIENTATION_VERTICAL.
     */
    private boolean mVertical;

    /**
     * Chooses the open or closed child positions in onLayout, and every onMeasure call sets it to
     * true.
     */
    private boolean mExpanded;

    /**
     * Pixel offsets from the attributes: mTopOffset leaves a gap before the content on the slide
     * axis, and mBottomOffset shifts the collapsed handle in horizontal mode.
     */
    private int mBottomOffset;

    private int mTopOffset;

    private int mHandleHeight;

    private int mHandleWidth;

    private View mHandle;

    private View mContent;

    private boolean mTracking;

    private boolean mAnimating;

    private boolean mAllowSingleTap;

    private boolean mAnimateOnClick;

    /**
     * Resource ids checked in the constructor and turned into views in onFinishInflate.
     */
    private int mHandleId;

    private int mContentId;
   
    public CustomSlideDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlideDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The TypedArray must be recycled once all values are read, which happens below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSlideDrawer, defStyle, 0);

        // A missing attribute defaults to vertical, and any value other than 1 makes the drawer
        // horizontal.
        final int orientation = a.getInt(R.styleable.CustomSlideDrawer_drawerOrientation, ORIENTATION_VERTICAL);
        mVertical = orientation == ORIENTATION_VERTICAL;
        // getDimension returns pixels as a float, and the cast drops the fraction, so 10.7 becomes
        // 10.
        mBottomOffset = (int) a.getDimension(R.styleable.CustomSlideDrawer_bottomOffset, 0.0f);
        mTopOffset = (int) a.getDimension(R.styleable.CustomSlideDrawer_topOffset, 0.0f);
        mAllowSingleTap = a.getBoolean(R.styleable.CustomSlideDrawer_allowSingleTap, true);
        mAnimateOnClick = a.getBoolean(R.styleable.CustomSlideDrawer_animateOnClick, true);

        // A resource id of 0 means the attribute was not given, so construction fails at once.
        int handleId = a.getResourceId(R.styleable.CustomSlideDrawer_handle, 0);
        if (handleId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }

        int contentId = a.getResourceId(R.styleable.CustomSlideDrawer_content, 0);
        if (contentId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer "
                    + "to a valid child.");
        }

        // The same id for both would make the handle and the content one view.
        if (handleId == contentId) {
            throw new IllegalArgumentException("The content and handle attributes must refer "
                    + "to different children.");
        }

        mHandleId = handleId;
        mContentId = contentId;

        final float density = getResources().getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.75, 6 * 1.75 + 0.5
        // = 11.0 gives 11.
        mTapThreshold = (int) (TAP_THRESHOLD * density + 0.5f);
        mMaximumTapVelocity = (int) (MAXIMUM_TAP_VELOCITY * density + 0.5f);
        mMaximumMinorVelocity = (int) (MAXIMUM_MINOR_VELOCITY * density + 0.5f);
        mMaximumMajorVelocity = (int) (MAXIMUM_MAJOR_VELOCITY * density + 0.5f);
        mMaximumAcceleration = (int) (MAXIMUM_ACCELERATION * density + 0.5f);
        mVelocityUnits = (int) (VELOCITY_UNITS * density + 0.5f);

        a.recycle();

        // Children are drawn directly rather than from their drawing caches.
        setAlwaysDrawnWithCacheEnabled(false);
    }
    
    private void initiate(){
        mVertical = true;
        
    }

    @Override
    protected void onFinishInflate() {
        // Inflation has finished here, so both children can be found; a missing view throws
        // instead of failing later in measure or layout.
        mHandle = findViewById(mHandleId);
        if (mHandle == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an"
                    + " existing child.");
        }

        mContent = findViewById(mContentId);
        if (mContent == null) {
            throw new IllegalArgumentException("The content attribute is must refer to an"
                    + " existing child.");
        }

        // The content starts out GONE.
        mContent.setVisibility(View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While tracking, layout is skipped so the current child positions are kept.
        if (!mTracking) {
            final int width = r - l;
            final int height = b - t;

            final View handle = mHandle;

            int handleWidth = handle.getMeasuredWidth();
            int handleHeight = handle.getMeasuredHeight();

            int handleLeft;
            int handleTop;

            final View content = mContent;

            if (mVertical) {
                // The handle is centered across the width: with width 480 and a handle 100 wide,
                // left is 190.
                handleLeft = (width - handleWidth) / 2;

                // Collapsed, the handle's top is minus the content height, so with 600 of content
                // and a 50 pixel handle the content spans -600 to 50, above the view's top edge.
                handleTop = mExpanded ? mTopOffset : 0 - content.getMeasuredHeight();
                content.layout(0, mTopOffset + handleTop, content.getMeasuredWidth(), handleTop
                        + handleHeight + content.getMeasuredHeight());
            } else {
                // Expanded, the handle sits at mTopOffset; collapsed, it sits at the right edge,
                // moved by mBottomOffset. The content's left edge is the same in both cases.
                handleLeft = mExpanded ? mTopOffset : width - handleWidth + mBottomOffset;
                handleTop = (height - handleHeight) / 2;
                content.layout(mTopOffset + handleWidth, 0, mTopOffset + handleWidth
                        + content.getMeasuredWidth(), content.getMeasuredHeight());
            }

            handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
            // The handle's real size is recorded once it has been laid out.
            mHandleHeight = handle.getHeight();
            mHandleWidth = handle.getWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Every child size below is derived from the spec sizes, so an unbounded dimension is
        // rejected.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = mHandle;

        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        if (mVertical) {
            // The content gets the height the handle and top offset leave: 800 - 50 - 20 = 730
            // pixels, exactly.
            int height = heightSpecSize - handle.getMeasuredHeight() - mTopOffset;
            mContent.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int width = widthSpecSize - handle.getMeasuredWidth() - mTopOffset;
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec
                    .makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
        // Every measure pass leaves the drawer in the expanded state for the next layout.
        mExpanded = true;
    }
}
