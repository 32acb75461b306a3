/*
 * A reply-editing screen. onCreate reads a movie id, a parent id and a JSON movie from the intent,
 * restores a saved draft into the input, and wires the post button and three share buttons to
 * onClick. Posting checks login and length, then sends a ReplyCommentRequest. Its result arrives
 * in onRequestComplete, which returns the score and post to the caller and closes the screen.
 * Drafts live in DraftCache under account + movieId + parentId: they are read in onCreate and
 * written back in onDestroy. The share branches build their text from the movie and from
 * commentText.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.requests.AddCommentRequest.AddCommentsResponse;
import com.netease.movie.requests.ReplyCommentRequest;
import com.netease.movie.view.CustomAlertDialog.Builder;
import com.netease.tech.analysis.MobileAnalysis;

import unnamed.AccountManager;
import unnamed.MovieDataManager;
import unnamed.DraftCache;
import unnamed.HttpRequestTask;
import unnamed.CachingImageLoader;
import unnamed.JsonHelper;
import unnamed.LoadingDialogHelper;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ReplyDialogCloseListener;
import unnamed.ReplyDialogNoOpListener;
import unnamed.ReplyShareImageCallback;
import unnamed.ReplyTextWatcher;
import unnamed.ReplyYiXinShareImageCallback;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.WeChatShare;
import unnamed.YiXinShare;

public class ReplyActivity extends BaseActivity implements View.OnClickListener, RequestCallback
{

    private EditText commentInput;
    private TextView remainCountView;

    private View inputLayout;
    private View successLayout;
    private ImageView weixinShareButton;

    /**
     * Character limit used for the remaining-count display, and outside code can change it through
     * the static setter. Posting checks its own fixed bounds instead.
     */
    private int maxLength = 300;
    private String movieId;
    private String parentId;

    private MovieListItem movie;

    // sina
    private ImageView sinaShareButton;
    private ImageView yixinShareButton;
    /**
     * Assigned only when a post is sent from this screen, and the share branches read their
     * comment text from here.
     */
    private String commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_comment_edit);

        setTitleText("回复");
        // rightTextButton is an inherited field, and onClick recognizes the post tap by comparing
        // the clicked view against it.
        rightTextButton = addTextButton("发表");
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setOnClickListener(this);

        movieId = getIntent().getStringExtra("movieId");
        parentId = getIntent().getStringExtra("parent_id");
        String json = getIntent().getStringExtra("data");
        // Parsed before the movieId check and may be null, so each share branch tests it before
        // use.
        movie = (MovieListItem) JsonHelper.getInstance().fromJson(json, MovieListItem.class);

        // Finishing here returns before any view is bound, so the later lifecycle and key methods
        // must cope with null views.
        if (StringUtils.isEmpty(movieId)) {
            finish();
            return;
        }

        String account = AccountManager.getInstance().getAccount();
        if (account == null) {
            account = "";
        }

        // The key is a plain string concatenation. A missing account therefore stores drafts under
        // the empty prefix, and a null parentId is joined as the text "null".
        String draft = DraftCache.getInstance().getDrafts().get(account + movieId + parentId);
        if (draft == null) {
            draft = "";
        }

        inputLayout = findViewById(R.id.layout_input);
        successLayout = findViewById(R.id.layout_success);

        sinaShareButton = (ImageView) findViewById(R.id.img_sina_share);
        sinaShareButton.setOnClickListener(this);
        weixinShareButton = (ImageView) findViewById(R.id.img_weixin_timeline);
        weixinShareButton.setOnClickListener(this);
        yixinShareButton = (ImageView) findViewById(R.id.img_yixin_timeline);
        yixinShareButton.setOnClickListener(this);

        remainCountView = (TextView) findViewById(R.id.tx_reamin);

        commentInput = (EditText) findViewById(R.id.edit_comment);
        commentInput.setText(draft);
        commentInput.addTextChangedListener(new ReplyTextWatcher(this));
        // The counter starts from the restored draft length; the text watcher updates it after
        // each edit.
        remainCountView.setText(Html.fromHtml("还可以输入<font color=\"#5fc13d\">" + (maxLength - draft.length()) + "</font>个字"));
        MobileAnalysis.getInstance().addEvent("po", "comment_reply", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String account = AccountManager.getInstance().getAccount();
        if (account == null) {
            account = "";
        }
        // the input view is missing when onCreate finished early
        if (commentInput != null && !commentInput.equals("")) {
            DraftCache.getInstance().getDrafts().put(account + movieId + parentId, commentInput.getText().toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with any text shows a confirmation dialog whose listeners decide whether to
            // close, and with empty input the screen closes at once. Either way the key is
            // consumed by returning true.
            if (commentInput != null && commentInput.length() > 0) {
                Builder builder = new Builder(this);
                builder.setMessage("确定放弃评论？").setPositiveButton("确定", new ReplyDialogCloseListener(this))
                .setNegativeButton("取消", new ReplyDialogNoOpListener(this)).create().show();
            }
            else {
                this.finish();
            }
            ret = true;
        }
        else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (v == rightTextButton) {
            // A logged-out user is sent to login for a result with request code 1000, and nothing
            // is posted on this tap.
            if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("is_only_login", true);
                startActivityForResult(intent, 1000);
                this.slideInTransition();
            }
            else {
                boolean ok = true;

                // Valid length is 6 to 300 characters inclusive. For example, 5 characters shows
                // the minimum toast and 301 shows the maximum toast, and neither sends anything.
                if (commentInput != null && commentInput.length() > 300) {
                    ToastUtil.showLongToast(this, "字数超过300字了啦~");
                    ok = false;
                }
                else if (commentInput != null && commentInput.length() < 6) {
                    ToastUtil.showLongToast(this, "字数至少6个字符");
                    ok = false;
                }

                if (ok) {
                    commentText = commentInput.getText().toString();
                    if (!StringUtils.isEmpty(commentText)) {
                        // Stays disabled until onRequestComplete, so repeated taps cannot send
                        // duplicate requests while one is pending.
                        rightTextButton.setEnabled(false);
                        ReplyCommentRequest request = new ReplyCommentRequest(movieId, commentText, parentId);
                        LoadingDialogHelper.show("正在发表评论...", this, request);
                        request.StartRequest(this);
                    }
                }
            }
        }
        else if (v == sinaShareButton && movie != null) {
            String content = "分享《" + movie.getName() + "》：" + commentText + " http://piao.163.com/beijing/movie/"
                    + movie.getId() + ".html @网易电影票";
            // Over 140 characters, the comment is cut so the whole message fits. otherLen adds the
            // fixed amounts 45 and 7 to the name and id lengths. With a 4-character name and a
            // 6-character id it is 62, so the comment keeps 140 - 62 - 3 = 75 characters followed
            // by "...".
            if (content.length() > 140) {
                int otherLen = 45 + 7 + movie.getName().length() + movie.getId().length();
                content = commentText.substring(0, 140 - otherLen - 3) + "...";
                content = "分享《" + movie.getName() + "》：" + content + " http://piao.163.com/beijing/movie/" + movie.getId()
                        + ".html @网易电影票";
            }

            Intent intent = null;
            // Opens an editor screen rather than posting directly. The extras carry the share
            // type, the text, the logo when present, and the current time in milliseconds as a
            // string.
            intent = new Intent(ReplyActivity.this, WeiboContentEditActivity.class);
            intent.putExtra("weibo_type", 1);
            intent.putExtra("share_type", 6);
            intent.putExtra("share_content", content);
            if (StringUtils.isNotEmpty(movie.getLogo2())) {
                intent.putExtra("img_url", movie.getLogo2());
            }
            intent.putExtra("showResult", true);
            intent.putExtra("ts", "" + System.currentTimeMillis());
            startActivity(intent);
            MobileAnalysis.getInstance().addEvent("po", "comment_share", "sina");
        }
        else if (v == weixinShareButton) {
            if (!WeChatShare.isInstalled(this)) {
                ToastUtil.showLongToast(this, "您还没有安装这个应用哦");
            }
            else {
                if (movie != null) {
                    String title = "《" + movie.getName() + "》:" + movie.getGrade() + "分," + commentText;
                    String content = "《" + movie.getName() + "》:" + movie.getGrade() + "分," + commentText;
                    // The waiting dialog is shown without a request. The image callback receives
                    // the title and content and continues once the logo loads.
                    showWaitingDialog((HttpRequestTask) null);
                    CachingImageLoader.load(movie.getLogo2(), new ReplyShareImageCallback(this, title, content));
                    MobileAnalysis.getInstance().addEvent("po", "comment_share", "weixin_pengyou");
                }
            }
        }
        else if (v == yixinShareButton) {
            if (!YiXinShare.isInstalled(this)) {
                ToastUtil.showLongToast(this, "您还没有安装这个应用哦");
            }
            else {
                if (movie != null) {
                    // Unlike the previous branch, the title holds only the name and grade, and the
                    // comment is passed separately as the content.
                    String title = "《" + movie.getName() + "》:" + movie.getGrade() + "分 ";
                    String content = commentText;

                    showWaitingDialog((HttpRequestTask) null);
                    CachingImageLoader.load(movie.getLogo2(), new ReplyYiXinShareImageCallback(this, title, content));
                    MobileAnalysis.getInstance().addEvent("po", "comment_share", "yixin_pengyou");
                }
            }
        }
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        try {
            // The button is enabled again after any response; failures of the dialog dismiss are
            // swallowed so the result is still handled.
            rightTextButton.setEnabled(true);
            LoadingDialogHelper.dismiss();
        }
        catch (Exception ex) {

        }
        // Only an AddCommentsResponse that reports success counts as a post. Any other response,
        // including null, goes to showError.
        if (response != null && response instanceof AddCommentsResponse && response.isSuccess()) {
            // Clearing before finish makes onDestroy store an empty draft under this key,
            // replacing the posted text.
            commentInput.setText("");
            AddCommentsResponse commentResponse = (AddCommentsResponse) response;
            Intent intent = new Intent();
            intent.putExtra("score", commentResponse.getScore());
            intent.putExtra("post", JsonHelper.getInstance().toJson(commentResponse.getPost()));
            // The caller receives the score and the post serialized as JSON under result code 200.
            setResult(200, intent);
            finish();
        }
        else {
            showError(response, "评论失败");
        }
    }

    /**
     * These static accessors give code outside the class access to private fields, and
     * setMaxLength returns the value it stores.
     */
    public static MovieListItem getMovie(ReplyActivity activity) {
        return activity.movie;
    }

    public static int getMaxLength(ReplyActivity activity) {
        return activity.maxLength;
    }

    public static int setMaxLength(ReplyActivity activity, int maxLength) {
        activity.maxLength = maxLength;
        return maxLength;
    }

    public static TextView getRemainCountView(ReplyActivity activity) {
        return activity.remainCountView;
    }
}
