package com.media.model;

/**
 * An album of the media library.
 */
public class AlbumInfo {
    public final long id;
    public final String name;
    public final String artist;

    public AlbumInfo(long id, String name, String artist) {
        this.id = id;
        this.name = name;
        this.artist = artist;
    }
}
