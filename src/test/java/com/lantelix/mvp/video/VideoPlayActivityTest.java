/*
 * Starts the video page with a "url" extra. Checks that the JCVideoPlayerStandard view gets that
 * url in the normal, not full-screen, layout, and that the back control finishes the page.
 */
package com.lantelix.mvp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lantelix.ExpoTestBase;
import com.lantelix.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VideoPlayActivityTest extends ExpoTestBase {

    @Test
    public void setsUpUrlAndBackFinishes() {
        String url = "https://www.expo-service.example/video/hall.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("url", url);
        VideoPlayActivity a = start(VideoPlayActivity.class, intent);
        JCVideoPlayerStandard player = a.findViewById(R.id.videoplayer);
        assertEquals(url, player.url);
        assertEquals(JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, player.currentScreen);
        // Finishing is checked right after the click, with no looper idling in between.
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
