/*
 * Forwards each buffering percentage from the media player to the player held by the
 * PreparedListener that created this listener, so buffer progress tracks the current stream.
 */
package unnamed;

import android.media.MediaPlayer;

import com.netease.movie.musicservice.MovieMusicPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final PreparedListener preparedListener;
    
    BufferingListener(PreparedListener listener) {
        preparedListener = listener;
    }
    
    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        MovieMusicPlayer.setBufferProgress(preparedListener.player, percent);
    }
}
