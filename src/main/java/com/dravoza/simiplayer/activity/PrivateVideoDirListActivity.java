/*
 * Lists the album folders under the vault folder that FileManager picks by its current type,
 * naming each with its entry count in a plain text list. The title follows the same type: photo
 * type gets the album title, anything else the video title.
 */
package com.dravoza.simiplayer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.dravoza.simiplayer.base.BaseActivity;
import com.dravoza.simiplayer.databinding.ActivityDirListBinding;
import com.dravoza.simiplayer.utils.CommonConsts;
import com.dravoza.simiplayer.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The albums (sub-folders) of the private folder of the current type, each with its file count.
 */
public class PrivateVideoDirListActivity extends BaseActivity {

    private ActivityDirListBinding mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = ActivityDirListBinding.inflate(LayoutInflater.from(this));
        setContentView(mBind.getRoot());
        FileManager fileManager = FileManager.getInstance();
        mBind.tvTitle.setText(CommonConsts.PHOTO_TYPE.equals(fileManager.getCurrentType()) ? "私密相册" : "私密视频");

        File root = fileManager.getCurrentDir();
        // Creating the default album, and any missing parent folders, before listing means the
        // root exists for listFiles and the list has at least that album.
        new File(root + CommonConsts.DEFAULT_PATH).mkdirs();
        List<String> albums = new ArrayList<>();
        for (File dir : root.listFiles()) {
            if (dir.isDirectory()) {
                // list() counts files and sub-folders alike, so an album holding three videos and
                // one folder is shown as "name (4)"; plain files in the root are skipped.
                albums.add(dir.getName() + " (" + dir.list().length + ")");
            }
        }
        mBind.listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, albums));
    }
}
