/*
 * Shows the user's account tab: a profile header, counters for orders, coupons, points and
 * want-to-see items, and links to the related screens. onCreate binds the views, may send a stored
 * account straight to the login screen, and registers a broadcast receiver that onDestroy
 * unregisters. onResume redraws the header from MovieDataManager's UserInfo and starts the
 * account, unpaid-order and share-data requests, each with a listener object built around this
 * activity. The static accessors at the bottom expose private views and fields to such
 * collaborators. Changing the avatar or background runs a pick, crop and save flow across onClick
 * and onActivityResult, keyed by the requestCode field.
 */
package com.netease.movie.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.AccountInfoRequest;
import com.netease.movie.requests.CityBaseInfoRequest.CityBaseResponse;
import com.netease.movie.requests.GetShareDataRequest;
import com.netease.movie.requests.GetUnpaidOrdersRequest;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.ShareManager;
import com.netease.movie.view.CommentToast;
import com.netease.tech.analysis.MobileAnalysis;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.CircleCropTransformation;
import unnamed.TabMineAccountInfoListener;
import unnamed.TabMineReceiver;
import unnamed.AvatarUploadCallback;
import unnamed.ShareDataListener;
import unnamed.HeadPhotoChoiceListener;
import unnamed.HeadPhotoSourceListener;
import unnamed.ShareListener;
import unnamed.BackgroundImageCallback;
import unnamed.ProfileBitmapCallback;
import unnamed.UnpaidOrderListener;
import unnamed.MovieDataManager;
import unnamed.ImageUtils;
import unnamed.DialogUtils;
import unnamed.UserStore;
import unnamed.HeadUploader;
import unnamed.AccountManager;
import unnamed.CachingImageLoader;
import unnamed.MovieFileCache;
import unnamed.StringUtils;

public class TabMineActivity extends TabBaseActivity implements View.OnClickListener {
    private View loginItem;
    private View ordersItem;
    private View couponsItem;
    private View pointsItem;
    private View wantToSeeItem;
    private View settingsItem;
    private View editButton;
    private View loginButton;
    private View collectionsItem;

    private ImageView backgroundView;
    private ImageView headPortraitView;
    private TextView nicknameView;
    private TextView ordersCountView;
    private TextView couponsCountView;
    private TextView pointsCountView;
    private TextView wantToSeeCountView;

    /**
     * Main-thread Handler created with the activity; it is only handed out through getHandler.
     */
    private Handler handler = new Handler();

    /**
     * Which image the current pick flow is for: 10000 for the head portrait, 10001 for the
     * background. onClick sets it and onActivityResult reads it; onSaveInstanceState saves it and
     * onCreate restores it, so the target is still known if the activity is recreated before the
     * result arrives.
     */
    private int requestCode;
    /**
     * Public flag; onResume only clears it and takes no other action on it.
     */
    public boolean pendingRefresh = false;
    private View shareItem;
    /**
     * Share content for the share popup; it stays null until a share-data request supplies it, and
     * while it is null loadShareData asks again.
     */
    private ShareData shareData;
    
    /**
     * Receiver built around this activity; it is registered in onCreate for three actions and
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver receiver =new TabMineReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.debug("TabMineActivity", "==================== onCreate");
		super.onCreate(savedInstanceState);
		super.hideBackButtonIfNoMovie();
		
		setBodyLayout(R.layout.tab_mine);
		// Restores the pick target saved by onSaveInstanceState; 0 means no target.
		if (savedInstanceState != null) {
			requestCode = savedInstanceState.getInt("requestCode", 0);
		}
		
		setTitleText("我的");
		
		leftTextButton.setVisibility(View.VISIBLE);
		leftTextButton.setText("客服");
		leftTextButton.setOnClickListener(this);
		
		loginItem = findViewById(R.id.login_item);
		
		ordersItem = findViewById(R.id.orders_item);
		ordersItem.setOnClickListener(this);
		
		couponsItem = findViewById(R.id.coupons_item);
		couponsItem.setOnClickListener(this);
		
		pointsItem = findViewById(R.id.points_item);
		pointsItem.setOnClickListener(this);
		
		wantToSeeItem = findViewById(R.id.want_to_see_item);
		wantToSeeItem.setOnClickListener(this);
		
		collectionsItem = findViewById(R.id.collections_item);
		collectionsItem.setOnClickListener(this);
		
		settingsItem = findViewById(R.id.settings_item);
		settingsItem.setOnClickListener(this);
		
		shareItem = findViewById(R.id.share_item);
		shareItem.setOnClickListener(this);
		
		// The header views are looked up inside loginItem, and each counter by the shared id count
		// inside its own row, so that id repeats across rows.
		backgroundView = (ImageView) loginItem.findViewById(R.id.background);
		
		headPortraitView = (ImageView) loginItem.findViewById(R.id.head_portrait);
		headPortraitView.setOnClickListener(this);
		
		nicknameView = (TextView) loginItem.findViewById(R.id.nickname);
		
		loginButton = loginItem.findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		
		editButton = loginItem.findViewById(R.id.edit);
		editButton.setOnClickListener(this);
		
		ordersCountView = (TextView) ordersItem.findViewById(R.id.count);
		
		couponsCountView = (TextView) couponsItem.findViewById(R.id.count);
		
		pointsCountView = (TextView) pointsItem.findViewById(R.id.count);
		
		wantToSeeCountView = (TextView) wantToSeeItem.findViewById(R.id.count);
		
		// The user may not be marked logged in, or a login may be in progress, while an account
		// id, token and user name are all stored. In that case the login screen opens at once in
		// login-only mode; if any of the three is empty, nothing opens.
		final UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
		if (userInfo.isLogging() || !userInfo.getLoginStatus()) {
			String token = AccountManager.getInstance().getToken();
			String accountId = AccountManager.getInstance().getAccountId();
			if (!StringUtils.isEmpty(accountId) && !StringUtils.isEmpty(token)) {
				String userName = userInfo.getUserName();
				if (!StringUtils.isEmpty(userName)) {
					Intent loginIntent = new Intent(TabMineActivity.this, LoginActivity.class);
					loginIntent.putExtra("is_only_login", true);
					startActivity(loginIntent);
					TabMineActivity.super.applySlideUpTransition();
				}
			}
		}
		
		// The action strings must match the broadcast senders exactly.
		final IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.movie.action.NEWMSG");
        filter.addAction("come.netease.movie.bitmap_refresh");
        filter.addAction("come.netease.movie.NEW_ORDER_NOTIFY");
        registerReceiver(receiver, filter);
        
        MobileAnalysis.getInstance().addEvent("po", "front_account");
		
		Log.debug("TabMineActivity", "==================== onCreate done");
	}
	
	/**
	 * Returns false without calling the superclass, so no key press is consumed here and
	 * Activity's default key handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
	}
	
	@Override
	protected void onDestroy() {
		Log.debug("TabMineActivity", "==================== onDestroy");
		// Unregisters before super.onDestroy, pairing the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
		Log.debug("TabMineActivity", "==================== onDestroy done");
	}

	/**
	 * onResume 实现加载数据和刷新页面。
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
		    UserInfo userInfo =MovieDataManager.getInstance().getUserInfo();
            if (!StringUtils.isEmpty(userInfo.getNickName()) && (this.nicknameView != null))  {
                nicknameView.setText(userInfo.getNickName());
             } else {
				String accountId = userInfo.getAcountId();
				String nickNameStr = null;
				
				if (StringUtils.isEmpty(accountId)) {	
				} else if (accountId.contains("tencent.163.com")) {
					//qq登陆
					nicknameView.setText(getString(R.string.qq_user));
				} else if (accountId.contains("wx.163.com")) {
					//微信登陆
					nicknameView.setText(getString(R.string.wx_user));
				} else {
					//邮件登陆
					if (!StringUtils.isEmpty(accountId)) {
						int charPos = accountId.indexOf("@");
						if (charPos != -1) {
							nickNameStr = accountId.substring(0, charPos);
						}
					}

					if (!StringUtils.isEmpty(nickNameStr)) {
						nicknameView.setText(nickNameStr);
					} else {
						nicknameView.setText(getString(R.string.modify_click));
					}
				}
             }
			
			// Logged-in layout shows the portrait, nickname and edit button and hides the login
			// button; the logged-out branch reverses this and resets the portrait to the default
			// drawable.
			headPortraitView.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			nicknameView.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.VISIBLE);

		} else {//未登录则显示登录标签

			headPortraitView.setImageResource(R.drawable.head_portrait);
			
			loginButton.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
		}
		
		if (pendingRefresh) {
			pendingRefresh = false;
		}
		
		// Logged-in users get counts refreshed through AccountInfoRequest; otherwise points,
		// coupons and want-to-see are blanked, and the orders count is not touched here.
		if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
			//刷新个人信息
			UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
			if (userInfo.getLoginStatus()) {
				new AccountInfoRequest().StartRequest(new TabMineAccountInfoListener(this,userInfo));
			}
		} else {
			pointsCountView.setText("");
			couponsCountView.setText("");
			wantToSeeCountView.setText("");
		}
		
		// 未支付订单的加载。
		new GetUnpaidOrdersRequest().StartRequest(new UnpaidOrderListener(this));
		// Runs on every resume, but loadShareData only sends a request while no share data is
		// held.
		loadShareData();

		// 消息提示的加载
		int newMessageCount = UserStore.getInstance().getInt(
				"newMsg");
		// The new-message marker shows when the stored newMsg count is above zero; zero or a
		// negative count hides it.
		if (newMessageCount > 0) {
			newImageView.setVisibility(View.VISIBLE);
		} else {
			newImageView.setVisibility(View.GONE);
		}

	}

	/**
	 * Requests share data for the current city's app share id. It does nothing if data is already
	 * held or there is no current city response, so a later resume or share click tries again.
	 */
	private void loadShareData() {
		if (shareData == null) {
			CityBaseResponse currentCity = MovieDataManager.getInstance().getCurrentCityResponse();
			if (currentCity != null) {
				String appShareId = currentCity.getAppShareId();
				GetShareDataRequest getShareDataRequest = new GetShareDataRequest(appShareId);
				getShareDataRequest.StartRequest(new ShareDataListener(this));
			}
		}
	}
	
	/**
	 * 保存头像图片到指定目录中
	 */
	public static void saveHeadImage(Context context,Bitmap bitmap){
		// Writes the bitmap as JPEG at quality 80 to test_header.jpg in the directory from
		// AllCommentActivity.getStorageDir, deleting and recreating any existing file first. IO
		// failures are only printed, so callers get no signal that the save failed.
		final String headImageDirName = AllCommentActivity.getStorageDir(context);
		File fileHeadImage = new File(headImageDirName
				+ "/test_header.jpg"); 
		if (!fileHeadImage.exists()) {
			try {
				fileHeadImage.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			fileHeadImage.delete();
			try {
				fileHeadImage.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			FileOutputStream fos = new FileOutputStream(fileHeadImage);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 点击事件响应。
	 */
	@Override
	public void onClick(View v) {
		// The clicked view is compared by identity with the stored views; a view that matches none
		// does nothing.
		if (v == ordersItem) {
			startActivity(new Intent(this, MyOrderFragmentActivity.class));
		}
		else if (v == couponsItem) {
			startActivity(new Intent(this, MyCouponsFragmentActivity.class));
		}
		else if (v == pointsItem) {
			startActivity(new Intent(this, MyScoreActivity.class));
		}
		else if (v == wantToSeeItem) {
			startActivity(new Intent(this, IWantSeeAcitivity.class));
		} else if (v == leftTextButton) {
			startActivity(new Intent(this, ServiceActivity.class));
		} else if (v == loginButton) {
			Intent loginIntent = new Intent(TabMineActivity.this, LoginActivity.class);
			loginIntent.putExtra("is_only_login", true);
			startActivity(loginIntent);
			TabMineActivity.super.applySlideUpTransition();
		} else if (v == headPortraitView) {
			boolean loginStatus = MovieDataManager.getInstance().getUserInfo().getLoginStatus();

			// requestCode is set before the menu shows because onActivityResult branches on this
			// field, not only on the code it receives. A logged-out tap on the portrait opens the
			// login screen instead.
			if (loginStatus) {
				requestCode = 10000;
				String[] items = new String[2];
				items[0] = "拍照";
				items[1] = "从本地相册选择";
				DialogUtils.showMenuDialog(this, "修改头像", items, new HeadPhotoChoiceListener(this));
			} else {
				Intent loginIntent = new Intent(TabMineActivity.this,
						LoginActivity.class);
				loginIntent.putExtra("is_only_login", true);
				startActivity(loginIntent);
				TabMineActivity.super.applySlideUpTransition();
			}
		} else if (v == backgroundView) {
			boolean loginStatus = MovieDataManager.getInstance().getUserInfo().getLoginStatus();

			// Only logged-in users can change the background; when logged out the tap does
			// nothing.
			if (loginStatus) {
				requestCode = 10001;
				String[] items = new String[2];

				items[0] = "拍照";
				items[1] = "从本地相册选择";
				DialogUtils.showMenuDialog(this, "修改背景", items, new HeadPhotoSourceListener(this));
			}
		} else if (v == settingsItem) {
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
		} else if (v == shareItem) {
			// Without share data the user sees a failure toast and a new request starts; the
			// analytics event is logged in both cases.
			if (shareData == null) {
				CommentToast.makeText(this, "获取分享数据失败", Toast.LENGTH_SHORT).show();
				loadShareData();
			} else {
				PopupWindow tipWindow = ShareManager.initSharePopupWindow(this,
						new ShareListener(this), shareData);
				tipWindow.showAtLocation(this.getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
			}
			MobileAnalysis.getInstance().addEvent("movie_app_share", "");
		}	else if (v == editButton) {
			startActivity(new Intent(this, EditUserInfoActivity.class));
		}	else if (v == collectionsItem) {
			startActivity(new Intent(this, MyCollectionActivity.class));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores requestCode so an image result that arrives after recreation still knows its
		// target.
		outState.putInt("requestCode", requestCode);
	}

	/**
	 * onResult的实现
	 */
	@Override
	protected void onActivityResult(int pickRequestCode, int resultCode, Intent data) {
		super.onActivityResult(pickRequestCode, resultCode, data);

		// Only RESULT_OK results are handled. The outer switch uses the requestCode field and the
		// inner branches use pickRequestCode: 11 crops the file at ImageUtils.tempImagePath, 12
		// crops the Uri in data, and 13 reads the cropped output from zoom.jpg.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 10000: {//头像
				// For 11 with no temp file, control falls through, and the method returns if data
				// is null.
				if (pickRequestCode == 11) {
					File out = new File(ImageUtils.tempImagePath);
					if (out.exists()) {
						ImageUtils.cropImage(Uri.fromFile(out), this, 80,
								80, 1);
						return;
					}
				}

				if (data == null) {
					return;
				}

				if (pickRequestCode == 12) {
					// The head crop uses the fixed arguments 80, 80 and 1; the background branch
					// computes its own.
					ImageUtils.cropImage(
							data.getData(), this,
							80,
							80, 1);
				} else if (pickRequestCode == 13) {								
					Bitmap bitmap = MovieFileCache.loadBitmap("zoom.jpg");
					// requestCode is 10000 here, so this hashes movie16310000163, which is the
					// same name headFile uses below.
					File file = new File(MovieFileCache.movieDir + StringUtils.md5("movie163" + requestCode + "163"));

					//保存到本地
					try {
						if (file.exists()) {
							file.delete();
						}						
						FileOutputStream fos = new FileOutputStream(file);
						// The stream is closed in finally even if compress throws. A failure to
						// open or write only skips the save; the upload below still runs when the
						// bitmap loaded.
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
							fos.flush();
						} finally {
							fos.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
					}
					
					// A null bitmap, meaning no crop output, skips the upload; the upload callback
					// receives this activity.
					if (bitmap != null) {
						if (bitmap != null) {
							File headFile = new File(MovieFileCache.movieDir + StringUtils.md5("movie16310000163"));
							HeadUploader head = new HeadUploader(this);
							head.listener = new ProfileBitmapCallback(this);
							head.uploadHead(bitmap, headFile);
						}
					}
				}
				break;
			}
			case 10001: {//背景
				
				// Converts the screen width to dp after taking off half a pixel, and sets the
				// third crop argument to width/125, truncated. For example, widthPixels 1080 at
				// density 3 gives 1079.5/3 = 359, so the crop gets 359, 125 and 2.
				int screenWidth = (int) ((getResources().getDisplayMetrics().widthPixels - 0.5f) / getResources().getDisplayMetrics().density);
				int screenHeight = 125;
				int outputY = (int) (screenWidth / 125.0f);
				int outputX = screenWidth;
				
				if (pickRequestCode == 11) {
					File out = new File(ImageUtils.tempImagePath);
					if (out.exists()) {
						ImageUtils.cropImage(Uri.fromFile(out), this, outputX,
								screenHeight, outputY);
						return;
					}
				}

				if (data == null) {
					return;
				}
				
				if (pickRequestCode == 12) {
					ImageUtils.cropImage(
							data.getData(), this,
							outputX,
							screenHeight, outputY);
				} else if (pickRequestCode == 13) {												
				
					Bitmap bitmap = MovieFileCache.loadBitmap("zoom.jpg");
					// With no cropped bitmap the branch exits before touching the view or the
					// file.
					if (bitmap == null) {
						break;
					}
					int width = getResources().getDisplayMetrics().widthPixels;					
					BitmapDrawable d = new BitmapDrawable(bitmap);
					// The bounds span the full pixel width and 125 dp in height, matching the
					// height passed to the crop.
					d.setBounds(0, 0, width, StringUtils.dipToPx(this, 125));
					backgroundView.setBackgroundDrawable(d);//显示到背景上面
				
					// Saved under the hash of movie16310001163; loadHeadPortrait passes that same
					// key string to CachingImageLoader for the background.
					File file = new File(MovieFileCache.movieDir + StringUtils.md5("movie16310001163"));
					
					//保存到本地
					try {
						if (file.exists()) {
							file.delete();
						}						
						FileOutputStream fos = new FileOutputStream(file);
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
							fos.flush();
						} finally {
							fos.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			}
		}
	}

	/**
	 * Stores and loads the new head URL only when the old one is empty according to
	 * StringUtils.isEmpty; a non-empty old URL changes nothing. UserInfo is saved before the image
	 * load starts.
	 */
	public static void saveHeadUrl(TabMineActivity instance, String oldHeadUrl,String headUrl) {
		if (StringUtils.isEmpty(oldHeadUrl)
				|| (oldHeadUrl.equals("") && !headUrl.equals(""))) {
			UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
			userInfo.setHeadUrl(headUrl);
			userInfo.save();
			CachingImageLoader.load(headUrl, new AvatarUploadCallback(instance));
		}
	}
	
	/**
	 * Starts the background load by its fixed key, then fills the portrait. When logged in,
	 * Picasso loads the head URL with a circular crop and the default drawable as placeholder;
	 * when logged out, the default drawable is set directly.
	 */
	public static void loadHeadPortrait(TabMineActivity instance) {
		//加载背景的图片
		CachingImageLoader.load("movie16310001163", new BackgroundImageCallback(instance));

		//加载用户的头像图片
		if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
			String headUrl = MovieDataManager.getInstance().getUserInfo().getHeadUrl();
			Picasso.with(instance)  
		            .load(headUrl)
		            .placeholder(R.drawable.head_portrait)
		            .transform(new CircleCropTransformation())
		            .into(instance.headPortraitView);
		} else {
			instance.headPortraitView.setImageResource(R.drawable.head_portrait);
		}
	}

	/**
	 * These static accessors give classes that hold this activity access to its private views and
	 * fields; they return the live objects.
	 */
	public static TextView getPointsCountView(
			TabMineActivity tabMineActivity) {
		return tabMineActivity.pointsCountView;
	}

	public static ShareData setShareData(TabMineActivity instance,
			ShareData data) {
		instance.shareData = data;
		return data;
	}

	public static TextView getCouponsCountView(TabMineActivity instance) {
		return instance.couponsCountView;
	}

	public static TextView getWantToSeeCountView(
			TabMineActivity instance) {
		return instance.wantToSeeCountView;
	}

	public static ShareData getShareData(TabMineActivity instance) {
		return instance.shareData;
	}

	public static ImageView getBackgroundView(TabMineActivity instance) {
		return instance.backgroundView;
	}

	public static ImageView getHeadPortraitView(TabMineActivity instance) {
		return instance.headPortraitView;
	}

	public static int getRequestCode(TabMineActivity instance) {
		return instance.requestCode;
	}

	public static Handler getHandler(TabMineActivity instance) {
		return instance.handler;
	}

	public static TextView getOrdersCountView(TabMineActivity instance) {
		return instance.ordersCountView;
	}

}
