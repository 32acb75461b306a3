/*
 * Builds a screen for writing and sending a share post. It reads the text, link, image and target
 * type from intent extras or a data URI, shows a scalable image preview, and sends any link off to
 * be shortened in the background. The public static accessors expose private fields and methods to
 * outside code, such as the listener objects built with this activity. Tapping the text button
 * checks the length and whether account type 1 is bound, then publish picks TweetSender or
 * StatusUpdateTask according to shareType. StatusUpdateTask reports back through onResult, which
 * shows a toast, resets the static score state and closes the screen.
 */
package com.netease.movie.activities.weibo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Log;
import com.common.weibo.Configuration;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.decoder.RapidImageDecoder;
import com.davemorrissey.labs.subscaleview.decoder.RapidImageRegionDecoder;
import com.loopj.android.http.AsyncHttpClient;
import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.BaseActivity;
import com.netease.movie.document.UserInfo;
import com.netease.movie.view.CommentToast;
import com.netease.movie.view.CustomAlertDialog;

import java.io.File;

import unnamed.AccountManager2;
import unnamed.AppUtils;
import unnamed.BackButtonClickListener;
import unnamed.AuthResultListener;
import unnamed.BindWeiboReceiver;
import unnamed.DismissDialogClickListener;
import unnamed.FollowCallback;
import unnamed.HideImagePanelClickListener;
import unnamed.WeiboEditHideKeyboardClickListener;
import unnamed.ImageDownloadCallback;
import unnamed.LoadingDialogHelper;
import unnamed.MovieDownloader;
import unnamed.PlainResult;
import unnamed.ShortUrlResponseHandler;
import unnamed.ShowImagePanelClickListener;
import unnamed.StatusUpdateTask;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.TweetSender;
import unnamed.WeiboSubmitCallback;
import unnamed.WeiboUserLoader;
import unnamed.WordCountTextWatcher;
import unnamed.AuthorizeDialogClickListener;
import unnamed.MovieDataManager;

public class WeiboContentEditActivity extends BaseActivity implements View.OnClickListener,AuthResultListener
{
    public static int shareCount = 0;
	/**
	 * jumpUrl is the long link taken from the extras or the data URI; shortenedUrl is set only
	 * through setShortenedUrl.
	 */
	private String jumpUrl,shortenedUrl;
    private String imgUrl;
	private SubsamplingScaleImageView shareImage;
	private SubsamplingScaleImageView shareImageFill;
	private FrameLayout shareFrame;
	private LinearLayout editLayout;
    /**
     * Decides whether the edit box is enabled; a data URI's "editable" parameter replaces the
     * extra's value.
     */
    private boolean editable;
    /**
     * Index into weiboNames for the title, and the platform type passed to every publish call;
     * defaults to -1 when the extra is absent.
     */
    private int weiboType;
    /**
     * Chooses the publish path: 5 reposts repostId, and 6 is forced for launches through a data
     * URI.
     */
    private int shareType;
    private File tempFile;
    private Bitmap bitmap;
    private EditText contentEdit;
    private TextView remainCountView;
    private SharedPreferences preferences;
    private View titleView,sendButton;
    private String repostId;
    private BindWeiboReceiver lifecycleHelper;

    private String shareContent = null;
    private boolean showResult = true;
    private boolean defaultEditable = true;
    /**
     * Starts at 130, the same limit that onClick enforces on the text length.
     */
    private int remainCount = 130;
    /**
     * Indexed by weiboType for the title; launches through a data URI always use index 1.
     */
    String[] weiboNames = {"网易微博", "新浪微博", "人人网", "腾讯微博", "搜狐微博"};

    // 供外部监听类访问的方法
    public static int getRemainCount(WeiboContentEditActivity activity) {
        return activity.remainCount;
    }

    public static int setRemainCount(WeiboContentEditActivity activity, int count) {
        activity.remainCount = count;
        return count;
    }

    public static String setShortenedUrl(WeiboContentEditActivity activity, String url) {
        activity.shortenedUrl = url;
        return url;
    }

    /**
     * Lets outside code publish with a chosen text and type, bypassing the length and binding
     * checks in onClick.
     */
    public static void startPublish(WeiboContentEditActivity activity, String content, int type) {
        activity.publish(content, type);
    }

    /**
     * Sets the flag that onBackPressed reads to decide whether back leaves full-image mode or the
     * screen.
     */
    public static boolean setFullImageMode(WeiboContentEditActivity activity, boolean mode) {
        activity.fullImageMode = mode;
        return mode;
    }

    public static TextView getRemainCountView(WeiboContentEditActivity activity) {
        return activity.remainCountView;
    }

    public static EditText getContentEdit(WeiboContentEditActivity activity) {
        return activity.contentEdit;
    }

    public static SubsamplingScaleImageView getShareImage(WeiboContentEditActivity activity) {
        return activity.shareImage;
    }

    public static SubsamplingScaleImageView getShareImageFill(WeiboContentEditActivity activity) {
        return activity.shareImageFill;
    }

    public static void refitFillImage(WeiboContentEditActivity activity) {
        activity.fitFillImage();
    }

    public static FrameLayout getShareFrame(WeiboContentEditActivity activity) {
        return activity.shareFrame;
    }

    public static LinearLayout getEditLayout(WeiboContentEditActivity activity) {
        return activity.editLayout;
    }

    public static SharedPreferences getPreferences(WeiboContentEditActivity activity) {
        return activity.preferences;
    }

    public static int getWeiboType(WeiboContentEditActivity activity) {
        return activity.weiboType;
    }

    public static boolean isShowResult(WeiboContentEditActivity activity) {
        return activity.showResult;
    }

    public static String getShareContent(WeiboContentEditActivity activity) {
        return activity.shareContent;
    }

    public static String getJumpUrl(WeiboContentEditActivity activity) {
        return activity.jumpUrl;
    }

    public static String getShortenedUrl(WeiboContentEditActivity activity) {
        return activity.shortenedUrl;
    }

    /**
     * StatusUpdateTask calls this because publish registers the activity as its listener. A null
     * result returns without finishing, so the screen stays open. A failure shows retdesc if
     * present and then finishes. A success shows a toast, resets both static score values and
     * finishes with result code 200.
     */
    @Override
    public final void onResult(final Object result) {
        final PlainResult plainResult = (PlainResult) result;

        LoadingDialogHelper.dismiss();

        if (plainResult == null || !plainResult.isSuccess()) {
            if (null == plainResult) {
                return;
            }
            String retdesc = plainResult.getRetdesc();
            if (retdesc != null)
            {
            	
                ToastUtil.showLongToast(this, retdesc);

            }
        } else {
            // 发表成功
            UserInfo currentUserInfo = MovieDataManager.getInstance().getUserInfo();
            // scoreShareFlag comes from markScoreShare. A logged-out user is told to log in to
            // earn points, and a nonzero AllCommentActivity.commentFilter is shown as the gain,
            // e.g. 5 shows "+5".
            if(scoreShareFlag==1){
                if(!currentUserInfo.getLoginStatus())
                	{
                	CommentToast.makeText(WeiboContentEditActivity.this,"分享成功！  亲，登录后分享有积分哦",
                            2).show();
                	}else if(AllCommentActivity.commentFilter!=0){
                		CommentToast.makeText(WeiboContentEditActivity.this,R.drawable.comment_toast_score,"分享成功  +"
                                + AllCommentActivity.commentFilter, 2).show();
                	}else{
                		CommentToast.makeText(WeiboContentEditActivity.this,"分享成功",2).show();
                	}
            }else {
            	CommentToast.makeText(WeiboContentEditActivity.this,"分享成功",
                        2).show();
            }
            // Both statics are cleared only on success, so a failed share leaves the score state
            // in place for the next attempt.
            AllCommentActivity.commentFilter=0;
            scoreShareFlag=0;

            Intent intent=new Intent();
            // Code 200 tells the caller the share worked; failure paths finish without calling
            // setResult.
            setResult(200,intent);

        }

        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weibo_content_edit_activity);
        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        //title

        sendButton=getLeftLayout();
        sendButton.setOnClickListener(new BackButtonClickListener(this));
        titleView=((View)sendButton.getParent()).findViewById(R.id.tv_title);

        contentEdit = (EditText) findViewById(R.id.weibo_content);
        remainCountView = (TextView) findViewById(R.id.tx_reamin);

		shareImage = (SubsamplingScaleImageView) findViewById(R.id.imgShareWeibo);
		shareImageFill = (SubsamplingScaleImageView) findViewById(R.id.imgShareWeiboFill);
		// Zoom is off so the user cannot change the fitted scale. A max scale of 20 lets
		// fitFillImage widen narrow images, e.g. a 54px-wide image on a 1080px screen needs
		// exactly 20.
		shareImageFill.setZoomEnabled(false);
		shareImageFill.setMaxScale(20);
		shareFrame = (FrameLayout) findViewById(R.id.frameWeiboShare);
		editLayout = (LinearLayout) findViewById(R.id.linWeiboEdit);

        // Extras are read first; a data URI below overwrites the content, editable and jump_url,
        // and forces weiboType 1 and shareType 6.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("share_content")) {
        	shareContent = bundle.getString("share_content");
        }
        if (bundle != null && bundle.containsKey("jump_url")) {
        	jumpUrl = bundle.getString("jump_url");
        	shortenUrl(jumpUrl);
        }
        imgUrl = this.getIntent().getStringExtra("img_url");
        weiboType = this.getIntent().getIntExtra("weibo_type", -1);
        shareType = this.getIntent().getIntExtra("share_type", -1);
        repostId = this.getIntent().getStringExtra("repost_id");
        showResult = this.getIntent().getBooleanExtra("showResult", true);
        editable = this.getIntent().getBooleanExtra("editable", defaultEditable);
        

        Uri uri = this.getIntent().getData();
        if (uri != null) {
        	shareContent = uri.getQueryParameter("content");
        	try{
        		// Any exception from reading the parameter is ignored, so editable keeps the value
        		// taken from the extras.
        		editable = uri.getBooleanQueryParameter("editable", defaultEditable);

        	}catch (Exception e) 
        	{
        		};
        	jumpUrl = uri.getQueryParameter("jump_url");
        	if(AppUtils.isNotEmpty(jumpUrl)){
        		shortenUrl(jumpUrl);
        	}
        	this.weiboType = 1;
        	shareType = 6;
        }

        // A weiboType from 0 to 4 gives that name plus "分享"; the default of -1, or any other
        // value, gives just "分享".
        setTitleText( weiboType >= 0 && weiboType < weiboNames.length ? weiboNames[weiboType] + "分享" : "分享");

        // Whatever these cases set, the setEnabled(editable) call right after the switch decides
        // the final state.
        switch (shareType) {
        	case 5:
                contentEdit.setEnabled(defaultEditable);
        	case 6:
                contentEdit.setEnabled(defaultEditable);
                break;
        }
        contentEdit.setEnabled(editable);

        rightTextButton = this.addTextButton("分享");
        rightTextButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new WordCountTextWatcher(this));
        //处理键盘自动收起的部分
        editLayout.setOnClickListener(new WeiboEditHideKeyboardClickListener(this));


        // With a jump link present, the box is not filled here even if shareContent exists.
        if (AppUtils.isEmpty(jumpUrl) && !StringUtils.isEmpty(shareContent)) {
            contentEdit.setText(shareContent);
        }
        // Created once here; onResume registers it every time the screen comes back and onDestroy
        // unregisters it.
        lifecycleHelper = new BindWeiboReceiver(this, (byte) 0);

        if (AppUtils.isEmpty(imgUrl)) {
            Log.debug("WeiboContentEditActivity","Image url is empty");
        } else {
            // HTTP URLs are downloaded in the background and handed to ImageDownloadCallback. Any
            // other value is loaded directly as a URI into both image views.
            if(AppUtils.isHttpUrl(imgUrl)){
            	new MovieDownloader(imgUrl, new ImageDownloadCallback(this)).start();
            }else{
            	// Below API level 10, both views use the Rapid decoder classes instead of their
            	// default decoders.
            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            		shareImage.setBitmapDecoderClass(RapidImageDecoder.class);
            		shareImage.setRegionDecoderClass(RapidImageRegionDecoder.class);
            	}
            	shareImage.setImage(ImageSource.uri(imgUrl));
            	
            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            		shareImageFill.setBitmapDecoderClass(RapidImageDecoder.class);
            		shareImageFill.setRegionDecoderClass(RapidImageRegionDecoder.class);
            	}
            	shareImageFill.setImage(ImageSource.uri(imgUrl));
            	fitFillImage();
            }
        }
        System.gc();
        shareImage.setOnClickListener(new ShowImagePanelClickListener(this));
        shareImageFill.setOnClickListener(new HideImagePanelClickListener(this));
    }
    
	/**
	 * Sets the scale to screen width divided by the source width, e.g. a 540px-wide source on a
	 * 1080px screen gives a scale of 2.
	 */
	private void fitFillImage() {
		float sSxRatio = shareImageFill.getSWidth();
		float screenWidth = AppUtils.getScreenWidth(this);
		shareImageFill.setScaleAndCenter(screenWidth/sSxRatio, new PointF(screenWidth/2, 0));
	}
	
	/**
	 * Changed from outside through setFullImageMode and reset by onBackPressed.
	 */
	private boolean fullImageMode = false;
	
	@Override
	public void onBackPressed() {
		// In full-image mode, back shows the title bar and edit layout again, hides the fill view
		// and restores the white background, without leaving the screen.
		if(fullImageMode){
			fullImageMode=false;
			shareFrame.setBackgroundColor(getResources().getColor(R.color.white));
			titleBar.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.VISIBLE);
			shareImageFill.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100001 publishes, using the current text and weiboType; every code is
        // still passed to super.
        if (resultCode == 100001) {
            publish(contentEdit.getText().toString(), weiboType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void publish(String content, int type) {

        // The dialog is shown before choosing a path. The type-2 repost branch and unknown
        // shareType values close it again at once.
        LoadingDialogHelper.show("正在发表...", this, null);

        // A repost sends only type and repostId to TweetSender, which reports to
        // WeiboSubmitCallback; the typed text is not used.
        if (shareType == 5) {
            String sharedId = repostId;
            if (type != 2) {
                TweetSender tweetSender = new TweetSender();
                tweetSender.setListener(new WeiboSubmitCallback(this));
                tweetSender.send(type, sharedId);
            } else {
                LoadingDialogHelper.dismiss();
            }
        }else {
            StatusUpdateTask task = new StatusUpdateTask();
            task.setListener(this);
            // Any non-empty imgUrl takes priority over shareType, so the post goes out with the
            // picture whatever shareType is.
            if (!StringUtils.isEmpty(imgUrl)) {
                task.publishWithPicture(type, content, imgUrl);
            }else {
            	
            	// Types 0, 1 and 2 call only the static prepare and pass no content from here.
            	// Type 3 posts plain text, and type 6 uses the picture path with a null image.
            	if(shareType==0)
            	{
            		StatusUpdateTask.prepare();
            	}
            	else if(shareType==2)
            	{
            		StatusUpdateTask.prepare();
            	}
            	else if(shareType==3)
            	{
            		task.publishText(type, content);
            	}
            	else if(shareType==1)
            	{
            		StatusUpdateTask.prepare();

            		}
            	else if(shareType==6)
            	{
            		task.publishWithPicture(type, content, null);

            		}
            	else
            	{
            		LoadingDialogHelper.dismiss();
            	}
            	
            }

        }
    }


    @Override
    public void finish() {
        // Clearing focus and hiding the keyboard before super.finish keeps the keyboard from
        // staying up. Every finish call, including the one in onResult, passes through here.
        contentEdit.clearFocus();
        hideKeyboard(contentEdit);
        super.finish();
    }


    @Override
    public void onClick(View view) {
        boolean bRet = true;
        // Only the text button is handled; other views routed here do nothing.
        if (view == rightTextButton)
        {
        	// Over 130 characters (e.g. 131) or an empty box shows a toast and stops before the
        	// binding check.
        	if (contentEdit != null && contentEdit.length() > 130)
        	{
        		ToastUtil.showLongToast(this, "字数超过130字了啦~");
        		bRet = false;
        	}
        	else if (contentEdit != null && contentEdit.length() <= 0)
        	{
        		ToastUtil.showLongToast(this, "至少要写点什么哦~");
        		bRet = false;
        	}
        	
            if(bRet) {
                AccountManager2 accountManager = AccountManager2.getInstance();
                // Checks account type 1 whatever weiboType is. When it is unbound, a dialog offers
                // to bind and the method returns without publishing. If the dialog fails to show,
                // the error is ignored.
                if (!accountManager.isBound(1)) {
                    try {
                        new CustomAlertDialog.Builder(this)
                            .setTitle("绑定微博账号")
                            .setMessage("您尚未绑定新浪微博，是否现在就绑定您的微博账号？")
                            .setNegativeButton("取消",new DismissDialogClickListener(this))
                            .setPositiveButton("绑定", new AuthorizeDialogClickListener(this)).create()
                            .show();
                    } catch (Exception e) {
                    };
                    return;
                }
                publish(contentEdit.getText().toString(), weiboType);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.lifecycleHelper.unregister();
        // tempFile and bitmap are released only if they were set; neither is assigned in this
        // class.
        if (null != tempFile)
        {
            tempFile.delete();
        }

        if (null != bitmap)
        {
            bitmap.recycle();
        }
        // The key depends on the type, e.g. "weibo_following_1" for type 1. If it is false or
        // absent, a WeiboUserLoader lookup starts for the configured nickname of that type, with
        // FollowCallback receiving the result.
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
    	boolean isFollowing=preferences.getBoolean("weibo_following_"+weiboType, false);
    	if(!isFollowing)
    	{
    		WeiboUserLoader task=new WeiboUserLoader();
    		task.setListener(new FollowCallback(WeiboContentEditActivity.this));
    		task.load(weiboType, Configuration.getInstance().getNickname(weiboType));
    	}
    	
    	// getCurrentFocus can return null during teardown, so the exception is caught and hiding
    	// the keyboard is best effort.
    	try {
    		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    	} catch(Exception e)
    	{
    		
    	}

    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleHelper.register();
        this.contentEdit.invalidate();

        // 通过反射开启 WebView 的平台通知
        try{
            // The method is looked up by reflection because it is not part of the public WebView
            // API. If the lookup fails, nothing is enabled and the error is ignored; onStop
            // reverses this.
            WebView.class.getMethod("enablePlatformNotifications").invoke(WebView.class);
        }catch(Exception e){
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // 通过反射关闭 WebView 的平台通知
        try{
            WebView.class.getMethod("disablePlatformNotifications").invoke(WebView.class);
        }catch(Exception e){
        }
    }

    /**
     * Static, so it is shared by all instances. It stays set from markScoreShare until a
     * successful onResult clears it.
     */
    private static int scoreShareFlag = 0;

    public static void markScoreShare() {
    	scoreShareFlag=1;
    }
    
    private void shortenUrl(String longUrl)
    {

        // The long link is URL-encoded before it is added to the query, e.g. a space becomes %20.
        // The response goes to ShortUrlResponseHandler, which is built with this activity.
        String shortUrl = String.format("https://api.weibo.com/2/short_url/shorten.json?source=%s&url_long=%s", "YOUR_SINA_APP_KEY",Uri.encode(longUrl));
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(shortUrl, new ShortUrlResponseHandler(this));
    }
}
