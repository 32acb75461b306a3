/*
 * Base for background requests. A subclass's run fills response on a worker thread and then calls
 * super.run, which posts a message to a Handler. onPostExecute then delivers response to the
 * observer on the thread that created the task.
 */
package com.netease.common.sns.weibo.request;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import unnamed.NetworkResponse;
import com.common.util.Tools;
import com.common.weibo.WeiboRequestObserver;

public abstract class WeiboAsyncTask<T extends NetworkResponse> implements Runnable {
        	
	private static final int MESSAGE_ID_EXECUTE_END = 10;
	
	protected T response;
	
	protected boolean showingResultMessage = true;
	
	public boolean isShowingResultMessage() {
		return showingResultMessage;
	}

	public void setShowingResultMessage(boolean showingResultMessage) {
		this.showingResultMessage = showingResultMessage;
	}

	public WeiboRequestObserver<T> getObserver() {
		return observer;
	}

	public void setObserver(WeiboRequestObserver<T> observer) {
		this.observer = observer;
	}

	protected WeiboRequestObserver<T> observer;
	
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the task must be
	 * created on a thread that has a Looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ID_EXECUTE_END:
				onPostExecute(response);
				break;
			default:
				break;
			}
		}
	};

	protected void execute(){
		new Thread(this).start();
	}
	
	@Override
	public void run() {
    	// Subclasses must set response before calling this; it only signals completion.
    	Message msg = new Message();
    	msg.what = MESSAGE_ID_EXECUTE_END;
    	messageHandler.sendMessage(msg);
	}
	
	/**
	 * A null result is dropped without notifying the observer.
	 */
	protected void onPostExecute(T result) {
		if (result != null) {
			if (showingResultMessage && !Tools.isEmpty(result.getRetdesc())) {
				result.setRetdesc(result.getRetdesc());
			}
			if (observer != null) {
				observer.onRequestCompleted(result);
			}
		}
	}
}
