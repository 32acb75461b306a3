/*
 * Shows the stills passed in as a JSON list in a swipeable full-screen pager, starting at the
 * position given in the intent, and finishes if the list cannot be parsed. Tapping a page toggles
 * the title bar and save button with 200 ms slide animations. Each touch that ends restarts a
 * 3-second timer for hideRunnable. The grid button reopens the list as StillListActivity, and the
 * save button loads the current still's image and hands it to a save listener.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.MovieListItem.Stills;

import java.util.ArrayList;

import ru.truba.touchgallery.TouchView.GalleryViewPager;

import unnamed.StillDetailRefresher;
import unnamed.StillDetailPageListener;
import unnamed.StillDetailDelayedStart;
import unnamed.StillDetailShowAnimationListener;
import unnamed.StillDetailHideAnimationListener;
import unnamed.SaveStillImageListener;
import unnamed.GalleryPagerAdapter;
import unnamed.CachingImageLoader;
import unnamed.JsonHelper;
import unnamed.StringUtils;

public class StillDetailActivity extends Activity implements View.OnClickListener {
    private GalleryViewPager viewPager;
    /**
     * Index of the still on screen. The page listener updates it through setCurrentPosition, and
     * the save button and title read it.
     */
    private int currentPosition = 0;
    private ArrayList<Stills> stills;
    /**
     * True while the title bar and save button are on screen. Only onClick and hideControls change
     * it.
     */
    boolean controlsVisible = true;
    
    private View titleLayout;
    ImageView backButton;
    private LinearLayout leftLayout;
    private ImageView gridButton;
    private Button rightTextButton;
    private ImageView saveButton;
    private TextView titleText;
    
    /**
     * Created on the main thread. It holds both the 3-second hideRunnable timer and the 900 ms
     * delayed start.
     */
    private Handler hideHandler = new Handler();
    boolean autoHideEnabled = true;
    public int lastPosition = -1;
    private Runnable hideRunnable = new StillDetailRefresher(this);;

    // Accessors used by the helper listeners
    public static int setCurrentPosition(StillDetailActivity activity, int position) {
        // Stores the position and returns it.
        activity.currentPosition = position;
        return position;
    }

    public static void triggerHideControls(StillDetailActivity activity) {
        activity.hideControls();
    }

    public static ArrayList getStills(StillDetailActivity activity) {
        return activity.stills;
    }

    public static int getCurrentPosition(StillDetailActivity activity) {
        return activity.currentPosition;
    }

    public static View getTitleLayout(StillDetailActivity activity) {
        return activity.titleLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.still_detail);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setTextColor(Color.WHITE);
        // The shared title layout is restyled for the dark screen: black background, white bold
        // text and no divider line.
        findViewById(R.id.layout_title).setBackgroundColor(Color.BLACK);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        saveButton = (ImageView) findViewById(R.id.image_save);
        saveButton.setOnClickListener(this);
        titleText.getPaint().setFakeBoldText(true);
        backButton = (ImageView) findViewById(R.id.btn_left);
        gridButton = (ImageView) findViewById(R.id.btn_right);
        rightTextButton = (Button) findViewById(R.id.tx_btn_right);

        titleLayout = findViewById(R.id.layout_title);
        leftLayout = (LinearLayout)findViewById(R.id.btn_left_layout);
        leftLayout.setOnClickListener(this);
        
        gridButton.setVisibility(View.VISIBLE);
        gridButton.setOnClickListener(this);
        gridButton.setImageResource(R.drawable.icon_grid);
        
        rightTextButton.setVisibility(View.GONE);

        String stillsObj = getIntent().getStringExtra("mStillsList");

        try {
            // Any parse error is swallowed. stills then stays null and the check below finishes
            // the activity. The position is read only after a successful parse.
            stills = (ArrayList<Stills>) JsonHelper.getInstance().fromJsonCollection(stillsObj, ArrayList.class, Stills.class);
            currentPosition = getIntent().getIntExtra("position", 0);
        } catch (Exception e) {
        }

        if (stills == null) {
            finish();
            return;
        }
        // A zero-based position 0 in a list of 12 shows "1/12".
        setTitle((currentPosition + 1) + "/" + stills.size());
        
        setupViewPager();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only at the end of a gesture (up or cancel), not on each move.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            DisplayMetrics dm = getResources().getDisplayMetrics();               
            int w_screen = dm.widthPixels;      
            // Top-right zone: x beyond five sixths of the width, which is 900 px on a 1080 px
            // screen, and y within the title height plus 150 px, while the title is visible.
            // rightTextButton matches none of onClick's named buttons, so the tap goes to the
            // show/hide branches.
            if(ev.getX() > w_screen*5/6 && 
                this.titleLayout!=null&& ev.getY() < this.titleLayout.getHeight()+150 && this.titleLayout.getVisibility() == View.VISIBLE){
                    this.onClick(this.rightTextButton);
                
            }else{
                // The pending run is removed first so that only one timer is ever pending.
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, 3000);
            }
        }
        // The event is always passed on, so pages and buttons still receive it.
        return super.dispatchTouchEvent(ev);
    }

    public final void setTitle(String title) {
        // Does nothing until onCreate has found titleText.
        if (this.titleText != null) {
            this.titleText.setText(title);
        }
    }

    private void setupViewPager() {
        // The pager shows each still's logo image, in list order, so page index matches the stills
        // index.
        ArrayList<String> datas = new ArrayList<String>();
        for (int i = 0; i < stills.size(); i++) {
            datas.add(stills.get(i).getLogo());
        }
        GalleryPagerAdapter galleryAdapter = new GalleryPagerAdapter(this, datas);
        galleryAdapter.setClickListener(StillDetailActivity.this);
        viewPager = (GalleryViewPager) findViewById(R.id.view_pager);
        // Keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(galleryAdapter);
        // The adapter is set first, so the starting position can be selected.
        viewPager.setCurrentItem(this.currentPosition);
        viewPager.setOnPageChangeListener(new StillDetailPageListener(this));
        hideHandler.postDelayed(new StillDetailDelayedStart(this), 900);
    }

    @Override
    public void onClick(View view) {
        // The grid always opens at position 0 and finishes this screen, so the two screens replace
        // each other instead of stacking.
        if (view == gridButton) {
            Intent intent = new Intent(this,StillListActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("mStillsList", JsonHelper.getInstance().toJson(stills));
            startActivity(intent);
            this.finish();
            
        }else if (view == saveButton) {
            ContentResolver contentResolver = this.getContentResolver();
            // Saves the still currently on screen, using the index kept by the page listener.
            CachingImageLoader.load(stills.get(currentPosition).getLogo(), new SaveStillImageListener(this, contentResolver));
            
        } else if (view.equals(leftLayout)) {
            finish();
        } else if (!controlsVisible) {
            if (!controlsVisible) {
                TranslateAnimation titleAnim = new TranslateAnimation(0, 0, -titleLayout.getHeight(),0);
                titleAnim.setDuration(200);
                titleAnim.setFillBefore(true);
                titleAnim.setAnimationListener(new StillDetailShowAnimationListener(this));
                titleLayout.startAnimation(titleAnim);
                
                TranslateAnimation saveAnim = new TranslateAnimation(0, 0, saveButton.getHeight()+StringUtils.dpToPx(StillDetailActivity.this, 20),0);
                saveAnim.setDuration(200);
                saveAnim.setFillAfter(true);
                saveButton.startAnimation(saveAnim);
                controlsVisible = true;
            }
        } else {
            // A tap on content while the controls are visible hides them.
            hideControls();
        }
    }
    
    private void hideControls() {
        // The guard keeps an already hidden set of controls from being animated away again.
        if (!controlsVisible)
            return;
        // These animations mirror the show animations in onClick, and fillAfter keeps the views at
        // their off-screen end positions.
        TranslateAnimation titleAnim = new TranslateAnimation(0, 0, 0, -titleLayout.getHeight());
        titleAnim.setDuration(200);
        titleAnim.setFillAfter(true);            
        titleAnim.setAnimationListener(new StillDetailHideAnimationListener(this));
        titleLayout.startAnimation(titleAnim);
        
        TranslateAnimation saveAnim = new TranslateAnimation(0, 0, 0, saveButton.getHeight()+StringUtils.dpToPx(StillDetailActivity.this, 20));
        saveAnim.setDuration(200);
        saveAnim.setFillAfter(true);
        saveButton.startAnimation(saveAnim);
        controlsVisible = false;
    }
}
