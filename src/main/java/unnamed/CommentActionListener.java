/*
 * Carries out the four entries of the comment action dialog for the post the activity has
 * selected: reply, share, copy and report. Each method first logs an analytics event, then reads
 * the selected post from the activity and checks that it is a PostVO before use. Reply and login
 * screens are started for a result, so the activity handles their return. Sharing and reporting
 * open popups over the activity's window.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.ReplyActivity;
import com.netease.movie.document.PostVO;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareManager;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.view.CommentToast;
import com.netease.movie.view.FloorView;
import com.netease.movie.view.ListActionDialog;
import com.netease.movie.view.ReportPopWindow;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

public final class CommentActionListener
        implements ListActionDialog.OnUserActionListener
{
    /**
     * Activity whose selected post, movie and popups every action reads or sets;
     * ShareListenerAdapter also reaches the activity through this field.
     */
    final AllCommentActivity activity;

    public CommentActionListener(AllCommentActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Opens the reply screen for the selected post, passing the movie id, its logo2 image url, the
     * movie as JSON and the post id as parent_id. Request code 3000 marks the result. Nothing
     * happens when no PostVO is selected.
     */
    public final void action01()
    {
        MobileAnalysis.getInstance().addEvent("comment_reply", "");
        if ((AllCommentActivity.getSelectedPost(this.activity) != null) && ((AllCommentActivity.getSelectedPost(this.activity) instanceof PostVO)))
        {
            PostVO post = (PostVO)AllCommentActivity.getSelectedPost(this.activity);
            Intent intent = new Intent(this.activity, ReplyActivity.class);
            intent.putExtra("movieId", AllCommentActivity.getMovie(this.activity).getId());
            intent.putExtra("url", AllCommentActivity.getMovie(this.activity) != null ? AllCommentActivity.getMovie(this.activity).getLogo2() : "");
            intent.putExtra("data", JsonHelper.getInstance().toJson(AllCommentActivity.getMovie(this.activity)));
            // The post id is sent as text, not as a number.
            intent.putExtra("parent_id", String.valueOf(post.getPost_id()));
            this.activity.startActivityForResult(intent, 3000);
        }
    }

    /**
     * Offers seven share targets in a popup; the chosen one is handled by ShareListenerAdapter,
     * which calls back into the activity.
     */
    public final void action02()
    {
        MobileAnalysis.getInstance().addEvent("comment_share", "");
        List<SharePlatform> platforms = new ArrayList<>();
        platforms.add(SharePlatform.WECHAT);
        platforms.add(SharePlatform.WECHAT_TIMELINE);
        platforms.add(SharePlatform.YIXIN);
        platforms.add(SharePlatform.YIXIN_TIMELINE);
        platforms.add(SharePlatform.WEIBO);
        platforms.add(SharePlatform.QQ);
        platforms.add(SharePlatform.QQ_ZONE);
        // The adapter keeps a reference back to this listener to reach the activity.
        OnShareListener shareListener = new ShareListenerAdapter(this);
        // Gravity 17 is Gravity.CENTER, so the popup sits in the middle of the decor view with no
        // offset.
        ShareManager.initSharePopupWindow(this.activity, shareListener, platforms).showAtLocation(this.activity.getWindow().getDecorView(), 17, 0, 0);
    }

    /**
     * Copies the selected post's body to the clipboard and toasts success, or toasts failure when
     * no PostVO is selected.
     */
    public final void action03()
    {
        MobileAnalysis.getInstance().addEvent("comment_copy", "");
        // Before API 11 only android.text.ClipboardManager exists; both branches do the same work
        // with the class the device has.
        if (Build.VERSION.SDK_INT < 11)
        {
            android.text.ClipboardManager textClipboard = (android.text.ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if ((AllCommentActivity.getSelectedPost(this.activity) != null) && ((AllCommentActivity.getSelectedPost(this.activity) instanceof PostVO)))
            {
                textClipboard.setText(((PostVO)AllCommentActivity.getSelectedPost(this.activity)).getBody());
                CommentToast.makeText(this.activity.getApplicationContext(), R.drawable.comment_toast_score, "复制成功 ", 2).show();
                return;
            }
            CommentToast.makeText(this.activity.getApplicationContext(), R.drawable.comment_toast_score, "复制失败 ", 2).show();
            return;
        }
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if ((AllCommentActivity.getSelectedPost(this.activity) != null) && ((AllCommentActivity.getSelectedPost(this.activity) instanceof PostVO)))
        {
            clipboard.setText(((PostVO)AllCommentActivity.getSelectedPost(this.activity)).getBody());
            CommentToast.makeText(this.activity.getApplicationContext(), R.drawable.comment_toast_score, "复制成功 ", 2).show();
            return;
        }
        CommentToast.makeText(this.activity.getApplicationContext(), R.drawable.comment_toast_score, "复制失败 ", 2).show();
    }

    /**
     * Reports the selected post. A logged-out user is sent to a login-only screen first, with the
     * post id saved in the static lastSelectedPosition. A logged-in user gets a popup listing
     * report reasons for that post.
     */
    public final void action04()
    {
        MobileAnalysis.getInstance().addEvent("comment_report", "");
        if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus())
        {
            // The id is saved only when a PostVO is selected; otherwise the static field keeps
            // whatever value it had.
            if ((AllCommentActivity.getSelectedPost(this.activity) != null) && ((AllCommentActivity.getSelectedPost(this.activity) instanceof PostVO)))
                AllCommentActivity.lastSelectedPosition = ((PostVO)AllCommentActivity.getSelectedPost(this.activity)).getPost_id();
            Intent intent = new Intent(this.activity, LoginActivity.class);
            intent.putExtra("is_only_login", true);
            this.activity.startActivityForResult(intent, FloorView.ACTIVITY_LOGIN_REPORT);
            return;
        }
        // The logged-in path resets the id that the logged-out path saves.
        AllCommentActivity.lastSelectedPosition = -1;
        AllCommentActivity.setReportPopWindow(this.activity, new ReportPopWindow(this.activity, AllCommentActivity.getItemClickListener(this.activity)));
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        // Alpha 0.3 makes the activity window 30% opaque behind the report popup.
        layoutParams.alpha = 0.3F;
        this.activity.getWindow().setAttributes(layoutParams);
        if ((AllCommentActivity.getSelectedPost(this.activity) != null) && ((AllCommentActivity.getSelectedPost(this.activity) instanceof PostVO)))
        {
            PostVO post = (PostVO)AllCommentActivity.getSelectedPost(this.activity);
            // The reason adapter gets the post id so a chosen reason is tied to this post.
            ReportReasonAdapter reportReasonAdapter = new ReportReasonAdapter(this.activity, post.getPost_id());
            AllCommentActivity.getReportPopWindow(this.activity).setAdapter(reportReasonAdapter);
            // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the popup shows at the bottom centre of
            // the window holding linearAllComment.
            AllCommentActivity.getReportPopWindow(this.activity).showAtLocation((View) this.activity.findViewById(R.id.linearAllComment), 81, 0, 0);
        }
    }
}
