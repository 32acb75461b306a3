/*
 * Caches a row's poster, title and description views for ArticleAdapter; the constructor taking a
 * byte forwards to the private one and ignores the byte.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ArticleViewHolder用来缓存
 */
final class ArticleViewHolder {

    final ArticleAdapter adapter;
    ImageView poster;
    TextView title;
    TextView description;

    /**
     * 构造方法，新建ArticleViewHolder实例
     *
     * @param adapter 文章适配器
     */
    private ArticleViewHolder(ArticleAdapter adapter) {
        this.adapter = adapter;
    }

    ArticleViewHolder(ArticleAdapter adapter, byte unused) {
        this(adapter);
    }

}
