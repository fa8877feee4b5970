package com.lantelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lantelix.server.ExpoServer;
import com.lantelix.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs a test under Robolectric against the stand-in exhibition server, reset before each test;
 * the activities a test starts are finished and destroyed after it, so none stays on the EventBus
 * or keeps a timer running (the video room cancels its timer only in finish()).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ExpoTestBase {

    protected static ExpoServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = ExpoServer.start();
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    @After
    public void destroyActivities() {
        // lets ButterKnife take clicks again (it ignores them until the main looper runs)
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : controllers) {
            try {
                if (!controller.get().isFinishing()) {
                    controller.get().finish();
                }
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Destroys a started activity as the system does, whether or not it has finished. */
    protected void destroy(Activity a) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == a) {
                controller.pause().stop().destroy();
            }
        }
        controllers.removeIf(controller -> controller.get() == a);
    }

    /** Starts the screen that the given one opened last, checking its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return start(type, next);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void save(String key, String value) {
        ShareUtils.putString(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static String saved(String key) {
        return ShareUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }
}
