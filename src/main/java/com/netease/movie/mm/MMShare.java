/*
 * Sends content to WeChat through the Tencent SDK: each entry point creates an IWXAPI for APP_ID,
 * registers it, wraps a webpage, image or music object in a WXMediaMessage with a byte-array
 * thumbnail, and sends a SendMessageToWX.Req. The toTimeline flag picks the scene, timeline when
 * true and chat session when false. Image and music shares first require test_wx.png in the disk
 * cache directory and recycle the bitmap they are given.
 */
package com.netease.movie.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.common.image_loader.LocalImageManager;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.context.AppContext;
import com.netease.tech.analysis.MobileAnalysis;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import net.sourceforge.simcpux.wxapi.Util;

public class MMShare {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	public static boolean isWeixinAppIntalled(final Context context) {
		// A new handle is created per call, and no registration is done before querying install
		// state.
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		return api.isWXAppInstalled();
	}

	// 朋友圈
	public static boolean supportTimeLine(final Context context) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		int mmSdkVersion = api.getWXAppSupportAPI();
		// Timeline sharing is reported only when the installed app's supported API value is at
		// least TIMELINE_SUPPORT.
		return mmSdkVersion >= TIMELINE_SUPPORT;
	}

	public static void share(Context context, String title, String shareContent, String imgurl, String url, boolean toTimeline, String tag) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		// Registration precedes sending, as in every entry point here.
		reg(api);
		shareUrl(api, title, shareContent, imgurl, url, toTimeline, tag);
	}

	public static final int TIMELINE_SUPPORT = 0x21020001;

	private static void reg(IWXAPI api) {
		// 将该app注册到微信
		api.registerApp(APP_ID);

	}

	public static void shareMusicUrl(Context context, String title, String shareContent, String router, boolean toTimeline, String tag, Bitmap thumbBmp) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		reg(api);
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = router;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Title and description are swapped for the timeline, so there shareContent becomes the
		// title.
		if (toTimeline) {// 朋友圈
			msg.title = shareContent;
			msg.description = title;
		}
		else {// 好友
			msg.title = title;
			msg.description = shareContent;
		}
		// 分享缩略图
		msg.thumbData = dealWithBitmap(thumbBmp);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction joins tag, flag and link with spaces: tag "detail", false and router "r"
		// give "detail false r".
		req.transaction = tag + " " + toTimeline + " " + router;
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);

	}

	// 缩略图大小
	private static final int THUMB_SIZE = 150;

	private static void shareUrl(IWXAPI api, String title, String shareContent, String imgurl, String url, boolean toTimeline, String tag) {
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// 初始化微信分享内容
		msg.title = title;
		msg.description = shareContent;
		// 分享缩略图
		Bitmap thumbBmp = null;
		// With an image URL the thumbnail is looked up in the local cache by the URL's MD5 and may
		// be null if not cached; without one the bundled raw share_default image is decoded.
		if (Tools.isNotEmpty(imgurl)) {// 优先服务器返回
			thumbBmp = LocalImageManager.loadImage(Tools.getMD5(imgurl));
		}
		else {
			InputStream is = AppContext.getInstance().getContext().getResources().openRawResource(R.raw.share_default);
			try {
				thumbBmp = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		msg.thumbData = dealWithBitmap(thumbBmp);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = tag + " " + toTimeline + " " + url;
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);

	}

	// 分享图片
	public static void shareImgUrl(Context context, String url, boolean toTimeline, Bitmap bmp, String title, String shareContent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
		try {
			// The shared image itself is read from test_wx.png; bmp only supplies the thumbnail. A
			// missing file aborts with a toast before anything is sent.
			String filepath = AllCommentActivity.getStorageDir(context);
			String path = filepath + "/test_wx.png";
			File file = new File(path);
			if (!file.exists()) {
				String tip = "读取图片失败！";
				Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
				return;
			}
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(path);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			double width = bmp.getWidth();
			double height = bmp.getHeight();
			// The thumbnail keeps bmp's ratio with the long side at THUMB_SIZE: 600x400 gives
			// ratio 1.5 and 150x100, while 400x600 gives 100x150.
			double time = width / height;
			Bitmap thumbBmp;
			if (width >= height) {
				width = THUMB_SIZE;
				height = Math.max(1, (int) (width / time));
				thumbBmp = Bitmap.createScaledBitmap(bmp, (int) width, (int) height, true);
			}
			else {
				height = THUMB_SIZE;
				width = Math.max(1, (int) (height * time));
				thumbBmp = Bitmap.createScaledBitmap(bmp, (int) width, (int) height, true);
			}
			int w = thumbBmp.getWidth();
			int h = thumbBmp.getHeight();

			// The caller's bmp is recycled here and must not be used afterwards.
			bmp.recycle();
			// Text is set only for chat sessions; timeline image shares carry none.
			if (!toTimeline) {
				msg.title = title;
				msg.description = shareContent;
			}
			msg.thumbData = dealWithBitmap(thumbBmp);

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			// 调用api接口发送数据到微信
			api.sendReq(req);

		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = "Error msg";
			errorMessage += e.toString();
			Toast.makeText(context, errorMessage, 1000).show();
		}
	}

	// 分享音乐
	public static void shareMusic(Context context, String url, boolean toTimeline, Bitmap bmp, String title, String shareContent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
		String filepath = AllCommentActivity.getStorageDir(context);
		String path = filepath + "/test_wx.png";
		File file = new File(path);
		// The file is only checked, not attached; a missing file still aborts the share.
		if (!file.exists()) {
			String tip = "读取图片失败！";
			Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
			return;
		}
		double width = bmp.getWidth();
		double height = bmp.getHeight();
		double time = width / height;
		Bitmap thumbBmp;
		if (width >= height) {
			width = THUMB_SIZE;
			height = Math.max(1, (int) (width / time));
			thumbBmp = Bitmap.createScaledBitmap(bmp, (int) width, (int) height, true);
		}
		else {
			height = THUMB_SIZE;
			width = Math.max(1, (int) (height * time));
			thumbBmp = Bitmap.createScaledBitmap(bmp, (int) width, (int) height, true);
		}
		bmp.recycle();

		// 初始化一个WXMusicObject对象
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = url;

		// 用WXMusicObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = title;
		msg.description = shareContent;
		// 缩略图
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("music");
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);
		// Logged after sendReq, labeled by scene.
		MobileAnalysis.getInstance().addEvent("po", "movie_music_share", toTimeline ? "weixin_pengyou" : "weixin");

	}

	private static String buildTransaction(final String type) {
		// A type prefixes the current milliseconds, so "img" becomes "img" followed by the millis;
		// a null type yields the millis alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 调整图片的大小 weixin 限制大小是32k
	 */
	public static final int DATA_LENGTH = 32768;
	public static final int IMAGE_HEIGHT = 150;
	/**
	 * Scales to a height of IMAGE_HEIGHT times scale, with width keeping the ratio, and compresses
	 * to JPEG quality 50 until the bytes fit DATA_LENGTH, lowering scale by 0.1 each pass from
	 * 0.5. A 300x200 source gives myWidth 225, so the first try is 112x75. A null bitmap gives
	 * null.
	 */
	private static byte[] dealWithBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			float scale = 0.5f;
			int myWidth = (int) (IMAGE_HEIGHT * ((float) bitmap.getWidth() / bitmap.getHeight()));
			while (true) {

				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (myWidth * scale)), Math.max(1, (int) (IMAGE_HEIGHT * scale)), true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				thumbBmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				byte[] byteArray = baos.toByteArray();
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (byteArray.length <= DATA_LENGTH) {
					return byteArray;
				}
				// 释放内存
				thumbBmp.recycle();
				BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				scale -= 0.1f;
			}
		}
		return null;
	}

	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

}
