package com.lannevia.buigodonwloader;

/**
 * A video saved into the gallery folder; it carries the same values as AlbumModel.
 */
public class GalleryModel extends AlbumModel {

    public GalleryModel(String name, long numOfSongs, String path) {
        super(name, numOfSongs, path);
    }
}
