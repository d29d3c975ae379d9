package com.dravoza.simiplayer.bean;

/**
 * One video of the device's media store; duration in milliseconds, size in bytes.
 */
public class LocalVideoInfo {

    private final String videoPath;
    private final String name;
    private final long duration;
    private final long size;

    public LocalVideoInfo(String videoPath, String name, long duration, long size) {
        this.videoPath = videoPath;
        this.name = name;
        this.duration = duration;
        this.size = size;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }
}
