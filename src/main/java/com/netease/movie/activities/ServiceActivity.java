/*
 * Runs a customer-service chat whose messages sit in one list shared with FeedbackAdapter. The
 * list is loaded from FeedbackMessageStore, and new messages are sent as text through
 * FeedbackSendRequest or as images through FeedbackSendImgRequest. Each outgoing message is stored
 * with send status 0 before its request starts, and onDestroy rewrites every message not at status
 * 2 to status 1. Images arrive through onActivityResult or through PendingImageList on resume, and
 * each one is sent as its own message. FAQ auto-replies are fetched at start and appended locally
 * when picked. The callbacks, runnables and handlers built here reach private state through the
 * static accessors, including pageState.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.king.photo.util.ImageItem;
import com.netease.movie.R;
import com.netease.movie.document.AutoReply;
import com.netease.movie.document.AutoReplyObject;
import com.netease.movie.db.FeedbackMessageStore;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.requests.FeedbackGetFaqRequest;
import com.netease.movie.requests.FeedbackGetMessageRequest;
import com.netease.movie.requests.FeedbackSendImgRequest;
import com.netease.movie.requests.FeedbackSendRequest;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.KeyboardListenLayout;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.view.ReportPopWindow;
import com.netease.tech.analysis.MobileAnalysis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import unnamed.ServiceMessageHandler;
import unnamed.FeedbackMessageTimeComparator;
import unnamed.ServiceMessagePollCallback;
import unnamed.ServiceScrollToBottomRunnable;
import unnamed.ServiceShowNextMessageRunnable;
import unnamed.ServiceNoopClickListener;
import unnamed.ServiceExitClickListener;
import unnamed.ServiceHideKeyboardItemListener;
import unnamed.ServiceExitOnClickListener;
import unnamed.ServiceAutoReplyCallback;
import unnamed.ServicePhotoSourceListener;
import unnamed.ServiceRefreshHandler;
import unnamed.ServiceFeedbackSendCallback;
import unnamed.ServiceUploadProgressListener;
import unnamed.ServiceImageSendCallback;
import unnamed.ReportReasonAdapter;
import unnamed.FeedbackAdapter;
import unnamed.FeedbackActionListener;
import unnamed.UserStore;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.StringUtils;
import unnamed.PendingImageList;
import unnamed.ImageSaver;
import unnamed.ActivityTracker;

public class ServiceActivity extends BaseActivity implements View.OnClickListener,
		FeedbackActionListener, KeyboardListenLayout.OnResizeListener,
		RefreshableView.RefreshListener {
	/**
	 * When loadMessages rebuilds the list from scratch, this message, if set, is put in before the
	 * stored messages and then sorted with them.
	 */
	public FeedbackMessage welcomeMessage;
	private ReportPopWindow imagePopup;
	private KeyboardListenLayout rootLayout;
	private LinearLayout addPicLayout;
	private ListView messageList;
	private FeedbackAdapter messageAdapter;
	private EditText contentEdit;
	private Button sendButton;
	private RefreshableView refreshView;

	/**
	 * Passed by reference to the adapter, so every change here must be followed by
	 * notifyDataSetChanged to show up.
	 */
	private ArrayList<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();

	/**
	 * Static, so the ids it yields keep rising across instances within one process.
	 */
	private static long lastLocalMsgId;

	/**
	 * While true, further pull-to-refresh gestures are ended at once by onRefresh.
	 */
	public boolean refreshing;

	private AutoReplyObject autoReplyObject;

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new ServiceMessageHandler(this);
	/**
	 * Exposed through getPageState; set to running in onResume, paused in onPause and destroyed in
	 * onDestroy.
	 */
	private int pageState = PAGE_STATE_RUNNING;
	// 用于判断Activity正处于运行状态
	private static final int PAGE_STATE_RUNNING = 0;
	// 用于判断Activity正处于暂停状态
	private static final int PAGE_STATE_PAUSE = 1;
	// 用于判断Activity正处于销毁状态
	private static final int PAGE_STATE_DESTROY = 2;

	/**
	 * Handles the two choices offered by the image popup opened from addPicLayout.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ServicePhotoSourceListener(
			this);

	// 消息时间显示格式
	final String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Formats creation times for both user messages and auto-replies.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.CHINA);

	public Handler refreshHandler = new ServiceRefreshHandler(this);

	public static AutoReplyObject setAutoReplyObject(ServiceActivity activity, AutoReplyObject object) {
		activity.autoReplyObject = object;
		return object;
	}

	// Requests messages newer than the last reply that came from the service side
	public static void pollNewMessages(ServiceActivity activity) {
		FeedbackMessage lastReply = null;
		// The scan runs from the end, so the newest message that is neither from the user nor an
		// auto-reply is used. If there is none, the parameterless request is sent.
		for (int i = activity.messages.size() - 1; i >= 0; i--) {
			FeedbackMessage message = activity.messages.get(i);
			if (!message.getIsUser() && !message.isAutoResponse) {
				lastReply = message;
				break;
			}
		}
		FeedbackGetMessageRequest request = lastReply != null
				? new FeedbackGetMessageRequest(lastReply.getMsgId())
				: new FeedbackGetMessageRequest();
		request.StartRequest(new ServiceMessagePollCallback(activity));
	}

	public static void reloadMessages(ServiceActivity activity, FeedbackMessage message) {
		activity.loadMessages(message);
	}

	public static ArrayList<FeedbackMessage> getMessages(ServiceActivity activity) {
		return activity.messages;
	}

	public static AutoReplyObject getAutoReplyObject(ServiceActivity activity) {
		return activity.autoReplyObject;
	}

	public static SimpleDateFormat getDateFormat(ServiceActivity activity) {
		return activity.dateFormat;
	}

	public static FeedbackAdapter getMessageAdapter(ServiceActivity activity) {
		return activity.messageAdapter;
	}

	public static EditText getContentEdit(ServiceActivity activity) {
		return activity.contentEdit;
	}

	public static void requestScrollToBottom(ServiceActivity activity) {
		activity.scrollToBottom();
	}

	public static ReportPopWindow getImagePopup(ServiceActivity activity) {
		return activity.imagePopup;
	}

	public static int getPageState(ServiceActivity activity) {
		return activity.pageState;
	}

	public static Handler getMessageHandler(ServiceActivity activity) {
		return activity.messageHandler;
	}

	public static ListView getMessageList(ServiceActivity activity) {
		return activity.messageList;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_service);

		setTitleText("客服");
		ActivityTracker.register(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.netease.activity.service");

		// rightTextButton is inherited, so onClick compares it by identity.
		rightTextButton = addTextButton("客服电话");
		rightTextButton.setOnClickListener(this);

		rootLayout = (KeyboardListenLayout) findViewById(R.id.layout_root);
		rootLayout.setOnResizeListener(this);

		refreshView = (RefreshableView) findViewById(R.id.refreshview);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshListener(this);

		addPicLayout = (LinearLayout) findViewById(R.id.linear_add_pic);
		addPicLayout.setOnClickListener(this);

		messageList = (ListView) findViewById(R.id.list);

		// An empty 50 dp footer pads the end of the list. It is added before setAdapter, which
		// older Android versions require for footers.
		LinearLayout footer = new LinearLayout(this);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, StringUtils.dpToPx(this,
						50)));
		messageList.addFooterView(footer);

		// The adapter also gets this activity as its FeedbackActionListener, which routes resends
		// into onFeedbackAction.
		messageAdapter = new FeedbackAdapter(messages, this, this);
		messageList.setAdapter(messageAdapter);
		contentEdit = (EditText) findViewById(R.id.edit_content);


		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);

		// null asks for a full reload rather than appending to the current list.
		loadMessages((FeedbackMessage) null);

		FeedbackGetFaqRequest faqRequest = new FeedbackGetFaqRequest();
		faqRequest.StartRequest(new ServiceAutoReplyCallback(this));

		messageList.setOnItemClickListener(new ServiceHideKeyboardItemListener(
				this));
		
		//Pos代码
		MobileAnalysis.getInstance().addEvent("po", "feedback");
		getLeftLayout().setOnClickListener(new ServiceExitOnClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The state flag is set and every queued message and callback is removed, so handler work
		// posted earlier does not run against the destroyed page.
		pageState = PAGE_STATE_DESTROY;
		messageHandler.removeCallbacksAndMessages(null);
		// Any message not at status 2, including those still at 0 from sendFeedback, is saved with
		// status 1 and upload 100 for the next load.
		for (FeedbackMessage msg : messages) {
			if (msg.getSendStatus() != 2) {
				msg.setSendStatus(1);
				msg.upLoad = 100;
				FeedbackMessageStore.getInstance().insertOrUpdate(msg);

			}
		}
		// The shared diagnoser is stopped only if one exists.
		if(NetworkUtil.diagnoser!=null){
			NetworkUtil.diagnoser.stop();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			sendMessage("");
		} else if (v == rightTextButton) {
			Intent intent = new Intent(this, CinemaPhoneActivity.class);
			intent.putExtra(
					"com.netease.movie.document.Cinema.CINEMA_PHONE",
					"0000-00000000");
			startActivity(intent);
		} else if (v == addPicLayout) {
			imagePopup = new ReportPopWindow(this, itemClickListener);
			// Dims the window to 30% opacity while the popup is open.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.3f;
			getWindow().setAttributes(lp);
			ReportReasonAdapter popupAdapter = new ReportReasonAdapter(this, 1);
			// Position 0 is the camera and position 1 the album; itemClickListener receives the
			// choice.
			popupAdapter.setReasons(new String[] { "拍照", "从手机相册选择" });
			imagePopup.setAdapter(popupAdapter);

			imagePopup
					.showAtLocation((View) findViewById(R.id.layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private void sendMessage(String path) {
		// An empty path means a text message, which needs non-empty text. A non-empty path is
		// always sent, with its text replaced by a fixed caption.
		if ("".equals(path) && StringUtils.isEmpty(contentEdit.getText().toString())) {
			ToastUtil.showLongToast(this, "还是说点什么吧");
		} else {
			FeedbackMessage message = new FeedbackMessage();
			// The current time in milliseconds, kept strictly increasing, serves as a local message
			// id until the server assigns one.
			lastLocalMsgId = Math.max(System.currentTimeMillis(), lastLocalMsgId + 1);
			// Two sends within the same millisecond T get ids T and T+1.
			message.setMsgId("" + lastLocalMsgId);
			message.setMessage(contentEdit.getText().toString());
			if (!"".equals(path)) {
				message.setMessage("图片bug");
				message.setUrl(path);
				message.setImage(null);
			}
			message.setCreateTime(dateFormat.format(new Date()));
			message.setIsUser(true);
			sendFeedback(message);
		}
	}

	private void sendFeedback(FeedbackMessage message) {
		// The message is stored at status 0 before any request starts, so it survives in the store
		// if the page goes away mid-send.
		message.setSendStatus(0);
		FeedbackMessageStore.getInstance().insertOrUpdate(message);
		boolean added = false;
		// A message already in the list, as on a resend through onFeedbackAction, is not appended
		// a second time.
		for (FeedbackMessage existMsg : messages) {
			if (existMsg.getMsgId() == message.getMsgId())
				added = true;
		}
		if (!added)
			messages.add(message);
		String imagePath = message.getUrl();
		// A non-null, non-empty url marks an image message. If its file is missing, the message is
		// removed from both the list and the store, and nothing is sent.
		if (!"".equals(imagePath) && imagePath != null) {
			// 判断图片是否存在
			String url = message.getUrl();
			if (url == null || url.equals("") || !new File(url).exists()) {
				Toast.makeText(this, "图片不存在！", 2).show();
				messages.remove(message);
				FeedbackMessageStore.getInstance().deleteItem(message.getMsgId());
				messageAdapter.notifyDataSetChanged();
				scrollToBottom();
			} else {
				// Upload progress starts at 0 and is then updated by
				// ServiceUploadProgressListener.
				message.setUpload(0);
				messageAdapter.notifyDataSetChanged();
				scrollToBottom();
				FeedbackSendImgRequest request = new FeedbackSendImgRequest(
						new File(imagePath), message);
				request.setUploadListener(new ServiceUploadProgressListener(
						this, message));
				request.StartRequest(new ServiceImageSendCallback(this, message));
			}
		} else {
			messageAdapter.notifyDataSetChanged();
			scrollToBottom();
			FeedbackSendRequest request = new FeedbackSendRequest(message);
			request.StartRequest(new ServiceFeedbackSendCallback(this, message));
		}
		// The input is cleared after every send path, including images and resends.
		contentEdit.setText("");
	}

	/**
	 * With null, the list is rebuilt from the welcome message plus the store. Otherwise the
	 * store's result for connectTo is appended, and the sort puts everything back in time order
	 * either way. The refresh spinner is ended and the newMsg counter reset to 0.
	 */
	private void loadMessages(FeedbackMessage connectTo) {
		ArrayList<FeedbackMessage> files = FeedbackMessageStore.getInstance()
				.getMessage(connectTo);
		if (connectTo == null) {
			messages.clear();
			if (welcomeMessage != null) {
				messages.add(welcomeMessage);
			}
		}
		messages.addAll(files);
		Collections.sort(messages, new FeedbackMessageTimeComparator(this));
		messageAdapter.notifyDataSetChanged();
		refreshView.finishRefresh();
		UserStore.getInstance().putInt("newMsg", 0);
	}

	@Override
	public final void onFeedbackAction(FeedbackMessage message) {
		sendFeedback(message);
	}

	/**
	 * Every call posts a new runnable 2 s out, and earlier ones are not cancelled.
	 */
	private void scrollToBottom() {
		ServiceScrollToBottomRunnable runnable = new ServiceScrollToBottomRunnable(
				this);
		messageList.postDelayed(runnable, 2000);
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// A resize, such as the keyboard opening, scrolls the list to the end again.
		scrollToBottom();
	}

	@Override
	public void onResume() {
		super.onResume();

// 消息发送代码
		Iterator<ImageItem> iterator = PendingImageList.images.iterator();
		// Each queued image is sent as its own message. The queue is cleared afterwards so a later
		// resume does not send the same images again.
		while (iterator.hasNext()) {
			ImageItem image = iterator.next();
			String url = image.getImagePath();
			sendMessage(url);
		}
		PendingImageList.images.clear();
		System.gc();
		pageState = PAGE_STATE_RUNNING;
		// Removing message 1 before reposting it keeps only one pending message 1, 10 s out,
		// however often the page resumes.
		messageHandler.removeMessages(1);
		messageHandler.sendEmptyMessageDelayed(1, 10000);
	}

	@Override
	public void onPause() {
		super.onPause();
		pageState = PAGE_STATE_PAUSE;
	}

	@Override
	public final void onAutoReplyAction(int id) {
		// If autoReplyObject is not set yet, the resulting NullPointerException is caught and the
		// tap does nothing.
		try {
			AutoReply autoReply = null;
			for (AutoReply obj : autoReplyObject.getAutoreply()) {
				if (obj.getId() == id) {
					autoReply = obj;
					break;
				}
			}
			if (autoReply == null)
				return;
			FeedbackMessage message = new FeedbackMessage();
			// An auto-reply is added only to the in-memory list, with no msgId, and is never
			// stored or sent; pollNewMessages skips it.
			message.setAutoResponse(true);
			message.setCreateTime(dateFormat.format(new Date()));
			message.setMessage(autoReply.getReply());
			messages.add(message);
			messageAdapter.notifyDataSetChanged();
			scrollToBottom();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		if (refreshing) {
			view.finishRefresh();
		} else {
			refreshing = true;
			ServiceShowNextMessageRunnable runnable = new ServiceShowNextMessageRunnable(
					this);
			// A 500 ms delay before ServiceShowNextMessageRunnable runs.
			view.postDelayed(runnable, 500);
		}
	}

	@SuppressWarnings("null")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, and only with RESULT_OK (-1) while fewer than 9 images
		// are queued.
		if(requestCode == 1){
			if (PendingImageList.images.size() < 9 && resultCode == -1) {
				String url = "";
				try {
					String filename = String
							.valueOf(System.currentTimeMillis());
					// The camera thumbnail in the "data" extra is tried first. Any exception falls
					// back to decoding the image behind the intent's URI.
					ImageSaver
							.saveBitmap(
									(Bitmap) data.getExtras().get("data"),
									filename);
					url = ImageSaver.dir + filename + ".jpg";
				} catch (Exception unfortunately) {
					ContentResolver resolver = getContentResolver();
					Uri originalUri = data.getData();
					try {
						InputStream imageStream = resolver
								.openInputStream(Uri.parse(originalUri
										.toString()));
						byte[] picByte = readStream(imageStream);
						Bitmap bitmap = null;
						if (picByte != null) {
							bitmap = BitmapFactory.decodeByteArray(picByte, 0,
									picByte.length);
						}
						String filename = String.valueOf(System
								.currentTimeMillis());
						ImageSaver.saveBitmap(bitmap, filename);
						url = ImageSaver.dir + filename + ".jpg";
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// If both paths fail, url stays "" and nothing is sent.
				if (!"".equals(url)) {
					sendMessage(url);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If any message is still at status 0, a confirm dialog decides whether to leave;
			// otherwise the activity finishes. Both ways consume the key, so the base class never
			// sees it.
			boolean hasPendingMessage = false;
			for (FeedbackMessage msg : messages) {
				if (msg.getSendStatus() == 0) {
					hasPendingMessage = true;
					break;
				}
			}
			if (hasPendingMessage) {
				new CustomAlertDialog.Builder(this).setMessage("退出将导致正在发送的图片发送失败，确定退出吗?")
						.setPositiveButton("确定", new ServiceExitClickListener(this))
						.setNegativeButton("取消", new ServiceNoopClickListener(this))
						.create().show();
				return true;

			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks, then closes both streams.
	 */
	private static byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inputStream.close();
		return data;
	}
}
