/*
 * Holds a playlist entry's name and position for its owning MovieMusicPlaylist. The one-argument
 * constructor leaves name null and index zero.
 */
package unnamed;

final class PlayItem {
    final MovieMusicPlaylist owner;
    String name;
    int index;
    

    public PlayItem(MovieMusicPlaylist owner, String playlistName, int playlistIndex) {
        this.owner = owner;
        this.name = playlistName;
        this.index = playlistIndex;
    }

    public PlayItem(MovieMusicPlaylist owner) {
        this.owner = owner;
    }
}
