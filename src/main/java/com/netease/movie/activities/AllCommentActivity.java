/*
 * Shows all comments for one movie: hot comments passed in through the "hotitems" extra, and pages
 * of latest comments loaded with LatestCommentRequest. A footer loading item triggers the next
 * page when it scrolls into view. The movie arrives as JSON in the "data" extra, and a null movie
 * or empty id stops any load. Many public static accessors let callback, listener and handler
 * classes read and change private state such as pageIndex, hasMore, loadFailed, loadState and
 * selectedPost. Sharing a selected comment first sends a ShareCommentRequest behind a waiting
 * dialog and then continues in a callback chosen per target. Writing a comment goes through
 * CommentEditActivity with request code 3000, and the returned post is put at the top of the
 * latest list.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.movie.R;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.PostVO;
import com.netease.movie.requests.LatestCommentRequest;
import com.netease.movie.requests.ShareCommentRequest;
import com.netease.movie.view.CommentToast;
import com.netease.movie.view.CommnetListView;
import com.netease.movie.view.DensityUtil;
import com.netease.movie.view.ListActionDialog;
import com.netease.movie.view.ReportPopWindow;
import com.netease.tech.analysis.MobileAnalysis;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.netease.movie.adapter.MovieCommentAdapter;
import unnamed.AllCommentClickListener;
import unnamed.AllCommentItemClickListener;
import unnamed.CommentActionListener;
import unnamed.JsonHelper;
import unnamed.LatestCommentsCallback;
import unnamed.ReportItemClickListener;
import unnamed.ShareHandler;
import unnamed.ShareScoreCallback;
import unnamed.ToastUtil;
import unnamed.ViewUtils;
import unnamed.WeChatShare;
import unnamed.WeixinShareCallback;
import unnamed.YiXinShare;
import unnamed.YixinShareCallback;
import unnamed.StringUtils;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AllCommentActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Page number sent with each latest-comments request. It starts at 0 and changes only through
     * setPageIndex.
     */
    private int pageIndex = 0;
    /**
     * Loaded latest comments. A newly posted comment is inserted at index 0, and the list's size
     * decides whether the empty and retry views show.
     */
    private ArrayList<PostVO> latestComments = new ArrayList<PostVO>();
    private LinearLayout progressLayout;
    private Button refreshButton;

    public static int setPageIndex(AllCommentActivity activity, int para) {
        activity.pageIndex = para;
        return activity.pageIndex;
    }

    public static View setAnchorView(AllCommentActivity activity, View para) {
        activity.anchorView = para;
        return activity.anchorView;
    }

    public static ReportPopWindow setReportPopWindow(AllCommentActivity activity, ReportPopWindow para) {
        activity.reportPopWindow = para;
        return activity.reportPopWindow;
    }

    public static Object setSelectedPost(AllCommentActivity activity, Object para) {
        activity.selectedPost = para;
        return activity.selectedPost;
    }

    /**
     * Precondition: anchorView must already be set through setAnchorView, since its window
     * position is read. The dialog sits top-centred with x from the anchor and y from
     * CommnetListView.y minus 55 dp. For example, with y at 400 and a density of 2 the dialog's y
     * is 400 - 110 = 290.
     */
    public static void showActionDialog(AllCommentActivity activity) {
        DensityUtil.init(activity);
        activity.actionDialog = new ListActionDialog(activity);
        WindowManager.LayoutParams params = activity.actionDialog.getWindow().getAttributes();
        activity.actionDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int[] location = new int[2];
        activity.anchorView.getLocationInWindow(location);
        params.x = location[0];
        params.y = (int) CommnetListView.y - DensityUtil.dip2px(55);
        activity.actionDialog.getWindow().setAttributes(params);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getHeight();
        activity.actionDialog.setOnUserActionListener(new CommentActionListener(activity));
        activity.actionDialog.show();
    }

    /**
     * Checks that Yixin is installed, then for a PostVO selection sends a ShareCommentRequest
     * whose result goes to YixinShareCallback with the timeline flag. A null or non-PostVO
     * selection does nothing once the install check passes.
     */
    public static void shareToWeChat(AllCommentActivity activity, boolean timelineSupported) {

        if (!YiXinShare.isInstalled(activity)) {
            ToastUtil.showLongToast(activity, "您还没有安装这个应用哦");
            return;
        }

        if (activity.selectedPost != null && activity.selectedPost instanceof PostVO) {
            PostVO post = (PostVO) activity.selectedPost;
            ShareCommentRequest shareCommentRequest = new ShareCommentRequest(post.getPost_id());
            activity.showWaitingDialog(shareCommentRequest);
            shareCommentRequest.StartRequest(new YixinShareCallback(activity, timelineSupported));
        }

    }

    /**
     * These static fields are shared by every instance of the activity and keep their values
     * across instances.
     */
    public static int commentFilter = 0;
    public static int lastSelectedPosition = -1;
    public static int report_post_id = -1;
    /**
     * Evaluated once when the class loads, not each time the activity starts.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private MovieListItem movie;
    private ArrayList<PostVO> hotComments;
    private CommnetListView commentListView;
    private MovieCommentAdapter commentAdapter;
    private LinearLayout judgeLayout;
    private LinearLayout noHotCommentsLayout;
    private LinearLayout noLatestCommentsLayout;
    private LinearLayout commentProgressLayout;

    private View anchorView;
    private ReportPopWindow reportPopWindow;
    private Object selectedPost;
    private ListActionDialog actionDialog;
    private SsoHandler ssoHandler;
    private View footerView;
    /**
     * 0 while a latest-comments request is pending, 1 once markLoadStateDone runs. onScroll loads
     * another page only when it is not 0, which stops duplicate page requests.
     */
    private int loadState = 0;
    /**
     * Cleared through setHasMore when no further pages exist, which stops onScroll from requesting
     * more.
     */
    private boolean hasMore = true;
    /**
     * When true, refreshEmptyViews shows the retry controls instead of the empty-list hints.
     */
    private boolean loadFailed = false;

    public static Button getRefreshButton(AllCommentActivity activity) {
        return activity.refreshButton;
    }

    public static boolean setLoadFailed(AllCommentActivity activity, boolean para) {
        activity.loadFailed = para;
        return activity.loadFailed;
    }

    public static LinearLayout getProgressLayoutOf(AllCommentActivity activity) {
        return activity.progressLayout;
    }

    public static boolean setHasMore(AllCommentActivity activity, boolean para) {
        activity.hasMore = para;
        return activity.hasMore;
    }

    public static void reloadComments(AllCommentActivity activity) {
        activity.loadLatestComments();
    }

    public static Object getSelectedPost(AllCommentActivity activity) {
        return activity.selectedPost;
    }

    public static void triggerShareSelectedPost(AllCommentActivity activity) {
        activity.shareSelectedPost();
    }

    public static MovieListItem getMovie(AllCommentActivity activity) {
        return activity.movie;
    }

    /**
     * Field initializers run before onCreate, so these objects receive this activity before any
     * view exists.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ReportItemClickListener(this);
    private Handler shareHandler = new ShareHandler(this);

    public static AdapterView.OnItemClickListener getItemClickListener(AllCommentActivity activity) {
        return activity.itemClickListener;
    }

    public static ReportPopWindow getReportPopWindow(AllCommentActivity activity) {
        return activity.reportPopWindow;
    }

    public static Handler getHandler(AllCommentActivity activity) {
        return activity.shareHandler;
    }

    /**
     * Marks the pending page request finished so the next footer scroll may load again. It always
     * returns 1.
     */
    public static int markLoadStateDone(AllCommentActivity activity) {
        activity.loadState = 1;
        return 1;
    }

    public static View getFooterView(AllCommentActivity activity) {
        return activity.footerView;
    }

    public static CommnetListView getCommentListView(AllCommentActivity activity) {
        return activity.commentListView;
    }

    public static ArrayList getLatestComments(AllCommentActivity activity) {
        return activity.latestComments;
    }

    public static ArrayList getHotComments(AllCommentActivity activity) {
        return activity.hotComments;
    }

    public static MovieCommentAdapter getCommentAdapter(AllCommentActivity activity) {
        return activity.commentAdapter;
    }

    public static void triggerRefreshEmptyViews(AllCommentActivity activity) {
        activity.refreshEmptyViews();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        hideLoading();
        commentListView = (CommnetListView) findViewById(R.id.allCommentListView);
        commentListView.setSelector(R.drawable.listview_pressed);

        // 初始化ListView对象的FootView信息

        footerView = View.inflate(this, R.layout.loading_item, null);
        footerView.setDrawingCacheEnabled(false);
        // The footer is added before setAdapter because on platform versions before API 19
        // addFooterView throws once an adapter is set.
        commentListView.addFooterView(footerView);

        commentAdapter = new MovieCommentAdapter(this);
        // The adapter posts to the same handler exposed through getHandler.
        commentAdapter.setHandler(shareHandler);
        commentListView.setAdapter(commentAdapter);
        // Blocking descendant focus keeps focusable children in rows from swallowing taps, so item
        // clicks reach AllCommentItemClickListener.
        commentListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        commentListView.setOnScrollListener(this);
        judgeLayout = (LinearLayout) findViewById(R.id.id_all_comment_judge);
        judgeLayout.setOnClickListener(this);
        
        
        commentListView.setOnItemClickListener(new AllCommentItemClickListener(AllCommentActivity.this));
        noHotCommentsLayout = (LinearLayout) findViewById(R.id.all_no_comments_hot);
        noLatestCommentsLayout = (LinearLayout) findViewById(R.id.all_no_comments_latest);
        commentProgressLayout = (LinearLayout) findViewById(R.id.all_comment_progress);
        progressLayout = (LinearLayout) findViewById(R.id.linearProgress);
        refreshButton = (Button) findViewById(R.id.btn_refresh_all_comment);
        refreshButton.setOnClickListener(new AllCommentClickListener(AllCommentActivity.this));

        // Null when the extra is absent; the code that handles a new post treats null as zero hot
        // comments.
        hotComments = (ArrayList<PostVO>) getIntent().getSerializableExtra("hotitems");
        setTitleText("全部评论");

        String data = getIntent().getStringExtra("data");
        // The movie may be null if "data" is missing or unparsable. loadLatestComments then
        // returns without requesting anything.
        movie = JsonHelper.getInstance().fromJson(data, MovieListItem.class);

        loadState = 0;
        // loadState is reset to 0 before the first page load so scrolling cannot start a second
        // request meanwhile.
        loadLatestComments();
        
        MobileAnalysis.getInstance().addEvent("po", "comment_all");
    }

  

    @SuppressLint("SimpleDateFormat")
    public final void shareToMoments(boolean timelineSupported) {
        if (!WeChatShare.isInstalled(this)) {
            ToastUtil.showLongToast(this, "您还没有安装这个应用哦");
            return;
        } else if (timelineSupported && !WeChatShare.isTimelineSupported(this)) {
            ToastUtil.showLongToast(this, "您目前安装的微信版本不支持分享内容到朋友圈");
            return;
        }

        if (selectedPost != null && selectedPost instanceof PostVO) {
            PostVO post = (PostVO) selectedPost;
            ShareCommentRequest shareCommentRequest = new ShareCommentRequest(post.getPost_id());
            showWaitingDialog(shareCommentRequest);
            shareCommentRequest.StartRequest(new WeixinShareCallback(this, timelineSupported));
        }
    }

    /**
     * Writes the bitmap to test_wx.png in getStorageDir, deleting and recreating any existing file
     * first. The quality argument of 40 is ignored for PNG, which is lossless. Every error is
     * printed and swallowed, and the stream is closed in finally.
     */
    public static void saveWeChatImage(Context context, Bitmap bitmap) {
        String filePath = getStorageDir(context);
        File pictureFile = new File(filePath + "/test_wx.png");

        if (!pictureFile.exists()) {
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            pictureFile.delete();
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as saveWeChatImage but writes test_yx.png. There is no catch for general Exception, so
     * a runtime exception from compress propagates after finally closes the stream.
     */
    public static void saveYixinImage(Context context, Bitmap bitmap) {
        String filePath = getStorageDir(context);
        File pictureFile = new File(filePath + "/test_yx.png");

        if (!pictureFile.exists()) {
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            pictureFile.delete();
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the external storage root when media is mounted, otherwise the app's internal cache
     * directory.
     */
    public static String getStorageDir(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : context.getCacheDir().getPath();
    }

    /**
     * Needs a non-null movie, since its name and id are read before anything else. Only a PostVO
     * selection sends the share request, whose result goes to ShareScoreCallback.
     */
    private void shareSelectedPost() {
        String title = "分享《" + movie.getName() + "》: " + "精彩评论";
        String url = "http://movie.example/wap/movie/detail.html?movieId=" + movie.getId();

        if (selectedPost != null && selectedPost instanceof PostVO) {
            PostVO post = (PostVO) selectedPost;
            ShareCommentRequest shareCommentRequest = new ShareCommentRequest(post.getPost_id());
            showWaitingDialog(shareCommentRequest);
            shareCommentRequest.StartRequest(new ShareScoreCallback(this));
        }
    }

    /**
     * Comma-separated Weibo OAuth scope list. It is public, static and not final, so other code
     * can replace it.
     */
    public static String weiboAuthScope = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * loadState is reset to 0 before the movie check, so with no movie it stays 0 and onScroll
     * never retries. Otherwise the request asks for the current pageIndex.
     */
    private void loadLatestComments() {
        loadState = 0;
        if (movie == null || StringUtils.isEmpty(movie.getId())) {
            return;
        }
        LatestCommentRequest latestCommentRequest = new LatestCommentRequest(movie.getId(), pageIndex);
        latestCommentRequest.StartRequest(new LatestCommentsCallback(this));
    }

    /**
     * On failure, the retry button shows only while no latest comments are loaded; with some
     * loaded the views stay as they are. Otherwise all loading and retry views hide, and each "no
     * comments" hint shows only when its own list is empty.
     */
    private void refreshEmptyViews() {
        if (loadFailed) {
            if (latestComments.size() == 0) {
                commentProgressLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        } else {

            commentProgressLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            if (hotComments.size() > 0) {
                noHotCommentsLayout.setVisibility(View.GONE);
            } else {
                noHotCommentsLayout.setVisibility(View.VISIBLE);
            }

            if (latestComments.size() > 0) {
                noLatestCommentsLayout.setVisibility(View.GONE);
            } else {
                noLatestCommentsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public int scrollOffset = 0;

    /**
     * Called on every scroll step. The loadState gate keeps repeated calls from sending more than
     * one page request while the footer stays visible.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (ViewUtils.hasLoadingItem(view)) {
            if (loadState != 0 && hasMore) {
                loadLatestComments();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The editor starts with request code 3000, so its result is handled in the 3000 branch of
        // onActivityResult.
        case R.id.id_all_comment_judge:
            Intent intent = new Intent(AllCommentActivity.this, CommentEditActivity.class);
            // A null movie gives empty values for the id and the logo url.
            intent.putExtra("movieId", movie != null ? movie.getId() : "");
            intent.putExtra("url", movie != null ? movie.getLogo2() : "");
            intent.putExtra("data", JsonHelper.getInstance().toJson(movie));
            startActivityForResult(intent, 3000);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Weibo SSO handler sees every result first, so a Weibo login can finish whatever the
        // request code is.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        switch (requestCode) {
        // Code 1000 with result 1000 reloads comments and opens the editor. This branch reads
        // movie without a null check.
        case 1000:
            if (resultCode == 1000) {
                loadLatestComments();
                Intent intent = new Intent(AllCommentActivity.this, CommentEditActivity.class);
                intent.putExtra("movieId", movie.getId());
                startActivity(intent);
            }
            break;
        case 3000:
            // Result 200 carries the new post as JSON under "post". It goes into the adapter and
            // at index 0 of the latest list before the empty views are refreshed.
            if (resultCode == 200) {
                String jsonPost = data.getStringExtra("post");
                PostVO post = JsonHelper.getInstance().fromJson(jsonPost, PostVO.class);
                commentAdapter.setListItem(post);
                latestComments.add(0, post);
                refreshEmptyViews();

                // Hot comments come first in the adapter, so the new post sits at position
                // hotItemSize. The row is measured unconstrained and centred: a list 800 px high
                // and a row 200 px high give top = 300.
                int hotItemSize = hotComments == null ? 0 : hotComments.size();

                // make new comments visible
                if (hotItemSize < commentAdapter.getCount()) {
                    View commentView = commentAdapter.getView(hotItemSize, null, null);
                    commentView.measure(0, 0);
                    int top = (commentListView.getHeight() - commentView.getMeasuredHeight()) / 2;
                    commentListView.setSelectionFromTop(hotItemSize, top);
                }

                // A missing score gives 0 and a plain toast. A score of 5 shows the score icon
                // with "发帖成功  +5".
                int est_score = data.getIntExtra("score", 0);

                String postedText = "发帖成功";

                if (est_score == 0) {
                    CommentToast.makeText(getApplicationContext(), postedText, 2).show();
                } else {
                    CommentToast.makeText(getApplicationContext(), R.drawable.comment_toast_score,
                            postedText + "  +" + est_score, 2).show();
                }
            }
            break;
        // Code 4001 retries sharing the selected post, for example after a step that needed
        // another screen.
        case 4001:
            shareSelectedPost();
            break;
        }

        // The base class handles the result after this activity's own branches.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final MovieListItem getMovieItem() {
        return movie;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


	/** The app's disk cache folder: external cache when there is one, else the internal cache. */
	public static String getDiskCacheDir(Context context) {
		// getExternalCacheDir returns null when shared storage is unavailable, which selects the
		// internal cache.
		File dir = context.getExternalCacheDir();
		return (dir != null ? dir : context.getCacheDir()).getPath();
	}
}
