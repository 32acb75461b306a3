/*
 * Lets a user write a comment on one movie, post it if it is 6 to 300 characters long, and share
 * it through three share targets. onCreate restores a draft from DraftCache kept per account and
 * per movie. onDestroy writes the current text back under the same key, so leaving and returning
 * keeps unfinished text. Posting goes through AddCommentRequest with this activity as the
 * callback, and onRequestComplete returns the score and the post as JSON to the caller. Text
 * watcher, dialog and image listeners reach private state through the static accessors at the end.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.requests.AddCommentRequest;
import com.netease.movie.requests.AddCommentRequest.AddCommentsResponse;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

import unnamed.AccountManager;
import unnamed.CommentCloseDialogListener;
import unnamed.CommentNoOpDialogListener;
import unnamed.CommentShareImageAltListener;
import unnamed.CommentShareImageListener;
import unnamed.CommentTextWatcher;
import unnamed.DraftCache;
import unnamed.CachingImageLoader;
import unnamed.JsonHelper;
import unnamed.LoadingDialogHelper;
import unnamed.MovieDataManager;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ShareHelper;
import unnamed.ShareHelperAlt;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * 评论编辑界面
 */
public class CommentEditActivity extends BaseActivity implements
        View.OnClickListener, RequestCallback {

    /**
     * Required extra; when it is empty the activity finishes in onCreate before any view is looked
     * up.
     */
    private String movieId;
    private EditText commentEdit;
    /**
     * Null until the first post attempt that passes the length check; the share branches read it.
     */
    private String commentText;

    private TextView remainCountText;

    private MovieListItem movie;

    /**
     * Starts at 300 and is reached from outside only through getMaxLength and setMaxLength.
     */
    private int maxLength = 300;

    private View inputLayout;
    private View successLayout;
    private ImageView sinaShareIcon;
    private ImageView weixinTimelineIcon;
    private ImageView yixinTimelineIcon;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_comment_edit);

        setTitleText("说两句");
        rightTextButton = addTextButton("发表");
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setOnClickListener(this);
        movieId = getIntent().getStringExtra("movieId");
        String data = getIntent().getStringExtra("data");
        // The movie arrives as JSON in the data extra and is used only for sharing; each share
        // branch checks it for null.
        movie = JsonHelper.getInstance().fromJson(data, MovieListItem.class);
        
        if (StringUtils.isEmpty(movieId)) {
            // Finishing here leaves commentEdit null, which makes onDestroy skip the draft save.
            finish();
        } else {
            String account = AccountManager.getInstance().getAccount();
            if (account == null) {
                account = "";
            }
            // The draft key joins account and movie id, so account "user1" and movie "42" give
            // "user142". A logged-out user has the empty account, so the key is just the movie id.
            String draft = DraftCache.getDrafts().get(account + movieId);
            if (draft == null) {
                draft = "";
            }
            
            inputLayout = this.findViewById(R.id.layout_input);
            successLayout = this.findViewById(R.id.layout_success);
            
            sinaShareIcon = (ImageView)findViewById(R.id.img_sina_share);
            sinaShareIcon.setOnClickListener(this);
            
            weixinTimelineIcon = (ImageView)findViewById(R.id.img_weixin_timeline);
            weixinTimelineIcon.setOnClickListener(this);
            
            yixinTimelineIcon = (ImageView)findViewById(R.id.img_yixin_timeline);
            yixinTimelineIcon.setOnClickListener(this);
            
            remainCountText = (TextView) findViewById(R.id.tx_reamin);
            commentEdit = (EditText) findViewById(R.id.edit_comment);
            // The watcher is added before the draft is restored, so the counter starts at 300 less
            // the draft's length (or shows the overflow) and follows each later change.
            commentEdit.addTextChangedListener(new CommentTextWatcher(this));
            commentEdit.setText(draft);

            // Records one analytics event each time the editor opens with a valid movie id.
            MobileAnalysis.getInstance().addEvent("po", "comment_edit", "newpost");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String account = AccountManager.getInstance().getAccount();
        if (account == null) {
            account = "";
        }
        // 存储草稿
        if (commentEdit != null && !commentEdit.equals("")) {
            DraftCache.getDrafts()
                    .put(account + movieId, commentEdit.getText().toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only non-empty text asks for confirmation; an empty editor closes at once. Returning
            // true consumes the back key in both cases.
            if (commentEdit != null && commentEdit.length() > 0) {
                new CustomAlertDialog.Builder(CommentEditActivity.this)
                        .setMessage("确定放弃评论？")
                        .setPositiveButton("确定",
                                new CommentCloseDialogListener(this))
                        .setNegativeButton("取消",
                                new CommentNoOpDialogListener(this)).create()
                        .show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == rightTextButton) {
            // Logged-out users are sent to login with request code 1000 and is_only_login set;
            // nothing is posted on this tap.
            if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
                Intent intent = new Intent(CommentEditActivity.this,
                        LoginActivity.class);
                intent.putExtra("is_only_login", true);
                startActivityForResult(intent, 1000);
                slideInTransition();
            } else {
                boolean checkValue = true;
                // Bounds are in characters: 5 is rejected as too short, 6 and 300 pass, and 301 is
                // rejected as too long.
                if (commentEdit != null && commentEdit.length() > 300) {
                    checkValue = false;
                    ToastUtil.showLongToast(this, "字数超过300字了啦~");
                } else if (commentEdit != null && commentEdit.length() < 6) {
                    checkValue = false;
                    ToastUtil.showLongToast(this, "字数至少6个字符");
                }

                if (checkValue) {
                    commentText = commentEdit.getText().toString();
                    if (!StringUtils.isEmpty(commentText)) {
                        // Disabled so a second tap cannot send the comment again while the request
                        // runs; onRequestComplete enables it again.
                        rightTextButton.setEnabled(false);
                        AddCommentRequest request = new AddCommentRequest(movieId, commentText);
                        LoadingDialogHelper.show("正在发表评论...", this, request);
                        request.StartRequest(this);
                    }
                }
            }
        } else if (v == sinaShareIcon) {
            if (movie != null) {
                String moviename = movie.getName();
                // commentText is set only after a post attempt. Before that the typed text is used.
                String comment = commentText != null ? commentText : commentEdit.getText().toString();
                String shareText = "分享《" + moviename + "》：" + comment + " http://film.example/beijing/movie/" + movie.getId() + ".html @Cinex";
                // Keeps the share text near 140 characters by cutting the comment. With a
                // 4-character name and a 5-character id, sharePlus is 61, so the comment keeps 140
                // - 61 - 3 = 76 characters plus "...". Math.max stops the end index going negative
                // when name and id are long.
                if (shareText.length() > 140) {
                    int sharePlus = 52 + movie.getName().length() + movie.getId().length();
                    String outputCommen = comment.substring(0, Math.max(0, 140 - sharePlus - 3)) + "...";
                    shareText = "分享《" + moviename + "》：" + outputCommen + " http://film.example/beijing/movie/" + movie.getId() + ".html @Cinex";
                }
                
                Intent intent = new Intent(this, WeiboContentEditActivity.class);
                intent.putExtra("weibo_type", 1);
                intent.putExtra("share_type", 6);
                intent.putExtra("share_content", shareText);
                if (StringUtils.isNotEmpty(movie.getLogo2())) {
                    intent.putExtra("img_url", movie.getLogo2());
                }
                intent.putExtra("showResult", true);
                // The current time in milliseconds is passed as a string under ts.
                intent.putExtra("ts", System.currentTimeMillis() + "");
                startActivity(intent);
                MobileAnalysis.getInstance().addEvent("po", "comment_share", "sina");
            }
        } else if (v == weixinTimelineIcon) {
            if (!ShareHelper.isInstalled(this)) {
                ToastUtil.showLongToast(this, "您还没有安装这个应用哦");
            } else {
                if (movie != null) {
                    // Title and content are the same text, carrying the grade and commentText.
                    String title = "《" + movie.getName() + "》" + ":" + movie.getGrade() + "分," + commentText;
                    String content = "《" + movie.getName() + "》" + ":" + movie.getGrade() + "分," + commentText;
                    
                    // The waiting dialog is shown with no request attached, and the movie's logo
                    // is loaded with CommentShareImageListener, which is given the title and
                    // content.
                    this.showWaitingDialog((HttpRequestTask) null);
                    CachingImageLoader.load(movie.getLogo2(), 
                            new CommentShareImageListener(this, title, content));
                    MobileAnalysis.getInstance().addEvent("po", "comment_share", "weixin_pengyou");
                }
            }
        } else if (v == yixinTimelineIcon) {
            if (!ShareHelperAlt.isInstalled(this)) {
                ToastUtil.showLongToast(this, "您还没有安装这个应用哦");
            } else {
                if (movie != null) {
                    // Unlike the other timeline share, the grade goes only in the title and the
                    // comment alone is the content.
                    String title = "《" + movie.getName() + "》" + ":" + movie.getGrade() + "分 ";
                    String content = commentText;
                    
                    this.showWaitingDialog((HttpRequestTask) null);
                    CachingImageLoader.load(movie.getLogo2(), 
                            new CommentShareImageAltListener(this, title, content));
                    MobileAnalysis.getInstance().addEvent("po", "comment_share", "yixin_pengyou");
                }
            }
        } 
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        // Both calls sit in a try that ignores any exception, so a failure here never stops the
        // response from being handled below.
        try {
            rightTextButton.setEnabled(true);
            LoadingDialogHelper.dismiss();
        } catch (Exception e) {

        }
        // A null response, a failed one, or one of another type goes to showError, with "评论失败" as
        // its fallback text.
        if (response != null && response instanceof AddCommentsResponse
                && response.isSuccess()) {

            // Clearing the text before finishing means onDestroy stores an empty draft for this
            // movie.
            commentEdit.setText("");
            AddCommentsResponse commentResponse = (AddCommentsResponse) response;

            Intent data = new Intent();
            data.putExtra("score", commentResponse.getScore());
            data.putExtra("post", JsonHelper.getInstance().toJson(commentResponse.getPost()));
            // The caller receives result code 200 with the score and the post serialized to JSON.
            setResult(200, data);
            finish();
        } else {
            this.showError(response, "评论失败");
        }
    }

    /**
     * Static accessors that give classes outside this one access to private fields; setMaxLength
     * returns the value it stored.
     */
    public static int getMaxLength(CommentEditActivity commentEditActivity) {
        return commentEditActivity.maxLength;
    }
    
    public static int setMaxLength(CommentEditActivity commentEditActivity, int maxLength){
        commentEditActivity.maxLength = maxLength;
        return commentEditActivity.maxLength;
    }
    
    public static TextView getRemainCountText(CommentEditActivity commentEditActivity) {
        return commentEditActivity.remainCountText;
    }
    
    public static MovieListItem getMovie(CommentEditActivity commentEditActivity){
        return commentEditActivity.movie;
    }
}
