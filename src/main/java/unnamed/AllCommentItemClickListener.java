/*
 * On a tap on a comment row, records the tapped view as the dialog anchor and the post stored in
 * the row's img_ding tag as the selection, then opens the action dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;

public final class AllCommentItemClickListener
        implements AdapterView.OnItemClickListener
{
    final AllCommentActivity activity;

    public AllCommentItemClickListener(AllCommentActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            AllCommentActivity.setAnchorView(this.activity, view);
            // The selected post comes from the tag of the img_ding image, not from the adapter
            // position or id.
            AllCommentActivity.setSelectedPost(this.activity, ((ImageView)view.findViewById(R.id.img_ding)).getTag());
            AllCommentActivity.showActionDialog(this.activity);
            return;
        }
        catch (Exception e)
        {
            // Any failure, such as a row without that image, ends in a short error toast instead
            // of a crash.
            Toast.makeText(this.activity, "未知错误!", 2).show();
        }
    }
}
