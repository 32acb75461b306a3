/*
 * Shows the SharePlatform values in the list given by the caller as rows of an icon and a name.
 * Both come straight from the enum constant. The caller sets which platforms appear and in what
 * order, and the row's position is the only link back to a platform.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.List;

/**
 * PopUpWindow分享菜单适配器
 */
public class SharePopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference. getCount reads its current size, so a change to the list shows after
     * notifyDataSetChanged.
     */
    private List<SharePlatform> mSharePlatformList;

    public SharePopupWindowAdapter(Context aContext, List<SharePlatform> aSharePlatformList) {
        this.mContext = aContext;
        this.mSharePlatformList = aSharePlatformList;
    }

    @Override
    public int getCount() {
        return mSharePlatformList.size();
    }

    @Override
    public Object getItem(int aIndex) {
        // Returns no item; the position (echoed by getItemId) indexes back into
        // mSharePlatformList.
        return null;
    }

    @Override
    public long getItemId(int aID) {
        return aID;
    }

    @Override
    public View getView(int aIndex, View aConvertView, ViewGroup aViewGroup) {
        ViewHolder tViewHolder = null;
        // Only a newly inflated row gets a holder; a recycled row reads the holder already stored
        // in its tag.
        if (aConvertView == null) {
            aConvertView = View.inflate(mContext, R.layout.share_popupwindow_item, null);
            tViewHolder = new ViewHolder();
            tViewHolder.mImageView = (ImageView) aConvertView.findViewById(R.id.icon_imageview);
            tViewHolder.mTextView = (TextView) aConvertView.findViewById(R.id.name_textview);
            aConvertView.setTag(tViewHolder);
        } else {
            tViewHolder = (ViewHolder) aConvertView.getTag();
        }

        SharePlatform tSharedPlatform = mSharePlatformList.get(aIndex);
        // mIcon is a drawable resource id, and both it and mName come from the enum constant for
        // this position.
        tViewHolder.mImageView.setImageResource(tSharedPlatform.mIcon);
        tViewHolder.mTextView.setText(tSharedPlatform.mName);
        return aConvertView;
    }

    private class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
    }

    /**
     * Each constant pairs a display name with a selector drawable, so the icon can change
     * appearance with the pressed state.
     */
    public enum SharePlatform {

        WEIXIN("微信好友", R.drawable.share_icon_weixin_selector),
        WEIXINTIMELINE("微信朋友圈", R.drawable.share_icon_weixintimeline_selector),
        WEIBO("新浪微博", R.drawable.share_icon_weibo_selector),
        YIXIN("易信好友", R.drawable.share_icon_yixin_selector),
        YIXINTIMELINE("易信朋友圈", R.drawable.share_icon_yixintimeline_selector);

        public String mName;
        public int mIcon;

        private SharePlatform(String name, int icon) {
            this.mName = name;
            this.mIcon = icon;
        }
    }
}
