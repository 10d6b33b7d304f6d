/*
 * Reads a title and a file path from the launching intent and puts the title in the header. It
 * attaches a MediaController to the VideoView and starts playback directly in onCreate.
 */
package com.rensavik.skyper.video.activities;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavik.skyper.R;

/**
 * Plays the video at the extra "path" with playback controls, under its title from the extra
 * "media".
 */
public class VideoPlayer extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        ((TextView) findViewById(R.id.video_player_title)).setText(getIntent().getStringExtra("media"));
        VideoView videoView = findViewById(R.id.video_player_view);
        MediaController controller = new MediaController(this);
        // Anchoring positions the control bar relative to the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
