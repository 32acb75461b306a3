/*
 * Handles the reply to a like request on a comment post. On success it shows a toast that depends
 * on login state and the returned score, then caches the post's up count. On failure it shows an
 * error toast and rolls back the local like in both comment lists. In both cases the comment
 * adapter redraws afterwards.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.document.PostVO;
import com.netease.movie.requests.CommOperRequest;
import com.netease.movie.view.CommentToast;

final class LikeResponseListener implements RequestCallback {
	final CommentPostItem owner;
	final PostVO post;
	
	LikeResponseListener(CommentPostItem self, PostVO vo) {
		this.owner = self;
		this.post = vo;
	}
	@Override
	public final void onRequestComplete(NetworkResponse response) {
		if (response != null && response instanceof CommOperRequest.LikeResponse && response.isSuccess()) {
			int score = ((CommOperRequest.LikeResponse) response).getScore();

			if (CommentAdapter.isLoggedIn()) {
				// A zero score shows the plain success toast; any other score, e.g. 5, adds the
				// score icon and appends "+5".
				if (score == 0) {
					CommentToast.makeText(owner.adapter.context, "顶贴成功", 2).show();
				} else {
					CommentToast.makeText(owner.adapter.context, R.drawable.comment_toast_score, "顶贴成功  +" + score, 2).show();
				}
			} else {
				CommentToast.makeText(owner.adapter.context, "顶贴成功  登录顶贴有积分哦", 2).show();
			}

			String userKey = AccountManager.getInstance().getUserKey();
			// Keyed by the owner's post id followed by the current user key, with this listener's
			// post up count stored as text.
			UpCountCache.getInstance().put(owner.post.getPost_id() + userKey, String.valueOf(post.getUp_count()));
		} else {
			Toast.makeText(owner.adapter.context, R.string.error_fail_to_get_comments, 2).show();
			// The like raised before the request is taken back, so the user may like again.
			for (PostVO co : owner.adapter.hotComments) {
				if (co.getPost_id() == post.getPost_id() && co.isHas_vote()) {
					co.setUp_count(co.getUp_count() - 1);
					co.setHas_vote(false);
				}
			}
			for (PostVO co : owner.adapter.newComments) {
				if (co.getPost_id() == post.getPost_id() && co.isHas_vote()) {
					co.setUp_count(co.getUp_count() - 1);
					co.setHas_vote(false);
				}
			}
		}

	    // Runs for both outcomes, so rows show either the confirmed count or the rolled-back one.
	    owner.adapter.notifyDataSetChanged();
	}

}
