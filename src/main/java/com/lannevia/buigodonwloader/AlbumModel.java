package com.lannevia.buigodonwloader;

/**
 * One video file: its name, its size in bytes and its path.
 */
public class AlbumModel {
    private String name;
    private long size;
    private String path;

    public AlbumModel(String name, long size, String path) {
        this.name = name;
        this.size = size;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
