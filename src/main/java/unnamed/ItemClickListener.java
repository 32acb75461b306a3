/*
 * Handles a tap on a song row. If the player's playlist belongs to another list, it first makes
 * this adapter's songs the playlist. It then moves the tapped row's entry in the adapter's shared
 * states list from pause to play, stop to play, or play to pause. It updates the row's colours and
 * wave animation through views that getView cached as tags on the row. Finally it sends a message
 * coded 1 (resume), 0 (new song) or 2 (pause) to the static messageHandler, if one is set.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.musicservice.MovieMusicPlayer;

/**
 * 歌单项的OnClick监听器，点击时切换播放状态并更新动画
 * 
 */
final class ItemClickListener implements View.OnClickListener {
	final MovieMusicAdapter adapter;
	/**
	 * Row index; it also becomes the player's currentIndex when a stopped row is tapped.
	 */
	final int position;

	ItemClickListener(MovieMusicAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 如果不是列表正在播放，将列表放入播放队列中
		if (!adapter.source.equals(MovieMusicPlayer.currentSource)) {
			MovieMusicPlayer.setPlaylist(adapter.items);
			MovieMusicPlayer.currentSource = adapter.source;
		}
		Message message = new Message();
		String state = adapter.states.get(position);
		// getView stored these three views as tags on the row, so the clicked row view alone is
		// enough to reach them.
		final ImageView selectedIcon = (ImageView) v
				.getTag(R.id.tag_multi_seat);
		final TextView selectedText = (TextView) v.getTag(R.id.tag_type);
		final TextView selectedDescText = (TextView) v.getTag(R.id.tag_type2);
		if (state.equals("pause")) {
			// paused状态
			adapter.states.set(position, "play");
			selectedText
					.setTextColor(MovieMusicAdapter.context.getResources()
							.getColor(R.color.textSelected));
			selectedDescText.setTextColor(MovieMusicAdapter.context
					.getResources().getColor(R.color.textSelected));

			// 修改icon为波浪动画
			selectedIcon.setVisibility(View.VISIBLE);
			final AnimationDrawable anim = (AnimationDrawable) selectedIcon
					.getDrawable();
			if(anim.isRunning()) {
			    anim.stop();
			}
			anim.start();

			// Code 1 marks a resume of the current song, as against 0 for switching to a new song
			// and 2 for a pause.
			message.what = 1;

		} else if (state.equals("stop")) {
			// 播放新的歌曲，播放器消息交给本列表的handler
			MovieMusicPlayer.playerHandler = MovieMusicAdapter.uiHandler;
			adapter.states.set(position, "play");
			selectedText
					.setTextColor(MovieMusicAdapter.context.getResources()
							.getColor(R.color.textSelected));
			selectedDescText.setTextColor(MovieMusicAdapter.context
					.getResources().getColor(R.color.textSelected));

			// 修改icon为波浪动画
			selectedIcon.setVisibility(View.VISIBLE);
			final AnimationDrawable anim = (AnimationDrawable) selectedIcon
					.getDrawable();
			if(anim.isRunning()) {
			    anim.stop();
			}
			anim.start();

			// 切换播放
			message.what = 0;

			// The tapped index is recorded before the refresh so that getView compares every row
			// against it when it rebinds the list.
			MovieMusicPlayer.currentIndex = position;
			adapter.notifyDataSetChanged();

		} else if (state.equals("play")) {
			// 暂停
			adapter.states.set(position, "pause");

			// icon 设置为暂停状态
			final AnimationDrawable anim = (AnimationDrawable) selectedIcon
					.getDrawable();
			if(anim.isRunning()) {
			    anim.stop();
			}

			message.what = 2;
		}

		// While messageHandler is null no message goes out, but the row's state and look have
		// already changed.
		if (MovieMusicAdapter.messageHandler != null) {
			MovieMusicAdapter.messageHandler.sendMessage(message);
		}

	}
}
