package com.lannevia.buigodonwloader;

/**
 * A video saved into the gallery folder; it carries the same values as AlbumModel.
 */
public class GalleryModel extends AlbumModel {

    public GalleryModel(String name, long size, String path) {
        super(name, size, path);
    }
}
