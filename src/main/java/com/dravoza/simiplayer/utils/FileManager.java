package com.dravoza.simiplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.dravoza.simiplayer.bean.LocalVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The private folders of the vault, by the current type, and the device's videos.
 */
public class FileManager {

    private static final FileManager INSTANCE = new FileManager();

    private String currentType = CommonConsts.VIDEO_TYPE;

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    /**
     * External storage + APP_ROOT_PATH + VIDEO_PATH or PHOTO_PATH, by the current type.
     */
    public File getCurrentDir() {
        return new File(Environment.getExternalStorageDirectory() + CommonConsts.APP_ROOT_PATH
                + (CommonConsts.PHOTO_TYPE.equals(currentType) ? CommonConsts.PHOTO_PATH : CommonConsts.VIDEO_PATH));
    }

    /**
     * The media store's videos, newest first; an empty list when there are none.
     */
    public List<LocalVideoInfo> getLocalVideoList(Context context) {
        List<LocalVideoInfo> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new LocalVideoInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
                        cursor.getLong(3)));
            }
            cursor.close();
        }
        return list;
    }
}
