/*
 * Lists articles, and each row shows a poster, a title and highlight text. The adapter keeps a
 * reference to the caller's list, not a copy, so changes to that list appear on the next redraw.
 * getView reuses rows through ArticleViewHolder and passes the poster to Universal Image Loader
 * via ArticleImageTarget. That target draws the image as the poster view's background.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.Article;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 文章适配器
 */
public final class ArticleAdapter extends BaseAdapter {

    Context context;
    private List<Article> articles;
    /**
     * imageLoader的配置项
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.default_article)
            .showImageForEmptyUri(R.drawable.default_article).showImageOnFail(R.drawable.default_article).build();

    /**
     * 构造方法，新建ArticleAdapter实例
     *
     * @param context  上下文
     * @param articles 文章列表
     */
    public ArticleAdapter(Context context, List<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles == null ? null : articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id stays tied to an article only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder viewHolder;
        if (convertView == null) {
            // The byte argument only selects the package-visible constructor; its value is not
            // used.
            viewHolder = new ArticleViewHolder(this, (byte) 0);
            convertView = View.inflate(context, R.layout.recommend_article_item, null);
            viewHolder.poster = (ImageView) convertView.findViewById(R.id.poster);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ArticleViewHolder) convertView.getTag();
        }

        Article article = (Article) getItem(position);
        // The default article drawable shows while loading, for an empty URL and on failure, and
        // loaded images are cached in memory and on disk.
        ImageLoader.getInstance().displayImage(article.getPicUrl(),
                new ArticleImageTarget(this, viewHolder.poster), imageOptions);
        viewHolder.title.setText(article.getTitle());
        viewHolder.description.setText(article.getHighlight());
        return convertView;
    }

}
