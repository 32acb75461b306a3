/*
 * Runs a three-page first-launch guide in a ViewPager, where each page plays its own entrance
 * animation while it is on screen. The activity keeps one object per page and the current page
 * index. Page changes and the activity's start, resume and stop callbacks use that index to tell
 * the right page when to hide its children and when to animate them in. A dot indicator follows
 * the selected page. Tapping the indicator, or a leftward fling of at least a quarter of the
 * screen width, closes the guide only while the third page is showing.
 */
package com.netease.movie.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    private ViewPager mViewPager;
    private ImageView mFocusPointView;
    /**
     * Page objects built once in onCreate; the adapter keeps this same list reference, so list
     * position equals pager position and equals the index into mFocusPointRes.
     */
    private List<UserGuidePage> mUserGuideDataList;

    /**
     * Created on the main thread in onCreate, so the delayed resume posted in onResume also runs
     * on the main thread, where touching views is allowed.
     */
    private Handler  mHandler;
    /**
     * Position of the page last reported as selected; starts at 0 and is changed only by the page
     * listener, then read by the lifecycle callbacks, the indicator click and the fling check.
     */
    private int      mCurrentPageIndex;
    /**
     * One indicator image per page, indexed by pager position, so it must keep exactly as many
     * entries as mUserGuideDataList (three here).
     */
    private int[]    mFocusPointRes;
    
    private GestureDetector mGestureDetector;  //手势
    /**
     * Minimum horizontal travel in pixels for the closing fling; for example a 1080-pixel-wide
     * screen gives 1080 / 4 = 270.
     */
    private int flingWidth;                     //左滑最小距离
    
    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        Log.debug(TAG, "==================== onCreate");
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.user_guide);
        
        hideTitleBar();
        mHandler = new Handler();
        mCurrentPageIndex = 0;
        // All touches reach this detector through dispatchTouchEvent before the pager sees them.
        mGestureDetector = new GestureDetector(new GuideViewTouch());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division by 4 truncates, so a 1081-pixel width also yields 270.
        flingWidth = dm.widthPixels / 4;

        MobileAnalysis.getInstance().addEvent("po", "more_welcome");

        // Three images, matching the three pages added below; a fourth page would need a fourth
        // entry here or onPageSelected would index past the end.
        mFocusPointRes = new int[] {            
            R.drawable.user_guide_focus_point_1, 
            R.drawable.user_guide_focus_point_2, 
            R.drawable.user_guide_focus_point_3
            };
        mFocusPointView = (ImageView)findViewById(R.id.focus_point);
        
        // Order of insertion is page order: index 2 is the last page, which is the value the
        // indicator click and the fling check test for.
        mUserGuideDataList = new ArrayList<UserGuidePage>();
        mUserGuideDataList.add(new UserGuidePage1(this));
        mUserGuideDataList.add(new UserGuidePage2(this));
        mUserGuideDataList.add(new UserGuidePage3(this));
        
        mViewPager = (ViewPager)findViewById(R.id.view_pager);        
        mViewPager.setAdapter(new ViewPagerAdapter(mUserGuideDataList));
        
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override 
            public void onPageSelected(int aIndex) {
                // Indicator image is switched on every API level, while the per-page animations
                // below run only from API 11.
                mFocusPointView.setImageResource(mFocusPointRes[aIndex]);
                // Hides the page being left before animating the new one, so swiping back to it
                // later replays its entrance from a hidden state; the old index must be read
                // before it is overwritten.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    UserGuidePage tLastUserGuidePage = mUserGuideDataList.get(mCurrentPageIndex);
                    tLastUserGuidePage.onStop();            
                    mCurrentPageIndex = aIndex;
                    UserGuidePage tCurrentUserGuidePage = mUserGuideDataList.get(mCurrentPageIndex);
                    tCurrentUserGuidePage.onResume();                    
                } else {
                    // Below API 11 the page objects are never told to stop or resume, so only the
                    // index is tracked.
                    mCurrentPageIndex = aIndex;
                }
            }
            
            @Override
            public void onPageScrolled(int aIndex, float aRatio, int aDistance) {}
            
            @Override 
            public void onPageScrollStateChanged(int aState) {}
        });
        
        // Initial indicator matches index 0, since onPageSelected is not called for the first
        // page.
        mFocusPointView.setImageResource(mFocusPointRes[0]);
        mFocusPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Taps on the indicator are ignored on every page except the third.
            	if(2 == mCurrentPageIndex){
            		finish();
            	}                
            }
        });

        Log.debug(TAG, "==================== onCreate done");
    }

    /**
     * Hides the current page's children on every start, so the delayed resume in onResume always
     * animates from a hidden state, including after returning from another activity.
     */
    @Override
    protected void onStart() {
        Log.debug(TAG, "==================== onStart");
        super.onStart();

        UserGuidePage tLastUserGuidePage = mUserGuideDataList.get(mCurrentPageIndex);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tLastUserGuidePage.onStop();            
        }

        Log.debug(TAG, "==================== onStart done");
    }
    
    /**
     * From API 11, the current page's entrance animation starts 300 ms after this callback; the
     * index is read when the runnable executes, not when it is posted.
     */
    @Override
    public void onResume() {
        Log.debug(TAG, "==================== onResume");
        super.onResume();
        
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserGuidePage tLastUserGuidePage = mUserGuideDataList.get(mCurrentPageIndex);
                    tLastUserGuidePage.onResume();
                }
            }, 300);
        }

        Log.debug(TAG, "==================== onResume done");
    }

    /**
     * Hides the current page again on stop, matching the hide in onStart.
     */
    @Override
    protected void onStop() {
        Log.debug(TAG, "==================== onStop");
        super.onStop();

        UserGuidePage tLastUserGuidePage = mUserGuideDataList.get(mCurrentPageIndex);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tLastUserGuidePage.onStop();            
        }

        Log.debug(TAG, "==================== onStop done");
    }

    /**
     * Contract for one guide page: getView returns a view built once and reused, onStop puts it
     * back into its hidden start state, and onResume plays the entrance from that state.
     */
    private abstract class UserGuidePage {
        public abstract View getView();
        public abstract void onStop();
        public abstract void onResume();
    }

    /**
     * 进场动画
     */
    private class UserGuidePage1 extends UserGuidePage {
        /**
         * Page views are inflated in field initializers with the activity as context, so each
         * page's layout exists before its constructor body runs and lives as long as the page
         * object.
         */
        private View      mRootView          = View.inflate(UserGuideActivity.this, R.layout.user_guide_page1, null);
        private ImageView mSkypanView        = (ImageView)mRootView.findViewById(R.id.user_guide_page1_skypan);
        private ImageView mStarView          = (ImageView)mRootView.findViewById(R.id.user_guide_page1_star);
        private ImageView mPhoneView         = (ImageView)mRootView.findViewById(R.id.user_guide_page1_phone);
        private ImageView mPhoneItem1View    = (ImageView)mRootView.findViewById(R.id.user_guide_page1_phone_item1);
        private ImageView mPhoneItem2View    = (ImageView)mRootView.findViewById(R.id.user_guide_page1_phone_item2);
        private ImageView mRocketView        = (ImageView)mRootView.findViewById(R.id.user_guide_page1_rocket);
        private TextView  mDescTextView      = (TextView)mRootView.findViewById(R.id.user_guide_page1_describe);
        
        private Animation mSkypanAnimation;
        private Animation mStarAnimation;
        private Animation mPhoneAnimation;
        
        private Animation mPhoneItem2Animation;
        private Animation mPhoneItem1Animation;
        
        private Animation mRocketAnimation;
        /**
         * Created lazily on the first resume and reused by later ones; only the listener attached
         * at creation updates the text colour.
         */
        private ValueAnimator mDescTextAnimation;
        
        public UserGuidePage1(android.content.Context aContext) {
            super();
            // Hiding uses View.setAlpha, which exists only from API 11, hence the version check
            // and the NewApi suppression below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                hideAllChildView();
            }
        }
        
        @SuppressLint("NewApi")
        private void hideAllChildView() {
            // Skypan and star are hidden by alpha while the others use visibility, because they
            // are brought in by fades whose end listeners restore alpha to 1.
            mSkypanView.setAlpha(0.0f);
            mStarView.setAlpha(0.0f);
            mPhoneView.setVisibility(View.INVISIBLE);         
            mPhoneItem1View.setVisibility(View.INVISIBLE);
            mPhoneItem2View.setVisibility(View.INVISIBLE);
            mRocketView.setVisibility(View.INVISIBLE);
        }
        
        @Override 
        public View getView() {
            return mRootView;
        }
        
        @Override 
        public void onStop() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                hideAllChildView();
            }
        }
        
        @SuppressLint("NewApi")
        @Override 
        public void onResume() {
            // Each animation is created once and kept in a field; later resumes restart the same
            // instance, so the listeners are attached only once.
            if (mStarAnimation == null) {
                mStarAnimation = new AlphaAnimation(0.0f, 1.0f);
                mStarAnimation.setDuration(300);
                mStarAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation aAnimation) {}
                    @Override public void onAnimationRepeat(Animation aAnimation) {}
                    // The animation does not keep its end state, so the view's own alpha is set to
                    // 1 here to leave the star shown after the fade.
                    @Override public void onAnimationEnd(Animation aAnimation) {
                        mStarView.setAlpha(1.0f);
                    }
                });
            }

            if (mSkypanAnimation == null) {      
                mSkypanAnimation = new AlphaAnimation(0.0f, 1.0f);
                mSkypanAnimation.setDuration(200);
                mSkypanAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation aAnimation) {}
                    @Override public void onAnimationRepeat(Animation aAnimation) {}
                    // Chains the fades: skypan over 200 ms, then star over 300 ms, so the star is
                    // fully shown about 500 ms after resume.
                    @Override public void onAnimationEnd(Animation aAnimation) {
                        mSkypanView.setAlpha(1.0f);
                        mStarView.startAnimation(mStarAnimation);
                    }
                });
            } 
            mSkypanView.startAnimation(mSkypanAnimation);
            
 
            if (mPhoneAnimation == null) {
                // Slides from 360 pixels left of its laid-out position to its place; the
                // anticipate-overshoot interpolator first pulls it further left, then passes the
                // target before settling.
                mPhoneAnimation = new TranslateAnimation(-360, 0, 0, 0);
                mPhoneAnimation.setInterpolator(new AnticipateOvershootInterpolator());
                mPhoneAnimation.setDuration(300);
                mPhoneAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation aAnimation) {}
                    @Override public void onAnimationRepeat(Animation aAnimation) {}
                    @Override public void onAnimationEnd(Animation aAnimation) {
                        // The views start INVISIBLE; making them VISIBLE at the end keeps them
                        // shown once the slide is over, since the animation's transform is dropped
                        // when it ends.
                        mPhoneView.setVisibility(View.VISIBLE);
                    }
                });
            }
            mPhoneView.startAnimation(mPhoneAnimation);
            
            
            if (mPhoneItem1Animation == null) {
                mPhoneItem1Animation = new TranslateAnimation(-360, 0, 0, 0);
                mPhoneItem1Animation.setDuration(300);
                mPhoneItem1Animation.setInterpolator(new AccelerateInterpolator());
                mPhoneItem1Animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation aAnimation) {}
                    @Override public void onAnimationRepeat(Animation aAnimation) {}
                    @Override public void onAnimationEnd(Animation aAnimation) {
                        mPhoneItem1View.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Phone, both phone items and the rocket are started in the same call, so their slides
            // run at once, alongside the skypan fade.
            mPhoneItem1View.startAnimation(mPhoneItem1Animation);
            
            if (mPhoneItem2Animation == null) {
                // Enters from 360 pixels to the right, the opposite side from item 1.
                mPhoneItem2Animation = new TranslateAnimation(360, 0, 0, 0);
                mPhoneItem2Animation.setDuration(300);
                mPhoneItem2Animation.setInterpolator(new AccelerateInterpolator());
                mPhoneItem2Animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {   
                        mPhoneItem2View.setVisibility(View.VISIBLE);
                    }
                });
            }
            mPhoneItem2View.startAnimation(mPhoneItem2Animation);
            
            if (mRocketAnimation == null) {
                // Rises from 360 pixels below its final position over 500 ms, the longest motion
                // on this page.
                mRocketAnimation = new TranslateAnimation(0, 0, 360, 0);
                mRocketAnimation.setDuration(500);
                mRocketAnimation.setInterpolator(new AccelerateInterpolator());
                mRocketAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation aAnimation) {}
                    @Override public void onAnimationRepeat(Animation aAnimation) {}
                    @Override public void onAnimationEnd(Animation aAnimation) {
                        mRocketView.setVisibility(View.VISIBLE);
                    }
                });
            }
            mRocketView.startAnimation(mRocketAnimation);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (mDescTextAnimation == null) {
                    // Interpolates the description text colour between the two ARGB values over
                    // 500 ms; the evaluator blends each channel, and the listener applies every
                    // frame's value.
                    mDescTextAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), 0xff666666, 0xffbf7501);
                    mDescTextAnimation.setDuration(500);
                    mDescTextAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @SuppressLint("NewApi")
                        @Override 
                        public void onAnimationUpdate(ValueAnimator animator) {
                            mDescTextView.setTextColor((Integer) animator.getAnimatedValue());
                        }
                     });
                }
                mDescTextAnimation.start();
            }
        }
    }

    /**
     * 唱歌动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class UserGuidePage2 extends UserGuidePage{
    	    	
    	/**
    	 * Views of the second page; coffee, bar and the four notes are hidden between visits and
    	 * brought in by a chain of animations in onResume.
    	 */
    	private View  mRootView = View.inflate(UserGuideActivity.this,R.layout.user_guide_page2_music,null);
    	
    	private ImageView mStartMusicTape = (ImageView)mRootView.findViewById(R.id.imgStartMusicTape);
    	private ImageView mStartMusicCoffee = (ImageView)mRootView.findViewById(R.id.imgStartMusicCoffee);
    	private ImageView mStartMusicBar = (ImageView)mRootView.findViewById(R.id.imgStartMusicBar);
    	private ImageView mStartMusicNote1 = (ImageView)mRootView.findViewById(R.id.imgStartMusicNote1);   	
    	private ImageView mStartMusicNote2 = (ImageView)mRootView.findViewById(R.id.imgStartMusicNote2);
    	private ImageView mStartMusicNote3 = (ImageView)mRootView.findViewById(R.id.imgStartMusicNote3);
    	private ImageView mStartMusicNote4 = (ImageView)mRootView.findViewById(R.id.imgStartMusicNote4);
    	private TextView  mDescTextView2      = (TextView)mRootView.findViewById(R.id.user_guide_page2_describe);
    	private ValueAnimator colorAnimation;
    	private TranslateAnimation animation_coffee;
        private TranslateAnimation animation_music_bar;
        private AlphaAnimation animation_note1,animation_note2,animation_note3,animation_note4;
        
    	
    	@SuppressLint("NewApi")
		public UserGuidePage2(Context aContext) {
    	    super();
    	    try{
            	animation_note4.cancel();
            	animation_note3.cancel();
            	animation_note2.cancel();
            	animation_note1.cancel();
            	animation_music_bar.cancel();
            	colorAnimation.cancel();
            	animation_coffee.cancel();
            }catch(Exception e){
            	
            }
    	    // Notes are hidden by alpha and brought back by fades that end with setAlpha(1), while
    	    // coffee and bar are hidden by visibility and restored when their slides finish.
    	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    	    	mStartMusicNote1.setAlpha(0.0f);
    	    	mStartMusicNote2.setAlpha(0.0f);
    	    	mStartMusicNote3.setAlpha(0.0f);
    	    	mStartMusicNote4.setAlpha(0.0f);
    	    	mStartMusicCoffee.setVisibility(View.INVISIBLE);
    	    	mStartMusicBar.setVisibility(View.INVISIBLE);
    	    }
        }
    	
		@Override
		public View getView() {
			return mRootView;
		}

		@Override
		public void onStop() {
			// Restores the same hidden state as the constructor, so the next onResume starts its
			// chain from there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mStartMusicNote1.setAlpha(0.0f);
		    	mStartMusicNote2.setAlpha(0.0f);
		    	mStartMusicNote3.setAlpha(0.0f);
		    	mStartMusicNote4.setAlpha(0.0f);
		    	mStartMusicCoffee.setVisibility(View.INVISIBLE);
		    	mStartMusicBar.setVisibility(View.INVISIBLE);
            }
		}
		
		/**
		 * Runs one chain: coffee slides in over 200 ms, then the bar over 200 ms, then notes 1 to
		 * 4 fade in one after another at 100 ms each, so the last note is shown about 200 + 200 +
		 * 4 × 100 = 800 ms after resume.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onResume() {
			// The animation objects are kept across visits, but durations, interpolators and
			// listeners are set again on every resume, replacing the previous listener.
			if(animation_note4 == null) {
				animation_note4 = new AlphaAnimation(0.0f, 1.0f);
			}
			animation_note4.setDuration(100);
			animation_note4.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					mStartMusicNote4.setAlpha(1.0f);
				}
			});
			
	        // Each step's listener starts the next one, so the notes must be set up before the
	        // steps that trigger them; building order here runs from the last note back to the
	        // first.
	        if(animation_note3 == null){
	        	animation_note3 = new AlphaAnimation(0.0f,1.0f);
	        }
	        animation_note3.setDuration(100);
			animation_note3.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					mStartMusicNote3.setAlpha(1.0f);
					mStartMusicNote4.startAnimation(animation_note4);
				}
			});
			
			if(animation_note2 == null){
				animation_note2 = new AlphaAnimation(0.0f,1.0f);
			}
	        animation_note2.setDuration(100);
	        animation_note2.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					mStartMusicNote2.setAlpha(1.0f);
					mStartMusicNote3.startAnimation(animation_note3);
				}
			});
	                
	        if(animation_note1 == null){
	        	animation_note1 = new AlphaAnimation(0.0f,1.0f);
	        }
	        animation_note1.setDuration(100);
	        animation_note1.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					mStartMusicNote1.setAlpha(1.0f);
					mStartMusicNote2.startAnimation(animation_note2);
				}
			});
	        
	        // Enters from 200 pixels to the right while the coffee enters from 200 pixels to the
	        // left.
	        if(animation_music_bar == null){
	        	animation_music_bar = new TranslateAnimation(200,0,0,0);
	        }
	        animation_music_bar.setDuration(200);
	        animation_music_bar.setInterpolator(new AnticipateOvershootInterpolator());
	        animation_music_bar.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				// Bar becomes visible for good, then the note fades begin.
				@Override
				public void onAnimationEnd(Animation arg0) {
					mStartMusicBar.setVisibility(View.VISIBLE);
					mStartMusicNote1.startAnimation(animation_note1);
				}
			});
	                    
	        if(animation_coffee == null){
	        	animation_coffee = new TranslateAnimation(-200,0,0,0);
	        }
	        animation_coffee.setDuration(200);
	        animation_coffee.setInterpolator(new AnticipateOvershootInterpolator());
	        animation_coffee.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					mStartMusicCoffee.setVisibility(View.VISIBLE);
					mStartMusicBar.startAnimation(animation_music_bar);
				}
			});
	        
	        // Only the coffee is started directly; every other animation on this page starts from
	        // the end listener of the step before it.
	        mStartMusicCoffee.startAnimation(animation_coffee);
			
	        // The colour change runs alongside the chain from its start and takes 500 ms,
	        // finishing before the last note at about 800 ms.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	        	if (colorAnimation == null){
		    	    colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), 0xff666666, 0xffbf7501);
		    	}
	        	colorAnimation.setDuration(500);
		    	colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override 
				public void onAnimationUpdate(ValueAnimator animator) {
					mDescTextView2.setTextColor((Integer) animator.getAnimatedValue());
					}
		    	 });
	        	colorAnimation.start();
	        }
		}
    }
    
    /**
     * 背景及人物动画
     */
    private class UserGuidePage3 extends UserGuidePage {
        /**
         * Screen width and height in pixels, read from the activity's resources when the page
         * object is created.
         */
        private final int SCREEN_W = getResources().getDisplayMetrics().widthPixels;
        private final int SCREEN_H = getResources().getDisplayMetrics().heightPixels;

        private View      mRootView             = View.inflate(UserGuideActivity.this, R.layout.user_guide_page3, null);
        private ImageView mPanView              = (ImageView)mRootView.findViewById(R.id.user_guide_page3_pan);
        private ImageView mCmttableView         = (ImageView)mRootView.findViewById(R.id.user_guide_page3_cmttable);
        private ImageView mCmtitem1View         = (ImageView)mRootView.findViewById(R.id.user_guide_page3_cmtitem1);
        private ImageView mCmtitem2View         = (ImageView)mRootView.findViewById(R.id.user_guide_page3_cmtitem2);
        private ImageView mCmtitem3View         = (ImageView)mRootView.findViewById(R.id.user_guide_page3_cmtitem3);
        private ImageView mCmtitem4View         = (ImageView)mRootView.findViewById(R.id.user_guide_page3_cmtitem4);
        private ImageView mCameraView           = (ImageView)mRootView.findViewById(R.id.user_guide_page3_camera);
        private ImageView mShadowView           = (ImageView)mRootView.findViewById(R.id.user_guide_page3_shadow);
        private TextView  mDescTextView         = (TextView)mRootView.findViewById(R.id.user_guide_page3_description);
        private ValueAnimator mDescTextAnimation;
        
        public UserGuidePage3(android.content.Context aContext) {
            super();
            // The root view carries its own page object as its tag.
            mRootView.setTag(this);
            
            
            // From API 11 the page starts hidden, as the other pages do.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                hideAllChildView();
            }
        }
        
        /**
         * Every child, including the description text, is hidden by visibility, so hiding here
         * needs no alpha calls.
         */
        @SuppressLint("NewApi")
        public void hideAllChildView() {
            mPanView.setVisibility(View.INVISIBLE);
            mCmttableView.setVisibility(View.INVISIBLE);
            mCmtitem1View.setVisibility(View.INVISIBLE);
            mCmtitem2View.setVisibility(View.INVISIBLE);
            mCmtitem3View.setVisibility(View.INVISIBLE);
            mCmtitem4View.setVisibility(View.INVISIBLE);
            mCameraView.setVisibility(View.INVISIBLE);
            mShadowView.setVisibility(View.INVISIBLE);
            mDescTextView.setVisibility(View.INVISIBLE);
        }
        
        @Override 
        public View getView() {
            return mRootView;
        }
        
        @Override 
        public void onStop() {
            // SDK_INT is at least 1 on every device, so this page hides its children on every stop
            // regardless of API level.
            if (Build.VERSION.SDK_INT >= 1) {
                hideAllChildView();
            }
        }
        
        /**
         * Builds fresh animation objects on every resume; the drop of the comment table triggers
         * the items and the camera, and the pan fade and colour change run alongside.
         */
        @SuppressLint("NewApi")
        @Override 
        public void onResume() {
            // Offsets are taken from the camera's current size, so it enters from one width to the
            // right and one height above; if the view has not been measured yet both are 0 and it
            // just appears in place.
            final Animation tCameraAnimation = new TranslateAnimation(mCameraView.getWidth(), 0, -mCameraView.getHeight(), 0);
            tCameraAnimation.setDuration(200);
            tCameraAnimation.setInterpolator(new DecelerateInterpolator());
            tCameraAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation aAnimation) {}
                @Override public void onAnimationRepeat(Animation aAnimation) {}
                @Override public void onAnimationEnd(Animation aAnimation) {
                    mCameraView.setVisibility(View.VISIBLE);
                }
            });
            
            // Items alternate sides: 1 and 3 come from 300 pixels left, 2 and 4 from 300 pixels
            // right, and item 4 takes 400 ms instead of 300, finishing last.
            final Animation tCmtitem4Animation = new TranslateAnimation(300, 0, 0, 0);
            tCmtitem4Animation.setDuration(400);
            tCmtitem4Animation.setInterpolator(new DecelerateInterpolator());
            tCmtitem4Animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation aAnimation) {}
                @Override public void onAnimationRepeat(Animation aAnimation) {}
                @Override public void onAnimationEnd(Animation aAnimation) {
                    mCmtitem4View.setVisibility(View.VISIBLE);
                }
            });
            
            final Animation tCmtitem3Animation = new TranslateAnimation(-300, 0, 0, 0);
            tCmtitem3Animation.setDuration(300);
            tCmtitem3Animation.setInterpolator(new DecelerateInterpolator());
            tCmtitem3Animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation aAnimation) {}
                @Override public void onAnimationRepeat(Animation aAnimation) {}
                @Override public void onAnimationEnd(Animation aAnimation) {
                    mCmtitem3View.setVisibility(View.VISIBLE);
                }
            });
            
            final Animation tCmtitem2Animation = new TranslateAnimation(300, 0, 0, 0);
            tCmtitem2Animation.setDuration(300);
            tCmtitem2Animation.setInterpolator(new DecelerateInterpolator());
            tCmtitem2Animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation aAnimation) {}
                @Override public void onAnimationRepeat(Animation aAnimation) {}
                @Override public void onAnimationEnd(Animation aAnimation) {
                    mCmtitem2View.setVisibility(View.VISIBLE);
                }
            });
            
            final Animation tCmtitem1Animation = new TranslateAnimation(-300, 0, 0, 0);
            tCmtitem1Animation.setDuration(300);
            tCmtitem1Animation.setInterpolator(new DecelerateInterpolator());
            tCmtitem1Animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation aAnimation) {}
                @Override public void onAnimationRepeat(Animation aAnimation) {}
                @Override public void onAnimationEnd(Animation aAnimation) {
                    mCmtitem1View.setVisibility(View.VISIBLE);
                }
            });
            
            // The comment table drops from 500 pixels above with an overshoot over 300 ms.
            final Animation tCmttableAnimation = new TranslateAnimation(0, 0, -500, 0);
            tCmttableAnimation.setInterpolator(new AnticipateOvershootInterpolator());
            tCmttableAnimation.setDuration(300);
            tCmttableAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation aAnimation) {}
                @Override public void onAnimationRepeat(Animation aAnimation) {}
                // The table is made visible before its items start, and all four items plus the
                // camera start together, about 300 ms after resume.
                @Override public void onAnimationEnd(Animation aAnimation) {                    
                    mCmttableView.setVisibility(View.VISIBLE);
                    mCmtitem1View.startAnimation(tCmtitem1Animation);
                    mCmtitem2View.startAnimation(tCmtitem2Animation);
                    mCmtitem3View.startAnimation(tCmtitem3Animation);
                    mCmtitem4View.startAnimation(tCmtitem4Animation);
                    mCameraView.startAnimation(tCameraAnimation);
                }
            });
            mCmttableView.startAnimation(tCmttableAnimation);
            
            final Animation tPanAnimation = new AlphaAnimation(0.0f, 1.0f);
            tPanAnimation.setDuration(200);
            tPanAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation aAnimation) {}
                @Override
                public void onAnimationRepeat(Animation aAnimation) {}
                @Override
                public void onAnimationEnd(Animation aAnimation) {
                    mPanView.setVisibility(View.VISIBLE);
                    mShadowView.setVisibility(View.VISIBLE);
                }
            });
            // The pan is made visible before its fade starts, while the shadow stays hidden until
            // the 200 ms fade ends.
            mPanView.setVisibility(View.VISIBLE);
            mPanView.startAnimation(tPanAnimation);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (mDescTextAnimation == null) {
                    mDescTextAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), 0xff666666, 0xffbf7501);
                    mDescTextAnimation.setDuration(900);
                    mDescTextAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override 
                        public void onAnimationUpdate(ValueAnimator animator) {
                            mDescTextView.setTextColor((Integer) animator.getAnimatedValue());
                        }
                     });
                }
                mDescTextAnimation.start();
            }
            // The description is shown at once; its colour then shifts between the two values over
            // 900 ms from API 11.
            mDescTextView.setVisibility(View.VISIBLE);
        }
            
    }
    
    /**
     * Serves the prebuilt page views in list order and never creates new ones, so a page's state
     * and lazily made animations survive it being removed from and re-added to the pager.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<UserGuidePage> mUserGuidePageList;

        public ViewPagerAdapter(List<UserGuidePage> aUserGuidePageList) {
            mUserGuidePageList = aUserGuidePageList;
        }
        
        @Override
        public int getCount() {
            // A null list gives an empty pager instead of failing.
            return (mUserGuidePageList == null) ? 0 : mUserGuidePageList.size();
        }
        
        @Override
        public boolean isViewFromObject(View aView, Object aObject) {
            // instantiateItem returns the page's root view as its key, so matching a view to a key
            // is a plain identity check.
            return (aView == aObject);
        }
        
        @Override 
        public void destroyItem(ViewGroup aViewGroup, int aPosition, Object aObject) {
            // Removes the stored root view of that position; the page object stays in the list,
            // ready for instantiateItem to add the same view again.
            UserGuidePage tUserGuidePage = mUserGuidePageList.get(aPosition);
            aViewGroup.removeView(tUserGuidePage.getView());
        }
        
        @Override
        public int getItemPosition(Object aObject) {
            return super.getItemPosition(aObject); 
        }
        
        @Override
        public Object instantiateItem(ViewGroup aViewGroup, int aPosition) {
            // Adding the same root view twice without an earlier destroyItem would fail, since a
            // view can have only one parent; the pager's add and remove pairing keeps this
            // balanced.
            UserGuidePage tUserGuidePage = mUserGuidePageList.get(aPosition);
            aViewGroup.addView(tUserGuidePage.getView());
            return tUserGuidePage.getView();
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {  
        // When the detector reports a handled gesture, which in this listener only a closing fling
        // can do, the event is turned into ACTION_CANCEL before normal dispatch, so the pager and
        // the page views receive a cancel instead of that event.
        if(mGestureDetector.onTouchEvent(event))  
            event.setAction(MotionEvent.ACTION_CANCEL);      
        return super.dispatchTouchEvent(event);  
    } 
    
    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener  
    {  
  
        /**
         * Returns true only when it has closed the activity; any other fling is left for the pager
         * to handle as a normal swipe.
         */
        @Override   
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)   
        {  
            boolean ret = false;  
            // 监听左滑  
            if (2 == mCurrentPageIndex) {
	            // Needs more horizontal than vertical travel and a start x at least flingWidth to
	            // the right of the end x, so only a leftward swipe counts; with flingWidth 270, a
	            // swipe from x = 900 to x = 600 (300 pixels) on the third page closes the guide,
	            // while one from 600 to 900 does not.
	            if(Math.abs(e1.getX() - e2.getX())>Math.abs(e1.getY() - e2.getY()) 
	                    && ((e1.getX() - e2.getX() <= -flingWidth) || e1.getX() - e2.getX() >= flingWidth) 
	                    && e1.getX() - e2.getX() >= flingWidth) {  
	                // Closes the guide from the last page on a leftward fling, the same result as
	                // tapping the indicator there.
	                finish();
	                
	                ret = true;  
	            }
            }
                      
            return ret;  
        }  
    }  
}
