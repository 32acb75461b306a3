/*
 * Shows a focusable popup grid of share targets, sends a tapped target to the matching ShareAPI
 * call, and tells the listener when the popup closes without a pick. The targets come either from
 * a list passed in by the caller or from the support mask of a ShareData. Only the ShareData path
 * stores content, so only that path actually sends anything. Construction runs in a fixed order:
 * the target list is set first, then the view is built (its height depends on the list size), then
 * the grid gets its adapter and click handler. mIsShareDone connects the click handler to
 * dismiss() and decides whether a cancel result is sent.
 */
package com.netease.movie.share.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.SharePlatformAdapter;

public class SharePopupWindow extends PopupWindow {

    private static final String TAG = "SharePopupWindow";

    private Activity mActivity;
    private OnShareListener mOnShareListener;
    
    /**
     * Set only by formatSharePlatform. It stays null under the list constructor, so every
     * onShare2* method then skips the ShareAPI call and only notifies the listener.
     */
    private ShareData mShareData;

    private GridView mGridView;

    List<SharePlatform> mSharePlatformList;

    /**
     * A grid click sets this to true before it dismisses the popup; dismiss() reads it to choose
     * between logging and reporting CANCLED.
     */
    boolean mIsShareDone = false;

    /**
     * Uses the given list as is, so no content is attached and a tap only reaches the listener's
     * onShare.
     */
    public SharePopupWindow(final Activity activity, final OnShareListener onShareListener, final List<SharePlatform> sharelist) {
        super(activity);
        mActivity = activity;
        mOnShareListener = onShareListener;
        mSharePlatformList = sharelist;
        initSharePopupView();
        initSharePopupData();
    }

    public SharePopupWindow(final Activity activity, final OnShareListener onShareListener, final ShareData sharedata) {
        super(activity);
        mActivity = activity;
        mOnShareListener = onShareListener;
        // Must run before initSharePopupView, which sizes the window from the list; as a side
        // effect it also stores sharedata.
        mSharePlatformList = formatSharePlatform(sharedata);
        initSharePopupView();
        initSharePopupData();
    }

    private void initSharePopupView() {
        final View popupView = View.inflate(mActivity.getApplicationContext(), R.layout.share_popupwindow, null);

        popupView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        mGridView = (GridView) popupView.findViewById(R.id.gridview);

        final Resources res = mActivity.getApplicationContext().getResources();
        final int width = (int) res.getDimension(R.dimen.share_popupwindow_width);
        final int min_height = (int) res.getDimension(R.dimen.share_popupwindow_min_height);
        final int max_height = (int) res.getDimension(R.dimen.share_popupwindow_max_height);

        // Five or more targets use max_height; four or fewer, including an empty list, use
        // min_height.
        final int height = (mSharePlatformList.size() > 4) ? max_height : min_height;

        this.setContentView(popupView);
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(true);

		this.setAnimationStyle(R.style.share_popupWindow_animation);
        
        this.setBackgroundDrawable(res.getDrawable(R.drawable.bg_btn_round_all));
    }

    private void initSharePopupData() {
        mIsShareDone = false;

        // The adapter and the click handler read the same list, so a position maps to the platform
        // drawn in that cell.
        mGridView.setAdapter(new SharePlatformAdapter(mActivity.getApplicationContext(), mSharePlatformList));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapter, final View arg1, final int position, final long id) {
                switch (mSharePlatformList.get(position)) {
                case WECHAT:
                    onShare2wechat(false);
                    break;
                case WECHAT_TIMELINE:
                    onShare2wechat(true);
                    break;
                case WEIBO:
                    onShare2weibo();
                    break;
                case YIXIN:
                    onShare2yixin(false);
                    break;
                case YIXIN_TIMELINE:
                    onShare2yixin(true);
                    break;
                case QQ:
                    onShare2qq();
                    break;
                case QQ_ZONE:
                    onShare2qq_zone();
                    break;
                // An unhandled platform is only logged, but execution still marks the share done
                // below, so no cancel result is sent for it.
                default:
                    Log.error(TAG, "Not implemented share platform: " + mSharePlatformList.get(position).name());
                    break;
                }
                // Must be set before dismiss() so that onSharePopupWindowDismiss sees a pick and
                // skips the cancel callback.
                mIsShareDone = true;
                dismiss();
            }
        });
    }
    
    /**
     * Builds the targets in a fixed order: WECHAT, WECHAT_TIMELINE, YIXIN, YIXIN_TIMELINE, WEIBO,
     * QQ, QQ_ZONE. Only a flag value of exactly 1 adds a target; for example wx=1, wb=1, qq=1
     * gives [WECHAT, WEIBO, QQ].
     */
    private List<SharePlatform> formatSharePlatform(ShareData sharedata) {

        mShareData = sharedata;
        
        final List<SharePlatform> resultList = new ArrayList<SharePlatform>(7);
        final ShareData.SupportMask mask = sharedata.getSupportmask();
        // A missing mask returns an empty list, giving an empty grid at the minimum height;
        // mShareData is already stored by then.
        if (null == mask) {
            Log.error(TAG, "No support mask: " + (mask == null ? true: false));
            return resultList;
        }
        
        if (1 == mask.getWxsupport()) {
            resultList.add(SharePlatform.WECHAT);
        }
        
        if (1 == mask.getWxtsupport()) {
            resultList.add(SharePlatform.WECHAT_TIMELINE);
        }
        
        if (1 == mask.getYxsupport()) {
            resultList.add(SharePlatform.YIXIN);
        }
        
        if (1 == mask.getYxtsupport()) {
            resultList.add(SharePlatform.YIXIN_TIMELINE);
        }
        
        if (1 == mask.getWbsupport()) {
            resultList.add(SharePlatform.WEIBO);
        }
        
        if (1 == mask.getQqsupport()) {
            resultList.add(SharePlatform.QQ);
        }
        if (1 == mask.getQqzonesupport()) {
            resultList.add(SharePlatform.QQ_ZONE);
        }
        
        return resultList;
    }

    @Override
    public void showAtLocation(final View parent, final int gravity, final int x, final int y) {
        // The popup's layout params exist only once it is shown, so the dim is applied after
        // super.showAtLocation.
        super.showAtLocation(parent, gravity, x, y);
        // dim the activity behind the popup
        final View popup = this.getContentView().getRootView();
        final WindowManager mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams p = (WindowManager.LayoutParams) popup.getLayoutParams();
        // Add dim-behind while keeping the flags the popup already had set.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // On WindowManager's scale from 0 (no dim) to 1 (fully dark), 0.7 strongly darkens the
        // activity.
        p.dimAmount = 0.7f;
        mWindowManager.updateViewLayout(popup, p);
    }

    @Override
    public void dismiss() {
        Log.debug(TAG, "dismiss");
        super.dismiss();
        Log.debug(TAG, "dismiss done");
        // Each dismissal through this method, whether from the cancel button or a grid tap, ends
        // in the done-or-cancelled check.
        this.onSharePopupWindowDismiss();
    }
    
    /**
     * Tells the listener which target was chosen, then sends the content only when a ShareData
     * exists; isTimeline picks WECHAT_TIMELINE over WECHAT. The other onShare2* methods follow the
     * same two steps.
     */
    final void onShare2wechat(final boolean isTimeline) {
        
        if (mOnShareListener != null) {
            mOnShareListener.onShare(isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT);
        }
        
        if (null != mShareData) {
            ShareAPI.share2wechat(mActivity, mOnShareListener, mShareData, isTimeline);
        }
    }
    
    final void onShare2weibo() {

        if (mOnShareListener != null) {
            mOnShareListener.onShare(SharePlatform.WEIBO);
        }
        
        if (null != mShareData) {
            ShareAPI.share2weibo(mActivity, mOnShareListener, mShareData);
        }
    }
    
    final void onShare2yixin(final boolean isTimeline) {
        
        if (mOnShareListener != null) {
            mOnShareListener.onShare(isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN);
        }
        
        if (null != mShareData) {
            ShareAPI.share2yixin(mActivity, mOnShareListener, mShareData, isTimeline);
        }
    }
    
    final void onShare2qq() {
        
        if (mOnShareListener != null) {
            mOnShareListener.onShare(SharePlatform.QQ);
        }
        
        if (null != mShareData) {
            ShareAPI.share2qq(mActivity, mOnShareListener, mShareData);
        }
    }
    
    final void onShare2qq_zone() {
        
        if (mOnShareListener != null) {
            mOnShareListener.onShare(SharePlatform.QQ_ZONE);
        }
        
        if (null != mShareData) {
            ShareAPI.share2qq_zone(mActivity, mOnShareListener, mShareData);
        }
    }
    
    /**
     * With no pick, the listener gets onShareComplete with CANCLED and nulls for the other
     * arguments; after a pick, only a debug line is logged.
     */
    private void onSharePopupWindowDismiss() {
        if (mIsShareDone) {
            Log.debug(TAG, "Share done");
        } else {
            if (mOnShareListener != null) {
                mOnShareListener.onShareComplete(null, ShareResult.CANCLED, null);
            }
        }
    }
}
