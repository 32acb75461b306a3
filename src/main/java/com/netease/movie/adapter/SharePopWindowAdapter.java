/*
 * Supplies a fixed set of five share targets, each shown as an icon with a label. getView takes
 * texts[i] and res[i] for the same position and reuses rows through a ViewHolder stored in the
 * view's tag.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;

public class SharePopWindowAdapter extends BaseAdapter {
    /**
     * texts and res are parallel arrays and must keep the same length and order. getCount uses
     * texts.length, but getView also indexes res, so a label without an icon throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] texts = {"微信好友", "微信朋友圈", "新浪微博", "易信好友", "易信朋友圈"};
    private int[] res = {R.drawable.share_score_wechat_full,
            R.drawable.share_score_wechat_friend_full,
            R.drawable.share_score_sina_full,
            R.drawable.share_score_yixin_full,
            R.drawable.share_score_yixin_friend_full};

    private Context mContext;
    private LayoutInflater layoutInflater;

    public SharePopWindowAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work from the position, which getItemId returns
        // unchanged.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the ListView or GridView supplies layout params when it
            // adds the row.
            convertView = layoutInflater.inflate(R.layout.item_widget_sharepopupwindow, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.ItemImageSharePop);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.ItemTextSharePop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mImageView.setImageResource(res[position]);
        viewHolder.mTextView.setText(texts[position]);
        return convertView;
    }

    class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
    }
}
