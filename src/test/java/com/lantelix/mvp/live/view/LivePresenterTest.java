/*
 * Checks how LivePresenter labels each reply. call builds a presenter whose view writes the
 * operation name plus either ok or the error string. The result goes into a one-element array, and
 * call waits until it is filled. The tests call it in order, so server state such as an open room
 * or an added like carries into the next call. In these assertions server refusals end in 0, and
 * the error from unreadable data ends in 1.
 */
package com.lantelix.mvp.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantelix.ExpoTestBase;
import com.lantelix.http.base.BaseOperation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

public class LivePresenterTest extends ExpoTestBase {

    /** Sends one request and waits for its own reply: "OPERATION ok" or "OPERATION message". */
    public static String call(Consumer<LivePresenter> request) {
        // A one-element array lets the anonymous view store the result that the await lambda
        // reads.
        String[] got = {null};
        request.accept(new LivePresenter(RuntimeEnvironment.getApplication(), new LiveView.View() {
            @Override
            public void onSuccess(BaseOperation operation, Object result) {
                got[0] = operation + " ok";
            }

            @Override
            public void onFail(BaseOperation operation, String err) {
                got[0] = operation + " " + err;
            }
        }));
        // Each call uses a fresh presenter, so a late reply to an earlier presenter cannot fill
        // this array.
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void roomCallsTagOpenCloseAndRefusal() {
        // Closing a room that is not open is refused, and the refusal is still tagged
        // LIVEADDR_CLOSE.
        assertEquals("LIVEADDR_CLOSE The live room is not open0", call(p -> p.liveaddr("20001", "0")));
        assertEquals("LIVEADDR_OPEN ok", call(p -> p.liveaddr("20001", "1")));
        assertEquals("PLAYADDR_IN ok", call(p -> p.playaddr("20002", "20001", "1")));
        assertEquals("PLAYADDR_OUT ok", call(p -> p.playaddr("20002", "20001", "0")));
        // Room 9 is never opened, so entering it is refused under PLAYADDR_IN.
        assertEquals("PLAYADDR_IN The live room is closed0", call(p -> p.playaddr("20002", "9", "1")));
        assertEquals("LIVE_CHAT ok", call(p -> p.livechat("20002", "20001", "hi")));
        assertEquals("LIVE_CHAT The live room is closed0", call(p -> p.livechat("20002", "9", "hi")));
        assertEquals("LIVE_USERANDCHAT ok", call(p -> p.getLiveUser("20001", "20001", "")));
        // liveaddr2 with type 0 closes room 20001, so the next user-and-chat fetch is refused.
        assertEquals("LIVEADDR_CLOSE ok", call(p -> p.liveaddr2("20001", "0")));
        assertEquals("LIVE_USERANDCHAT The live room is closed0", call(p -> p.getLiveUser("20001", "20001", "")));
        assertEquals("LIVEADDR_OPEN ok", call(p -> p.liveaddr2("20001", "1")));
    }

    @Test
    public void otherCallsTagSuccessRefusalAndThrownError() {
        save("userBh", "20003");
        assertEquals("LIVE_HASKF ok", call(p -> p.haskf("20001", "301")));
        assertEquals("LIVE_HASKF ok", call(p -> p.haskf("20001", "302")));
        // Deleting a like that was never added is refused, and so is adding the same like twice.
        assertEquals("LIKE_DEL Nothing to change0", call(p -> p.delLike("301", "1", "20001")));
        assertEquals("LIKE_ADD ok", call(p -> p.addLike("301", "1", "20001")));
        assertEquals("LIKE_ADD Nothing to change0", call(p -> p.addLike("301", "1", "20001")));
        assertEquals("LIKE_DEL ok", call(p -> p.delLike("301", "1", "20001")));
        assertEquals("TIP ok", call(p -> p.tip("20001", "spam")));
        // The accusation request carries the saved user 20003.
        assertEquals("20003", server.last("accusation").json().get("ubh").getAsString());
        assertEquals("STARTEXHI ok", call(p -> p.startexhi()));
        // With ceremony replaced by a string the reply cannot be read; the result is tagged
        // STARTEXHI with an error ending in 1.
        server.data().addProperty("ceremony", "not an object");
        String thrown = call(p -> p.startexhi());
        assertTrue(thrown, thrown.startsWith("STARTEXHI ") && thrown.endsWith("1"));
    }
}
