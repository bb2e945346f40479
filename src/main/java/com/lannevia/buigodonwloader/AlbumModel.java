package com.lannevia.buigodonwloader;

/**
 * One video file: its name, its size in bytes (kept under the name getNumOfSongs) and its path.
 */
public class AlbumModel {
    private String name;
    private long numOfSongs;
    private String path;

    public AlbumModel(String name, long numOfSongs, String path) {
        this.name = name;
        this.numOfSongs = numOfSongs;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public long getNumOfSongs() {
        return numOfSongs;
    }

    public String getPath() {
        return path;
    }
}
