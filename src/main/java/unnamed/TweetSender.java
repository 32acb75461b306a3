/*
 * Reposts the post given by weiboId with empty text. For type 1 with login type 2, RepostRequest
 * does the work and TweetCallback reports. Otherwise run() on a new thread picks the call by type
 * 0, 1 or 3 and delivers through the handler.
 */
package unnamed;

import com.common.weibo.Weibo;

public final class TweetSender extends BaseRequestTask<EmptyResult> {
	private String content;

	private String text;
	private int type;

	public final void send(int type, String weiboId) {
		this.text = "";
		this.content = weiboId;
		this.type = type;

		if ((type == 1)
				&& (2 == AccountManager2.getInstance().getLoginType(type))) {
			new RepostRequest(new TweetCallback(this)).startRepost(type,
					weiboId);
		} else
			startTask();
	}

	@Override
	public final void run() {
		Weibo weibo = new Weibo(this.type);
		if (this.type == 0)
			this.result = weibo.retweet(this.text, this.content);
		else if (this.type == 1)
			this.result = weibo.repost(this.text, this.content);
		else if (this.type == 3) {
			this.result = new QqTweetApi().sendReply(this.text, this.content);
		}
		super.run();
	}
}
