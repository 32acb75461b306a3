/*
 * Keeps the views of one comment row, so the comment adapter can reuse the row without looking
 * each view up again, together with the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.movie.view.CommentTextView;
import com.netease.movie.view.FloorView;

final class CommentViewHolder {
    public TextView nameView;
    public TextView timeView;
    public TextView countView;
    public CommentTextView contentView;
    public CommentTextView replyContentView;
    public LinearLayout replyLayout;
    public ImageView avatarView;
    public LinearLayout quoteLayout;
    public TextView replyNameView;
    public TextView replyTimeView;
    public ImageView likeIcon;
    public ImageView replyIcon;
    public RelativeLayout floorLayout;
    public TextView floorText;
    public FloorView floorView;
    public ImageView badgeIcon;
	
	/**
	 * Adapter that built this holder. It is set once in the constructor and gives row code a way
	 * back to the adapter.
	 */
	final CommentAdapter adapter;
	
	CommentViewHolder(CommentAdapter commentadapter)
	{
	    adapter = commentadapter;
	}
}
