/*
 * Shows a list of share platforms, each row holding the platform's icon and name. The adapter
 * keeps the list passed at construction as it is, and a null list yields an empty adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.share.SharePlatform;

import java.util.List;

/**
 * 分享适配器
 */
public final class SharePlatformAdapter extends BaseAdapter {

    private Context context;
    private List<SharePlatform> platforms;

    public SharePlatformAdapter(Context context, List<SharePlatform> platforms) {
        this.context = context;
        this.platforms = platforms;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows.
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public final Object getItem(int i) {
        return platforms == null ? null : platforms.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SharePlatformViewHolder holder;
        // Reuse views
        if (view == null) {
            view = View.inflate(context, R.layout.share_popupwindow_item, null);
            holder = new SharePlatformViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (SharePlatformViewHolder) view.getTag();
        }
        SharePlatform platform = platforms.get(i);
        holder.icon.setImageResource(platform.mIcon);
        holder.name.setText(platform.mName);
        return view;
    }

}
