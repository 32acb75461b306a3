/*
 * Shows one movie's soundtrack as a list with a player panel above it: a spinning cover, play,
 * previous and next buttons, and a seek bar. onCreate binds the views and reads the movie and
 * music ids from the intent extras or, failing that, the intent URI. It then sets the title from
 * an extra, a cached detail response or a detail request, requests the track list, and starts the
 * MovieMusicPlayer service. Playback state lives in MovieMusicPlayer's static fields. The static
 * methods refreshPlayerUi, updatePlayButton and updateProgress compare that state with this list
 * and repaint the panel, and button clicks post coded messages to the static musicListHandler.
 * animateExpand and animateCollapse move the panel between two layouts, and the static accessors
 * at the end let code outside the class read and set the private fields.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.MovieMusicItem;
import com.netease.movie.musicservice.MovieMusicPlayer;
import com.netease.movie.requests.GetMovieDetailInfoRequest;
import com.netease.movie.requests.MovieMusicListRequest;
import com.netease.movie.response.MovieDetailInfoResponse;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.Date;

import unnamed.MusicPlayerHandler;
import unnamed.MusicListExpandAnimator;
import unnamed.ActivityInvalidateListener;
import unnamed.ActivityPanelAnimListener;
import unnamed.MusicListRefreshTask;
import unnamed.RotationAnimListener;
import unnamed.MovieDetailCallback;
import unnamed.MusicListLoadCallback;
import unnamed.SeekBarProgressListener;
import unnamed.CoverImageCallback;
import unnamed.CoverImageEnableCallback;
import unnamed.CoverImageButtonCallback;
import unnamed.PlayerPreparedListener;
import unnamed.MusicListScrollListener;
import unnamed.LayoutTransitionUpdater;
import unnamed.ArtworkInvalidateListener;
import unnamed.PanelAnimListener;
import unnamed.MovieMusicAdapter;
import unnamed.MovieDataManager;
import unnamed.LoadingDialogHelper;
import unnamed.AnimatorSetWrapper;
import unnamed.ObjectAnimatorWrapper;
import unnamed.ValueAnimatorWrapper;
import unnamed.CachingImageLoader;
import unnamed.MovieFileCache;
import unnamed.JsonHelper;
import unnamed.StringUtils;

/**
 * 电影原声CD列表
 */


public class MovieMusicListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared by every instance. onClick posts player commands to it and ignores every button but
	 * back while it is null; nothing in this class assigns it.
	 */
	public static Handler musicListHandler;
	private ListView listView;
	private RelativeLayout headerLayout, contentLayout;
	private ImageView nullImage, backButton;
	private String musicId, movieId;
	private MovieMusicAdapter adapter;
	private LinearLayout seekBarLayout;
	private TextView textTitle, textPlayInfo, textTotal;
	
	/**
	 * scrollOffset and currentIndex are touched only through the static accessors below.
	 */
	private int scrollOffset, currentIndex;
	/**
	 * startX and startY hold the content view's saved position, which animateCollapse returns it
	 * to; rotationStart is the angle stopRotation restarts the disc from.
	 */
	private float startX, startY, rotationStart;
	/**
	 * Both flags start true and are changed only through setExpanded and setAlbumPicVisible.
	 */
	private boolean isExpanded = true;
	private boolean albumPicVisible = true;
	/**
	 * These four are static so they outlive the activity. updateProgress writes them on every
	 * tick, and refreshPlayerUi puts them back on the seek bar and time labels when a reopened
	 * screen finds the player paused.
	 */
	private static int progressPercent = 0;
	private static int secondaryProgress  = 0;
	private static String playInfo = "0:00";
	private static String textTotalTime = "4:00";
	private SeekBar seekBar;
	private ObjectAnimatorWrapper rotateAnimator;
	private ImageView imgPlay, bgPlay, bgNext, bgPre, imgPre, imgNext, albumPic;
	private FrameLayout btnPlay, btnPre, btnNext;
	private float controlLayoutStartX, controlLayoutStartY, seekBarLayoutStartX, seekBarLayoutStartY;
	/**
	 * lastTickTime starts at construction time in epoch milliseconds; lastTickTime, lastSeekTime
	 * and updateSeekBarInterval are read and written only through the static accessors.
	 */
	private long lastTickTime = new Date().getTime(), lastSeekTime = 0;
	/**
	 * Held in milliseconds as a plain field and exposed through getUpdateSeekBarInterval.
	 */
	private long updateSeekBarInterval =250;
    private ProgressBar progressBar;
    /**
     * True while the cover animator runs. stopRotation clears it and updateProgress sets it after
     * a successful resume, so each side acts only on a change.
     */
    private Boolean isRotating = false;
	private MovieListItem movieItem;
	/**
	 * Starts at 0, so the first updateProgress call with any non-zero duration writes the
	 * total-time label.
	 */
	private int lastDuration = 0;
	private RelativeLayout relHeaderBg;
    
	/**
	 * Built at field initialisation with this activity, before onCreate runs, and attached to the
	 * seek bar there.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarProgressListener(this);
	
	/**
	 * Requests the full movie detail only when a movie id is known; with an empty id the title
	 * stays unset.
	 */
	private void loadMovieDetail() {
		if (!StringUtils.isEmpty(movieId)) {
			
			GetMovieDetailInfoRequest albumRequest = new GetMovieDetailInfoRequest(movieId);
			albumRequest.StartRequest(new MovieDetailCallback(this));
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * MovieMusicPlayer.progressHandler is set to this handler in onCreate.
	 */
	private Handler playerHandler = new MusicPlayerHandler(this);
	
	@Override
	@SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19+ the status bar turns translucent and the layout draws under it; the 30 dp top
        // margin set further down keeps the header clear of it.
        if(android.os.Build.VERSION.SDK_INT>=19){
            Window window =getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
		
        // permitAll lets disk and network calls run on the main thread. The synchronous cache read
        // in onCreate runs there.
        if (android.os.Build.VERSION.SDK_INT > 9) {
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	StrictMode.setThreadPolicy(policy);
        }
		
		setContentView(R.layout.activity_movie_music_list);   
		
		this.hideTitleBar();
        listView = (ListView)findViewById(R.id.movieMusicListView);
        nullImage = (ImageView)findViewById(R.id.imgMovieMusicNull);
        
    	headerView = findViewById(R.id.movieMusicHeader);
    	relHeaderBg = (RelativeLayout)findViewById(R.id.relHeaderBlackBg);
        seekBar = (SeekBar)findViewById(R.id.musicPlaySeekBar);
        // Stays disabled here, and nothing in this class enables it again.
        seekBar.setEnabled(false);

        seekBar.setOnSeekBarChangeListener(seekListener);
        
        textTitle = (TextView)findViewById(R.id.textMusicListTitle);
        backButton = (ImageView)findViewById(R.id.imgBackToDetail);
        contentLayout = (RelativeLayout)findViewById(R.id.relLayout02);
        headerLayout = (RelativeLayout)findViewById(R.id.relLayout01);
        controlLayout = (LinearLayout)findViewById(R.id.linMusicControl);
        seekBarLayout = (LinearLayout)findViewById(R.id.linMusicSeekBar);
        progressBar = (ProgressBar)findViewById(R.id.musicLoading);
        
        backButton.setOnClickListener(this);
        
        btnPlay = (FrameLayout)findViewById(R.id.btnPlayMusic);
        btnPre = (FrameLayout)findViewById(R.id.btnPlayMusicPre);
        btnNext = (FrameLayout)findViewById(R.id.btnPlayMusicNext);
        albumPic = (ImageView)findViewById(R.id.imgMusicAlbumPic);
        imgPlay = (ImageView)findViewById(R.id.imgPlayMusic);
        bgPlay = (ImageView)findViewById(R.id.musicPlayBg);
        bgPre = (ImageView)findViewById(R.id.musicPlayPreBg);
        bgNext = (ImageView)findViewById(R.id.musicPlayNextBg);
        imgPre = (ImageView)findViewById(R.id.imgPlayPre);
        imgNext = (ImageView)findViewById(R.id.imgPlayNext);
        textPlayInfo = (TextView) findViewById(R.id.textMusicPlayingTime);
        textTotal = (TextView) findViewById(R.id.textMusicTotalTime);
        
        btnPlay.setOnClickListener(this);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        
        // 加上列表界面的footer
        View footerView = View.inflate(this, R.layout.footer_view_movie_music_list, null);
        footerView.setDrawingCacheEnabled(false);
    	listView.addFooterView(footerView);
  
    	adapter = new MovieMusicAdapter(this);
    	
    	listView.setAnimationCacheEnabled(false);
    	listView.setDrawingCacheEnabled(false);
    	listView.setAdapter(adapter);
    	
    	// Both are static fields of MovieMusicPlayer, so assigning them here replaces any handlers
    	// an earlier instance of this screen installed.
    	MovieMusicPlayer.progressHandler = playerHandler;
        MovieMusicPlayer.playerHandler = MovieMusicAdapter.uiHandler;
    	// The scroll listener is attached only on API 11 and above; on older versions the list
    	// scrolls with no listener.
    	if (android.os.Build.VERSION.SDK_INT >= 11) {
    		listView.setOnScrollListener(new MusicListScrollListener(this));
    	}
		    	
		// Every control starts disabled. updatePlayButton enables them all together once the
		// player reports this list's source as playing or preparing.
		btnPre.setEnabled(false);
		btnNext.setEnabled(false);
		seekBarLayout.setEnabled(false);
		btnPlay.setEnabled(false);
		bgPre.setEnabled(false);
		bgNext.setEnabled(false);
		imgPre.setEnabled(false);
		imgNext.setEnabled(false);
		
		// The same API 19 test as the translucent status flag: the 30 dp top margin moves the
		// header below the status bar that now overlaps the layout.
		if(android.os.Build.VERSION.SDK_INT>=19){
    		RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams)headerLayout.getLayoutParams();
    		int margin = StringUtils.dpToPx(this, 30);
    		LP.setMargins(0, margin, 0, 0);
    		headerLayout.requestLayout();
    	}
		
		// 从movie detail跳转而来，传入电影名
    	Intent params = getIntent();
		String albumName = getIntent().getStringExtra("albumName");
    	// Extras are read first. The URI query is consulted only when the movieId extra is empty,
    	// and it then replaces both ids.
    	musicId = getIntent().getStringExtra("musicId");
    	movieId = getIntent().getStringExtra("movieId");
    	
    	if (StringUtils.isEmpty(movieId)) {
		Uri data = getIntent().getData(); 
    	if(data!=null)
    		{ 
    		   	movieId=data.getQueryParameter("movieId"); 
    		   	musicId=data.getQueryParameter("musicId"); 
    		   	 
    		}
		}

    	adapter.setMovieId(movieId);
    	
    	// Title source in order: the albumName extra, then the detail JSON cached under
    	// "<movieId>_<cityCode>", then a network request when the cache is absent, unparsable or
    	// holds no movie object.
    	if (!StringUtils.isEmpty(albumName)) {
    		adapter.setMovieName(albumName);
    		textTitle.setText("《" + albumName + "》原声带");
    	} else {
    		// A null movieId becomes an empty string, so the cache key for a city code of 110000
    		// would be "_110000".
    		String movieJson = MovieFileCache.readTextFile(StringUtils.nullToEmpty(movieId) + "_" + MovieDataManager.getInstance().getUserInfo().getCityCode());
        	MovieDetailInfoResponse detailResponse = JsonHelper.getInstance().fromJson(movieJson, MovieDetailInfoResponse.class);
        	if (detailResponse == null) {
        		loadMovieDetail();
        	} else {
        		movieItem = detailResponse.getObject();
        		if (movieItem != null) {
        			adapter.setMovieName(movieItem.getName());
        			textTitle.setText("《" + movieItem.getName() + "》原声带");
        		} else {
        			loadMovieDetail();
        		}
        	}
    	}
    	
    	// The music id is captured before the request starts and handed to the load callback
    	// together with the request.
    	final String src = musicId;
    	MovieMusicListRequest request = new MovieMusicListRequest(musicId);
    	LoadingDialogHelper.show("加载中...", this, request);
    	request.StartRequest(new MusicListLoadCallback(this, src));
    	// The disc starts spinning from 0°, but onResume runs right after and stopRotation swaps
    	// in a paused animator. The disc stays still until updateProgress detects audio playing.
    	startRotation(0);
    	listView.post(new MusicListRefreshTask(this));
    	// setPackage limits the service intent to this app's own package.
    	Intent service = new Intent(MovieMusicListActivity.this, MovieMusicPlayer.class);
    	service.setPackage(getPackageName());
        startService(service);
    	MobileAnalysis.getInstance().addEvent("po", "movie_music", "");
    }
    
    private void startRotation(float from) {
    	// The animator runs from 'from' to 'from' + 360 degrees, so each cycle is one full turn
    	// that begins at the angle where the last one stopped. For example, from = 135 animates
    	// 135 → 495.
    	rotateAnimator = ObjectAnimatorWrapper.ofFloat(albumPic, "rotation", new float[] { from, 360 + from});
    	rotateAnimator.addUpdateListener(new RotationAnimListener(this));
    	// With infinite repeat and a linear interpolator, the turns join with no easing at the
    	// seam, giving a constant speed.
    	rotateAnimator.setRepeatInfinite();
    	rotateAnimator.setInterpolator(new LinearInterpolator());
    	rotateAnimator.start();
    }
    
    /**
     * Cancels the running animator and builds a new one starting at rotationStart, the angle
     * recorded by the update listener. A later resume() then continues from where the disc stopped
     * instead of snapping back to 0°. Exceptions are swallowed because rotateAnimator may not be
     * ready yet. The new animator is held paused until that resume().
     */
    private void stopRotation() {
    	try {
    		rotateAnimator.cancel();
    		startRotation(rotationStart);
    		rotateAnimator.pause();
    		isRotating = false;
    	} catch (Exception e) { }
    }
    
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// getCurrentFocus() can return null when nothing holds focus. The resulting
		// NullPointerException lands in the empty catch, and the keyboard is then simply left
		// alone.
		try {
			listView.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) { }
		
		// Every resume freezes the disc at its last angle; playback progress restarts it.
		stopRotation();
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Back always works. The other buttons need musicListHandler to be set.
		if (v == backButton) {
			finish();
		} else if (musicListHandler == null) {
			return;
		} else {
			Message msg = new Message();
			if (v == btnPlay) {
				// When the player holds a different list, this list's items are loaded first and
				// playback is reset to track 0 in the "stop" state. The tap therefore sends code
				// 0. currentSource and playState must be non-null, since equals is called on them.
				if (!adapter.getSource().equals(MovieMusicPlayer.currentSource)) {
					MovieMusicPlayer.setPlaylist(adapter.getItems());
					MovieMusicPlayer.currentSource = adapter.getSource();
					MovieMusicPlayer.playState = "stop";
					MovieMusicPlayer.currentIndex = 0;
				}
				// The play button's code mirrors the current state: stop → 0, pause → 1, play → 2,
				// preparing → 7. Any other state leaves the fresh Message's what at its default of
				// 0.
				if (MovieMusicPlayer.playState.equals("stop")) {
					msg.what = 0;
				} else if (MovieMusicPlayer.playState.equals("pause")) {
					msg.what = 1;
				} else if (MovieMusicPlayer.playState.equals("play")) {
					msg.what = 2;
				} else if (MovieMusicPlayer.playState.equals("preparing")) {
					msg.what = 7;
				}
			} else if (v == btnPre) {
				msg.what = 3;
			} else if (v == btnNext) {
				msg.what = 4;
			}
			// Previous sends code 3 and next sends code 4; the handler decides what each code
			// does.
			musicListHandler.sendMessage(msg);
		}
	}
	
    private View headerView;
    private LinearLayout controlLayout;
    
	/**
	 * Runs the header panel's expand transition. The integer animator drives
	 * LayoutTransitionUpdater with the begin and end offsets, and the object animators move the
	 * content, control and seek-bar layouts to fixed dp positions and fade the button backgrounds
	 * out.
	 */
	public static void animateExpand(final MovieMusicListActivity activity, final View headerBg, final int changeOfOffsetXBegin, final int changeOfOffsetXEnd, final View contentView, final int changeOfOffsetYBegin, final int changeOfOffsetYEnd) {

	    ValueAnimatorWrapper expanAni = ValueAnimatorWrapper.ofInt(new int[] { 1, 100 });
	    expanAni.addUpdateListener(new LayoutTransitionUpdater(activity, headerBg, changeOfOffsetXBegin, changeOfOffsetXEnd, contentView, changeOfOffsetYBegin, changeOfOffsetYEnd));
	    
	    // Each target gives a single absolute x or y value in pixels, converted from dp, so the
	    // animation starts from wherever the view currently sits.
	    ObjectAnimatorWrapper listTransX = ObjectAnimatorWrapper.ofFloat(contentView, "x", new float[] { StringUtils.dpToPx(activity, 15) });
	    
	    ObjectAnimatorWrapper listTransY = ObjectAnimatorWrapper.ofFloat(contentView, "y", new float[] { StringUtils.dpToPx(activity, 46) });
	    ObjectAnimatorWrapper controlLayoutTransX = ObjectAnimatorWrapper.ofFloat(activity.controlLayout, "x", new float[] { StringUtils.dpToPx(activity, 125) });
	    ObjectAnimatorWrapper controlLayoutTransY = ObjectAnimatorWrapper.ofFloat(activity.controlLayout, "y", new float[] { StringUtils.dpToPx(activity, 37) });
	    ObjectAnimatorWrapper seekBarLayoutTransX = ObjectAnimatorWrapper.ofFloat(activity.seekBarLayout, "x", new float[] { StringUtils.dpToPx(activity, 90) });
	    ObjectAnimatorWrapper seekBarLayoutTransY = ObjectAnimatorWrapper.ofFloat(activity.seekBarLayout, "y", new float[] { StringUtils.dpToPx(activity, 88) });
		// 系统版本不一样，19 == 4.4
	    if (android.os.Build.VERSION.SDK_INT >= 19) {
	    	// On API 19+ all three y targets sit 18 dp lower (46 → 64, 37 → 55, 88 → 106), the
	    	// same shift for each, keeping the panel below the translucent status bar.
	    	listTransY = ObjectAnimatorWrapper.ofFloat(contentView, "y", new float[] { StringUtils.dpToPx(activity, 64) });
		    controlLayoutTransY = ObjectAnimatorWrapper.ofFloat(activity.controlLayout, "y", new float[] { StringUtils.dpToPx(activity, 55) });
		    seekBarLayoutTransY = ObjectAnimatorWrapper.ofFloat(activity.seekBarLayout, "y", new float[] { StringUtils.dpToPx(activity, 106) });
	    }
	    

	    ObjectAnimatorWrapper playBgFade	= ObjectAnimatorWrapper.ofFloat(activity.bgPlay, "alpha", new float[] { 0f });
	    ObjectAnimatorWrapper preBgFade	= ObjectAnimatorWrapper.ofFloat(activity.bgPre, "alpha", new float[] { 0f });
	    ObjectAnimatorWrapper nextBgFade	= ObjectAnimatorWrapper.ofFloat(activity.bgNext, "alpha", new float[] { 0f });

	    // Only the seek bar's y animator gets the invalidate listener, so artwork repaints follow
	    // that one animation.
	    seekBarLayoutTransY.addUpdateListener(new ArtworkInvalidateListener(activity));
	    
	    AnimatorSetWrapper transitionSet = new AnimatorSetWrapper();
	    
	    
	    // listTransX has no predecessor and so starts first; the integer animator and listTransY
	    // both wait for it. Each later play() waits on the animator named in its after(), which
	    // gives a chain that ends in the three fades.
	    transitionSet.play(expanAni).after(listTransX);
	    transitionSet.play(listTransY).after(listTransX);
	    transitionSet.play(controlLayoutTransX).after(listTransY);
	    transitionSet.play(controlLayoutTransY).after(controlLayoutTransX);
	    transitionSet.play(seekBarLayoutTransY).after(controlLayoutTransY);
	    // seekBarLayoutTransY waits on two animators. seekBarLayoutTransX is never named as a
	    // follower, so it starts at the beginning alongside listTransX.
	    transitionSet.play(seekBarLayoutTransY).after(seekBarLayoutTransX);
	    
        transitionSet.play(playBgFade).after(seekBarLayoutTransY);
        transitionSet.play(preBgFade).after(playBgFade);
        transitionSet.play(nextBgFade).after(preBgFade);
	    
	    // The 500 ms duration is set on the whole set, after all the links are declared.
	    transitionSet.setDuration(500L);
	    transitionSet.addListener(new PanelAnimListener(activity));
	    transitionSet.start(); 
	}

	/**
	 * Estimates how far the list has scrolled in pixels, treating every row above the first
	 * visible child as having that child's height. Example: first visible position 3, row height
	 * 120, top -40 gives 40 + 3 * 120 = 400. With no children it returns 0.
	 */
	public final int getScrollPosition() {
    	View c = listView.getChildAt(0);

        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight() ;
    }

	/**
	 * Mirror of animateExpand. The integer animator runs first here, driving
	 * MusicListExpandAnimator, and the layouts return to the start positions saved through
	 * setStartX, setControlLayoutStartX and the other setters. The backgrounds fade back to full
	 * alpha.
	 */
	public static void animateCollapse(final MovieMusicListActivity activity, final View headerBg, final int changeOfOffsetXBegin, final int changeOfOffsetXEnd, final View contentView, final int changeOfOffsetYBegin, final int changeOfOffsetYEnd) {

	    ValueAnimatorWrapper expanAni = ValueAnimatorWrapper.ofInt(new int[] { 1, 100 });
	    expanAni.addUpdateListener(new MusicListExpandAnimator(activity, headerBg, changeOfOffsetXBegin, changeOfOffsetXEnd, contentView, changeOfOffsetYBegin, changeOfOffsetYEnd));
	    
	    // Casting to int drops any fraction of the saved float positions, so a saved 15.7 px
	    // returns the view to 15 px.
	    ObjectAnimatorWrapper listTransX = ObjectAnimatorWrapper.ofFloat(contentView, "x", new float[] { (int)activity.startX });
	    ObjectAnimatorWrapper listTransY = ObjectAnimatorWrapper.ofFloat(contentView, "y", new float[] { (int)activity.startY });
	    ObjectAnimatorWrapper controlLayoutTransX = ObjectAnimatorWrapper.ofFloat(activity.controlLayout, "x", new float[] { (int)activity.controlLayoutStartX });
	    ObjectAnimatorWrapper controlLayoutTransY = ObjectAnimatorWrapper.ofFloat(activity.controlLayout, "y", new float[] { (int)activity.controlLayoutStartY });
	    ObjectAnimatorWrapper seekBarLayoutTransX = ObjectAnimatorWrapper.ofFloat(activity.seekBarLayout, "x", new float[] { (int)activity.seekBarLayoutStartX });
	    ObjectAnimatorWrapper seekBarLayoutTransY = ObjectAnimatorWrapper.ofFloat(activity.seekBarLayout, "y", new float[] { (int)activity.seekBarLayoutStartY });
	    

	    ObjectAnimatorWrapper playBgFade	= ObjectAnimatorWrapper.ofFloat(activity.bgPlay, "alpha", new float[] { 1f });
	    ObjectAnimatorWrapper preBgFade	= ObjectAnimatorWrapper.ofFloat(activity.bgPre, "alpha", new float[] { 1f });
	    ObjectAnimatorWrapper nextBgFade	= ObjectAnimatorWrapper.ofFloat(activity.bgNext, "alpha", new float[] { 1f });

	    seekBarLayoutTransY.addUpdateListener(new ActivityInvalidateListener(activity));
	    
	    AnimatorSetWrapper transitionSet = new AnimatorSetWrapper();
	    
	    // In this chain expanAni leads and listTransX follows, the reverse of the expand order;
	    // the rest of the chain matches animateExpand.
	    transitionSet.play(listTransX).after(expanAni);
	    transitionSet.play(listTransY).after(listTransX);
	    transitionSet.play(controlLayoutTransX).after(listTransY);
	    transitionSet.play(controlLayoutTransY).after(controlLayoutTransX);
	    transitionSet.play(seekBarLayoutTransY).after(controlLayoutTransY);
	    transitionSet.play(seekBarLayoutTransY).after(seekBarLayoutTransX);
	    
        transitionSet.play(playBgFade).after(seekBarLayoutTransY);
        transitionSet.play(preBgFade).after(playBgFade);
        transitionSet.play(nextBgFade).after(preBgFade);
	    
	    transitionSet.setDuration(500L);
	    transitionSet.addListener(new ActivityPanelAnimListener(activity));
	    transitionSet.start(); 
	}
	
	/**
	 * Syncs the panel with the shared player state when the screen is shown. If the player holds
	 * this list, the button, the paused progress and the current cover are restored. Otherwise,
	 * for a non-empty list, the first track's cover is shown and its length is probed. An empty
	 * list that the player doesn't hold changes nothing.
	 */
	public static void refreshPlayerUi(final MovieMusicListActivity m) {
		ArrayList<MovieMusicItem> list = m.adapter.getItems();
    	// Compares the player's source with musicId. onClick sets the player's source from
    	// adapter.getSource(), not from musicId.
    	if (MovieMusicPlayer.currentSource.equals(m.musicId)) {
    		if (MovieMusicPlayer.playState.equals("play") || MovieMusicPlayer.playState.equals("preparing")) {
    			m.imgPlay.setImageDrawable(m.getResources().getDrawable(R.drawable.music_control_pause));
    			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m.imgPlay.getLayoutParams();
    			params.setMargins(0, 0, 0, 0);
    			m.imgPlay.requestLayout();
    		} else {
    			// A paused or stopped player must not leave the disc spinning.
    			if (m.isRotating) {
    				m.stopRotation();
    			}
    			m.imgPlay.setImageDrawable(m.getResources().getDrawable(R.drawable.music_control_play));
    			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m.imgPlay.getLayoutParams();
    			
    			// The play icon gets a 3 dp left margin and the pause icon none. Both branches
    			// here and in updatePlayButton keep this pairing.
    			params.setMargins(StringUtils.dpToPx(m, 3), 0, 0, 0);
    			m.imgPlay.requestLayout();
    			// While paused no progress ticks arrive, so the values cached statically by the
    			// last updateProgress call are put back on screen.
    			if (MovieMusicPlayer.playState.equals("pause")) {
    				m.seekBar.setProgress(progressPercent);
    				m.seekBar.setSecondaryProgress(secondaryProgress);
    				m.textPlayInfo.setText(playInfo);
    				m.textTotal.setText(textTotalTime);
				} 
    		}
    		// An index outside the playlist or a track with no album throws inside the try. The
    		// catch only prints the stack trace and leaves the old cover.
    		try {
	    		CachingImageLoader.load(MovieMusicPlayer.playlist.get(MovieMusicPlayer.currentIndex).getAlbum().getPicUrl(), new CoverImageEnableCallback(m));
    		} catch (Exception e) { e.printStackTrace(); }
    	} else if (list.size() > 0) {
    		try {
    			CachingImageLoader.load(list.get(0).getAlbum().getPicUrl(), new CoverImageButtonCallback(m));
    		} catch (Exception e) { e.printStackTrace(); }
    		
    		// A separate MediaPlayer used only to read the first track's length before anything
    		// plays; the shared player is not involved.
    		final MediaPlayer player = new MediaPlayer();
    		try {
    			// prepareAsync() returns at once and the listener reads the length when the source is
    			// ready. A failure releases the player, leaving the UI unchanged.
    			player.reset();
    			player.setDataSource(list.get(0).getMp3Url());
    			PlayerPreparedListener listener = new PlayerPreparedListener(m);
    			player.setOnPreparedListener(listener);
    			player.setOnErrorListener(listener);
    			player.prepareAsync();
    		} catch (Exception e) { player.release(); }
    	}
	}
    
    /**
     * Updates the play button from the player state, and only when the player holds this list.
     * Playing or preparing shows pause and enables the controls; any other state shows play and
     * freezes the disc. updateCover additionally reloads the current track's cover.
     */
    public static void updatePlayButton(final MovieMusicListActivity m, boolean updateCover) {
    	
    	// A stopped player hides the spinner whatever source it holds.
    	if (MovieMusicPlayer.playState.equals("stop")) {
    		m.progressBar.setVisibility(View.GONE);
    	}
    	    	
    	if (MovieMusicPlayer.currentSource.equals(m.musicId)) {
	    	if (MovieMusicPlayer.playState.equals("play") || MovieMusicPlayer.playState.equals("preparing")) {
	            m.imgPlay.setImageDrawable(m.getResources().getDrawable(R.drawable.music_control_pause));
	            
	            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m.imgPlay.getLayoutParams();
    			params.setMargins(0, 0, 0, 0);
    			m.imgPlay.requestLayout();
	            
	            // Enabling happens only when a button is still disabled, so later calls skip the
	            // eight setEnabled calls.
	            if (!m.btnPre.isEnabled() || !m.btnNext.isEnabled()) {
	            	m.btnPre.setEnabled(true);
	        		m.btnNext.setEnabled(true);
	        		m.seekBarLayout.setEnabled(true);
	        		m.btnPlay.setEnabled(true);
	        		m.bgPre.setEnabled(true);
	        		m.bgNext.setEnabled(true);
	        		m.imgPre.setEnabled(true);
	        		m.imgNext.setEnabled(true);
	            }
	            // The cover reload runs only on request, with the same catch-and-print handling as
	            // in refreshPlayerUi.
	            if (updateCover) {
		            try {
			            CachingImageLoader.load(MovieMusicPlayer.playlist.get(MovieMusicPlayer.currentIndex).getAlbum().getPicUrl(), new CoverImageCallback(m));
		            } catch (Exception e) { e.printStackTrace(); }
	            }
	            return;
	        } else {
	        	// Any state other than play or preparing, including pause, stop and unknown
	        	// strings, lands here.
	        	if (m.isRotating) {
	        		m.stopRotation();
	        	}
	            m.imgPlay.setImageDrawable(m.getResources().getDrawable(R.drawable.music_control_play));
	            
	            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m.imgPlay.getLayoutParams();
    			
    			params.setMargins(StringUtils.dpToPx(m, 3), 0, 0, 0);
    			m.imgPlay.requestLayout();
	            return;
	        }
    	}
	}

	// 根据播放位置和总时长刷新进度条、时间文字和唱片旋转状态
	public static void updateProgress(MovieMusicListActivity activity, int position, int duration, int secondary) {
		// Clamps the position to the duration so the bar never passes 100. duration must be above
		// zero, because both percentage lines divide by it.
		if (position > duration) {
			position = duration;
		}
		// Progress is an integer percentage, truncated. For example, 30 000 ms of 240 000 ms gives
		// 3 000 000 / 240 000 = 12.
		activity.seekBar.setProgress(position * 100 / duration);
		activity.seekBar.setSecondaryProgress(secondary);
		activity.seekBar.invalidate();
		// isMusicActive reports whether any music stream is playing on the device. True means the
		// spinner hides and a stopped disc resumes; false means the spinner shows and a spinning
		// disc stops.
		if (((AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
			activity.progressBar.setVisibility(View.GONE);
			if (!activity.isRotating) {
				try {
					// resume() continues the paused animator that stopRotation created, so the
					// disc picks up from its saved angle. If it throws, isRotating stays false and
					// the next tick tries again.
					activity.rotateAnimator.resume();
					activity.isRotating = true;
				} catch (Exception e) { }
			}
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			if (activity.isRotating) {
				activity.stopRotation();
			}
		}
		// These are saved statically so refreshPlayerUi can show the same state after the screen
		// is rebuilt while paused.
		progressPercent = position * 100 / duration;
		secondaryProgress = secondary;
		// 格式化为 mm:ss
		int seconds = position / 1000;
		// Minutes are padded to two digits only below 10; 75 minutes prints as "75:", and there is
		// no hours field.
		String minutesText = (seconds / 60 < 10 ? "0" + seconds / 60 : "" + seconds / 60) + ":";
		String timeText;
		if (seconds % 60 < 10) {
			timeText = minutesText + "0" + seconds % 60;
		} else {
			timeText = minutesText + seconds % 60;
		}
		activity.textPlayInfo.setText(timeText);
		playInfo = timeText;
		if (activity.lastDuration != duration) {
			// The total uses the same mm:ss formatting. For example, 240 000 ms → 240 s → "04:00".
			int totalSeconds = duration / 1000;
			String totalMinutesText = (totalSeconds / 60 < 10 ? "0" + totalSeconds / 60 : "" + totalSeconds / 60) + ":";
			String totalText;
			if (totalSeconds % 60 < 10) {
				totalText = totalMinutesText + "0" + totalSeconds % 60;
			} else {
				totalText = totalMinutesText + totalSeconds % 60;
			}
			activity.textTotal.setText(totalText);
			textTotalTime = totalText;
		}
	}

	// 供外部回调类读写界面状态
	public static long getLastTickTime(MovieMusicListActivity activity) {
		return activity.lastTickTime;
	}

	public static long getLastSeekTime(MovieMusicListActivity activity) {
		return activity.lastSeekTime;
	}

	public static long getUpdateSeekBarInterval(MovieMusicListActivity activity) {
		return activity.updateSeekBarInterval;
	}

	/**
	 * Every setter below stores the value and returns it unchanged, so a call can also serve as an
	 * expression.
	 */
	public static float setStartX(MovieMusicListActivity activity, float value) {
		activity.startX = value;
		return value;
	}

	public static int setCurrentIndex(MovieMusicListActivity activity, int value) {
		activity.currentIndex = value;
		return value;
	}

	public static long setLastTickTime(MovieMusicListActivity activity, long value) {
		activity.lastTickTime = value;
		return value;
	}

	public static MovieListItem setMovieItem(MovieMusicListActivity activity, MovieListItem item) {
		activity.movieItem = item;
		return item;
	}

	public static String getMusicId(MovieMusicListActivity activity) {
		return activity.musicId;
	}

	public static float setStartY(MovieMusicListActivity activity, float value) {
		activity.startY = value;
		return value;
	}

	public static int setScrollOffset(MovieMusicListActivity activity, int value) {
		activity.scrollOffset = value;
		return value;
	}

	public static long setLastSeekTime(MovieMusicListActivity activity, long value) {
		activity.lastSeekTime = value;
		return value;
	}

	public static ProgressBar getProgressBar(MovieMusicListActivity activity) {
		return activity.progressBar;
	}

	public static boolean setAlbumPicVisible(MovieMusicListActivity activity, boolean value) {
		activity.albumPicVisible = value;
		return value;
	}

	/**
	 * The four layout start positions saved here are the values animateCollapse animates the
	 * control and seek-bar layouts back to.
	 */
	public static float setControlLayoutStartX(MovieMusicListActivity activity, float value) {
		activity.controlLayoutStartX = value;
		return value;
	}

	public static ImageView getAlbumPic(MovieMusicListActivity activity) {
		return activity.albumPic;
	}

	public static boolean setExpanded(MovieMusicListActivity activity, boolean value) {
		activity.isExpanded = value;
		return value;
	}

	public static float setControlLayoutStartY(MovieMusicListActivity activity, float value) {
		activity.controlLayoutStartY = value;
		return value;
	}

	public static View getHeaderView(MovieMusicListActivity activity) {
		return activity.headerView;
	}

	public static float setSeekBarLayoutStartX(MovieMusicListActivity activity, float value) {
		activity.seekBarLayoutStartX = value;
		return value;
	}

	public static FrameLayout getBtnPre(MovieMusicListActivity activity) {
		return activity.btnPre;
	}

	public static float setSeekBarLayoutStartY(MovieMusicListActivity activity, float value) {
		activity.seekBarLayoutStartY = value;
		return value;
	}

	public static FrameLayout getBtnNext(MovieMusicListActivity activity) {
		return activity.btnNext;
	}

	/**
	 * stopRotation restarts the paused animator at this angle, so a stale value makes the disc
	 * jump when it next spins.
	 */
	public static float setRotationStart(MovieMusicListActivity activity, float value) {
		activity.rotationStart = value;
		return value;
	}

	public static LinearLayout getSeekBarLayout(MovieMusicListActivity activity) {
		return activity.seekBarLayout;
	}

	public static FrameLayout getBtnPlay(MovieMusicListActivity activity) {
		return activity.btnPlay;
	}

	public static ImageView getBgPre(MovieMusicListActivity activity) {
		return activity.bgPre;
	}

	public static ImageView getBgNext(MovieMusicListActivity activity) {
		return activity.bgNext;
	}

	public static ImageView getImgPre(MovieMusicListActivity activity) {
		return activity.imgPre;
	}

	public static ImageView getImgNext(MovieMusicListActivity activity) {
		return activity.imgNext;
	}

	public static TextView getTextTotal(MovieMusicListActivity activity) {
		return activity.textTotal;
	}

	/**
	 * The getters return the live views and fields, not copies, so changes made through them act
	 * on this screen directly.
	 */
	public static boolean isExpanded(MovieMusicListActivity activity) {
		return activity.isExpanded;
	}

	public static boolean isAlbumPicVisible(MovieMusicListActivity activity) {
		return activity.albumPicVisible;
	}

	public static RelativeLayout getRelHeaderBg(MovieMusicListActivity activity) {
		return activity.relHeaderBg;
	}

	public static int getCurrentIndex(MovieMusicListActivity activity) {
		return activity.currentIndex;
	}

	public static RelativeLayout getContentLayout(MovieMusicListActivity activity) {
		return activity.contentLayout;
	}

	public static LinearLayout getControlLayout(MovieMusicListActivity activity) {
		return activity.controlLayout;
	}

	public static MovieMusicAdapter getAdapter(MovieMusicListActivity activity) {
		return activity.adapter;
	}

	public static int getScrollOffset(MovieMusicListActivity activity) {
		return activity.scrollOffset;
	}

	public static ListView getListView(MovieMusicListActivity activity) {
		return activity.listView;
	}

	public static MovieListItem getMovieItem(MovieMusicListActivity activity) {
		return activity.movieItem;
	}

	public static TextView getTextTitle(MovieMusicListActivity activity) {
		return activity.textTitle;
	}

	public static ImageView getNullImage(MovieMusicListActivity activity) {
		return activity.nullImage;
	}

}
