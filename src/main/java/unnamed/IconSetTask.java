/*
 * Runnable that swaps the given view's image for the filled like icon when it runs; the view must
 * be an ImageView, or the cast throws.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.netease.movie.R;

final class IconSetTask implements Runnable {
	final CommentPostItem owner;
    final View view;
    
    IconSetTask(CommentPostItem commentpostitem, View view)
    {
        owner = commentpostitem;
        this.view = view;
    }

    @Override
    public final void run()
    {
        ImageView imageview = (ImageView)view;
        imageview.setImageResource(R.drawable.icon_ding_f);
    }

	
}
