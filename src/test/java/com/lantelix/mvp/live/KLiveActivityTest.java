/*
 * Plays a viewer's live room. KLiveActivity gets a JSON data extra holding a room id and a stream
 * URL. The test checks that the player received the URL and that playaddr reports type 1 on entry.
 * After back and destroy, the player's URL must be cleared and playaddr must report type 0.
 */
package com.lantelix.mvp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lantelix.ExpoTestBase;
import com.lantelix.R;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class KLiveActivityTest extends ExpoTestBase {

    @Test
    public void playsRoomAndReportsOpenAndLeave() {
        save("userBh", "20002");
        String url = "rtmp://live.expo-service.example/lantelix/20001";
        ActivityController<KLiveActivity> c = Robolectric.buildActivity(KLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KLiveActivity.class)
                        .putExtra("data", "{\"roomid\":\"20001\",\"url\":\"" + url + "\"}")).setup();
        // Reads the private player field to see which URL was handed to it.
        TXLivePlayer player = getField(c.get(), "mLivePlayer");
        assertEquals(url, player.playUrl);
        await(() -> server.last("playaddr") != null);
        // sent joins roomid, type and ubh from the last playaddr body; type 1 marks entering the
        // room.
        assertEquals("20001 1 20002", sent());
        c.get().findViewById(R.id.back).performClick();
        assertTrue(c.get().isFinishing());
        // Takes the finished activity through destroy; the player's URL is then cleared and the
        // leave report is awaited.
        c.pause().stop().destroy();
        assertNull(player.playUrl);
        await(() -> "20001 0 20002".equals(sent()));
    }

    private static String sent() {
        JsonObject b = server.last("playaddr").json();
        return b.get("roomid").getAsString() + " " + b.get("type").getAsString() + " " + b.get("ubh").getAsString();
    }
}
