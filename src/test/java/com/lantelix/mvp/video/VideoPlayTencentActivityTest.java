/*
 * Checks that the Tencent player page hands its "url" extra to the SuperPlayerView as a file id
 * and starts playing, and that destroying the page stops the player.
 */
package com.lantelix.mvp.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lantelix.ExpoTestBase;
import com.lantelix.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VideoPlayTencentActivityTest extends ExpoTestBase {

    @Test
    public void playsFileIdGivenAsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayTencentActivity.class)
                .putExtra("url", "5285890799710173650");
        VideoPlayTencentActivity a = start(VideoPlayTencentActivity.class, intent);
        SuperPlayerView player = a.findViewById(R.id.superVodPlayerView);
        // The extra is a numeric file id, not a URL, yet it goes unchanged into videoId.fileId.
        assertEquals("5285890799710173650", player.getPlayingModel().videoId.fileId);
        assertEquals(SuperPlayerView.STATE_PLAYING, player.getState());
        destroy(a); // without finish(), as when the system recreates the page
        assertEquals(SuperPlayerView.STATE_STOPPED, player.getState());
    }
}
