package com.lannevia.buigodonwloader;

import android.os.Environment;

import java.io.File;

/**
 * The folders on external storage: where the video app leaves its videos, and where saved
 * copies go.
 */
public class PathUtil {
    /** The folder below the external storage root where the video app keeps its videos. */
    private static final String SOURCE_FOLDER = "Biugo";
    /** The folder that ViewAdapter's save button copies into. */
    private static final String GALLERY_FOLDER = "Biugo Downloader";

    public static String getRootDirPath() {
        return new File(Environment.getExternalStorageDirectory(), SOURCE_FOLDER).getAbsolutePath();
    }

    public static String getRootDirPathGallery() {
        return new File(Environment.getExternalStorageDirectory(), GALLERY_FOLDER).getAbsolutePath();
    }
}
