package com.zaldelix.zframework;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.drateno.ctr2.R;

/**
 * Plays the raw video named by the extra VIDEO (intro_640_960 or outro_640_960) in the layout
 * video_view, then finishes. It is started for result with request code 0, and ZActivity then
 * calls nativePlaybackFinished on the GL thread.
 */
public class ZVideoActivity extends Activity {
    public static final String VIDEO = "video";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);

        VideoView video = (VideoView) findViewById(R.id.video_player);
        int raw = getResources().getIdentifier(getIntent().getStringExtra(VIDEO), "raw", getPackageName());
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + raw));
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // A video that cannot be played ends the screen as well, with RESULT_CANCELED.
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });
        video.start();
    }

    public static native void nativePlaybackFinished();
}
