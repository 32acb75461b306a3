/*
 * Handles a click on an ad item: the parent of the clicked view plays an enlarge animation, then a
 * shrink animation, and when that ends the thread pauses 200 ms and doAction runs. doAction
 * records one click in AdCounter and dispatches on the item's action code, reading its arguments
 * from the item's action parameter map under the key constants at the end of the class. Codes 1,
 * 6, 7 and 8 open AdActivity with an action string and a url extra, 3 and 4 hand off to the SMS
 * and email apps, 5 opens the dialer and 2 calls the shadow callback; other codes only count the
 * click.
 */
package com.netease.ad.document;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.netease.ad.AdActivity;
import com.netease.ad.AdManager;
import com.netease.ad.tool.AppLog;

/**
 * 广告对象的触发动作，触发后处理各类事件
 */
public class AdAction implements View.OnClickListener {

	/**
	 * The callback is invoked only for action code 2.
	 */
	public void setFirstClickCallBack(FirstClickCallBack callBack) {
		firstClickCallBack = callBack;
	}

	private FirstClickCallBack firstClickCallBack;

	public interface FirstClickCallBack {
		public void changeShadow();
	}

	private static final String TAG = "AdAction";
	AdItem item = null;
	private Context iContext;

	/**
	 * The context is taken from the manager once, here, and reused by openURL, sendEmail, sendSMS
	 * and dial.
	 */
	public AdAction(AdItem item) {
		this.item = item;
		this.iContext = AdManager.getInstance().getContent();
	}

	@Override
	public void onClick(final View v) {
		Animation extendAnimation = ContentViewFactory.GetExtendScaleAnimation();
		final Animation reduceAnimation = ContentViewFactory.GetReduceScaleAnimation();
		// The animation plays on the parent of the clicked view; a view without a parent skips it
		// and acts at once.
		final View parent = (View) v.getParent();
		if (parent != null) {
			parent.startAnimation(extendAnimation);
			// Chaining: the end of the enlarge animation starts the shrink animation, and the end
			// of the shrink triggers the action.
			extendAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					parent.startAnimation(reduceAnimation);
				}
			});

			reduceAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The action runs only after the shrink finishes and only for a non-null item;
					// the sleep holds the thread delivering this callback for 200 ms first.
					if (item != null) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						doAction(v);
					}
				}
			});
		} else {
			doAction(v);
		}
	}

	private void openURL(String url) {
		try {
			Intent intent = new Intent();
			// Each AdActivity launch in this class sets com.netease.ad.action and a url extra;
			// this one uses com.netease.ad.web.
			intent.putExtra("com.netease.ad.action", "com.netease.ad.web");
			intent.setClass(iContext, AdActivity.class).putExtra("url", url);
			iContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendEmail(String address, String body, String title) {
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("plain/text");
			String[] tos = { address };
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
			// The email app is picked through a chooser with an empty title; the recipient goes in
			// as a one-element array, the form EXTRA_EMAIL takes.
			iContext.startActivity(Intent.createChooser(intent, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendSMS(String address, String body) {
		try {
			// The smsto URI carries the recipient, which may be empty, and the text goes in the
			// sms_body extra; any failure is ignored without a trace.
			Uri uri = Uri.parse("smsto:" + address);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
			sendIntent.putExtra("sms_body", body);
			iContext.startActivity(sendIntent);
		} catch (Exception ee) {

		}
	}

	private void dial(String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in; unlike the other helpers,
		// this one catches no exceptions.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNum));
		iContext.startActivity(intent);
	}

	private void showImage(String imageUrl, String adid) {
		Intent extra = new Intent();
		// Launches AdActivity with com.netease.ad.fullpic, the image url and the ad id; the second
		// setClass names the same AdActivity class, this time with iContext.
		extra.putExtra("com.netease.ad.action", "com.netease.ad.fullpic");
		extra.setClass(AdManager.getInstance().getContent(), AdActivity.class)
				.putExtra("url", imageUrl);
		extra.putExtra("url", imageUrl);
		extra.setClass(iContext, AdActivity.class).putExtra("id", adid);

		AdManager.getInstance().getContent().startActivity(extra);
	}

	private void openVideo(String videourl) {
		Intent extra = new Intent();
		extra.putExtra("com.netease.ad.action", "com.netease.ad.video");
		extra.setClass(AdManager.getInstance().getContent(), AdActivity.class);
		extra.putExtra("url", videourl);
		AdManager.getInstance().getContent().startActivity(extra);
	}

	private void openAudio(String audiourl) {
		Intent extra = new Intent();
		extra.putExtra("com.netease.ad.action", "com.netease.ad.audio");
		extra.setClass(AdManager.getInstance().getContent(), AdActivity.class);
		extra.putExtra("url", audiourl);
		AdManager.getInstance().getContent().startActivity(extra);
	}

	boolean firstClick = true;

	public void doAction(View hostView) {
		// The click is counted as 1 for the item's id and flight id before the switch, so it is
		// recorded even when the action's parameters are missing and nothing opens.
		AppLog.debug(TAG, "adview action:" + item.getAction());
		AdCounter.getInstance().AddClickEvent(item.getId(), item.getFlightId(),
				1);
		switch (item.getAction()) {
		case 1:
			Object o = item.getActionParams().get(PARAMS_LINK_URL);
			if (item.getActionParams() != null && o != null) {
				Toast.makeText(iContext, INFO_LOADING, 600).show();
				this.openURL(o.toString());
			}
			break;
		case 2:
			if (firstClickCallBack != null) {
				firstClickCallBack.changeShadow();
			}
			// firstClick flips on every code-2 click, starting from true.
			firstClick = firstClick ? false : true;
			break;
		case 3:
			String phone = (String) item.getActionParams().get(PARAMS_SMS_PHONE);
			String sms_content = (String) item.getActionParams().get(
					PARAMS_SMS_CONTENT);
			// Missing values become empty strings, and the SMS screen opens if either is
			// non-empty; e.g. no phone with content "hi" opens it with no recipient.
			if (phone == null) {
				phone = "";
			}
			if (sms_content == null) {
				sms_content = "";
			}
			if (sms_content.length() > 0 || phone.length() > 0) {
				this.sendSMS(phone, sms_content);
			}
			break;
		case 4:
			String address = (String) item.getActionParams().get(
					PARAMS_EMAIL_ADDRESS);
			String email_content = (String) item.getActionParams().get(
					PARAMS_EMAIL_BODY);
			String email_title = (String) item.getActionParams().get(
					PARAMS_EMAIL_TITLE);
			// Email needs both an address and a body; a missing title becomes an empty subject.
			if (address != null && email_content != null) {
				if (address == null) {
					address = "";
				}
				if (email_content == null) {
					email_content = "";
				}
				if (email_title == null) {
					email_title = "";
				}
				this.sendEmail(address, email_content, email_title);
			}
			break;
		case 5:
			String phone_number = (String) item.getActionParams().get(
					PARAMS_DIAL);
			// Here and in cases 6 to 8, a null or empty parameter means nothing happens beyond the
			// click count.
			if (phone_number != null && phone_number.length() > 0) {
				this.dial(phone_number);
			}
			break;
		case 6:
			String imageUrl = (String) item.getActionParams().get(
					PARAMS_SPOT_PIC);
			if (imageUrl != null && imageUrl.length() > 0) {
				this.showImage(imageUrl, item.getId());
			}
			break;
		case 7:
			String videoUrl = (String) item.getActionParams().get(PARAMS_VIDEO);
			if (videoUrl != null && videoUrl.length() > 0) {
				this.openVideo(videoUrl);
			}
			break;
		case 8:
			String audio_url = (String) item.getActionParams()
					.get(PARAMS_AUDIO);
			if (audio_url != null && audio_url.length() > 0) {
				this.openAudio(audio_url);
			}
			break;
		default:
			break;
		}

	}

	// Product Const Value
	public final static String PARAMS_SPOT_PIC = "image_url"; // 焦点图地址
	/**
	 * Keys into the item's action parameter map, read by doAction according to the action code.
	 */
	public static final String PARAMS_LINK_URL = "link_url"; // 链接地址
	public static final String PARAMS_DOWNLOAD_URL = "source_url"; // url

	public static final String PARAMS_SMS_PHONE = "phone_number"; // 手机号
	public static final String PARAMS_SMS_CONTENT = "message_content"; // 信息内容

	public static final String PARAMS_EMAIL_ADDRESS = "address"; // 邮件地址
	public static final String PARAMS_EMAIL_CC = "cc"; // 抄送地址
	public static final String PARAMS_EMAIL_BODY = "body"; // 附加信息
	public static final String PARAMS_EMAIL_TITLE = "title"; // 主题
	public static final String PARAMS_EMAIL_ENCLOSURE = "enclosure";

	public static final String PARAMS_DIAL = "tel_number"; // 电话号码

	public static final String PARAMS_VIDEO = "media_url"; // 视频地址

	public static final String PARAMS_AUDIO = "audio_url";

	static final String INFO_START_D = "开始下载";
	static final String INFO_LOADING = "正在加载";
}
