/*
 * Shared path segments, plus the two type strings the fragments pass to FileManager as its current
 * type.
 */
package com.dravoza.simiplayer.utils;

public class CommonConsts {
    public static final String DEFAULT_PATH = "/默认相册";
    public static final String APP_ROOT_PATH = "/xiuse";
    public static final String VIDEO_PATH = "/video";
    public static final String PHOTO_PATH = "/photo";
    public static final String VIDEO_TYPE = "video";
    public static final String PHOTO_TYPE = "photo";
}
