/*
 * Builds a VideoView in code, with no layout file, as the whole screen, attaches the system
 * MediaController for play, pause and seek, and starts playback as soon as it is created.
 */
package com.dravoza.simiplayer.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dravoza.simiplayer.base.BaseActivity;

/**
 * Plays the file of the "path" extra.
 */
public class PlayVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
