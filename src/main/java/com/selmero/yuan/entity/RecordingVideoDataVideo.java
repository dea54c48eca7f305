/*
 * Holds one video link as text, null until set.
 */
package com.selmero.yuan.entity;

public class RecordingVideoDataVideo {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
