/*
 * Runs music playback as a started Android service whose state lives mostly in static fields
 * shared with other classes: one MediaPlayer, the playlist and current index, a playState string
 * ("stop", "preparing", "play", "pause"), and handlers that receive integer-coded messages. Static
 * entry points move a track through prepareAndPlay, startPlayback, pausePlayback,
 * stopPlayerFromOuter or shutdownPlayer. Between them these update playState, the foreground
 * notification, the lock-screen remote control and the network receiver. A loop in run posts
 * progress about every 250 ms while playing. Audio focus and network changes mostly reach playback
 * as messages to uiHandler.
 */
package com.netease.movie.musicservice;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.RemoteControlClient.MetadataEditor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.MovieMusicItem;
import com.netease.movie.music.NotificationBroadcast;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CompletionListener;
import unnamed.PlayerCoverImageCallback;
import com.netease.movie.music.UtilFunctions;
import unnamed.ErrorListener;
import unnamed.CachingImageLoader;
import unnamed.MetadataImageCallback;
import unnamed.PlayerThread;
import unnamed.PreparedListener;
import unnamed.StopDialogListener;
import unnamed.WifiDialogListener;

/**
 * 
 * @description 播放service
 */
public class MovieMusicPlayer extends Service implements
		AudioManager.OnAudioFocusChangeListener, Runnable {
	/**
	 * Built once and then reused; later updates only change its views, images and texts.
	 */
	private static Notification notification;
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	public static ArrayList<MovieMusicItem> playlist = new ArrayList<MovieMusicItem>();
	/**
	 * The track at this index is the one prepareAndPlay loads and the notification and remote
	 * metadata describe.
	 */
	public static int currentIndex = 0;
	public static String currentSource = "";
	public static Handler playerHandler = null;
	public static Handler progressHandler = null;
	/**
	 * Compared by string equality here and in NotificationBroadcast. The values assigned in this
	 * class are "stop", "preparing", "play" and "pause".
	 */
	public static String playState = "stop";

	private static RelativeLayout statusBarLayout = null;
	private static ImageView statusBarIcon;
	private static TextView statusBarText;
	private static WindowManager windowManager = null;
	/**
	 * Keeps the run loop going. It is cleared in onDestroy and whenever the loop hits an
	 * exception.
	 */
	public static boolean playbackLoopRunning = false;

	public static int notificationId = 1111;

	private static boolean bigViewSupported = false;
	private static boolean remoteControlEnabled = false;
	public ExecutorService executor = Executors.newFixedThreadPool(1);
	public android.media.AudioManager audioManager;
	public Handler uiHandler = null;
	private RemoteViews notificationViews;
	private RemoteViews bigNotificationViews;

	private ArrayList<String> pendingUrls = new ArrayList<String>();
	private ComponentName mediaButtonReceiver;
	private RemoteControlClient remoteControlClient;
	/**
	 * Set by markPaused and cleared by the prepare, start, stop and shutdown paths. While it is
	 * true, regaining audio focus does not resume a paused track.
	 */
	private boolean paused = false;
	public Bitmap defaultAlbumArt;
	private IntentFilter networkIntentFilter;
	/**
	 * Latest buffering percentage stored by setBufferProgress; it is attached to each progress
	 * message.
	 */
	private int bufferProgress = 0;
	private boolean autoPlayEnabled = true;
	// 网络类型广播
	private NetworkConnectChangedReceiver networkReceiver = new NetworkConnectChangedReceiver(
			this);

	private Bitmap albumArt;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		// The status-bar views are static, so a recreated service reuses the ones inflated first.
		if (statusBarLayout == null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(getApplicationContext());

			statusBarLayout = (RelativeLayout) layoutInflater.inflate(
					R.layout.music_palying_statusbar, null);
			statusBarIcon = (ImageView) statusBarLayout
					.findViewById(R.id.imgStopMusic);
			statusBarText = (TextView) statusBarLayout
					.findViewById(R.id.textItemMusicPlaying);
		}
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE); // 获得AudioManager对象
		bigViewSupported = UtilFunctions.currentVersionSupportBigNotification();
		remoteControlEnabled = UtilFunctions.currentVersionSupportLockScreenControls();
		// Registration uses audioManager, so it must come after the system service lookup above.
		registerMediaButtonReceiver();

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onDestroy nulls the shared player, so a restart creates a fresh one here.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		new Thread(new PlayerThread(this)).start();
		return START_STICKY;
	}

	private static void notifyProgressUpdate() {
		if (progressHandler != null) {
			Message m = new Message();
			m.what = 3;
			progressHandler.sendMessage(m);
		}
	}

	/**
	 * Wraps to the last track from index 0: with 5 tracks, 0 becomes 4. Only the index changes;
	 * nothing is played.
	 */
	public static void playPrevious() {
		if (currentIndex == 0) {
			currentIndex = playlist.size() - 1;
		} else {
			currentIndex--;
		}
	}

	/**
	 * Wraps to index 0 after the last track: with 5 tracks, 4 becomes 0.
	 */
	public static void playNext() {
		if (currentIndex == playlist.size() - 1) {
			currentIndex = 0;
		} else {
			currentIndex++;
		}
	}

	/**
	 * set playlist
	 */
	public static void setPlaylist(ArrayList<MovieMusicItem> colorfulList) {
		// Copies into the existing list object, so any holder of a reference to playlist sees the
		// new tracks.
		playlist.clear();
		playlist.addAll(colorfulList);
	}

	/**
	 * Each step is guarded on its own. A stop in an illegal state or a failed focus abandonment is
	 * swallowed, so state, receiver and UI are still reset.
	 */
	private void stopPlayer() {
		try {
			mediaPlayer.stop();
		} catch (Exception e) {

		}
		playState = "stop";
		unregisterNetworkReceiver();
		paused = false;

		try {
			audioManager.abandonAudioFocus(this);
		} catch (Exception e) {}

		// Code 3 tells the progress handler to refresh.
		notifyProgressUpdate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stopping comes before release, since a released MediaPlayer can no longer be stopped.
		stopPlayer();
		playbackLoopRunning = false;
		try {
			mediaPlayer.release();
		} catch (Exception e) {}
		// Nulled so that onStartCommand and prepareAndPlay build a new player rather than use the
		// released one.
		mediaPlayer = null;

		try {
			executor.shutdownNow();
		} catch (Exception e) {}

		unregisterNetworkReceiver();
		try {
			audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
			if (Build.VERSION.SDK_INT >= 14 && remoteControlClient != null) {
				audioManager.unregisterRemoteControlClient(remoteControlClient);
			}
		} catch (Exception e) {}
	}

	@SuppressLint("NewApi")
	@Override
	public void onAudioFocusChange(int focusChange) {
		// A brief loss only sends code 5; the paused flag is left alone, so a later gain can
		// resume.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			if (uiHandler != null) {
				Message message = new Message();
				message.what = 5;
				uiHandler.sendMessage(message);
			}
		} else if (focusChange == android.media.AudioManager.AUDIOFOCUS_GAIN) {
			// Resumes only when playState is "pause" and markPaused has not set the flag, so a
			// pause marked that way survives the focus regain.
			if (playState.equals("pause") && !paused) {
				if (uiHandler != null) {
					Message message = new Message();
					message.what = 1;
					uiHandler.sendMessage(message);
				}
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			// On a full loss the remote control client is dropped and nulled. A later
			// registerMediaButtonReceiver call from startPlayback or prepareAndPlay creates a new
			// one.
			if (Build.VERSION.SDK_INT >= 14) {
				audioManager
						.unregisterRemoteControlClient(remoteControlClient);
				remoteControlClient = null;
			}
			audioManager.abandonAudioFocus(this);
			if (uiHandler != null) {
				Message message = new Message();
				message.what = 2;
				uiHandler.sendMessage(message);
			}
		}
	}

	@SuppressLint("NewApi")
	private void updateNotification(Bitmap albumArt) {
		// Artist names are joined with "/". For artists A and B on album X, the second text line
		// reads "A/B-X".
		String trackName = playlist.get(currentIndex).getName();
		String albumName = playlist.get(currentIndex).getAlbum().getName();
		String artistName = "";
		int max = playlist.get(currentIndex).getArtists().length;
		for (int i = 0; i < max; i++) {
			if (i == 0) {
				artistName = artistName
						+ playlist.get(currentIndex).getArtists()[i].getName();
			} else {
				artistName = artistName
						+ "/"
						+ playlist.get(currentIndex).getArtists()[i].getName();
			}
		}

		// The layout is picked once: custom_notification on API 11 and above, the alternative
		// layout below that.
		if (notificationViews == null) {

			if (Build.VERSION.SDK_INT >= 11) {
				notificationViews = new RemoteViews(getApplicationContext()
						.getPackageName(), R.layout.custom_notification);
			} else {
				notificationViews = new RemoteViews(getApplicationContext()
						.getPackageName(),
						R.layout.custom_notification_api11);
			}

		}

		if (bigNotificationViews == null) {

			bigNotificationViews = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.big_notification);
		}

		// Button pending intents are bound only when the notification is first built. Later calls
		// just refresh the cover, button visibility and texts on the same views.
		if (notification == null) {

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					getApplicationContext())
					.setSmallIcon(R.drawable.icon_notification)
					.setContentTitle(trackName)
					.setWhen(System.currentTimeMillis())
					.setTicker("电影原声正在播放").setPriority(Notification.PRIORITY_MAX)
					.setOngoing(true);

			notification = notificationBuilder.build();
			bindNotificationButtons(notificationViews);
			if (bigViewSupported) {
				bindNotificationButtons(bigNotificationViews);
			}

			notification.contentView = notificationViews;
			if (bigViewSupported) {
				notification.bigContentView = bigNotificationViews;
			}
		}

		// A null bitmap falls back to the app icon resource.
		if (albumArt != null) {

			notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt,
					albumArt);
			if (bigViewSupported) {
				notification.bigContentView.setImageViewBitmap(
						R.id.imageViewAlbumArt, albumArt);
			}
		} else {
			notification.contentView.setImageViewResource(R.id.imageViewAlbumArt,
					R.drawable.icon);
			if (bigViewSupported) {
				notification.bigContentView.setImageViewResource(
						R.id.imageViewAlbumArt, R.drawable.icon);
			}
		}

		// Shows exactly one of the play and pause buttons. Play shows when paused or stopped;
		// pause shows otherwise, including while preparing.
		if (Build.VERSION.SDK_INT >= 11) {
			if (playState.equals(("pause")) || playState.equals(("stop"))) {
				notification.contentView.setViewVisibility(R.id.linPause,
						View.GONE);
				notification.contentView.setViewVisibility(R.id.linPlay,
						View.VISIBLE);
				if (bigViewSupported) {
					notification.bigContentView.setViewVisibility(
							R.id.linPause, View.GONE);
					notification.bigContentView.setViewVisibility(R.id.linPlay,
							View.VISIBLE);
				}

			} else {
				notification.contentView.setViewVisibility(R.id.linPause,
						View.VISIBLE);
				notification.contentView.setViewVisibility(R.id.linPlay,
						View.GONE);
				if (bigViewSupported) {
					notification.bigContentView.setViewVisibility(
							R.id.linPause, View.VISIBLE);
					notification.bigContentView.setViewVisibility(R.id.linPlay,
							View.GONE);
				}
			}
		}
		notification.contentView.setTextViewText(R.id.textSongName, trackName);
		notification.contentView.setTextViewText(R.id.textAlbumName, artistName
				+ "-" + albumName);
		if (bigViewSupported) {
			notification.bigContentView.setTextViewText(R.id.textSongName,
					trackName);
			notification.bigContentView.setTextViewText(R.id.textAlbumName,
					artistName + "-" + albumName);
		}

		//这个代表这个一直在这
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// Only below API 11 does tapping the notification body launch an activity, resolved by the
		// action string.
		if (Build.VERSION.SDK_INT < 11) {
			Intent intent = new Intent("com.netease.activity.MovieMusicList");

			PendingIntent pending = PendingIntent.getActivity(
					getApplicationContext(), 0, intent, 0);
			notification.contentIntent = pending;
		}

		// Each call re-posts the same notification id and keeps the service in the foreground.
		// shutdownPlayer removes it with stopForeground(true).
		startForeground(notificationId, notification);
	}

	/**
	 * All five broadcasts use request code 0 with FLAG_UPDATE_CURRENT. They remain distinct
	 * PendingIntents because their actions differ. These are the actions NotificationBroadcast
	 * maps to 3, -1, 2, 1 and 4.
	 */
	private void bindNotificationButtons(RemoteViews views) {
		Intent previousIntent = new Intent("com.tutorialsface.audioplayer.previous");
		Intent deleteIntent = new Intent("com.tutorialsface.audioplayer.delete");
		Intent pauseIntent = new Intent("com.tutorialsface.audioplayer.pause");
		Intent nextIntent = new Intent("com.tutorialsface.audioplayer.next");
		Intent playIntent = new Intent("com.tutorialsface.audioplayer.play");

		PendingIntent pendingPreviousIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, previousIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.linPrevious, pendingPreviousIntent);

		PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, deleteIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.linDelete, pendingDeleteIntent);

		PendingIntent pendingPauseIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, pauseIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.linPause, pendingPauseIntent);

		PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, playIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.linPlay, pendingPlayIntent);

		PendingIntent pendingNextIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, nextIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.linNext, pendingNextIntent);

	}

	@SuppressLint("NewApi")
	private void registerMediaButtonReceiver() {
		// The component is built once from the receiver's class name.
		if (mediaButtonReceiver == null) {

			mediaButtonReceiver = new ComponentName(getApplicationContext(),
					new NotificationBroadcast().getReceiverName());
		}

		try {
			audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
			Intent mediaButtonIntent;
			PendingIntent mediaPendingIntent;

			// The remote control client is created when none is set (again after a full focus
			// loss) and only on API 14 and above; below 14 it stays null.
			if (remoteControlClient == null) {
				mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				mediaButtonIntent.setComponent(mediaButtonReceiver);
				if (Build.VERSION.SDK_INT >= 14) {
					mediaPendingIntent = PendingIntent.getBroadcast(this, 0,
							mediaButtonIntent, 0);
					remoteControlClient = new RemoteControlClient(
							mediaPendingIntent);
					audioManager
							.registerRemoteControlClient(remoteControlClient);
				}
			}
			// Enables previous, play, pause, play/pause, stop and next on the lock-screen control.
			// Any exception in this block, registration included, is silently ignored.
			if (Build.VERSION.SDK_INT >= 14) {
				remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
						| RemoteControlClient.FLAG_KEY_MEDIA_PLAY
						| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
						| RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
						| RemoteControlClient.FLAG_KEY_MEDIA_STOP
						| RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
			}
			// 将我们的mediabuttonreceiver注册到audiomanager，使得远程控制可用
		} catch (Exception ex) {
		}
	}

	@SuppressLint("NewApi")
	private void updateRemoteMetadata(MovieMusicItem item) {
		// Without a registered client nothing is updated.
		if (remoteControlClient != null) {

			// editMetadata(true) starts from empty metadata, so any field not put here is cleared.
			MetadataEditor metadataEditor = remoteControlClient
					.editMetadata(true);
			metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
					item.getAlbum().getName());

			String artistName = "";
			int max = item.getArtists().length;
			for (int i = 0; i < max; i++) {
				if (i == 0) {
					artistName = artistName
							+ item.getArtists()[i].getName();
				} else {
					artistName = artistName + "/"
							+ item.getArtists()[i].getName();
				}
			}
			metadataEditor.putString(
					MediaMetadataRetriever.METADATA_KEY_ARTIST, artistName);
			metadataEditor
					.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
							item.getName());

			// The default art is decoded once and kept. The cover URL comes from the track at
			// currentIndex, not from item; every caller here passes that same track.
			if (defaultAlbumArt == null) {
				defaultAlbumArt = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon);
			}
			CachingImageLoader.load(playlist.get(currentIndex).getAlbum()
					.getPicUrl(), new MetadataImageCallback(this, metadataEditor));
		}
	}

	@Override
	public void run() {
		// Each pass reports progress only while playState is "play" and the player is really
		// playing.
		while (playbackLoopRunning) {
			try {
				if (mediaPlayer != null && playState.equals("play")) {
					if (mediaPlayer.isPlaying()) {
						int currentPosition = mediaPlayer.getCurrentPosition();

						// Positions under one second are not reported.
						if (currentPosition >= 1000) {
							int duration = mediaPlayer.getDuration();
							if (progressHandler != null) {
								Message message = new Message();
								message.what = 1;
								// arg1 and arg2 carry position and duration in milliseconds, as
								// MediaPlayer returns them.
								message.arg1 = currentPosition;
								message.arg2 = duration;
								// 缓冲百分比
								Bundle data = new Bundle();
								data.putInt("buffer_progress", bufferProgress);
								message.setData(data);
								progressHandler.sendMessage(message);

							}
						}

					}
				}
				// Sleeps until the next 250 ms step of the playback position. At 1130 ms, 1130 %
				// 250 = 130, so it sleeps 120 ms; at an exact multiple it sleeps the full 250 ms.
				Thread.sleep(250 - mediaPlayer.getCurrentPosition() % 250);
			} catch (Exception ex) {
				// Any exception, an interrupt included, ends the loop by clearing the flag.
				// Progress reports stop until run is started again.
				playbackLoopRunning = false;
			}
		}
	}

	private void registerNetworkReceiver() {
		// The filter is built once. The receiver is recreated because unregisterNetworkReceiver
		// nulls it.
		if (networkIntentFilter == null) {
			networkIntentFilter = new IntentFilter();
			networkIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			networkIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		}
		if (networkReceiver == null) {
			networkReceiver = new NetworkConnectChangedReceiver(this);
		}

		try {
			registerReceiver(networkReceiver, networkIntentFilter);
		} catch (Exception e) {

		}
	}

	private void unregisterNetworkReceiver() {
		try {
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
		}
		// Null marks the receiver as unregistered; startPlayback registers again only when it
		// finds null.
		networkReceiver = null;
	}

	public static Bitmap getAlbumArt(MovieMusicPlayer movieMusicPlayer) {
		return movieMusicPlayer.albumArt;
	}

	public static Bitmap setAlbumArt(MovieMusicPlayer movieMusicPlayer,
			Bitmap albumArt) {
		movieMusicPlayer.albumArt = albumArt;
		return albumArt;
	}

	public static final boolean isKeyguardLocked(Context context) {
		boolean flag = ((KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();

		return flag;
	}

	/**
	 * Stores the value the run loop sends as "buffer_progress", and returns it.
	 */
	public static int setBufferProgress(MovieMusicPlayer player, int i) {
		player.bufferProgress = i;
		return i;
	}

	/**
	 * Returns the service's own list rather than a copy; prepareAndPlay clears it.
	 */
	public static ArrayList getUrls(MovieMusicPlayer player) {
		return player.pendingUrls;
	}

	/**
	 * Sends code 2 to the progress handler, then loads the current track. prepareAsync returns at
	 * once; the prepared, completion and error callbacks go to the listener objects set just
	 * before it.
	 */
	public static void prepareAndPlay(MovieMusicPlayer player) {
		if (progressHandler != null) {
			Message message = new Message();
			message.what = 2;
			progressHandler.sendMessage(message);
		}

		player.pendingUrls.clear();

		// Remote control registration and metadata errors are swallowed, so they never block
		// loading the track.
		if (remoteControlEnabled) {
			try {
				player.registerMediaButtonReceiver();
			} catch (Exception ee) {
			}
			try {
				player.updateRemoteMetadata(playlist.get(currentIndex));
				player.remoteControlClient
						.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			} catch (Exception ee) {
			}
		}

		String path = playlist.get(currentIndex).getMp3Url();
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// reset returns the player to idle, which setDataSource needs when the player already
			// holds a source.
			mediaPlayer.reset();
			// If this throws, playState keeps its earlier value. An IllegalStateException is
			// dropped without output; the other exceptions are only printed.
			mediaPlayer.setDataSource(path);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Set before prepareAsync, so a play/pause key during preparation yields code 7 in
			// NotificationBroadcast.
			playState = "preparing";
			mediaPlayer
					.setOnCompletionListener(new CompletionListener(player));
			mediaPlayer.setOnPreparedListener(new PreparedListener(player));
			mediaPlayer.setOnErrorListener(new ErrorListener(player));

			mediaPlayer.prepareAsync();
			player.paused = false;

			try {
				CachingImageLoader.load(playlist.get(currentIndex).getAlbum().getPicUrl(), new PlayerCoverImageCallback(player));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the notification and shuts down the executor. It sends code 0 to both handlers, then
	 * code 3 to the progress handler.
	 */
	public static void shutdownPlayer(MovieMusicPlayer player) {
		player.stopForeground(true);
		try {
			player.executor.shutdownNow();
		} catch (Exception e) {
		}

		playState = "stop";
		// reset rather than release keeps the shared player usable by a later prepareAndPlay.
		mediaPlayer.reset();
		player.paused = false;

		try {
			player.audioManager.abandonAudioFocus(player);
		} catch (Exception e) {
		}

		if (MovieMusicPlayer.playerHandler != null) {
			Message msg = new Message();
			msg.what = 0;
			MovieMusicPlayer.playerHandler.sendMessage(msg);
		}

		if (progressHandler != null) {
			Message m = new Message();
			m.what = 0;
			progressHandler.sendMessage(m);
		}

		notifyProgressUpdate();
	}

	public static void registerNetworkReceiverFromOuter(MovieMusicPlayer player) {
		player.registerNetworkReceiver();
		
	}

	public static NetworkConnectChangedReceiver getNetworkReceiver(
			MovieMusicPlayer player) {
		return player.networkReceiver;
	}

	public static void stopPlayerFromOuter(MovieMusicPlayer player) {
		player.stopPlayer();
	}

	/**
	 * If the player is not actually playing, for example still preparing, it is reset and the
	 * state becomes "stop" instead of "pause".
	 */
	public static void pausePlayback(MovieMusicPlayer player) {
		playState = "pause";
		// pause it
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.reset();
				playState = "stop";
			}
		} catch (Exception e) {
		}

		// A full focus loss drops the client; startPlayback registers a new one.
		if (remoteControlEnabled && player.remoteControlClient != null) {
			player.updateRemoteMetadata(playlist.get(currentIndex));
			player.remoteControlClient
					.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
		}

		// update change to ui
		notifyProgressUpdate();
		// Network changes are not watched while paused; startPlayback registers the receiver
		// again.
		player.unregisterNetworkReceiver();
		
	}

	/**
	 * Always returns true.
	 */
	public static boolean markPaused(MovieMusicPlayer player) {
		player.paused = true;
		return true;
	}

	/**
	 * Failures of start are swallowed, yet playState still becomes "play".
	 */
	public static void startPlayback(MovieMusicPlayer player) {
		try {
			mediaPlayer.start();
		} catch (Exception e) {
		}

		playState = "play";
		player.paused = false;
		if (player.networkReceiver == null) {
			player.registerNetworkReceiver();
		}

		// Uses the cover last stored by setAlbumArt; while that is null, the app icon is shown.
		player.updateNotification(player.albumArt);

		// Re-registers the client if a full focus loss dropped it, then publishes metadata and the
		// playing state.
		if (remoteControlEnabled) {
			try {
				player.registerMediaButtonReceiver();
			} catch (Exception ee) {
			}
			player.updateRemoteMetadata(playlist.get(currentIndex));
			player.remoteControlClient
					.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		}
		MobileAnalysis.getInstance().addEvent("movie_music_play", "");

	}

	public static void notifyPlaybackChanged() {
		// update ui
		notifyProgressUpdate();
	}

	/**
	 * Refreshes the notification content with the given cover.
	 */
	public static void updateAlbumArt(MovieMusicPlayer player, Bitmap bitmap) {
		player.updateNotification(bitmap);
	}

	/**
	 * Watches connectivity while playback is active. On mobile-only data, with the
	 * "play_music_without_wifi" preference off, it shows a system-level confirmation dialog.
	 */
	public static class NetworkConnectChangedReceiver extends BroadcastReceiver {
		final MovieMusicPlayer player;

		public NetworkConnectChangedReceiver(MovieMusicPlayer player) {
			this.player = player;
		}

		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// 获得网络连接服务

				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// gInfo can be null, for example on a device without mobile data, so is3G checks
				// for null.
				NetworkInfo gInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 获取3G网络状态信息
				NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 获取WIFI网络状态信息
				boolean isWifi = wifiInfo.isConnected();
				boolean is3G = gInfo != null && gInfo.isConnected();
				Log.debug("H3c", "网络状态改变:" + isWifi + " 3g:" + is3G);

				if (isWifi || is3G) {
					if (is3G && !isWifi) {
						boolean playWithoutWifi = PreferenceManager.getDefaultSharedPreferences(player.getApplicationContext()).getBoolean("play_music_without_wifi", false);
						if (!playWithoutWifi) {
							try {
								CustomAlertDialog dialog = new CustomAlertDialog.Builder(player.getApplicationContext()).setMessage("您当前处于2G/3G/4G网络中，"
										+ "\n确定要打开2G/3G/4G网络播放开关吗？")
										.setPositiveButton(player.getString(R.string.open_wifi_setting), new WifiDialogListener(player))
										.setNegativeButton(player.getString(R.string.cancel), new StopDialogListener(player)).create();

								// TYPE_SYSTEM_ALERT lets the dialog open from the service's
								// application context without an activity. Failures while showing
								// it are swallowed.
								dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								dialog.show();
							} catch (Exception e) {

							}
							// When the screen is locked and a track is playing, code 2 is also
							// sent to uiHandler.
							if (MovieMusicPlayer.isKeyguardLocked(player.getApplicationContext()) && MovieMusicPlayer.playState.equals("play")) {
								Message message = new Message();
								message.what = 2;
								player.uiHandler.sendMessage(message);
							}
						}
					}
				}
				// The network info carried by the broadcast is only logged.
				NetworkInfo info = intent.getParcelableExtra(
						ConnectivityManager.EXTRA_NETWORK_INFO);

				if (info != null) {


					Log.debug("H3c", "info.getTypeName()" + info.getTypeName());
					Log.debug("H3c", "getSubtypeName()" + info.getSubtypeName());
					Log.debug("H3c", "getState()" + info.getState());
					Log.debug("H3c", "getDetailedState()" + info.getDetailedState().name());
					Log.debug("H3c", "getDetailedState()" + info.getExtraInfo());
					Log.debug("H3c", "getType()" + info.getType());
					if (NetworkInfo.State.CONNECTED == info.getState() && info.getType() == ConnectivityManager.TYPE_WIFI) {
						//连接状态为建立连接并且是wifi类型


					} else if (NetworkInfo.State.DISCONNECTING == info.getState()) {


					}
				}
			}

		}
	}

}
