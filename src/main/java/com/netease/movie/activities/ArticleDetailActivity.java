/*
 * Shows one article in the inherited web view and adds collect, comment and share buttons to the
 * title bar. onCreate parses the article from the intent's "article" JSON extra. When the article
 * has an id, onCreate wires the share, comment and collect listeners, asks the collections manager
 * whether the article is already collected, and marks an entry animation as pending.
 * onWindowFocusChanged plays that slide-in once, on the first focus gain after onCreate. The
 * page-load hooks switch among three stacked views (web content, loading hint, no-network hint)
 * using a flag set across page start, error and finish.
 */
package com.netease.movie.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.Article;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.SharePlatform;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArticleRetryListener;
import unnamed.ArticleCollectionAnimationListener;
import unnamed.CollectIconAnimationListener;
import unnamed.CollectStarAnimationListener;
import unnamed.ArticleShareListener;
import unnamed.SharePopupClickListener;
import unnamed.CirclePostListClickListener;
import unnamed.ArticleCollectCallback;
import unnamed.ArticleCollectSuccessCallback;
import unnamed.ArticleCollectFailureCallback;
import unnamed.CollectClickListener;
import unnamed.ArticleShowAnimationListener;
import unnamed.MyCollectionsManager;
import unnamed.JsonHelper;
import unnamed.StringUtils;

public class ArticleDetailActivity extends WebViewBaseActivity {

    private Article article;
    private boolean collected = false;
    private boolean collectable = true;
    private ImageView collectButton;
    private ImageView commentButton;
    private ImageView shareButton;
    private ImageView collectedStarIcon;
    private View collectionLayout;
    private boolean starVisible = true;

    private View webContentView;
    private View loadingView;
    private View noNetworkView;
    /**
     * Set true by logPageStarted and false by logReceivedError, so when logPageFinished reads it,
     * true means the load reported no error and the content is shown.
     */
    private boolean pageLoadFailed = false;
    /**
     * Set only on the onCreate branch that has a valid article. When the slide-in starts, it is
     * cleared and entryAnimationPlayed is set, so later focus changes never replay it.
     */
    private boolean pendingEntryAnimation = false;
    private boolean windowFocused = false;
    private boolean entryAnimationPlayed = false;

    // Accessors the listeners and callbacks use; each setter returns the value it stored.
    public static Article getArticle(ArticleDetailActivity activity) {
        return activity.article;
    }

    public static boolean isCollected(ArticleDetailActivity activity) {
        return activity.collected;
    }

    public static boolean setCollected(ArticleDetailActivity activity, boolean collected) {
        return activity.collected = collected;
    }

    public static boolean isCollectable(ArticleDetailActivity activity) {
        return activity.collectable;
    }

    public static boolean setCollectable(ArticleDetailActivity activity, boolean collectable) {
        return activity.collectable = collectable;
    }

    public static boolean isStarVisible(ArticleDetailActivity activity) {
        return activity.starVisible;
    }

    public static boolean setStarVisible(ArticleDetailActivity activity, boolean visible) {
        return activity.starVisible = visible;
    }

    public static ImageView getCollectButton(ArticleDetailActivity activity) {
        return activity.collectButton;
    }

    public static ImageView getCommentButton(ArticleDetailActivity activity) {
        return activity.commentButton;
    }

    public static ImageView getCollectedStarIcon(ArticleDetailActivity activity) {
        return activity.collectedStarIcon;
    }

    public static View getCollectionLayout(ArticleDetailActivity activity) {
        return activity.collectionLayout;
    }

    /**
     * 构建分享内容
     */
    public static ShareData.ShareContent buildShareContent(ArticleDetailActivity activity) {
        // Reads the article with no null check, so it expects onCreate to have parsed one. The
        // link is the article page address plus the article id, with the title as share title and
        // the highlight as its text.
        String shortTitle = activity.article.getTitle();
        String highlight = activity.article.getHighlight();
        String url = "http://films.example/m/movie/article.html?article_id=" + activity.article.getId();
        String imgUrl = activity.article.getPicUrl();

        return new ShareData.ShareContent(shortTitle, highlight, url, imgUrl);
    }

    /**
     * 构建不带摘要文字的分享内容
     *
     * @return 构建完的分享内容
     */
    public static ShareData.ShareContent buildWeiboShareContent(ArticleDetailActivity activity) {
        // Same link and image as buildShareContent, but the text part is null, so only the title
        // is sent.
        String shortTitle = activity.article.getTitle();
        String url = "http://films.example/m/movie/article.html?article_id=" + activity.article.getId();
        String imgUrl = activity.article.getPicUrl();
        return new ShareData.ShareContent(shortTitle, null, url, imgUrl);
    }

    /**
     * 对外接口: 构建长图分享内容
     *
     * @return 构建完的分享内容
     */
    public static ShareData.ShareContent buildLongPicShareContent(ArticleDetailActivity activity) {
        // The title slot is null and the text carries both title and highlight. For title "X" and
        // highlight "Y" the text is "分享《X》: Y". The image is the long picture URL, not the normal
        // picture.
        String highlight = "分享《" + activity.article.getTitle() + "》: " + activity.article.getHighlight();
        String url = "http://films.example/m/movie/article.html?article_id=" + activity.article.getId();
        String imgUrl = activity.article.getLongPicUrl();
        return new ShareData.ShareContent(null, highlight, url, imgUrl);
    }

    /**
     * Builds a chain of three animations. Only the grow animation is attached to the collect
     * button here; its listener gets the shrink-icon and shrink-star animations to run next, and
     * the star animation's listener gets isCollected.
     */
    public static void animateCollect(ArticleDetailActivity activity, boolean isCollected) {
        Animation starSmallerAnimation = AnimationUtils.loadAnimation(activity, R.anim.collection_star_scale_smaller);
        starSmallerAnimation.setAnimationListener(new CollectIconAnimationListener(activity, isCollected));
        Animation iconSmallerAnimation = AnimationUtils.loadAnimation(activity, R.anim.collection_icon_scale_smaller);
        Animation iconBiggerAnimation = AnimationUtils.loadAnimation(activity, R.anim.collection_icon_scale_bigger);
        iconBiggerAnimation.setAnimationListener(new CollectStarAnimationListener(activity, isCollected, iconSmallerAnimation, starSmallerAnimation));
        // Clears any running animation on both the button and the star, so a new tap restarts the
        // chain instead of layering onto an unfinished one.
        activity.collectButton.clearAnimation();
        activity.collectedStarIcon.clearAnimation();
        activity.collectButton.setAnimation(iconBiggerAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.debug("ArticleDetailActivity", "==================== onCreate");
        super.onCreate(savedInstanceState);

        // The FrameLayout stacks the three state views in add order, so the no-network hint sits
        // on top. Only one of them is visible at a time.
        FrameLayout contentLayout = new FrameLayout(this);
        webContentView = webView;
        // Hidden until logPageFinished confirms a load without error.
        webContentView.setVisibility(View.INVISIBLE);
        loadingView = View.inflate(this, R.layout.universal_hint_on_loading, null);
        loadingView.findViewById(R.id.on_loading_hint).setVisibility(View.GONE);
        noNetworkView = View.inflate(this, R.layout.universal_hint_no_network, null);
        noNetworkView.findViewById(R.id.refresh_hint).setOnClickListener(new ArticleRetryListener(this));
        noNetworkView.setVisibility(View.GONE);
        contentLayout.addView(webContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(noNetworkView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // setContentLayout puts the inherited title bar above this frame, so rightBtnLayout must
        // exist, which it does after super.onCreate.
        setContentLayout(contentLayout);
        // 40dp matches the minimum width addIconButton gives the other title buttons, so the three
        // buttons share the same width floor.
        int minWidth = StringUtils.dpToPx(this, 40);
        collectButton = new ImageView(this);
        collectButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        collectButton.setMinimumWidth(minWidth);
        collectButton.setImageResource(R.drawable.title_icon_collectable);
        collectButton.setBackgroundResource(R.drawable.selector_click);

        // The star is a second image over the collect button. Both are centred horizontally in one
        // RelativeLayout, so the collect animations can scale one on top of the other.
        collectedStarIcon =  new ImageView(this);
        collectedStarIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        collectedStarIcon.setBackgroundColor(Color.TRANSPARENT);
        collectedStarIcon.setMinimumWidth(minWidth);
        collectedStarIcon.setImageResource(R.drawable.title_icon_collectable_star);
        collectedStarIcon.setVisibility(View.INVISIBLE);
        RelativeLayout collectionLayout = new RelativeLayout(this);
        collectionLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        collectionLayout.setMinimumWidth(minWidth);
        collectionLayout.setBackgroundResource(R.drawable.selector_click);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        collectionLayout.addView(collectButton, buttonParams);
        RelativeLayout.LayoutParams starParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        starParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        collectionLayout.addView(collectedStarIcon, starParams);
        // The collection layout is added to rightBtnLayout before the comment and share buttons
        // from addIconButton, which fixes the order of the three buttons.
        this.rightBtnLayout.addView(collectionLayout);
        this.collectionLayout = collectionLayout;

        commentButton = this.addIconButton(R.drawable.title_icon_comment);
        shareButton = this.addIconButton(R.drawable.title_icon_share);

        // 对齐三个按钮之间的距离
        LinearLayout.LayoutParams shareParams = (LinearLayout.LayoutParams) shareButton.getLayoutParams();
        // The cast holds because addIconButton attaches LinearLayout.LayoutParams. Both comment
        // and share get a 15dp left margin.
        shareParams.leftMargin = StringUtils.dpToPx(this, 15);
        shareButton.setLayoutParams(shareParams);
        LinearLayout.LayoutParams commentParams = (LinearLayout.LayoutParams) commentButton.getLayoutParams();
        commentParams.leftMargin = StringUtils.dpToPx(this, 15);
        commentButton.setLayoutParams(commentParams);

        // Get article
        String articleString = getIntent().getStringExtra("article");
        Log.debug("ArticleDetailActivity", "Article: " + articleString);
        article = JsonHelper.getInstance().fromJson(articleString, Article.class);

        // With no article or an empty id, all three buttons are hidden and pendingEntryAnimation
        // stays false, so no slide-in ever runs. The web page is still loaded by the base class.
        if (article == null || StringUtils.isEmpty(article.getId())) {
            Log.error("ArticleDetailActivity", "Error, no article data");

            shareButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            collectionLayout.setVisibility(View.GONE);
        } else {
            // 设置分享平台及点击事件
            List<SharePlatform> sharePlatformList = new ArrayList<SharePlatform>(7);
            sharePlatformList.add(SharePlatform.WECHAT);
            sharePlatformList.add(SharePlatform.WECHAT_TIMELINE);
            sharePlatformList.add(SharePlatform.YIXIN);
            sharePlatformList.add(SharePlatform.YIXIN_TIMELINE);
            sharePlatformList.add(SharePlatform.WEIBO);
            sharePlatformList.add(SharePlatform.QQ);
            sharePlatformList.add(SharePlatform.QQ_ZONE);
            ArticleShareListener shareListener = new ArticleShareListener(this);

            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new SharePopupClickListener(this, shareListener, sharePlatformList));
            // Comment and collection are made INVISIBLE, not GONE, so they keep their laid-out
            // positions. onWindowFocusChanged needs those left edges to work out how far each
            // button slides.
            commentButton.setVisibility(View.INVISIBLE);
            commentButton.setOnClickListener(new CirclePostListClickListener(this));
            String articleId = article.getId();
            ArticleCollectCallback articleCollectCallback = new ArticleCollectCallback(this);
            ArticleCollectSuccessCallback addCollectionCallback = new ArticleCollectSuccessCallback(this);
            ArticleCollectFailureCallback removeCollectionCallback = new ArticleCollectFailureCallback(this);
            // The answer goes to ArticleCollectCallback, which receives this activity and can
            // update the collected state through the static setters above.
            MyCollectionsManager.getInstance().checkCollected(articleId, articleCollectCallback);
            collectionLayout.setVisibility(View.INVISIBLE);
            collectButton.setOnClickListener(new CollectClickListener(this,
                    articleId,
                    removeCollectionCallback, addCollectionCallback));

            pendingEntryAnimation = true;
        }
        Log.debug("ArticleDetailActivity", "==================== onCreate done");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.debug("ArticleDetailActivity", "==================== onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;

        // Waits for window focus because view positions are only valid after layout. Share stays
        // put while comment and collection slide in from its right edge. If share's right edge is
        // 300px and comment's left edge is 200px, comment starts 100px to the right and moves to 0
        // over 500ms.
        if (windowFocused && pendingEntryAnimation && !entryAnimationPlayed) {
            pendingEntryAnimation = false;
            entryAnimationPlayed = true;

            int commentDistance = shareButton.getRight() - commentButton.getLeft();
            TranslateAnimation commentAnimation = new TranslateAnimation(commentDistance, 0, 0, 0);
            commentAnimation.setDuration(500);
            commentAnimation.setAnimationListener(new ArticleShowAnimationListener(this));
            // The collection layout sits further left, so its distance is larger. With the same
            // 500ms duration, both buttons arrive together.
            int collectionDistance = shareButton.getRight() - collectionLayout.getLeft();
            TranslateAnimation collectionAnimation = new TranslateAnimation(collectionDistance, 0, 0, 0);
            collectionAnimation.setDuration(500);
            collectionAnimation.setAnimationListener(new ArticleCollectionAnimationListener(this));

            commentButton.startAnimation(commentAnimation);
            collectionLayout.startAnimation(collectionAnimation);
        }
        Log.debug("ArticleDetailActivity", "==================== onWindowFocusChanged done");
    }

    @Override
    public final void logPageStarted(WebView view, String url, Bitmap favicon) {
        super.logPageStarted(view, url, favicon);
        // Each new page start resets to the loading state and assumes success until
        // logReceivedError clears the flag.
        pageLoadFailed = true;
        loadingView.setVisibility(View.VISIBLE);
        webContentView.setVisibility(View.INVISIBLE);
        noNetworkView.setVisibility(View.GONE);
    }

    @Override
    public final void logReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.logReceivedError(view, errorCode, description, failingUrl);
        pageLoadFailed = false;
    }

    @Override
    public final void logPageFinished(WebView view, String url) {
        super.logPageFinished(view, url);
        // If no error was reported, the web content is shown. Otherwise the no-network hint
        // appears, and its refresh hint triggers ArticleRetryListener.
        if (pageLoadFailed) {
            webContentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            webContentView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }
}
