/*
 * Opens the activity holder's div URL in PopWebView, keeping a per-URL counter in UserStore so the
 * same address is opened at most five times.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.PopWebView;

public final class DivUrlOpenTask implements Runnable {

	/**
	 * activity指针
	 */
	final MainActivity activity;
	
	/**
	 * 构造函数
	 * @param activity activity指针
	 */
	public DivUrlOpenTask(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 打开指定页面, 同一地址最多打开五次
	 */
	@Override
	public final void run() {
		try {
			String divUrl = MovieDataManager.getInstance().getActivityHolder().getDivUrl();
			if (StringUtils.isNotEmpty(divUrl)) {
				int count = UserStore.getInstance().getInt(divUrl);
				// With a stored count of 4 the count becomes 5 and the page opens; on the next run
				// 5 fails this check and nothing opens.
				if (count < 5) {
					count += 1;
					UserStore.getInstance().putInt(divUrl, count);
					Intent intent = new Intent(divUrl);
					intent.setClass(activity, PopWebView.class);
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
		}
	}
}
