/*
 * Starts the recording page without extras and waits for the fetched recording to reach the
 * SuperPlayerView. Checks that it plays the decoded URL, and that finishing the page clears the
 * playing model and stops the player.
 */
package com.lantelix.mvp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lantelix.ExpoTestBase;
import com.lantelix.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Test;

public class VideoPlayTencentKMActivityTest extends ExpoTestBase {

    @Test
    public void playsDecodedRecordingAndResetsOnClose() {
        VideoPlayTencentKMActivity a = start(VideoPlayTencentKMActivity.class);
        SuperPlayerView player = a.findViewById(R.id.superVodPlayerView);
        await(() -> player.getPlayingModel() != null);
        assertEquals("rtmp://live.expo-service.example/live/opening", player.getPlayingModel().url);
        assertEquals(SuperPlayerView.STATE_PLAYING, player.getState());
        a.finish();
        assertNull(player.getPlayingModel());
        assertEquals(SuperPlayerView.STATE_STOPPED, player.getState());
    }
}
