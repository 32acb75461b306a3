/*
 * Builds a share sheet whose targets come from the ShareData support mask and shows them in a
 * grid. A tap dispatches to the matching platform routine, then closes the sheet. setShareData()
 * must run after construction to fill the grid. setAdapter() and setItemClickListener() replace
 * what it installed, so whichever is called last wins. Weibo opens an edit activity for result
 * with request code 1001. WeChat and Yixin first check that the app is installed, show a loading
 * indicator, fetch the image asynchronously and share from that callback. Every path logs an
 * analytics event labelled with mShareIdentity, and dismiss() restores the window alpha to 1.
 */
package com.netease.movie.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.common.image_loader.ImageManager;
import com.common.log.Log;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.BaseActivity;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.adapter.SharePopupWindowAdapter;
import com.netease.movie.adapter.SharePopupWindowAdapter.SharePlatform;
import com.netease.movie.share.ShareData;
import com.netease.movie.mm.MMShare;
import com.netease.movie.mm.YXShare;
import com.netease.movie.util.AlertMessage;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {

    private static final String TAG = "SharePopupWindow";
    
    private Activity mActivity;
    /**
     * Used only as the label of analytics events; it is null when the one-argument constructor is
     * used.
     */
    private String mShareIdentity;
     
    private View mRootView;
    private Button mCancelButton;
    private GridView mGridView;

    public SharePopupWindow(Activity aActivity) {
        this(aActivity, null);
    }

    public SharePopupWindow(Activity aActivity, String aShareIdentity) {
        super(aActivity);
        mActivity = aActivity;
        mShareIdentity = aShareIdentity;
        
        mRootView = View.inflate(mActivity, R.layout.share_popupwindow, null);
        mGridView = (GridView) mRootView.findViewById(R.id.gridview);
        mCancelButton = (Button) mRootView.findViewById(R.id.cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * The same list feeds both the adapter and the click handler, so a grid position maps to the
     * same platform in both. For example, a mask with wx=1, wxt=0 and wb=1 gives [WEIXIN, WEIBO],
     * and tapping position 1 calls share2weibo().
     */
    public void setShareData(final ShareData tShareData) {
        final List<SharePlatform> tSharePlatformList = formatSharePlatform(tShareData);
        mGridView.setAdapter(new SharePopupWindowAdapter(mActivity, tSharePlatformList));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView, int aIndex, long aID) {
                switch (tSharePlatformList.get(aIndex)) {
                    case WEIXIN:
                        share2weixin(tShareData, false);
                        break;
                    case WEIXINTIMELINE:
                        share2weixin(tShareData, true);
                        break;
                    case WEIBO:
                        share2weibo(tShareData);
                        break;
                    case YIXIN:
                        share2yixin(tShareData, false);
                        break;
                    case YIXINTIMELINE:
                        share2yixin(tShareData, true);
                        break;
                    default:
                        Log.error(TAG, "Not implemented share platform");
                        break;
                }
                // The sheet closes after any tap. This includes taps where an install check failed
                // and only an alert was shown, and taps whose image fetch is still pending.
                dismiss();
            }
        });
    }

    /**
     * Only a flag exactly equal to 1 enables a platform, and the list order is fixed: WeChat,
     * WeChat timeline, Weibo, Yixin, Yixin timeline. A null mask gives an empty list, which leaves
     * the grid empty.
     */
    private List<SharePlatform> formatSharePlatform(ShareData aShareData) {
        List<SharePlatform> tSharePlatformList = new ArrayList<SharePlatform>(5);
        ShareData.SupportMask tSupportMask = aShareData.getSupportmask();
        if (tSupportMask == null) {
            Log.error(TAG, "No support mask: " + (tSupportMask == null));
        } else {
            if (1 == tSupportMask.getWxsupport()) {
                tSharePlatformList.add(SharePlatform.WEIXIN);
            }
            if (1 == tSupportMask.getWxtsupport()) {
                tSharePlatformList.add(SharePlatform.WEIXINTIMELINE);
            }
            if (1 == tSupportMask.getWbsupport()) {
                tSharePlatformList.add(SharePlatform.WEIBO);
            }
            if (1 == tSupportMask.getYxsupport()) {
                tSharePlatformList.add(SharePlatform.YIXIN);
            }
            if (1 == tSupportMask.getYxtsupport()) {
                tSharePlatformList.add(SharePlatform.YIXINTIMELINE);
            }
        }
        
        return tSharePlatformList;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams tLayoutParams = mActivity.getWindow().getAttributes();
        tLayoutParams.alpha = 1f;
        mActivity.getWindow().setAttributes(tLayoutParams);
    }
    
    /**
     * Replacing the listener removes the platform dispatch that setShareData() installed.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener aItemClickListener) {
        mGridView.setOnItemClickListener(aItemClickListener);
    }
    
    public void setAdapter(SharePopupWindowAdapter aAdapter) {
        mGridView.setAdapter(aAdapter);
    }
    
    private void share2weibo(final ShareData aShareData) {
        ShareData.ShareContent tShareContent = aShareData.getWBContent();
        // The text is built as the content, a space, the jump URL, a space, then a fixed mention.
        String tContent = String.format("%s %s @ExampleCinema", tShareContent.getContent(), tShareContent.getJumpurl());
        Intent tIntent = new Intent(mActivity, WeiboContentEditActivity.class);
        tIntent.putExtra("weibo_type", 1);
        tIntent.putExtra("share_type", 6);
        tIntent.putExtra("share_content", tContent);
        // The image URL extra is added only when the URL is non-empty, so the edit activity sees
        // it as absent otherwise.
        if (Tools.isNotEmpty(tShareContent.getImageurl())) {
            tIntent.putExtra("img_url", tShareContent.getImageurl());
        }
        tIntent.putExtra("showResult", true);
        tIntent.putExtra("ts", "" + System.currentTimeMillis());
        // The outcome arrives in the host activity's onActivityResult with request code 1001.
        mActivity.startActivityForResult(tIntent, 1001);//microblog
        
        // The event is logged as soon as the editor is launched, not when posting succeeds.
        MobileAnalysis.getInstance().addEvent("po", mShareIdentity, "sina");
    }
    
    private void share2weixin(final ShareData aShareData, final boolean aIsTimeline) {
        // Either failed check returns early, so no loading indicator is shown and no analytics
        // event is logged.
        if (!MMShare.isWeixinAppIntalled(mActivity)) {
            AlertMessage.show(mActivity, "您还没有安装这个应用哦");
            return;
        }
        if (aIsTimeline && !MMShare.supportTimeLine(mActivity)) {
            AlertMessage.show(mActivity, "您目前安装的微信版本不支持分享内容到朋友圈");
            return;
        }
        // The loading indicator appears only for a BaseActivity host, and the image callback hides
        // it again under the same check.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showWaitingDialog(null);
        }
        final ShareData.ShareContent content = aIsTimeline ? 
                aShareData.getWXTContent() : aShareData.getWXTContent();
        // The bitmap itself is never handed to MMShare. It only decides whether the image URL is
        // passed on.
        ImageManager.getImage(content.getImageurl(), new ImageManager.RequestImageListener() {
                
                @Override
                public void onRecievedImage(Bitmap aBitmap) {
                    if (mActivity instanceof BaseActivity) {
                        BaseActivity.dismissWaitingDialog();
                    }
                    // If the image did not load or its bitmap was recycled, an empty string is
                    // passed in place of the URL, so the share goes out without a picture.
                    String tImageUrl = (aBitmap == null || aBitmap.isRecycled()) ? "" : content.getImageurl();
                    String tJumpUrl = content.getJumpurl();
                    MMShare.share(mActivity, content.getTitle(), content.getContent(),
                            tImageUrl, tJumpUrl, aIsTimeline, "activity");
                }

                @Override
                public void onProgress(int aProgress) {
                    //Do nothing
                }
            });
        // Logged right after the fetch starts, before the image arrives or the share happens.
        MobileAnalysis.getInstance().addEvent("po", mShareIdentity, aIsTimeline ? "weixin_pengyou" : "weixin");
    }
    
    private void share2yixin(final ShareData aShareData, final boolean aIsTimeline) {
        // Unlike WeChat, only installation is checked here; there is no timeline support check.
        if (!YXShare.isYixinAppIntalled(mActivity)) {
            AlertMessage.show(mActivity, "您还没有安装这个应用哦");
            return;
        }
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showWaitingDialog(null);
        }
        // The timeline flag picks between the Yixin timeline content and the plain Yixin content.
        final ShareData.ShareContent content = aIsTimeline ? 
                aShareData.getYXTContent() : aShareData.getYXContent();
        ImageManager.getImage(content.getImageurl(), new ImageManager.RequestImageListener() {
            
            @Override
            public void onRecievedImage(Bitmap aBitmap) {
                if (mActivity instanceof BaseActivity) {
                    BaseActivity.dismissWaitingDialog();
                }
                // Same rule as WeChat: a null or recycled bitmap leads to an empty image URL.
                String tImageUrl = (aBitmap == null || aBitmap.isRecycled()) ? "" : content.getImageurl();
                String tJumpUrl = content.getJumpurl();
                YXShare.share(mActivity, content.getTitle(), content.getContent(),
                        tImageUrl, tJumpUrl, aIsTimeline, "activity");
            }

            @Override
            public void onProgress(int aProgress) {
                //Do nothing
            }
        });
        MobileAnalysis.getInstance().addEvent("po", mShareIdentity, aIsTimeline ? "yixin_pengyou" : "yixin");
    }
}
