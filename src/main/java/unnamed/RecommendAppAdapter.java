/*
 * List adapter for recommended apps. Each row shows the app's poster, name and description, plus
 * an action hint. The hint reads start or download depending on the installed state, unless the
 * app supplies its own button text. Rows are reused through AppViewHolder, and a single shared
 * RecommendAppItemClickListener reads each row's item from a keyed tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.RecommendAppActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class RecommendAppAdapter extends BaseAdapter {
    final RecommendAppActivity activity;
    /**
     * Images are cached in memory and on disk, and an empty or failing URL shows the default app
     * drawable.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_app).showImageOnFail(R.drawable.default_app).build();
    private View.OnClickListener itemClickListener;
    private List<RecommendAppItem> items;

    public RecommendAppAdapter(RecommendAppActivity activity, List items) {
        this.activity = activity;
        this.itemClickListener = new RecommendAppItemClickListener(this, activity);
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;
        // A new row is inflated, its views are looked up once and stored as the row's tag; a
        // recycled row takes those same views back from its tag.
        if (convertView == null) {
            viewHolder = new AppViewHolder(this);
            convertView = View.inflate(this.activity, R.layout.recommend_app_item, null);
            viewHolder.poster = (ImageView) convertView.findViewById(R.id.poster);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
            viewHolder.downloadHint = (TextView) convertView.findViewById(R.id.download);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }
        RecommendAppItem item = (RecommendAppItem) getItem(position);
        ImageLoader.getInstance().displayImage(item.app.getPicUrl(), viewHolder.poster, this.imageOptions);
        viewHolder.title.setText(item.app.getName());
        viewHolder.description.setText(item.app.getDesc());
        viewHolder.downloadHint.setText(item.installed ? R.string.recommend_app_hint_start : R.string.recommend_app_hint_download);
        // Custom button text from the app replaces the installed or download hint set just before.
        if (!StringUtils.isEmpty((CharSequence) item.app.getButtonDesc())) {
            viewHolder.downloadHint.setText(item.app.getButtonDesc());
        }
        // The item is stored under the tag_type key, apart from the plain tag that holds the view
        // holder, so the click listener can read it from the clicked view.
        convertView.setTag(R.id.tag_type, item);
        convertView.setOnClickListener(this.itemClickListener);
        return convertView;
    }
}
