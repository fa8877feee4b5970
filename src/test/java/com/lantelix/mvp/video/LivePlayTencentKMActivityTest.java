/*
 * Checks the live ceremony page against the ceremony start the test server reports. A start in the
 * past plays the stream at once. A future start counts down in the time field and asks the server
 * again at zero. The tv_big control switches the player between portrait and landscape full
 * screen. The player is read from the activity's mLivePlayer field, and startexhiCalls counts the
 * startexhi requests to show each new inquiry.
 */
package com.lantelix.mvp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lantelix.ExpoTestBase;
import com.lantelix.R;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class LivePlayTencentKMActivityTest extends ExpoTestBase {

    private static TXLivePlayer player(LivePlayTencentKMActivity a) {
        return getField(a, "mLivePlayer");
    }

    private long startexhiCalls() {
        return server.requests().stream().filter(r -> r.path.endsWith("startexhi")).count();
    }

    @Test
    public void pastStartPlaysDecodedStreamAtOnce() {
        LivePlayTencentKMActivity a = start(LivePlayTencentKMActivity.class);
        await(() -> player(a) != null);
        assertEquals("rtmp://live.expo-service.example/live/opening", player(a).playUrl);
        assertEquals("    Opening ceremony of the Harbour Trade Expo.",
                ((TextView) a.findViewById(R.id.tv_2)).getText().toString());
    }

    @Test
    public void futureStartCountsDownThenAsksAgainAtZero() {
        // Sets the start one hour ahead in Unix seconds, so the page counts down instead of
        // playing.
        server.setCeremonyStart(System.currentTimeMillis() / 1000 + 3600);
        LivePlayTencentKMActivity a = start(LivePlayTencentKMActivity.class);
        await(() -> (long) getField(a, "time") != 0);
        long time = getField(a, "time");
        // The ten-second window below 3600 allows for the time spent starting the page and
        // waiting.
        assertTrue(String.valueOf(time), time > 3590 && time <= 3600);
        assertNull(player(a));
        a.findViewById(R.id.tv_big).performClick(); // nothing to enlarge yet
        setField(a, "time", 1L); // the start is still ahead at zero: counts down again
        await(() -> startexhiCalls() == 2 && (long) getField(a, "time") > 3500);
        // Moving the start a minute into the past makes the next inquiry at zero, the third,
        // create the player.
        server.setCeremonyStart(System.currentTimeMillis() / 1000 - 60);
        setField(a, "time", 1L);
        await(() -> player(a) != null);
        assertEquals(3, startexhiCalls());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bigTogglesFullScreenBothWays() {
        LivePlayTencentKMActivity a = start(LivePlayTencentKMActivity.class);
        await(() -> player(a) != null);
        View big = a.findViewById(R.id.tv_big);
        View video = a.findViewById(R.id.video_view);
        // Under xhdpi the density is 2, so the portrait height of 200 dp checked below is 400
        // pixels.
        float dp = a.getResources().getDisplayMetrics().density;
        int screenWidth = a.getResources().getDisplayMetrics().widthPixels;
        big.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.scroll_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_title).getVisibility());
        assertEquals(TXLiveConstants.RENDER_ROTATION_LANDSCAPE, player(a).renderRotation);
        // In full screen the view's height is set to the screen width, as the video is turned to
        // landscape.
        assertEquals(screenWidth, video.getLayoutParams().height);
        big.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll_tv).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_title).getVisibility());
        assertEquals(TXLiveConstants.RENDER_ROTATION_PORTRAIT, player(a).renderRotation);
        assertEquals((int) (200 * dp), video.getLayoutParams().height);
        assertEquals(screenWidth, video.getLayoutParams().width);
    }
}
