/*
 * A mutable holder for a song's title, artist and source. AppUtils.loadMp3Songs fills title,
 * artist and path from the media store.
 */
package com.zenrivex.boddrum.model;

/**
 * A song to play along to: a device file (path) or a bundled loop (resourceId).
 */
public class Song {
    private String title;
    private String artist;
    private String path;
    /**
     * Stays 0 for songs from loadMp3Songs, which never sets it.
     */
    private int resourceId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
