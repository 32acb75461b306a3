/*
 * Handles a click on a comment row's seat tag. It hides the multi-seat view and the clicked view,
 * shows the type view, both found in the clicked view's tags, and records the row position with
 * the adapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.netease.movie.R;

final class SeatTagClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final int position;

	SeatTagClickListener(CommentAdapter commentadapter, int i)
   {
       adapter = commentadapter;
       position = i;
   }

   @Override
   public final void onClick(View view)
   {
       TextView multiSeatView = (TextView)view.getTag(R.id.tag_multi_seat);
       TextView typeView = (TextView)view.getTag(R.id.tag_type);
       multiSeatView.setVisibility(View.GONE);
       typeView.setVisibility(View.VISIBLE);
       view.setVisibility(View.GONE);
       CommentAdapter.markSeatSelected(adapter, position);
       view.requestLayout();
   }

	
}
