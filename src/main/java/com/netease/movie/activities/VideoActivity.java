/*
 * Plays a video whose URL comes from the "video_url" intent extra or, failing that, from the
 * launch URI's "videoUrl" query parameter, rewriting a .flv address into a "-mobile.mp4" one
 * before handing it to a VideoView. onCreate styles the inherited title bar, then the overridden
 * setContentView lays the inflated video layout and the title bar together in one RelativeLayout.
 * Static accessors hand the loading layout, video view and handler to code that holds the
 * activity. Playback is paused before leaving through closeActivity or the back key, and a missing
 * URL or a setup failure shows a toast and finishes.
 */
package com.netease.movie.activities;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.netease.movie.R;

import unnamed.LevelLog;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.VideoCloseClickListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoMediaController;
import unnamed.VideoPreparedListener;

/**
 * 视频播放页，会自动寻找对应的mp4子格式
 * 可接受flv作为视频源往进来，如果发现后缀不符会自动转化成mp4
 *
 */
public class VideoActivity extends BaseActivity {

    /**
     * Raw source URL; it may become null after getStringExtra, which the empty checks below cover.
     */
    private String videoUrl = "";
    private MediaController mediaController = null;
    private VideoView videoView = null;
    private LinearLayout loadingLayout;

    /**
     * Returns null until onCreate has found the views, and stays null when no URL was given.
     */
    public static LinearLayout getLoadingLayout(VideoActivity videoActivity) {
        return videoActivity.loadingLayout;
    }

    public static VideoView getVideoView(VideoActivity videoActivity) {
        return videoActivity.videoView;
    }

    /**
     * Created with the activity, so it posts to the looper of the thread that builds it.
     */
    private Handler handler = new Handler();

    public static Handler getHandler(VideoActivity videoActivity) {
        return videoActivity.handler;
    }

    @Override
    public View getCurrentFocus() {
        return super.getCurrentFocus();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getIntent().getStringExtra("video_url");
        // 如果传来的是自封的外跳格式，前端传过来的参数就是url
        if (StringUtils.isEmpty(videoUrl)) {
            Uri launchUri = getIntent().getData();
            if (null != launchUri) {
                videoUrl = launchUri.getQueryParameter("videoUrl");
            }
        }
        // Title bar styling runs before the URL check, so it is applied even when the activity
        // then finishes.
        TextView message = (TextView) titleBar.findViewById(R.id.tv_title);
        message.setTextColor(Color.WHITE);
        message.setOnClickListener(new VideoCloseClickListener(this));
        leftIcon.setImageResource(R.drawable.icon_back_white);
        super.setTitleText("退出");
        View view = titleBar.findViewById(R.id.title_line);
        view.setVisibility(View.GONE);
        // The alpha byte 0xaf is 175 of 255.
        titleBar.setBackgroundColor(0xaf000000); // 半透明黑色
        if (!StringUtils.isEmpty(videoUrl)) {
            // Goes through the override below, so the title bar is added on top of the video
            // layout before being hidden.
            setContentView(R.layout.layout_video_view);
            hideTitleBar();
            String retUrl = videoUrl;
            if (!retUrl.endsWith(".mp4")) {
                int pos = retUrl.indexOf(".flv");
                if (pos != -1) {
                    retUrl = retUrl.substring(0, pos) + "-mobile.mp4";
                }
            }
            videoView = (VideoView) findViewById(R.id.video_view);
            loadingLayout = (LinearLayout) findViewById(R.id.video_loading);
            try {
                Uri videoUri = Uri.parse(retUrl);
                mediaController = new VideoMediaController(this, this);
                videoView.setMediaController(mediaController);

                videoView.setOnPreparedListener(new VideoPreparedListener(this));
                videoView.setOnCompletionListener(new VideoCompletionListener(this));

                // VideoView holds start() until the media is prepared, so calling it right after
                // setVideoURI is allowed.
                videoView.setVideoURI(videoUri);
                videoView.start();
                videoView.requestFocus();
            } catch (Exception e) {
                // Only failures thrown while parsing and wiring land here; errors reported later
                // during playback do not.
                LevelLog.debugObject(this, "Our VideoView fail to play video");
                ToastUtil.showLongToast(this, getString(R.string.error_fail_to_play_video));
                finish();
            }
        } else {
            ToastUtil.showLongToast(this, getString(R.string.error_fail_to_find_video));
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // A null root drops the XML root's layout params, so match-parent params aligned to the
        // top are set here instead.
        View view = View.inflate(this, layoutResID, null);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout ry = new RelativeLayout(this);
        ry.addView(view, p);
        // Added after the content, so the title bar draws above the video; it must have no parent
        // yet or addView throws.
        ry.addView(titleBar);
        ry.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        // Calls the View overload, so this does not recurse.
        setContentView(ry);
    }

    @Override
    public final void closeActivity() {
        videoView.pause();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Pauses first, then lets the base handling process the same key.
            videoView.pause();
        }
        return super.onKeyDown(keyCode, event);
    }

}
