/*
 * Renders a comment's quoted reply chain as a vertical stack of nested "floors", one inflated row
 * per BuildVO, and handles the per-row actions: copy, share, reply and report. Callers must call
 * setList, setAdapter, setPostId and setType before init(), because init reads the list, the
 * adapter's expanded set and the postId+type key to choose between showing every floor and a
 * folded view. The folded view shows the first two floors, a tap-to-load placeholder and the last
 * floor; tapping the placeholder fetches the whole chain and rebuilds. Tapping a row opens an
 * action dialog, which stores that row's BuildVO in tag for the share, reply and report paths.
 */
package com.netease.movie.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.log.Log;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.ReplyActivity;
import com.netease.movie.adapter.MovieCommentAdapter;
import unnamed.ReportReasonAdapter;
import com.netease.movie.adapter.SharePopupWindowAdapter;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.BuildVO;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.UserInfo;
import com.netease.movie.mm.MMShare;
import com.netease.movie.mm.YXShare;
import com.netease.movie.requests.CommentReportRequest;
import com.netease.movie.requests.ShareCommentRequest;
import com.netease.movie.requests.SingleCommentRequest;
import com.netease.movie.share.Share;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.wxapi.WXEntryActivity;
import com.netease.movie.yxapi.YXEntryActivity;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FloorView extends LinearLayout{

	private static final String TAG = "FloorView";
	private List<BuildVO> list;
	/**
	 * Pixel step for the nested margins: three times the display density, truncated, so 2.0 gives
	 * 6.
	 */
	private int density;
	private Drawable drawer;
	private MovieCommentAdapter adapter;
	private boolean isMoreTen=false;
	private  int postId;
	private int positionInAdapter=-1;
	public static final int ACTIVITY_LOGIN_COMMENT = 1000;
	/**
	 * The BuildVO of the row whose action dialog was opened last; the copy, share and reply
	 * actions all read it, so a later tap on another row retargets them.
	 */
	private BuildVO tag;
	private MovieListItem mCurrentMovie;
	private LoadingDialog dialog;
	private ListActionDialog actionDialog;
	private String type;

	
	private Context mContext;
	private Handler handler;
	public static final int ACTIVITY_LOGIN_REPORT = 5001;
	private SharePopupWindow menuWindow;
	private ReportPopWindow reportWindow;

	private String last_bodyString = "";
	private String report_idString = "";
	public FloorView(Context context) {
	  	super(context);
	  	mContext = context;
	  	init(context);
   }
	 
	public FloorView(Context context, AttributeSet attrs) {
	  	super(context, attrs);
	  	mContext = context;
	  	init(context);
   }
	  
	public FloorView(Context context, AttributeSet attrs, int defStyle) {
	  	super(context, attrs, defStyle);
	  	mContext = context;
	  	init(context);
    }	

	/**
	 * Resets isExpandList to one false per item so it stays index-aligned with list; buildSubFloor
	 * and the expand button index into it by floor position.
	 */
	public void setList(List<BuildVO> list){
		this.list=list;
		isExpandList.clear();
		for(int i=0;i<list.size();i++){
			isExpandList.add(false);
		}
		
	}
	
	
	public void setBoundDrawer(Drawable drawer) {
		this.drawer = drawer;
	}
	
	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(mContext.getResources().getColor(R.color.floor_background));
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// A density of 2.75 gives (int)8.25 = 8 pixels per nesting step.
		density = (int) (metrics.density * 3);
	}
	
	/**
	 * The position argument is only stored here; the adapter matters because init() asks it
	 * whether this post's floors were already expanded.
	 */
	public void setAdapter(MovieCommentAdapter adpter,int position) {
		this.adapter=adpter;
		positionInAdapter=position;
	}
	   
	private ArrayList<Boolean> isExpandList=new ArrayList<Boolean>();
	private boolean getIsExpand(int position){
		return isExpandList.get(position);
	}
	
	private void setIsExpand(int position,boolean isexpand){
		isExpandList.set(position, isexpand);
	}
   
	/**
	 * Rebuilds all child rows from list, then reapplies the nested margins, so it must run again
	 * after setList for the new data to appear.
	 */
	public void init() {
		this.removeAllViews();
		if(list.iterator()==null){
			return;
		}
		// An item whose post_id is -1 marks a chain that must be shown folded even when isMoreTen
		// is false.
		boolean isHide=false;
		for(BuildVO build :list){
			if(build.getPost_id()==-1){
				isHide=true;
				break;
			}	
		}
		// The key concatenates postId and type, so post 42 with type "a" is looked up as "42a";
		// once the placeholder has loaded, that key keeps the chain fully expanded when the view
		// is rebuilt.
		if(adapter.getIsFloorExpandList().contains(postId+type)){
			
			for(int i = 0;i<list.size();i++){
				View view = buildSubFloor(list.get(i), this,getIsExpand(i),i);
				addView(view);
			}
		}else if(!isMoreTen){
			if(!isHide){
				for(int i = 0;i<list.size();i++){
					View view = buildSubFloor(list.get(i), this,getIsExpand(i),i);
					addView(view);
				}
			}else{
				buildUnfolderFloor();
			}	
		}else{
			buildUnfolderFloor();
		}
			
		
		reLayoutChildren();
	}
	
	/**
	 * Requires at least three items: indexes 0, 1 and 2 and the last are read directly. With five
	 * items, floors 0, 1 and 4 are shown, and item 2 only seeds the placeholder.
	 */
	private void buildUnfolderFloor() {
		View view = buildSubFloor(list.get(0), this,getIsExpand(0),0);
		addView(view);
		
		 view = buildSubFloor(list.get(1), this,getIsExpand(1),1);
		addView(view);
		
		view = buildSubHideFloor(list.get(2), this);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final TextView hide_text = (TextView)v.findViewById(R.id.hide_text);
				hide_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				v.findViewById(R.id.hide_pb).setVisibility(VISIBLE);
				v.findViewById(R.id.imgFloorHideDown).setVisibility(GONE);
				// Fetches the complete comment by this view's postId and replaces the shortened
				// list in place, so the list object the caller passed in is changed too.
				SingleCommentRequest request=new SingleCommentRequest(postId);
				request.StartRequest(new RequestCallback() {
					
					@Override
					public void onRequestComplete(NetworkResponse response) {
						if(response != null && response instanceof SingleCommentRequest.SingleCommentResponse&&response.isSuccess()){
							SingleCommentRequest.SingleCommentResponse res=(SingleCommentRequest.SingleCommentResponse)response;
							// Records the expansion under the returned post id plus type, the same
							// key init() checks, so the chain stays open on rebuild.
							adapter.setIsFloorExpand(res.getPost().getPost_id()+type);
							list.clear();
							
							
							// Expansion flags are reset to all false because the old indexes no
							// longer match the new list.
							isExpandList.clear();
							list.addAll(res.getPost().getBuild_list());
							
							for(int i=0;i<list.size();i++){
								isExpandList.add(false);
							}
							removeAllViews();
							for(int i = 0;i<list.size();i++){
								View view = buildSubFloor(list.get(i), FloorView.this,getIsExpand(i),i);
								addView(view);
							}
							reLayoutChildren();
								
							
							
							
							
						}else{
							
							((AllCommentActivity) mContext).showErrorWithResId(response, R.string.error_fail_to_get_comments);
						}
					}
				});
				
			}
			
		});
		addView(view);

		view = buildSubFloor(list.get(list.size() - 1), this,getIsExpand(list.size() - 1),list.size()-1);
		addView(view);
	}
	
	/**
	 * Gives earlier children wider side margins and top margins so rows look nested, capped at
	 * four steps. With six children and step 6: child 0 gets sides min(5,4)*6=24 and top
	 * min(6,4)*6=24; child 4 gets sides 6 and top 12; the last child gets 0 for both.
	 */
	public void reLayoutChildren() {
		int total = getChildCount();
		for (int i = 0; i < total; i++) {
			View view = getChildAt(i);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			int margin = Math.min(total - i - 1, 4) * density;
			layout.leftMargin = margin;
			layout.rightMargin = margin;
			if (i == total - 1)
				layout.topMargin = 0;
			else
				layout.topMargin = Math.min(total - i, 4) * density;
			view.setLayoutParams(layout);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int total = getChildCount();
		if (drawer != null) {
			if (total > 0) {
				// Paints the drawer once per child, last to first, before super.dispatchDraw, so
				// the frames sit beneath the row content.
				for (int i = total - 1; i >= 0; i--) {
					View v = getChildAt(i);
					drawer.setBounds(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					
					drawer.draw(canvas);
				}
			}
		}
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An empty floor measures 0x0, so a comment with no quoted chain takes no space.
		if (getChildCount() <= 0)
			setMeasuredDimension(0, 0);
		else
			 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	/**
	 * Maps fixed popup positions 0–4 to the five share calls; the order of those positions must
	 * match the order of the popup's items.
	 */
	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			if(menuWindow != null){
				menuWindow.dismiss();
			}
			switch(position){
			case 0:
				WeixinShare(false);
				break;
			case 1:
				WeixinShare(true);
				break;
			case 2:
				sinaShare();
				break;
			case 3:
				YixinShare(false);
				break;
			case 4:
				YixinShare(true);
				break;	
			}
		}
	};
	
	
	
	private AdapterView.OnItemClickListener reportItemsOnClick = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			if(reportWindow != null){
				// Restores full window opacity after action04 dimmed it to 0.3 before showing the
				// report popup.
				reportWindow.dismiss();
				WindowManager.LayoutParams lp=((AllCommentActivity) mContext).getWindow().getAttributes();
				lp.alpha = 1f;
				((AllCommentActivity) mContext).getWindow().setAttributes(lp);
			}
			if(view instanceof LinearLayout){
				final TextView textListReport=(TextView)view.findViewById(R.id.textListReport);
				// The row's tag must hold a decimal integer string or parseInt throws; the row's
				// visible text is sent as the report reason.
				CommentReportRequest request=new CommentReportRequest(Integer.parseInt((String)textListReport.getTag()), textListReport.getText().toString());
				request.StartRequest(new RequestCallback() {
					
					@Override
					public void onRequestComplete(NetworkResponse res) {
						if(res != null && res.isSuccess()){								
							
							CommentToast.makeText(mContext,R.drawable.comment_toast_score, "感谢您的举报", 2).show();
						}else{
							
							((AllCommentActivity) mContext).showErrorWithResId(res, R.string.error_fail_to_get_comments);
						}
					}
				});
				
			}
				
			
			
		}
	};

	/**
	 * Builds one visible floor row with a short and a full body view. When the full view
	 * overflows, it shows either the full text or a "show more" button, according to isExpand. It
	 * writes the chosen state back to isExpandList[position], so position must be within that
	 * list.
	 */
	private View buildSubFloor(BuildVO cmt, final ViewGroup group,
			boolean isExpand,final int position) {
		LayoutInflater inflater = (LayoutInflater) group.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.comment_sub_floor, null);

		RelativeLayout show = (RelativeLayout) view.findViewById(R.id.show_sub_floor_content);
		RelativeLayout hide = (RelativeLayout) view.findViewById(R.id.hide_sub_floor_content);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.btn_show_more);

		show.setVisibility(View.VISIBLE);

		hide.setVisibility(View.GONE);
		TextView floorNum = (TextView) view.findViewById(R.id.sub_floor_num);
		TextView username = (TextView) view.findViewById(R.id.sub_floor_username);
		CommentTextView content = (CommentTextView) view
				.findViewById(R.id.sub_floor_content);
		CommentTextView content_all = (CommentTextView)view.findViewById(R.id.sub_floor_content_all);

		floorNum.setText(String.valueOf(cmt.getLevel()));
		username.setText(cmt.getNickname());
		content.setText(cmt.getBody());
		content_all.setText(cmt.getBody());
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initDialog(arg0);
			}
		});
		// The BuildVO is kept on the row so initDialog can read which comment was tapped.
		view.setTag(cmt);
		view.findViewById(R.id.btn_show_more).setVisibility(View.GONE);
		
		// Both body views are stored under resource-id keys on the button, so its click handler
		// can swap them without looking them up again.
		view.findViewById(R.id.btn_show_more).setTag(R.id.tag_multi_seat, content);
		view.findViewById(R.id.btn_show_more).setTag(R.id.tag_type, content_all);
		// The overflow test uses the body after Tools.filterChineseDot, while both views display
		// the unfiltered body.
		if(content_all.isOverFlowed(Tools.filterChineseDot(cmt.getBody().toString()))){
			//显示更多
			if (isExpand) {
				view.findViewById(R.id.btn_show_more).setVisibility(View.GONE);
				content_all.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				
				setIsExpand(position, true);

			} else {
				view.findViewById(R.id.btn_show_more).setVisibility(View.VISIBLE);
				content_all.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				setIsExpand(position, false);

			}
		}else{
			view.findViewById(R.id.btn_show_more).setVisibility(View.GONE);
			content_all.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			setIsExpand(position, false);
		}
		//点击显示所有 的切换效果
		view.findViewById(R.id.btn_show_more).setTag((TextView)view.findViewById(R.id.sub_floor_content));
		view.findViewById(R.id.btn_show_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				TextView messageTextView = (TextView)v.getTag(R.id.tag_multi_seat);
				TextView messageTextView_all=(TextView)v.getTag(R.id.tag_type);
				messageTextView.setVisibility(View.GONE);
				messageTextView_all.setVisibility(View.VISIBLE);

				// Saves the expanded state so the next init() rebuild keeps this floor open.
				setIsExpand(position, true);
				v.setVisibility(View.GONE);
				v.requestLayout();
			}
		});
		return view;
	}

	/**
	 * Inflates the same row layout with only the hidden-content region visible; the progress bar
	 * stays off until the placeholder click in buildUnfolderFloor shows it.
	 */
	private View buildSubHideFloor(BuildVO cmt, ViewGroup group) {
		LayoutInflater inflater = (LayoutInflater) group.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.comment_sub_floor, null);

		RelativeLayout show = (RelativeLayout) view.findViewById(R.id.show_sub_floor_content);
		RelativeLayout hide = (RelativeLayout) view.findViewById(R.id.hide_sub_floor_content);

		show.setVisibility(View.GONE);

		hide.setVisibility(View.VISIBLE);
		
		view.findViewById(R.id.hide_pb).setVisibility(View.GONE);


		return view;
	}
	
	@SuppressLint("NewApi")
	private void initDialog(final View view) {
		// Updates the shared tag field before any action runs, so the share callbacks target this
		// row.
		tag = (BuildVO)view.getTag();
		mCurrentMovie=AllCommentActivity.getMovie((AllCommentActivity) mContext);
		DensityUtil.init(mContext);
		actionDialog = new ListActionDialog(mContext);
		WindowManager.LayoutParams params = actionDialog.getWindow().getAttributes();
		actionDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		
		int[] location = new int[2];
		view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
		int x = location[0];
		int y = location[1];
		
		// Places the dialog near the tapped row, shifted left by 10 dip and up by 100 dip from the
		// row's window coordinates, converted through DensityUtil.
		params.x = x
				- DensityUtil.dip2px(10);
		params.y = y
				- DensityUtil
						.dip2px(100);
		
		actionDialog.getWindow().setAttributes(params);
	
		final WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getHeight();
		
		actionDialog
				.setOnUserActionListener(
						new ListActionDialog.OnUserActionListener() {
							@TargetApi(Build.VERSION_CODES.HONEYCOMB)
							@Override
							public void action03() {

								MobileAnalysis.getInstance().addEvent("comment_copy","");
								// Below Honeycomb only the older android.text.ClipboardManager
								// exists, so each branch casts the clipboard service to the class
								// that API level provides.
								if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
									android.text.ClipboardManager clipboardManager=
											(android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
									
									if( tag != null && tag instanceof BuildVO ){  
										BuildVO comment = (BuildVO)tag;
										clipboardManager.setText(comment.getBody());	    			
										CommentToast.makeText(mContext,R.drawable.comment_toast_score, "复制成功 ", 2).show();
									}else{
										CommentToast.makeText(mContext,R.drawable.comment_toast_score, "复制失败", 2).show();
									}
								}else{	
									android.content.ClipboardManager clipboardManager=
											(android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
									
									if( tag != null && tag instanceof BuildVO ){  
										BuildVO comment = (BuildVO)tag;
										clipboardManager.setText(comment.getBody());	
										CommentToast.makeText(mContext,R.drawable.comment_toast_score, "复制成功 ", 2).show();
									}else{
										CommentToast.makeText(mContext,R.drawable.comment_toast_score, "复制失败", 2).show();
									}
								}

							}

							@SuppressLint("NewApi")
							@Override
							public void action02() {
								MobileAnalysis.getInstance().addEvent("comment_share","");
								final AllCommentActivity tActivity = (AllCommentActivity) mContext;
								WindowManager.LayoutParams tLayoutParams = tActivity.getWindow()
										.getAttributes();
								// Dims the activity window to 30% opacity while the share popup is
								// shown.
								tLayoutParams.alpha = 0.3f;
								tActivity.getWindow().setAttributes(tLayoutParams);
	
								// The popup resolves clicks by looking up this list by index, so
								// the order in which platforms are added is the order users see
								// and select.
								final List<SharePopupWindowAdapter.SharePlatform> tSharePlatformList = new ArrayList<SharePopupWindowAdapter.SharePlatform>();
								tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.WEIXIN);

								tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.WEIXINTIMELINE);
								tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.WEIBO);
								tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.YIXIN);
								tSharePlatformList.add(SharePopupWindowAdapter.SharePlatform.YIXINTIMELINE);



								
								final SharePopupWindow tSharePopupWindow = new SharePopupWindow(tActivity);
								tSharePopupWindow.setItemClickListener(new AdapterView.OnItemClickListener(){
									@Override
									public void onItemClick(AdapterView<?> parent, View view_share, int index, long id) {
										switch(tSharePlatformList.get(index)){
										case WEIXIN:

											WeixinShare(false);
											break;
										case WEIXINTIMELINE:

											WeixinShare(true);	
											break;

										case WEIBO:
											sinaShare();
											break;
										case YIXIN:
											YixinShare(false);
											break;
										case YIXINTIMELINE:
											YixinShare(true);
											break;
										default:
											Log.error(TAG, "Not implemented share platform");
										}
										tSharePopupWindow.dismiss();
									}
								});
								
								tSharePopupWindow.setAdapter(new SharePopupWindowAdapter(tActivity, tSharePlatformList));
	
								tSharePopupWindow.showAtLocation((View) tActivity.findViewById(R.id.linearAllComment),
										    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	  	
							}

							@Override
							public void action01() {
								MobileAnalysis.getInstance().addEvent("comment_reply","");
								if( tag != null && tag instanceof BuildVO ){   		    			
									BuildVO comment = (BuildVO)tag;
									Intent intent = new Intent(mContext,ReplyActivity.class);
									// Opens the reply screen for result code 3000, passing the
									// tapped comment's post id as parent_id, so the activity can
									// react when the reply finishes.
									intent.putExtra("movieId", mCurrentMovie.getId());
									intent.putExtra("url", mCurrentMovie !=null?mCurrentMovie.getLogo2():"");
									intent.putExtra("data", JsonSerializer.getInstance().serialize(mCurrentMovie));
									intent.putExtra("parent_id", String.valueOf(comment.getPost_id()));
									((AllCommentActivity)mContext).startActivityForResult(intent,3000);
								}
							}

							@Override
							public void action04() {
								UserInfo info = AppContext.getInstance()
										.getUserInfo();
								// A logged-out user is sent to login with ACTIVITY_LOGIN_REPORT.
								// The pending post id is parked in the static
								// AllCommentActivity.report_post_id so the report can resume after
								// login; -1 clears it when no report is pending.
								if (!info.getLoginStatus()) {
									//请登录
									AllCommentActivity.report_post_id=((BuildVO) view.getTag()).getPost_id();
									Intent intent = new Intent(mContext,
											LoginActivity.class);
									intent.putExtra("is_only_login", true);
									((AllCommentActivity)mContext).startActivityForResult(
											intent, ACTIVITY_LOGIN_REPORT);
								} else {
									AllCommentActivity.report_post_id=-1;
									
									reportWindow = new ReportPopWindow((AllCommentActivity) mContext,reportItemsOnClick);
									WindowManager.LayoutParams lp=((AllCommentActivity) mContext).getWindow().getAttributes();
									lp.alpha = 0.3f;
									((AllCommentActivity) mContext).getWindow().setAttributes(lp);
									
									ReportReasonAdapter mSharePopWindowAdapter = new ReportReasonAdapter(mContext,
											((BuildVO) view.getTag()).getPost_id());
									
									reportWindow.setAdapter(mSharePopWindowAdapter);
									reportWindow.showAtLocation((View) ((AllCommentActivity) mContext).findViewById(R.id.linearAllComment),
											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
									
								}
							}
						});

		actionDialog.show();
	}

	/**
	 * Needs the app installed. It fetches a share image URL and score for the selected comment and
	 * hands them to the owner's handler as message 3, with url, isTimeline and score in the
	 * bundle. Nothing is sent when no handler was set.
	 */
	@SuppressLint("SimpleDateFormat")
	private void YixinShare(final boolean isTimeline){
		if(!YXShare.isYixinAppIntalled(mContext)){
			AlertMessage.show(mContext,"您还没有安装这个应用哦");
		}else{
			// Sets the entry activity's return type to 1 before the request starts, so it is in
			// place when the share flow comes back.
			YXEntryActivity.setReType(1);
			if( tag != null && tag instanceof BuildVO ){  
				BuildVO comment = (BuildVO)tag;
				ShareCommentRequest shareCommentRequest=new ShareCommentRequest(comment.getPost_id());
				showLoading();
				shareCommentRequest.StartRequest(new RequestCallback() {
					
					@Override
					public void onRequestComplete(NetworkResponse response) {
						dismissLoading();
						
						if(response != null && response instanceof ShareCommentRequest.ShareCommentsResponse&&response.isSuccess()){		
							if(handler!= null){
							ShareCommentRequest.ShareCommentsResponse res=(ShareCommentRequest.ShareCommentsResponse)response;
								Message msg = new Message();	
								msg.what = 3;
								Bundle bundle = new Bundle();	
								bundle.putString("url", res.getPic_url());
								bundle.putBoolean("isTimeline", isTimeline);
								bundle.putInt("score", res.getScore());
								msg.setData(bundle);
								handler.sendMessage(msg);
								
							}
							MobileAnalysis.getInstance().addEvent("po","movie_share",isTimeline?"yixin_pengyou":"yixin");
						}else{
							dismissLoading();
							((AllCommentActivity) mContext).showErrorWithResId(response, R.string.error_fail_to_get_comments);
						}
					}
					
				}
					);
			}
		}
		
	}
	
	private void sinaShare() {
		// The share text is built from the current movie's name and id before the request, so
		// mCurrentMovie must already be set by initDialog.
		final String shareContent = "分享《" + mCurrentMovie.getName() +"》: 精彩评论 " 
				+"http://tickets.example/wap/movie/detail.html?movieId=" + mCurrentMovie.getId()
				+ " @示例账号";
		if( tag != null && tag instanceof BuildVO ){  
			BuildVO comment = (BuildVO)tag;
			ShareCommentRequest shareCommentRequest=new ShareCommentRequest(comment.getPost_id());
			showLoading();
			shareCommentRequest.StartRequest(new RequestCallback() {
				
				@Override
				public void onRequestComplete(NetworkResponse response) {
					dismissLoading();
					if(response != null && response instanceof ShareCommentRequest.ShareCommentsResponse&&response.isSuccess()){
						ShareCommentRequest.ShareCommentsResponse res=(ShareCommentRequest.ShareCommentsResponse)response;
						// The score goes into AllCommentActivity.commentFilter instead of a message,
						// because this path shares directly through Share.sinaShare.
						AllCommentActivity.commentFilter=res.getScore();
						com.netease.movie.activities.weibo.WeiboContentEditActivity.markScoreShare();
						Share.sinaShare(shareContent, mContext, res.getPic_url());
					}else{
						((AllCommentActivity) mContext).showErrorWithResId(response, R.string.error_fail_to_get_comments);
					}
				}
			});
			
			
		}
		
	}
	

	@SuppressLint("SimpleDateFormat")
	public void WeixinShare(final boolean isTimeline) {
		if (!MMShare.isWeixinAppIntalled(mContext)) {
			AlertMessage.show(mContext, "您还没有安装这个应用哦");		
		} else if(isTimeline && !MMShare.supportTimeLine(mContext)){
			AlertMessage.show(mContext, "您目前安装的微信版本不支持分享内容到朋友圈");
		}else{
			WXEntryActivity.setReType(1);
			if( tag != null && tag instanceof BuildVO ){  
				BuildVO comment = (BuildVO)tag;
				ShareCommentRequest shareCommentRequest=new ShareCommentRequest(comment.getPost_id());
				showLoading();
				shareCommentRequest.StartRequest(new RequestCallback() {
					
					@Override
					public void onRequestComplete(NetworkResponse response) {
						
						if(response != null && response instanceof ShareCommentRequest.ShareCommentsResponse&&response.isSuccess()){
							
							ShareCommentRequest.ShareCommentsResponse res=(ShareCommentRequest.ShareCommentsResponse)response;
							Message msg = new Message();	
							dismissLoading();
							msg.what = 2;
							Bundle bundle = new Bundle();	
							bundle.putString("url", res.getPic_url());
							bundle.putBoolean("isTimeline", isTimeline);
							bundle.putInt("score", res.getScore());
							msg.setData(bundle);
							handler.sendMessage(msg);
							
						
							MobileAnalysis.getInstance().addEvent("po","movie_share",isTimeline?"weixin_pengyou":"weixin");
							
						}else{
							dismissLoading();
							
							((AllCommentActivity) mContext).showErrorWithResId(response, R.string.error_fail_to_get_comments);
						}
					}
				});
				
			}
		}
	}
	/**
	 * Creates one LoadingDialog on first use and reuses it; each call only updates the message and
	 * shows it again.
	 */
	protected void showLoading(String message) {
		if(dialog == null) {
			dialog = new LoadingDialog(mContext, false,null);
		}
		dialog.setMessage(message);
		dialog.show();
	}
	protected void showLoading() {
		showLoading("请稍候...");
	}
	/**
	 * Does nothing if showLoading was never called, since the dialog is only created there.
	 */
	protected void dismissLoading() {
		if(dialog != null) {
			dialog.dispose();
		}
	}

	public boolean isMoreTen() {
		return isMoreTen;
	}

	/**
	 * A true value makes init() show the folded four-row view unless the adapter already marks
	 * this post as expanded.
	 */
	public void setMoreTen(boolean isMoreTen) {
		this.isMoreTen = isMoreTen;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getLast_bodyString() {
		return last_bodyString;
	}

	public void setLast_bodyString(String last_bodyString) {
		this.last_bodyString = last_bodyString;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}



	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
