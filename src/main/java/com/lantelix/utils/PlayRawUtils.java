/*
 * Plays the ring resource on loop through one shared MediaPlayer. playFromRawFile releases any
 * player still running first, so repeated calls never stack sounds, and stopPlayFromRawFile
 * releases it and forgets it.
 */
package com.lantelix.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.lantelix.R;

/**
 * Loops the ring sound while a call is offered.
 */
public class PlayRawUtils {

    private static MediaPlayer mediaPlayer;

    public static void playFromRawFile(Context context) {
        stopPlayFromRawFile();
        mediaPlayer = MediaPlayer.create(context, R.raw.ring);
        // create returns null when the player cannot be built, and then nothing plays.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    public static void stopPlayFromRawFile() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
