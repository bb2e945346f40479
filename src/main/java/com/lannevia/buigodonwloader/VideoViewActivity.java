/*
 * Plays one local video: the path arrives in the "url" extra, and a MediaController anchored to
 * the VideoView supplies the playback controls before playback starts.
 */
package com.lannevia.buigodonwloader;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the local file whose path comes in the extra "url".
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        // VideosTest.playerPlaysTheGivenPath checks both the path set above and that this call
        // leaves the view in the started state.
        videoView.start();
    }
}
