package com.musicplayer.model;

/**
 * A song of the phone's media library: its row id, title, artist, album and file.
 */
public class Song {
    public final long id;
    public final String title;
    public final String artist;
    public final long albumId;
    public final String path;

    public Song(long id, String title, String artist, long albumId, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }
}
