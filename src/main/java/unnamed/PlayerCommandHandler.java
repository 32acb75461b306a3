/*
 * Runs player commands on the looper thread that PlayerThread sets up, switching on msg.what: -1
 * shuts down, 0, 3 and 4 start a new track, 1 resumes, 2 pauses, 5 refreshes art, 6 seeks and 7
 * resets. The track-starting commands mark the state preparing, shut down the executor running the
 * background loop and defer prepareAndPlay by one second through a task posted back to this same
 * handler. After every message, including unknown codes, it pings playerHandler and
 * progressHandler when they exist.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.netease.movie.musicservice.MovieMusicPlayer;

final class PlayerCommandHandler extends Handler {
    final PlayerThread thread;

    PlayerCommandHandler(PlayerThread thread) {
        super();
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Stays true except after a resume from pause or a seek; it is passed to progressHandler
        // as isAlbumUpdate.
        boolean albumUpdate = true;
        Message progmsg = null;
        switch (msg.what) {
            // Leaves the foreground, interrupts the executor's threads, then stops the player. Any
            // exception from shutdownNow, including a null executor, is swallowed so the stop
            // still runs.
            case -1: {
                thread.player.stopForeground(true);
                try {
                    // shutdown old threads
                    thread.player.executor.shutdownNow();
                } catch (Exception ex) {
                }
                MovieMusicPlayer.stopPlayerFromOuter(thread.player);
                break;
            }
            // A failure to get audio focus is ignored here, so the new track is still scheduled.
            case 0: {
                try {
                    thread.player.audioManager.requestAudioFocus(thread.player, 
                                                                 AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                } catch (Exception ex) {
                }
                MovieMusicPlayer.playState = "preparing";
                // Appending a placeholder entry makes sure the URL list is non-empty when
                // PendingNextTask checks its size a second later.
                MovieMusicPlayer.getUrls(thread.player).add("song");
                try {
                    thread.player.executor.shutdownNow();
                } catch (Exception ex) {
                }
                // prepareAndPlay runs on this handler's thread one second later, after the
                // executor has already been told to stop.
                postDelayed(new PendingNextTask(this), 1000);
                break;
            }
            // Here, unlike case 0, an exception from requestAudioFocus is not caught and leaves
            // handleMessage.
            case 1: {
                thread.player.audioManager.requestAudioFocus(thread.player, 
                                                             AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                // From pause, playback simply restarts and the art refresh is skipped. From stop,
                // any leftover loop is shut down and the track is prepared again. In any other
                // state, only focus is requested.
                if (MovieMusicPlayer.playState.equals("pause")) {
                    MovieMusicPlayer.startPlayback(thread.player);
                    albumUpdate = false;
                } else if (MovieMusicPlayer.playState.equals("stop")) {
                    try {
                        thread.player.executor.shutdownNow();
                    } catch (Exception ex) {
                    }
                    
                    MovieMusicPlayer.playState = "preparing";
                    MovieMusicPlayer.prepareAndPlay(thread.player);
                }
                break;
            }
            // Drops foreground status, pauses, then re-sends the current album art through
            // updateAlbumArt.
            case 2: {
                thread.player.stopForeground(true);
                MovieMusicPlayer.pausePlayback(thread.player);
                MovieMusicPlayer.updateAlbumArt(thread.player, MovieMusicPlayer.getAlbumArt(thread.player));
                break;
            }
            // Follows the same sequence as case 4 but moves with playPrevious and schedules
            // RetryNextTask.
            case 3: {
                MovieMusicPlayer.getUrls(thread.player).add("song");
                MovieMusicPlayer.playState = "preparing";
                MovieMusicPlayer.playPrevious();
                try {
                    thread.player.executor.shutdownNow();
                } catch (Exception ex) {
                }
                
                postDelayed(new RetryNextTask(this), 1000);
                break;
            }
            // Also sent by CompletionListener when a track ends. It appends a placeholder URL,
            // marks preparing, moves to the next entry, stops the background loop and prepares one
            // second later.
            case 4: {
                MovieMusicPlayer.getUrls(thread.player).add("song");
                MovieMusicPlayer.playState = "preparing";
                MovieMusicPlayer.playNext();
                try {
                    thread.player.executor.shutdownNow();
                } catch (Exception ex) {
                }
                
                postDelayed(new NextSongTask(this), 1000);
                break;
            }
            // Refreshes the album art and drops foreground status without touching playback.
            case 5: {
                thread.player.stopForeground(true);
                MovieMusicPlayer.updateAlbumArt(thread.player, MovieMusicPlayer.getAlbumArt(thread.player));
                break;
            }
            // A seek leaves the album art as it is, so isAlbumUpdate goes out false.
            case 6: {
                albumUpdate = false;
                try {
                    // arg1 is a percentage of the track. With arg1 = 40 and a 250000 ms duration,
                    // pos = 40 * 250000 / 100 = 100000 ms. The product is computed in int first,
                    // and any exception skips the seek silently.
                    int pos = msg.arg1 * MovieMusicPlayer.mediaPlayer.getDuration() / 100;
                    MovieMusicPlayer.mediaPlayer.seekTo(pos);
                } catch (Exception ex) {
                }
                break;
            }
            // The state becomes stop at once, while the actual reset happens a second later.
            case 7: {
                // Created on this looper thread, so ResetPlayerTask runs on the same thread as the
                // commands.
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new ResetPlayerTask(this), 1000);
                MovieMusicPlayer.playState = "stop";
                break;
            }
            default:
                break;
        }

        // Sent after every command so the player UI can refresh; what = 0 carries no other data.
        if (MovieMusicPlayer.playerHandler != null) {
            progmsg = new Message();
            progmsg.what = 0;
            MovieMusicPlayer.playerHandler.sendMessage(progmsg);
        }

        // The progress listener gets a Bundle telling it whether to redraw the album art as well.
        if (MovieMusicPlayer.progressHandler != null) {
            progmsg = new Message();
            progmsg.what = 0;
            Bundle data = new Bundle();
            data.putBoolean("isAlbumUpdate", albumUpdate);
            progmsg.setData(data);
            MovieMusicPlayer.progressHandler.sendMessage(progmsg);
        }
        super.handleMessage(msg);
    }
}
