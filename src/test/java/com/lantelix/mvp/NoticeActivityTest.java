/*
 * Covers the incoming-call screen. A call from user 20002 is rung on the server, and
 * NoticeActivity is opened with the caller's name and the room id. Its dialog must show a message
 * built from that name. Answering starts CloudmediaXActivity with the room and the saved user
 * number, then finishes the screen. Hanging up leaves the room's call state at 3, saves notice_tag
 * as 2 and starts nothing.
 */
package com.lantelix.mvp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lantelix.ExpoTestBase;
import com.lantelix.R;
import com.lantelix.mvp.cloudmedia.CloudmediaXActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NoticeActivityTest extends ExpoTestBase {

    /**
     * Room id returned by server.ring, kept so each test can compare it with what the activity
     * passed on or reported.
     */
    private String roomid;

    private NoticeActivity ring() {
        save("userBh", "20001");
        save("exhiid", "EXPO2025");
        roomid = server.ring("20002");
        NoticeActivity a = start(NoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NoticeActivity.class).putExtra("mc", "Ana Costa").putExtra("roomid", roomid));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ana Costa想与您通话，是否接听？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        return a;
    }

    @Test
    public void answerOpensTheCallWithTheRoom() {
        NoticeActivity a = ring();
        // R.id.positive is the dialog's answer button; the call screen is started at once, with no
        // server round trip in between.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(CloudmediaXActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(roomid, call.getStringExtra("roomid"));
        assertEquals("20001", call.getStringExtra("ubh"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void hangUpReportsCallfailAndCloses() {
        NoticeActivity a = ring();
        // R.id.negtive is the hang-up button; finishing follows a server round trip, hence the
        // await.
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        await(a::isFinishing);
        assertEquals("3", server.callState(roomid));
        assertEquals("2", saved("notice_tag"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
