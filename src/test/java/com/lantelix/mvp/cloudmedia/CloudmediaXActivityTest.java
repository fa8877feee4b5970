/*
 * Drives the outgoing video-call screens against the server. Each test opens CloudmediaXActivity
 * or CloudmediaXHtmlActivity with one extra that picks the path: a company id, a user id, a room
 * id or the web page's JSON reply, always with the caller's ubh. The screen then joins a room at
 * once, polls waitcall every two seconds until the call is answered, shows a refusal, or gives up
 * after fifteen polls. The controller of the opened screen is kept so the @After step can tear it
 * down and wait for its callfail.
 */
package com.lantelix.mvp.cloudmedia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lantelix.ExpoTestBase;
import com.priberio.trtc.TRTCVideoRoomActivity1;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

public class CloudmediaXActivityTest extends ExpoTestBase {

    /**
     * Set by open and read by hangUp; it stays null when a test opens nothing.
     */
    private ActivityController<? extends Activity> call;

    @Before
    public void logIn() {
        save("userBh", "20001");
        save("exhiid", "EXPO2025");
    }

    /** Closes the call screen here and waits for its callfail, so it cannot reach the next test. */
    @After
    public void hangUp() {
        if (call != null) {
            call.pause().stop().destroy();
            await(() -> server.last("callfail") != null);
        }
    }

    /**
     * Builds the intent with the chosen extra plus ubh 20001, takes the activity through setup up
     * to resumed, and records its controller for hangUp.
     */
    private <T extends Activity> T open(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value)
                .putExtra("ubh", "20001");
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        call = controller;
        return controller.get();
    }

    /**
     * Peeks rather than takes, so the Intent stays queued for follow or a later peek.
     */
    private static Intent awaitRoom(Activity a) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    /** Waits for the n-th waitcall's reply to be handled, then lets the next 2-second tick run. */
    private static void tick(Activity a, long n) {
        // Both conditions must hold: n waitcall requests have reached the server and isLoad is
        // false, so the reply to poll n has been handled before the clock moves.
        await(() -> waitcalls() == n && !(boolean) ReflectionHelpers.getField(a, "isLoad"));
        assertFalse(a.isFinishing());
        // Advancing the main looper's clock by 2 s runs the delayed poll, which sends waitcall n+1
        // unless the screen has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static long waitcalls() {
        // Counts every recorded request whose path ends in waitcall since this test began; tick
        // compares that count with an exact n.
        return server.requests().stream().filter(r -> r.path.endsWith("waitcall")).count();
    }

    /** Whether a thread still runs code of the given class, e.g. one left parked after a toast. */
    private static boolean running(Class<?> type) {
        // Inner and anonymous classes have a $ after the outer name, so their frames match; frames
        // of the outer class itself do not.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(f -> f.getClassName().startsWith(type.getName() + "$"));
    }

    @Test
    public void companyThatTakesCallsJoinsAtOnce() {
        CloudmediaXActivity a = open(CloudmediaXActivity.class, "id", "301");
        String roomid = awaitRoom(a).getStringExtra("room_id");
        // The company id sent to intoroom must be the id extra the screen was opened with.
        assertEquals("301", server.last("intoroom").json().get("cid").getAsString());
        follow(a, TRTCVideoRoomActivity1.class);
        // The SDK params hold the room id as an int, so the string extra is parsed before
        // comparing.
        assertEquals(Integer.parseInt(roomid), TRTCCloud.sharedInstance(a).params.roomId);
    }

    @Test
    public void ringingCompanyIsPolledUntilItAnswers() {
        CloudmediaXActivity a = open(CloudmediaXActivity.class, "id", "302");
        await(() -> server.last("waitcall") != null);
        String roomid = server.last("waitcall").json().get("roomid").getAsString();
        server.answer(roomid);
        // The answer alone must not start the room; the screen only learns of it on its next poll.
        assertNull(shadowOf(a).peekNextStartedActivity());
        // Lets the first reply settle and fires the second poll, whose answered state opens the
        // room.
        tick(a, 1);
        Intent room = awaitRoom(a);
        assertEquals(roomid, room.getStringExtra("room_id"));
    }

    @Test
    public void pollingGivesUpAfterFifteenTicks() {
        CloudmediaXActivity a = open(CloudmediaXActivity.class, "uid", "20002");
        // After each of fifteen replies the screen must still be open, because tick asserts this.
        // When the tick after the fifteenth reply runs, it finishes without a room.
        for (int i = 1; i <= 15; i++) {
            tick(a, i);
        }
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void pollLostOnTheWayIsSentAgainOnTheNextTick() {
        // As the test name says, waitcall requests are lost on the way. The screen must still
        // clear isLoad and send another poll on the next tick.
        server.cutOff("waitcall");
        CloudmediaXActivity a = open(CloudmediaXActivity.class, "id", "302");
        await(() -> server.last("waitcall") != null && !(boolean) ReflectionHelpers.getField(a, "isLoad"));
        long sent = waitcalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Any count above the one taken before the tick shows a new waitcall went out.
        await(() -> waitcalls() > sent);
    }

    @Test
    public void refusalWithoutRoomShowsTheServerMessage() {
        open(CloudmediaXActivity.class, "id", "999");
        // Company 999 is refused without a room, and the toast must carry the server's own
        // message.
        await(() -> "This exhibitor cannot be called".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answeredCallJoinsItsRoom() {
        String roomid = server.ring("20002");
        CloudmediaXActivity a = open(CloudmediaXActivity.class, "roomid", roomid);
        assertEquals(roomid, awaitRoom(a).getStringExtra("room_id"));
        // The room's call state must read 2 once the callee joins, while hanging up in
        // NoticeActivityTest leaves 3.
        assertEquals("2", server.callState(roomid));
    }

    @Test
    public void hungUpCallCloses() {
        // Gives the first company in the server data callzt 3 before company 301 is called. The
        // screen must then toast and finish without a room.
        server.data().getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("callzt", "3");
        CloudmediaXActivity a = open(CloudmediaXActivity.class, "id", "301");
        await(() -> "对方未接听，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void callFromH5PollsWithItsReplyUntilAnswered() {
        String roomid = server.ring("20002");
        server.answer(roomid);
        // The data extra is the web page's call reply in single-quoted JSON, and its roomid is the
        // room just rung and answered.
        String data = "{code:'100',status:'success',message:'ok',detail:{sig:'s',roomid:'" + roomid
                + "',userid:'20001',mc:'Nova',callzt:'1'}}";
        CloudmediaXHtmlActivity a = open(CloudmediaXHtmlActivity.class, "data", data);
        Intent room = awaitRoom(a);
        // The poll must reuse the roomid from the data extra.
        assertEquals(roomid, server.last("waitcall").json().get("roomid").getAsString());
        assertEquals(roomid, room.getStringExtra("room_id"));
    }

    @Test
    public void callFromH5KeepsPollingPastRefusalsUntilItGivesUp() {
        // Room 999999 is unknown, so every poll is refused, yet the screen keeps polling until its
        // fifteen-tick limit.
        String data = "{code:'100',status:'success',message:'ok',detail:{sig:'s',roomid:'999999',"
                + "userid:'20001',mc:'Nova',callzt:'1'}}";
        CloudmediaXHtmlActivity a = open(CloudmediaXHtmlActivity.class, "data", data);
        for (int i = 1; i <= 15; i++) {
            tick(a, i);
        }
        assertEquals("No such call", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // After finishing, no thread may still be running code of the activity's inner classes.
        await(() -> !running(CloudmediaXHtmlActivity.class));
    }

    @Test
    public void refusedAnswerFromH5ShowsTheMessageAndEndsItsThread() {
        // A refused roomid must toast the server message and leave no thread of the activity
        // running.
        open(CloudmediaXHtmlActivity.class, "roomid", "999999");
        await(() -> "No such call".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !running(CloudmediaXHtmlActivity.class));
    }
}
