/*
 * Handles the reply to a request for the next page of latest comments. It first marks loading as
 * done and removes the load-more footer. On success it appends the new posts, refreshes the
 * adapter together with any hot comments, stores the last post's id through setPageIndex and
 * re-adds the footer if the server reports more. On failure it flags the load as failed, keeps
 * loading possible and shows a toast.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.document.PostVO;
import com.netease.movie.requests.LatestCommentRequest;

public final class LatestCommentsCallback
    implements RequestCallback
{

    final AllCommentActivity activity;

    public LatestCommentsCallback(AllCommentActivity allcommentactivity)
    {
        activity = allcommentactivity;
    }

    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        AllCommentActivity.markLoadStateDone(activity);
        AllCommentActivity.setLoadFailed(activity, false);
        // The footer is removed first, so that each branch below adds it back at most once.
        AllCommentActivity.getCommentListView(activity).removeFooterView(AllCommentActivity.getFooterView(activity));
        // The selection index is taken from the list size before this page is appended, so it
        // points at the last item that was already loaded.
        AllCommentActivity.getCommentListView(activity).setSelection(AllCommentActivity.getLatestComments(activity).size() - 1);
        if(networkresponse != null && (networkresponse instanceof LatestCommentRequest.LatestCommentsResponse) && networkresponse.isSuccess()) {
            LatestCommentRequest.LatestCommentsResponse latestcommentsresponse = (LatestCommentRequest.LatestCommentsResponse)networkresponse;
            // A null or empty post list leaves the adapter untouched; hot comments are set only
            // when the activity holds some.
            if(latestcommentsresponse.getPost_list() != null && latestcommentsresponse.getPost_list().size() != 0)
            {
                if(AllCommentActivity.getHotComments(activity) != null)
                    AllCommentActivity.getCommentAdapter(activity).setHotItems(AllCommentActivity.getHotComments(activity));
                AllCommentActivity.getLatestComments(activity).addAll(latestcommentsresponse.getPost_list());
                AllCommentActivity.getCommentAdapter(activity).setListItems(AllCommentActivity.getLatestComments(activity));
            }
            if(latestcommentsresponse.getPost_list() != null && latestcommentsresponse.getPost_list().size() > 0)
            {
                // The last post of this page, at index size - 1, supplies the page index for the
                // next request; for example, posts with ids 7, 5 and 3 store 3.
                AllCommentActivity.setPageIndex(activity, ((PostVO)latestcommentsresponse.getPost_list().get(-1 + latestcommentsresponse.getPost_list().size())).getPost_id());
            }
            // has_more decides both whether the footer comes back and what value hasMore gets.
            if(latestcommentsresponse.isHas_more())
            {
                AllCommentActivity.getCommentListView(activity).addFooterView(AllCommentActivity.getFooterView(activity));
                AllCommentActivity.setHasMore(activity, true);
            } else
            {
                AllCommentActivity.setHasMore(activity, false);
            }
        } else
        {
            // A null, mistyped or failed response keeps hasMore true so loading can be tried
            // again; the footer returns only if some comments are already listed.
            AllCommentActivity.setLoadFailed(activity, true);
            if(AllCommentActivity.getLatestComments(activity).size() > 0)
                AllCommentActivity.getCommentListView(activity).addFooterView(AllCommentActivity.getFooterView(activity));
            AllCommentActivity.setHasMore(activity, true);
            // The toast joins a fixed message with the server's description, or with an empty
            // string when the response is null.
            Toast.makeText(activity, (new StringBuilder()).append("\u83B7\u53D6\u8BC4\u8BBA\u5931\u8D25").append(networkresponse != null ? networkresponse.getRetdesc() : "").toString(), Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, so the empty views match the new state.
        AllCommentActivity.triggerRefreshEmptyViews(activity);
    }
}
