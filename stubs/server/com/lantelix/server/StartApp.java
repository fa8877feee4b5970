// Plain start runner: starts the stand-in exhibition server, launches the app's launcher under
// Robolectric and follows it screen by screen, printing each screen's visible texts; on the
// exhibition choice it types the first exhibition's code and joins. Run it with
// mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.lantelix.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantelix.R;
import com.lantelix.mvp.mine.SelectExhiActivity;
import com.lantelix.mvp.mine.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

    @Test
    public void run() throws Exception {
        ExpoServer server = ExpoServer.start();
        String code = server.data().getAsJsonArray("exhibitions").get(0).getAsJsonObject().get("code").getAsString();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int screens = 0; activity != null && screens < 10; screens++) {
            print(activity);
            if (activity instanceof SelectExhiActivity) {
                System.out.println("   (typing " + code + ")");
                ((EditText) activity.findViewById(R.id.et_code)).setText(code);
                View join = activity.findViewById(R.id.tv_join);
                for (int i = 0; i < 100 && join.getVisibility() != View.VISIBLE; i++) {
                    pass(50);
                }
                print(activity);
                System.out.println("   (clicking join)");
                join.performClick();
            }
            activity = next(activity);
        }
        System.out.println("== end: no further screen; the server was asked:");
        for (ExpoServer.Req request : server.requests()) {
            System.out.println("   " + request);
        }
    }

    /** Lets time pass (up to 15 s on the app's clock) until the activity starts another one. */
    private static Activity next(Activity activity) throws Exception {
        for (int i = 0; i < 150; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("   (intent " + intent.getAction() + ")");
            } else if (intent != null) {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            }
            pass(100);
        }
        return null;
    }

    /** Advances the main looper's clock while worker threads (network calls) run for real. */
    private static void pass(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(20);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("   [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
