/*
 * Checks the video meeting room page against the shared TRTCCloud instance, whose fields (params,
 * preview view, audio and camera state) show what the page asked of it. Each test enters through
 * enter, which saves the user and exhibition ids in preferences and starts the page with the room
 * extras. Leaving the room clears cloud.params and sends an exitroom request to the test server.
 * The countdown test drives the page's timer task by hand through tick.
 */
package com.priberio.trtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lantelix.ExpoTestBase;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TRTCVideoRoomActivity1Test extends ExpoTestBase {

    private TRTCCloud cloud;

    private TRTCVideoRoomActivity1 enter() {
        return enter(null);
    }

    /** Enters the room, which ends at etime ("yyyy-MM-dd HH:mm:ss"), or never for null. */
    private TRTCVideoRoomActivity1 enter(String etime) {
        save("userBh", "20001");
        save("exhiid", "EXPO2025");
        TRTCVideoRoomActivity1 a = start(TRTCVideoRoomActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
                TRTCVideoRoomActivity1.class).putExtra("room_id", "700001").putExtra("user_id", "20001")
                .putExtra("roomname", "Nova Robotics").putExtra("ubh", "20001").putExtra("exhiid", "EXPO2025")
                .putExtra("etime", etime));
        // sharedInstance gives the one instance the page also uses, so its state can be read here.
        cloud = TRTCCloud.sharedInstance(a);
        return a;
    }

    private static String text(TRTCVideoRoomActivity1 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the leave dialog with the close control and answers it with the given button. It then
     * idles the main looper so work posted by the answer runs before the checks.
     */
    private static void close(TRTCVideoRoomActivity1 a, int button) {
        a.findViewById(R.id.img_close).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entersTheRoomAndLeavesAfterConfirmation() {
        TRTCVideoRoomActivity1 a = enter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(700001, cloud.params.roomId);
        assertEquals("Nova Robotics", text(a, R.id.trtc_tv_room_id));
        // the room's timer may toast after it (no volume), so look among all the toasts shown
        assertTrue(shadowOf(a.getApplication()).getShownToasts().stream().anyMatch(
                t -> ReflectionHelpers.<String>getField(shadowOf(t), "text").startsWith("加入房间成功")));
        assertNotNull(cloud.localPreviewView);
        assertTrue(cloud.localAudioStarted);

        // Declining keeps both the page and the room; only the positive answer finishes the page
        // and leaves the room.
        close(a, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        assertNotNull(cloud.params);
        close(a, DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertNull(cloud.params);
        a.onError(-1, "lost", null); // the SDK may still report an error after the exit
        await(() -> server.last("exitroom") != null);
        // The exit request body carries roomid 700001 and ubh 20001 from the extras.
        assertEquals("700001", server.last("exitroom").json().get("roomid").getAsString());
        assertEquals("20001", server.last("exitroom").json().get("ubh").getAsString());
    }

    @Test
    public void cameraSwitchesAndCameraAndMicrophoneToggle() {
        TRTCVideoRoomActivity1 a = enter();
        a.findViewById(R.id.img_switch).performClick();
        assertFalse(cloud.frontCamera);
        View camera = a.findViewById(R.id.trtc_iv_camera);
        camera.performClick();
        assertNull(cloud.localPreviewView);
        assertEquals(View.GONE, a.findViewById(R.id.img_switch).getVisibility());
        assertEquals("请开启摄像头", text(a, R.id.tv_camera));
        camera.performClick();
        assertNotNull(cloud.localPreviewView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_switch).getVisibility());
        assertEquals("", text(a, R.id.tv_camera));

        View mic = a.findViewById(R.id.trtc_iv_mic);
        mic.performClick();
        assertFalse(cloud.localAudioStarted);
        assertEquals("请开启麦克风", text(a, R.id.tv_mic));
        mic.performClick();
        assertTrue(cloud.localAudioStarted);
        assertEquals("", text(a, R.id.tv_mic));
    }

    /** Runs one countdown tick with the given seconds left before it. */
    private static void tick(TRTCVideoRoomActivity1 a, long left) {
        // reclen holds the seconds left, and the task runs on the test thread instead of by the
        // timer.
        ReflectionHelpers.setField(a, "reclen", left);
        a.task.run();
    }

    @Test
    public void onlyAnExhibitorCountsDownWarnsAndLeavesAtZero() {
        TRTCVideoRoomActivity1 a = enter(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + 3600000))); // ends in an hour
        // The real timer is stopped so that only the ticks below change reclen.
        a.timer.cancel();
        shadowOf(Looper.getMainLooper()).idle(); // ticks the real timer has posted
        // Without the exhibitor role saved, a tick at one second left neither ends the visit nor
        // shows the time.
        tick(a, 1);
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.trtc_tv_room_time).getVisibility());

        save("role", "参展商");
        // The tick counts down before showing: 301 becomes 300, shown as "05:00" with the
        // five-minute warning. Likewise 31 becomes 30 for the thirty-second warning, and 1 becomes
        // 0, which leaves the room.
        tick(a, 301);
        assertEquals("05:00", text(a, R.id.trtc_tv_room_time));
        assertEquals(a.getString(R.string.meetingend5), ShadowToast.getTextOfLatestToast());
        tick(a, 31);
        assertEquals(a.getString(R.string.meetingend30), ShadowToast.getTextOfLatestToast());
        tick(a, 2);
        assertFalse(a.isFinishing());
        tick(a, 1);
        assertTrue(a.isFinishing());
        assertNull(cloud.params);
        await(() -> server.last("exitroom") != null);
    }

    @Test
    public void failedEntryLeavesTheRoomButKeepsTheScreen() {
        TRTCVideoRoomActivity1 a = enter();
        // A failed entry result leaves the room on the cloud and tells the server, yet the page
        // stays open.
        a.onEnterRoom(-1);
        assertEquals("加入房间失败", ShadowToast.getTextOfLatestToast());
        assertNull(cloud.params);
        assertFalse(a.isFinishing());
        await(() -> server.last("exitroom") != null);
    }
}
