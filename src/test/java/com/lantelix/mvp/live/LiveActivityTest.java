/*
 * Covers the streamer's live screen for user 20001. open passes the lx extra; in these tests lx 1
 * starts through liveaddr2 and lx 0 through liveaddr. onAir stands in for a started broadcast by
 * opening the server room through LivePresenter and hiding the start button. Viewers and chat are
 * added through LivePresenterTest.call. The screen's poll runnable r, run by hand or through
 * 8-second main-looper idles, sends liveuser and updates the viewer count and chat list. Closing,
 * back presses and EventBus codes 900 and 1000 decide between the summary view and finishing.
 */
package com.lantelix.mvp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lantelix.ExpoTestBase;
import com.lantelix.R;
import com.lantelix.bean.LiveUserAndChatBean.DetailBean.ChatlistBean;
import com.lantelix.mvp.NormalEvent;
import com.lantelix.mvp.live.view.LivePresenter;
import com.lantelix.mvp.live.view.LivePresenterTest;
import com.tencent.rtmp.TXLivePusher;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

public class LiveActivityTest extends ExpoTestBase {

    private LiveActivity open(String lx) {
        save("userBh", "20001");
        return start(LiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("lx", lx));
    }

    /** The state a start that passed the licence check leaves; with room, the server's room is open. */
    private LiveActivity onAir(String lx, boolean room) {
        LiveActivity a = open(lx);
        if (room) {
            send(p -> p.liveaddr("20001", "1"));
        }
        // With tv_startLive gone, back asks before leaving instead of finishing, as the back test
        // shows.
        a.findViewById(R.id.tv_startLive).setVisibility(View.GONE);
        return a;
    }

    /** Waits for the request's own reply, as an earlier test's late request may arrive too. */
    private static void send(Consumer<LivePresenter> request) {
        LivePresenterTest.call(request);
    }

    private static String text(LiveActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(String name) {
        // Matches by path suffix, so "liveaddr" does not count liveaddr2 requests.
        return (int) server.requests().stream().filter(r -> r.path.endsWith(name)).count();
    }

    private static void idle8s() {
        // Each 8-second advance lets the delayed poll run once more, as the liveuser counts going
        // 1, 2, 3 in the poll test show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    }

    private static void confirmClose(LiveActivity a) {
        a.findViewById(R.id.tv_closeLive).performClick();
        // The summary part only appears after the server's reply to the confirmed close, hence the
        // wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        await(() -> a.findViewById(R.id.closedPart).getVisibility() == View.VISIBLE);
    }

    @Test
    public void previewRunsUntilClosed() {
        LiveActivity a = open("0");
        TXLivePusher pusher = getField(a, "mLivePusher");
        // Right after start, the pusher's preview must be bound to the layout's cloud view, before
        // any broadcast.
        assertSame(a.findViewById(R.id.pusher_tx_cloud_view), pusher.previewView);
        assertEquals(View.GONE, a.findViewById(R.id.ll_headPart).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.live_bottomPart).getVisibility());
        a.findViewById(R.id.img_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again in later tests
        // Closing the preview unbinds the view from the pusher.
        assertNull(pusher.previewView);
        assertTrue(a.isFinishing());
    }

    @Test
    public void startOfForumOpensLiveaddr2() {
        LiveActivity a = open("1");
        a.findViewById(R.id.tv_startLive).performClick();
        await(a::isFinishing);
        JsonObject body = server.last("liveaddr2").json();
        // lx 1 starts through liveaddr2 with type 1 and the saved user; the screen then finishes.
        assertEquals("1 20001", body.get("type").getAsString() + " " + body.get("ubh").getAsString());
    }

    @Test
    public void refusedLicenceEndsStartWithoutPolling() {
        LiveActivity a = open("0");
        a.findViewById(R.id.tv_startLive).performClick();
        await(a::isFinishing);
        // With lx 0, liveaddr refuses the licence, and the toast shows the failure text.
        assertEquals("校验失败,请联系平台客服", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("liveaddr"));
        // After a refusal no poll may follow, even once the clock passes a poll interval.
        idle8s();
        assertEquals(0, count("liveuser"));
    }

    @Test
    public void pollAppendsChatReplacesViewersAndHoldsWhileLoading() {
        LiveActivity a = onAir("0", true);
        send(p -> p.playaddr("20002", "20001", "1"));
        send(p -> p.playaddr("20003", "20001", "1"));
        send(p -> p.livechat("20002", "20001", "a"));
        send(p -> p.livechat("20003", "20001", "b"));
        // r is the poll runnable and mHandler the handler that reposts it; the test runs r by
        // hand.
        Runnable r = getField(a, "r");
        Handler handler = getField(a, "mHandler");
        r.run();
        // Removing the repost made by the first run proves the second run posts it again.
        handler.removeCallbacks(r);
        r.run(); // the first request is still loading: sends none, but polls on
        assertTrue(handler.hasCallbacks(r));
        await(() -> !(boolean) getField(a, "isloading"));
        List<ChatlistBean> chat = getField(a, "liveChatList");
        // Only one liveuser request was sent, because the second run sent nothing while loading.
        assertEquals(1, count("liveuser"));
        // Two viewers joined through playaddr, so the count reads 2 with its suffix.
        assertEquals("2人", text(a, R.id.tv_seeNum));
        assertEquals(2, chat.size());
        RecyclerView rv = a.findViewById(R.id.live_chat_recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The first chat row pairs the sender's name with message a once the main looper has laid
        // out the list.
        assertEquals("Ana Costa：a", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_live_chat)).getText().toString());
        // Viewer 20003 leaves; the next poll must replace the viewer list, not add to it.
        send(p -> p.playaddr("20003", "20001", "0"));
        idle8s();
        await(() -> !(boolean) getField(a, "isloading"));
        // The poll carries lastid 2, the id of the last chat already held, so only newer chat
        // comes back.
        assertEquals("2", server.last("liveuser").json().get("lastid").getAsString());
        assertEquals("1人", text(a, R.id.tv_seeNum));
        assertEquals(1, ((List<?>) getField(a, "liveUserList")).size());
        send(p -> p.livechat("20002", "20001", "c"));
        idle8s();
        await(() -> !(boolean) getField(a, "isloading"));
        assertEquals(3, count("liveuser"));
        // Message c is appended after a and b, and lastId moves on to 3.
        assertEquals(3, chat.size());
        assertEquals("c", chat.get(2).getNr());
        assertEquals("3", getField(a, "lastId"));
    }

    @Test
    public void closeShowsSummaryWhenServerGivesOne() {
        LiveActivity a = onAir("0", true);
        send(p -> p.playaddr("20002", "20001", "1"));
        ((Runnable) getField(a, "r")).run();
        await(() -> !(boolean) getField(a, "isloading"));
        confirmClose(a);
        // The summary shows one viewer and a duration in hh:mm:ss, and the screen stays open.
        assertEquals("1", text(a, R.id.tv_kNum));
        assertTrue(text(a, R.id.tv_totaltime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertFalse(a.isFinishing());
        idle8s();
        // Polling stops after the close, so liveuser stays at the single request made by hand.
        assertEquals(1, count("liveuser"));

        // A second screen, with lx 1 and no room opened on the server.
        LiveActivity b = onAir("1", false);
        confirmClose(b);
        // With no server summary the duration stays empty, while the close still goes through
        // liveaddr2 once.
        assertEquals("", text(b, R.id.tv_totaltime));
        assertEquals(1, count("liveaddr2"));
    }

    @Test
    public void push900ClosesAndOnly1000Leaves() {
        LiveActivity a = onAir("1", true);
        // Code 900 closes the broadcast, toasts the event text and sends liveaddr2 once, but keeps
        // the screen.
        EventBus.getDefault().post(new NormalEvent(900, "ended"));
        await(() -> a.findViewById(R.id.closedPart).getVisibility() == View.VISIBLE);
        assertEquals("ended", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("liveaddr2"));
        assertFalse(a.isFinishing());
        // Only code 1000 finishes the screen.
        EventBus.getDefault().post(new NormalEvent(1000, "ended"));
        await(a::isFinishing);
    }

    @Test
    public void backLeavesBeforeAndAfterButAsksDuringBroadcast() {
        LiveActivity a = open("0");
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // After destroy the pusher's preview view must be cleared.
        destroy(a);
        assertNull(((TXLivePusher) getField(a, "mLivePusher")).previewView);
        LiveActivity b = onAir("0", false);
        b.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Declining in the dialog keeps the broadcast going and sends no liveaddr.
        d.findViewById(R.id.negtive).performClick();
        assertFalse(d.isShowing() || b.isFinishing());
        assertEquals(0, count("liveaddr"));
        confirmClose(b);
        // Once the broadcast is closed, back finishes without asking.
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }
}
