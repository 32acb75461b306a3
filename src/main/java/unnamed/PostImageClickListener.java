/*
 * Opens the image viewer for one picture of a circle post. The view carries a Point tag that
 * locates the post in adapter.childPosts and a string tag holding the picture index. Before
 * navigating it reloads the thumbnail into the tapped ImageView. The post then travels as JSON in
 * a bundle, and the index goes in the URI query.
 */
package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.comment.CropSquareTransformation;
import com.netease.movie.comment.Image;
import com.netease.movie.comment.PicassoTools;
import com.netease.movie.comment.Post;
import com.netease.movie.comment.Tools;
import com.netease.movie.plugin.impl.PluginUtils;

import java.util.ArrayList;

final class PostImageClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    PostImageClickListener(CommentAdapter commentadapter) {
        adapter = commentadapter;
    }

    @Override
    public final void onClick(View view) {
        Object obj;
        Point point = (Point)view.getTag(R.id.tag_type);
        obj = (String)view.getTag(R.id.tag_type2);
        // A null or empty index string leaves nothing to open, so the tap is ignored.
        if (TextUtils.isEmpty(((CharSequence) (obj)))) {
            return;
        }
        Post post = (Post)((ArrayList)adapter.childPosts.get(point.x)).get(point.y);
        obj = Integer.valueOf(Integer.parseInt(((String) (obj))));
        // The thumbnail is reloaded only when pictures are not already loading and the image has a
        // thumbnail URL. Posts with several images get a square crop; a single image keeps its
        // shape.
        if (!Tools.isLoadingPics(adapter.context) && !TextUtils.isEmpty(((Image)post.getImageList().get(((Integer) (obj)).intValue())).getThumbnailUrl())) {
            if (post.getImageList().size() > 1) {
                PicassoTools.getPicasso(adapter.context).load(((Image)post.getImageList().get(((Integer) (obj)).intValue())).getThumbnailUrl()).placeholder(PluginUtils.convertToHostDrawableId(adapter.context, "place_holder_default")).transform(new CropSquareTransformation()).into((ImageView)view);
            } else {
                PicassoTools.getPicasso(adapter.context).load(((Image)post.getImageList().get(((Integer) (obj)).intValue())).getThumbnailUrl()).placeholder(PluginUtils.convertToHostDrawableId(adapter.context, "place_holder_default")).into((ImageView)view);
            }
        }
        // Navigation happens whether or not the thumbnail was reloaded.
        Bundle bundle = new Bundle();
        bundle.putString("post", JsonHelper.getInstance().toJson(post));
        AppServices.getInstance().uiBusService.openUri((new StringBuilder("movieticket163.appinterface://circlePostImagesView?pic_index=")).append(((Integer) (obj)).intValue()).toString(), bundle);
    }
}
