/*
 * Checks how MinePresenter reports failures through its view. A JSON answer with a code and a
 * message passes that message on, and an HTTP error passes an "HTTP <code> ..." text; each is
 * tagged with the operation and a trailing number. Every callback, success included, goes into one
 * list, and each call waits for the list to grow before the next call, so the list order is the
 * call order.
 */
package com.lantelix.mvp.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantelix.ExpoTestBase;
import com.lantelix.http.base.BaseOperation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class MinePresenterTest extends ExpoTestBase {

    private final List<String> fails = new ArrayList<>();

    /**
     * Makes the mock web server give this same response to every request until the dispatcher is
     * put back.
     */
    private void answer(MockWebServer web, final MockResponse response) {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return response;
            }
        });
    }

    private void expect(int count) {
        await(() -> fails.size() == count);
    }

    @Test
    public void failuresTellARefusalFromAnError() {
        MinePresenter presenter = new MinePresenter(RuntimeEnvironment.getApplication(), new MineView.View() {
            @Override
            public void onSuccess(BaseOperation operation, Object bean) {
                fails.add("success");
            }

            @Override
            public void onFail(BaseOperation operation, String msg) {
                fails.add(operation + " " + msg);
            }
        });
        presenter.call("99999");
        expect(1);
        // The test server object holds the MockWebServer in this field and is itself its
        // dispatcher, as the finally block shows.
        MockWebServer web = ReflectionHelpers.getField(server, "server");
        try {
            answer(web, new MockResponse().setBody("{\"code\":\"103\",\"message\":\"Closed\"}"));
            presenter.getsplash("EXPO2025");
            expect(2);
            presenter.getExhiinfo("EXPO2025");
            expect(3);
            answer(web, new MockResponse().setResponseCode(500));
            presenter.getsplash("EXPO2025");
            expect(4);
            presenter.getExhiinfo("EXPO2025");
            expect(5);
        } finally {
            // Putting the server back as dispatcher keeps the fixed 500 answer from reaching later
            // tests.
            web.setDispatcher(server);
        }
        assertEquals(Arrays.asList("CALL No such user0", "GET_SPLASH Closed0", "GET_EXHIINFO Closed1"),
                fails.subList(0, 3));
        // an HTTP error: the reason phrase depends on the protocol, the suffix does not
        assertTrue(fails.get(3).matches("GET_SPLASH HTTP 500.*1"));
        assertTrue(fails.get(4).matches("GET_EXHIINFO HTTP 500.*2"));
    }
}
