package com.zaldelix.zframework;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one music file from the assets through a MediaPlayer. The volume is shared by every
 * player, so a new track starts at the volume last set.
 */
public class ZMusicPlayer implements MediaPlayer.OnCompletionListener {
    private static float volume = 1.0f;

    private MediaPlayer player = new MediaPlayer();
    /**
     * How many times the track plays; Integer.MAX_VALUE repeats it for as long as it runs.
     */
    private int loopCount = 1;
    private int played = 0;

    public ZMusicPlayer(String path, AssetFileDescriptor descriptor) throws IOException {
        try {
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
        } finally {
            descriptor.close();
        }
        player.setOnCompletionListener(this);
        player.setVolume(volume, volume);
        player.prepare();
    }

    public void setLoopCount(int count) {
        loopCount = count;
    }

    /**
     * Starts the track, or resumes it after pause; a track that has played all its loops stays ended.
     */
    public void start() {
        if (played < loopCount) {
            player.start();
        }
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void close() {
        player.release();
    }

    public void setVolume(float value) {
        volume = value;
        player.setVolume(value, value);
    }

    public static float getVolume() {
        return volume;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (++played < loopCount) {
            mp.seekTo(0);
            mp.start();
        }
    }
}
