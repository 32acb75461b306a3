/*
 * Turns a broadcast's "pushmessages" string array into notifications. Each non-empty entry is
 * parsed as JSON into a Notice, and entries without an id or message are dropped. The remaining
 * notices are shown together through PushNotificationSender, unless the cached isNotifyOpen value
 * reads "false".
 */
package com.common.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.PushNotificationSender;
import unnamed.MovieFileCache;
import unnamed.JsonHelper;
import unnamed.StringUtils;

public class MessageReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("infofofofofofofofof", "congrat");
		String[] messages = intent.getStringArrayExtra("pushmessages");
		//解析成我们的通知对象
		if(messages != null){
			// Any cache or sender failure discards the whole batch silently; a malformed entry is skipped alone.
			try{
				String isNotifyOpen = MovieFileCache.readTextFile("isNotifyOpen");
				// Only the exact text "false" suppresses display; a missing or empty cached value,
				// or "true", leaves needShow true.
				boolean needShow = !StringUtils.isEmpty(isNotifyOpen) && "false".equals(isNotifyOpen) ? false : true;
				if(needShow){
					List<Notice> notices = new ArrayList<Notice>();
					// Set once any notice passes validation, so a batch where every entry is
					// invalid shows nothing rather than an empty list.
					boolean convert = false;
					for(String message : messages){
						if(!StringUtils.isEmpty(message)){
							Notice notice = null;
							try{
								notice = JsonHelper.getInstance().fromJson(message, Notice.class);
							}catch(Exception e){
								Log.w("MessageReceiver", "skipping malformed push message", e);
								continue;
							}
							// A notice that parses but lacks id or message text is dropped without
							// logging.
							if(notice != null && !TextUtils.isEmpty(notice.getId()) && !TextUtils.isEmpty(notice.getMessage())){
								notices.add(notice);
								convert = true;
							}
						}
					}
					if(convert){
						PushNotificationSender.showNotices(context, notices);
					}
				}
			}catch(Exception E){
				//do nothing
			}
		}
	}

}
