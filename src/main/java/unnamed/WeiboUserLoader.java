/*
 * Follows a user by name. For type 1 with login type 2, FriendshipRequest does the work and
 * WeiboUserCallback reports. Otherwise startTask runs run() on a new thread, which calls addFriend
 * for type 3 or the Weibo call chosen by mode.
 */
package unnamed;

import com.common.weibo.Weibo;

public final class WeiboUserLoader extends BaseRequestTask<TaskState> {
	private int mode;
	private String name;
	private int type;

	public WeiboUserLoader() {
		// Turns off notifyEnabled, so deliverResult skips its retdesc step for this loader.
		this.notifyEnabled = false;
	}

	public final void load(int type, String userName) {
		this.type = type;
		this.mode = 0;
		this.name = userName;

		if ((type == 1)
				&& (2 == AccountManager2.getInstance().getLoginType(type))) {
			new FriendshipRequest(new WeiboUserCallback(this)).startFriendship(
					type, userName);
		} else {
			startTask();
		}
	}

	@Override
	public final void run() {
		if (this.type == 3) {
			new QqTweetApi().addFriend("json", this.name);
		} else {
			Weibo weibo = new Weibo(this.type);
			if (this.mode == 0)
				this.result = weibo.follow(this.name);
			else if (this.mode == 2)
				this.result = weibo.unfollow(this.name);
			else if (this.mode == 1) {
				this.result = weibo.showFriendship(this.name);
			}
		}
		super.run();
	}
}
