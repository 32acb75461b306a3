/*
 * Handler tied to one requester; its message handling only defers to the base Handler.
 */
package com.common.push.async_http;

import android.os.Handler;
import android.os.Message;

/**
 * 请求线程Handler
 * 
 */
class RequestHandler extends Handler {

	final AbstractRequester requester;

	RequestHandler(AbstractRequester requester) {
		// The no-argument Handler constructor binds to the looper of the thread that constructs
		// the requester.
		super();
		this.requester = requester;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
