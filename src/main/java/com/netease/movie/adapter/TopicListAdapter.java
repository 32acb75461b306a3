package com.netease.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.requests.GetTopicDetailRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The films of a special topic: cover and name a row. Both carry their item as tag and go to the
 * click listener.
 */
public class TopicListAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    private final List<GetTopicDetailRequest.TopicContentDetailItem> items = new ArrayList<GetTopicDetailRequest.TopicContentDetailItem>();
    private View.OnClickListener onClickListener;

    public TopicListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /** Takes the given items; with clear set, the ones shown before are dropped first. */
    public void setItems(List items, boolean clear) {
        if (clear) {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_detail_item, listView, false);
        }
        GetTopicDetailRequest.TopicContentDetailItem item = items.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.movie_item_cover);
        TextView name = (TextView) convertView.findViewById(R.id.movie_item_name);
        name.setText(item.getName());
        cover.setTag(item);
        name.setTag(item);
        cover.setOnClickListener(onClickListener);
        name.setOnClickListener(onClickListener);
        ImageLoader.getInstance().displayImage(item.getLogo(), cover);
        return convertView;
    }
}
