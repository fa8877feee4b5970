/*
 * Checks the meeting entry reached from the embedded web page. A user number and exhibition are
 * saved, MainActivity is started, and its WebView client is handed the openMeeting link. The
 * server's reply for that user then decides the outcome. It either starts the video room with room
 * id, signature and start and end times, or shows the noMeeting toast and starts nothing.
 */
package com.lantelix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.priberio.trtc.TRTCVideoRoomActivity1;
import com.priberio.trtc.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** openMeeting from the H5 page: intomeeting2, then the meeting room or R.string.noMeeting. */
public class MeetingTest extends ExpoTestBase {

    /**
     * The ubh passed in chooses which server case the test sees: 20001 has a meeting and 20002 has
     * none.
     */
    private MainActivity open(String ubh) {
        save("userBh", ubh);
        save("exhiid", "EXPO2025");
        MainActivity a = start(MainActivity.class);
        shadowOf(a).clearNextStartedActivities(); // the permission request
        WebView webView = a.findViewById(R.id.webView);
        // Handing the URL straight to the client's override hook starts the meeting lookup without
        // loading any page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "lantelix://openMeeting");
        return a;
    }

    @Test
    public void meetingOpensTheRoomWithItsTimes() {
        MainActivity a = open("20001");
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(TRTCVideoRoomActivity1.class.getName(), room.getComponent().getClassName());
        assertEquals("880001", room.getStringExtra("room_id"));
        assertEquals("sig-meeting-880001", room.getStringExtra("user_sig"));
        // TimeUtil parses both extras back to milliseconds before they are compared; the end is
        // 3,600,000 ms after the start.
        assertEquals(1767225600000L, TimeUtil.getLongTime(room.getStringExtra("stime")));
        assertEquals(1767229200000L, TimeUtil.getLongTime(room.getStringExtra("etime")));
    }

    @Test
    public void noMeetingShowsMessage() {
        MainActivity a = open("20002");
        String none = a.getString(R.string.noMeeting);
        await(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity also removes the Intent from the queue, so null here means the
        // room was never opened.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
