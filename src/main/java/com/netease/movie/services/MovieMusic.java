/*
 * Plays a shared playlist in a background service, driving one static MediaPlayer from a dedicated
 * looper thread. The list adapter, the notification broadcast receiver, the completion listener
 * and the audio-focus callback post integer commands to mHandler. The handler maps -1 to 5 onto
 * stop, delayed play, resume, manual pause, previous, next and focus pause, and then pings the
 * static listener. The static playlist, playIndex, status and mp are shared with other classes, so
 * setMusicList must fill the list and playIndex must be in range before any play command. Each
 * play refreshes a foreground notification built from custom RemoteViews and, where supported, the
 * lock-screen metadata of a RemoteControlClient.
 */
package com.netease.movie.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.common.image_loader.ImageManager;
import com.netease.movie.R;
import unnamed.MovieMusicAdapter;
import com.netease.movie.document.MovieMusicItem;
import com.netease.movie.music.NotificationBroadcast;
import com.netease.movie.music.UtilFunctions;
import unnamed.BitmapUtil;
import com.netease.tech.analysis.MobileAnalysis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MovieMusic extends Service implements AudioManager.OnAudioFocusChangeListener {

	/**
	 * The single player used by every command; play() may replace it with a fresh instance after
	 * an IllegalStateException, so code elsewhere should read this field each time rather than
	 * keep a reference.
	 */
	public static MediaPlayer mp = new MediaPlayer();
	/**
	 * Playback, notification and metadata updates all call playlist.get(playIndex), so the list must
	 * be non-empty and playIndex valid whenever a command runs.
	 */
	public static ArrayList<MovieMusicItem> playlist = new ArrayList<MovieMusicItem>();
	/**
	 * Moved with wraparound by playNext and playPre: with 3 items, next from 2 gives 0 and
	 * previous from 0 gives 2.
	 */
	public static int playIndex = 0;
	public static String listId = "";
	/**
	 * The service handler sends a what=0 message here after every command it processes, without a
	 * null check, so this must be set before commands arrive.
	 */
	public static Handler listener = null;
	/**
	 * Holds "play", "pause" or "stop"; command 1 and the notification's button layout choose their
	 * branch from it.
	 */
	public static String status = "stop";
	/**
	 * Static, so onCreate inflates the layout only once per process and reuses it on later service
	 * creations.
	 */
	private static RelativeLayout convertView = null;
	private static WindowManager mWm = null;
	public static ExecutorService fixedThreadPool;
	private Bitmap bmp;
	public static final String NOTIFY_PREVIOUS = "com.tutorialsface.audioplayer.previous";
	public static final String NOTIFY_DELETE = "com.tutorialsface.audioplayer.delete";
	public static final String NOTIFY_PAUSE = "com.tutorialsface.audioplayer.pause";
	public static final String NOTIFY_NEXT = "com.tutorialsface.audioplayer.next";
	public static final String NOTIFY_PLAY = "com.tutorialsface.audioplayer.play";
	/**
	 * Built once by newNotification and afterwards only updated, so its views and button intents
	 * persist across songs.
	 */
	private static Notification notification;
	private RemoteViews simpleContentView, expandedView;
	/**
	 * Passed to startForeground on every refresh, so each update replaces the same notification.
	 */
	public static int NOTIFICATION_ID = 1111;
	/**
	 * Set in onCreate; when false, only the compact content view is built, wired and updated.
	 */
	private static boolean currentVersionSupportBigNotification = false;
	private static boolean currentVersionSupportLockScreenControls = false;
	private static ImageView imgStopMusic;
	private static TextView textItemMusicPlaying;
	private RemoteControlClient remoteControlClient;
	private TextView mAlbumNameBig, mAlbumName;
	private ComponentName remoteComponentName;
	AudioManager audioManager;

	Bitmap mDummyAlbumArt;

	/**
	 * Created lazily on the worker thread in onStartCommand; every sender checks for null, so
	 * commands sent before then are dropped.
	 */
	public Handler mHandler = null;

	// Pending play requests; play() clears it, so a delayed play only runs while a request is pending
	private ArrayList<String> songList = new ArrayList<String>();

	// Boolean to determine whether the user has paused music manually
	private boolean isPauseMaunal = false;

	static {
		// A fixed pool of one thread runs submitted tasks one at a time, in submission order.
		fixedThreadPool = Executors.newFixedThreadPool(1);
	}

	/**
	 * Inflates the status-bar view once, installs the completion listener and registers the
	 * remote-control client; the registration needs audioManager, so it must come after
	 * getSystemService.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater
					.from(getApplicationContext()).inflate(
							R.layout.music_palying_statusbar, null);
			imgStopMusic = (ImageView) convertView
					.findViewById(R.id.imgStopMusic);
			textItemMusicPlaying = (TextView) convertView
					.findViewById(R.id.textItemMusicPlaying);

		}
		mWm = (WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE);
		// When a track ends this posts command 4, which advances playIndex and schedules play()
		// through the same one-second delay as a user's next tap.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				}
			}
		});

		// Audio manager object
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// These flags gate every big-notification and lock-screen branch in the class.
		currentVersionSupportBigNotification = UtilFunctions
				.currentVersionSupportBigNotification();
		currentVersionSupportLockScreenControls = UtilFunctions
				.currentVersionSupportLockScreenControls();

		// Registering remote client class
		RegisterRemoteClient();

		super.onCreate();
	}

	/**
	 * Binding is not supported; clients control playback through the published handlers instead.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Every start call spawns a thread, but only one that finds mHandler null prepares a Looper
	 * and stays in Looper.loop; the others exit at once. START_STICKY asks the system to recreate
	 * the service after it is killed.
	 */
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mp == null) {
			mp = new MediaPlayer();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				if (mHandler == null) {
					Looper.prepare();
					// All commands run serially on this worker looper, so the blocking
					// mp.prepare() in play() holds this thread rather than the UI thread.
					mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							// Command -1 removes the notification and releases the player through
							// stop().
							case -1:
								stopForeground(true);
								stop();
								break;
							// Commands 0, 3 and 4 add a pending request and post a play in 1000
							// ms. play() clears songList, so only the first delayed runnable to
							// fire after the latest request actually plays. Failures to get audio
							// focus are swallowed here.
							case 0:
								try {

									audioManager
											.requestAudioFocus(
													MovieMusic.this,
													AudioManager.STREAM_MUSIC,
													AudioManager.AUDIOFOCUS_GAIN);
								} catch (Exception e) {
								}

								// Add a pending play request
								songList.add("song");

								// after 1 second it will play if a request
								// is still pending

								postDelayed(new Runnable() {

									@Override
									public void run() {
										if (songList.size() > 0)
											play();
									}
								}, 1000);

								break;
							// For "pause" or "play", start() continues from the current position;
							// for "stop", play() reloads the track at once, without the one-second
							// wait.
							case 1:

								// First request audio focus
								audioManager
										.requestAudioFocus(
												MovieMusic.this,
												AudioManager.STREAM_MUSIC,
												AudioManager.AUDIOFOCUS_GAIN);
								// Resume if paused or playing, start playback if stopped
								if (status.equals("pause")
										|| status.equals("play")) {
									start();
								} else if (status.equals("stop")) {
									play();
								}

								break;
							// Marking the pause as manual stops onAudioFocusChange from
							// auto-resuming on the next focus gain.
							case 2:
								stopForeground(true);

								// This is to tell that user has pause music
								// manually
								isPauseMaunal = true;

								// Now pause the music
								pause();

								break;
							// Example: three taps on previous within a second run playPre three
							// times, moving playIndex back by 3 and queuing three runnables. The
							// first to fire plays that index and clears songList, so the other two
							// see size 0 and do nothing.
							case 3:

								// Add a pending play request
								songList.add("song");
								playPre();

								// after 1 second it will play if a request
								// is still pending
								postDelayed(new Runnable() {

									@Override
									public void run() {
										if (songList.size() > 0)
											play();
									}
								}, 1000);

								break;
							// Comes from both the next button and the completion listener, so the
							// end of a track advances with the same debounce.
							case 4:

								// Add a pending play request
								songList.add("song");

								playNext();

								// after 1 second it will play if a request
								// is still pending
								postDelayed(new Runnable() {

									@Override
									public void run() {
										if (songList.size() > 0)
											play();
									}
								}, 1000);

								break;
							// Focus-driven pause leaves isPauseMaunal unchanged, so a later
							// AUDIOFOCUS_GAIN sends command 1 and playback resumes.
							case 5:
								stopForeground(true);
								pause();

								break;
							default:
								break;
							}

							// Every command, unknown ones included, ends by pinging listener so
							// the UI can reread status and playIndex.
							Message msg_change = new Message();
							msg_change.what = 0;
							listener.sendMessage(msg_change);

							super.handleMessage(msg);
						}
					};
					// Handler in music list adapter to send immediate
					// feedback that music is playing or not
					MovieMusicAdapter.messageHandler = mHandler;

					// Handler in broadcast
					NotificationBroadcast.handler = mHandler;

					// Blocks here dispatching the commands above for as long as the looper runs.
					Looper.loop();
				}
			}
		}).start();

		return START_STICKY;
	}

	/************************************************************************************************************
	 * For all these functions status is set so that immediate feedback can be
	 * given to user
	 ************************************************************************************************************/

	@SuppressLint("NewApi")
	private void start() {
		// Player exceptions are caught, so the status, notification and lock-screen updates below
		// always run. The notification is refreshed only if play() has already loaded a cover into
		// bmp.
		try {
			mp.start();
		} catch (Exception e) {

		}
		status = "play";
		isPauseMaunal = false;

		if (bmp != null) {
			newNotification(bmp);
		}

		// Registration is repeated on every resume so the media-button receiver and remote client
		// are registered with the audio manager again before the state is set.
		if (currentVersionSupportLockScreenControls) {
			try {
				RegisterRemoteClient();
			} catch (Exception e) {

			}
			UpdateMetadata(playlist.get(playIndex));
			remoteControlClient
					.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		}

		MobileAnalysis.getInstance().addEvent("movie_music_play", "");

	}

	@SuppressLint("NewApi")
	private void pause() {

		// The caller has already removed the notification with stopForeground, so only the
		// lock-screen state is updated here; callers decide whether to set isPauseMaunal.
		try {
			mp.pause();
		} catch (Exception e) {
		}
		status = "pause";

		if (currentVersionSupportLockScreenControls) {

			UpdateMetadata(playlist.get(playIndex));
			remoteControlClient
					.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
		}
	}

	/**
	 * Only moves the index and sets status ahead of time; the delayed play() queued by the caller
	 * loads the new track. With one item, playIndex stays 0.
	 */
	private void playNext() {
		if (playIndex == playlist.size() - 1) {
			playIndex = 0;
		} else {
			playIndex++;
		}

		status = "play";
	}

	/**
	 * The mirror of playNext: it wraps from the first item to the last and leaves loading to the
	 * delayed play().
	 */
	private void playPre() {
		if (playIndex == 0) {
			playIndex = playlist.size() - 1;
		} else {
			playIndex--;
		}

		status = "play";

	}

	/**
	 * @Description : Playing music and sending feedback to user
	 * */

	@SuppressLint("NewApi")
	private void play() {

		// Clear songlist
		songList.clear();

		// Clearing songList above cancels the other pending delayed plays. Lock-screen calls are
		// wrapped so a failure there never prevents playback.
		if (currentVersionSupportLockScreenControls) {
			try {
				RegisterRemoteClient();
			} catch (Exception e) {

			}
			try {
				UpdateMetadata(playlist.get(playIndex));
				remoteControlClient
						.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			} catch (Exception e) {

			}
		}

		// reset makes the player reusable for a new source; prepare is synchronous, so this thread
		// blocks until the URL's stream is ready.
		try {
			mp.reset();

			mp.setDataSource(playlist.get(playIndex).getMp3Url());
			mp.prepare();
			mp.start();

			status = "play";
			isPauseMaunal = false;

			// The cover arrives asynchronously. The callback scales it, keeps it in bmp so start()
			// can reuse it, and posts the notification, so the foreground notification appears
			// only once an image arrives.
			try {
				ImageManager.getImage(playlist.get(playIndex).getAlbum()
						.getPicUrl(), new ImageManager.RequestImageListener() {

					@Override
					public void onRecievedImage(Bitmap bitmap) {
						bmp = BitmapUtil.scaleBitmap(bitmap);
						newNotification(bmp);
					}

					@Override
					public void onProgress(int progress) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {

			// An IllegalStateException means the current player can't take reset or setDataSource,
			// for example after stop() released it. Recovery replaces mp with a new instance and
			// repeats the load.
			try {

				mp.release();
				mp = new MediaPlayer();
				mp.reset();

				mp.setDataSource(playlist.get(playIndex).getMp3Url());
				mp.prepare();

				mp.start();

				status = "play";
				isPauseMaunal = false;
				try {
					ImageManager.getImage(playlist.get(playIndex).getAlbum()
							.getPicUrl(), new ImageManager.RequestImageListener() {

						@Override
						public void onRecievedImage(Bitmap bitmap) {
							bmp = BitmapUtil.scaleBitmap(bitmap);
							newNotification(bmp);
						}

						@Override
						public void onProgress(int progress) {
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				// The new player lacks the listener set in onCreate, so it is installed again to
				// keep auto-advance on completion.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						if (mHandler != null) {
							Message msg = new Message();
							msg.what = 4;
							mHandler.sendMessage(msg);
						}
					}
				});

			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the contents in place, so references to playlist held elsewhere stay valid; playIndex
	 * is not reset and must stay within the new size.
	 */
	public static void setMusicList(ArrayList<MovieMusicItem> lists) {
		playlist.clear();
		playlist.addAll(lists);
	}

	/**
	 * After release the same instance cannot be reused; a later play() reaches the
	 * IllegalStateException branch, which creates a new player.
	 */
	private void stop() {
		try {
			mp.stop();
		} catch (Exception e) {
		}
		status = "stop";
		isPauseMaunal = false;
		try {
			mp.release();

			// Give up audio focus
			audioManager.abandonAudioFocus(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Tearing down the service stops and releases the shared player and gives up audio focus.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		stop();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onAudioFocusChange(int focusChange) {
		// Each focus change is forwarded as a handler command, so the player is touched only on
		// the worker thread.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			// Pause the music; it resumes on focus gain unless paused manually
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
			}

		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

			// Start or resume music if paused by audio focus
			if (status.equals("pause") && !isPauseMaunal) {
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			}

		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			// Releasing audio focus and don't call it again
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				audioManager
						.unregisterRemoteControlClient(remoteControlClient);
			}

			audioManager.abandonAudioFocus(this);

			// Pause the music as a manual pause so it doesn't resume automatically
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}

		}
	}

	@SuppressLint("NewApi")
	private void newNotification(Bitmap bmp) {

		// Artists are joined with "/", so artists A and B with album X display as "A/B-X"; with no
		// artists the line starts with "-".
		String songName = playlist.get(playIndex).getName();
		String albumName = playlist.get(playIndex).getAlbum().getName();
		int length = playlist.get(playIndex).getArtists().length;
		String content = "";
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				content += playlist.get(playIndex).getArtists()[i].getName();
			} else {
				content += "/"
						+ playlist.get(playIndex).getArtists()[i].getName();
			}
		}
		String atistName = content;

		// Views are created on first use; devices before Honeycomb get a separate compact layout.
		if (simpleContentView == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				simpleContentView = new RemoteViews(getApplicationContext()
						.getPackageName(), R.layout.custom_notification);
			else
				simpleContentView = new RemoteViews(getApplicationContext()
						.getPackageName(), R.layout.custom_notification_api11);
		}

		if (expandedView == null) {
			expandedView = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.big_notification);
		}

		// The builder runs only on the first call. Views and button intents are attached once, and
		// later calls just mutate the same RemoteViews.
		if (notification == null) {
			notification = new NotificationCompat.Builder(
					getApplicationContext())
					.setSmallIcon(R.drawable.icon_notification)
					.setContentTitle(songName)
					.setWhen(System.currentTimeMillis())
					.setTicker("\u7535\u5f71\u539f\u58f0\u6b63\u5728\u64ad\u653e")
					.setPriority(Notification.PRIORITY_MAX).setOngoing(true)
					.build();

			setListeners(simpleContentView);

			if (currentVersionSupportBigNotification) {
				setListeners(expandedView);
			}

			notification.contentView = simpleContentView;

			if (currentVersionSupportBigNotification) {
				notification.bigContentView = expandedView;
			}
		}

		// Without a cover, the app icon is shown instead.
		if (bmp != null) {
			notification.contentView.setImageViewBitmap(
					R.id.imageViewAlbumArt, bmp);

			if (currentVersionSupportBigNotification) {

				notification.bigContentView.setImageViewBitmap(
						R.id.imageViewAlbumArt, bmp);

			}
		} else {
			notification.contentView.setImageViewResource(
					R.id.imageViewAlbumArt, R.drawable.icon);

			if (currentVersionSupportBigNotification) {
				notification.bigContentView.setImageViewResource(
						R.id.imageViewAlbumArt, R.drawable.icon);
			}
		}

		// With status "play" the pause button shows; with "pause" or "stop" the play button
		// replaces it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (status.equals("pause") || status.equals("stop")) {
				notification.contentView.setViewVisibility(R.id.linPause,
						View.GONE);
				notification.contentView.setViewVisibility(R.id.linPlay,
						View.VISIBLE);

				if (currentVersionSupportBigNotification) {
					notification.bigContentView.setViewVisibility(R.id.linPause,
							View.GONE);
					notification.bigContentView.setViewVisibility(R.id.linPlay,
							View.VISIBLE);
				}
			} else {
				notification.contentView.setViewVisibility(R.id.linPause,
						View.VISIBLE);
				notification.contentView.setViewVisibility(R.id.linPlay,
						View.GONE);

				if (currentVersionSupportBigNotification) {
					notification.bigContentView.setViewVisibility(
							R.id.linPause, View.VISIBLE);
					notification.bigContentView.setViewVisibility(R.id.linPlay,
							View.GONE);
				}
			}
		}

		notification.contentView.setTextViewText(R.id.textSongName, songName);
		notification.contentView.setTextViewText(R.id.textAlbumName,
				atistName + "-" + albumName);

		if (currentVersionSupportBigNotification) {

			notification.bigContentView
					.setTextViewText(R.id.textSongName, songName);
			notification.bigContentView.setTextViewText(R.id.textAlbumName,
					atistName + "-" + albumName);
		}

		// The ongoing flag keeps the notification from being swiped away while playback holds the
		// foreground.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// Below Honeycomb, tapping the notification opens the activity for the
		// "com.netease.activity.MovieMusicList" action.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			PendingIntent contentIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, new Intent(
							"com.netease.activity.MovieMusicList"), 0);

			notification.contentIntent = contentIntent;
		}

		// Posts or updates the notification and keeps the service in the foreground; commands -1,
		// 2 and 5 remove it with stopForeground.
		startForeground(NOTIFICATION_ID, notification);

	}

	/**
	 * Each button gets a broadcast PendingIntent. The intents share request code 0 but have
	 * distinct actions, so they don't overwrite each other, and FLAG_UPDATE_CURRENT refreshes
	 * existing ones.
	 */
	public void setListeners(RemoteViews view) {
		// Previous
		Intent previous = new Intent(NOTIFY_PREVIOUS);
		// Delete
		Intent delete = new Intent(NOTIFY_DELETE);
		// Pause
		Intent pause = new Intent(NOTIFY_PAUSE);
		// Next
		Intent next = new Intent(NOTIFY_NEXT);
		// Play
		Intent play = new Intent(NOTIFY_PLAY);

		PendingIntent pPrevious = PendingIntent.getBroadcast(
				getApplicationContext(), 0, previous,
				PendingIntent.FLAG_UPDATE_CURRENT);

		view.setOnClickPendingIntent(R.id.linPrevious, pPrevious);

		PendingIntent pDelete = PendingIntent.getBroadcast(
				getApplicationContext(), 0, delete,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.linDelete, pDelete);

		PendingIntent pPause = PendingIntent.getBroadcast(
				getApplicationContext(), 0, pause,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.linPause, pPause);

		PendingIntent pNext = PendingIntent.getBroadcast(
				getApplicationContext(), 0, next,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.linNext, pNext);

		PendingIntent pPlay = PendingIntent.getBroadcast(
				getApplicationContext(), 0, play,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.linPlay, pPlay);

	}

	@SuppressLint("NewApi")
	private void RegisterRemoteClient() {

		// The component name and the client are created once and reused. Registration itself is
		// repeated on every call, and any exception is swallowed by the catch.
		if (remoteComponentName == null) {
			NotificationBroadcast notificationBroadcast = new NotificationBroadcast();
			remoteComponentName = new ComponentName(getApplicationContext(),
					notificationBroadcast.getReceiverName());
		}

		try {
			audioManager.registerMediaButtonEventReceiver(remoteComponentName);

			if (remoteControlClient == null) {
				Intent mediaButtonIntent = new Intent(
						Intent.ACTION_MEDIA_BUTTON);
				mediaButtonIntent.setComponent(remoteComponentName);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					PendingIntent mediaPendingIntent = PendingIntent
							.getBroadcast(this, 0, mediaButtonIntent, 0);
					remoteControlClient = new RemoteControlClient(
							mediaPendingIntent);
				}
			}

			audioManager.registerRemoteControlClient(remoteControlClient);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				remoteControlClient.setTransportControlFlags(
						RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
								| RemoteControlClient.FLAG_KEY_MEDIA_PLAY
								| RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
								| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
								| RemoteControlClient.FLAG_KEY_MEDIA_NEXT
								| RemoteControlClient.FLAG_KEY_MEDIA_STOP);
			}
		} catch (Exception e) {

		}
	}

	@SuppressLint("NewApi")
	private void UpdateMetadata(final MovieMusicItem data) {
		// Does nothing until RegisterRemoteClient has created the client.
		if (remoteControlClient == null) {
			return;
		}

		// editMetadata(true) starts from cleared metadata. The text fields below take effect only
		// when apply() runs in the image callback, so nothing updates until the cover request
		// returns.
		final RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient
				.editMetadata(true);
		metadataEditor
				.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
						data.getAlbum().getName());

		int length = data.getArtists().length;
		String content = "";
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				content += data.getArtists()[i].getName();
			} else {
				content += "/" + data.getArtists()[i].getName();
			}
		}
		metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
				content);
		metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
				data.getName());

		// The fallback artwork is decoded once and reused when the image request yields a null
		// bitmap.
		if (mDummyAlbumArt == null) {
			mDummyAlbumArt = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);

		}

		// The cover URL comes from playlist.get(playIndex), which is the same item every caller in
		// this class passes as data.
		ImageManager.getImage(playlist.get(playIndex).getAlbum().getPicUrl(),
				new ImageManager.RequestImageListener() {

					@Override
					public void onRecievedImage(Bitmap bitmap) {
						if (bitmap != null) {
							metadataEditor.putBitmap(
									RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
									bitmap);
							metadataEditor.apply();
						} else {

							metadataEditor
									.putBitmap(
											RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
											mDummyAlbumArt);
							metadataEditor.apply();
						}
					}

					@Override
					public void onProgress(int progress) {
					}
				});

	}
}
