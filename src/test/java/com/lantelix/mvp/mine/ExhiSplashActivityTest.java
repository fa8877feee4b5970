/*
 * Checks the exhibition splash screen. The saved splash_img URL is loaded into the image view, and
 * MainActivity starts once 3,000 ms of main-looper time have passed, not before.
 */
package com.lantelix.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantelix.ExpoTestBase;
import com.lantelix.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class ExhiSplashActivityTest extends ExpoTestBase {

    @Test
    public void showsTheSavedSplashImageForThreeSecondsThenMain() {
        save("splash_img", "https://www.expo-service.example/files/logo.png");
        ExhiSplashActivity activity = start(ExhiSplashActivity.class);
        await(() -> activity.imgExhiSplash.getDrawable() != null);
        // At 2,900 ms nothing has started; 100 ms more reaches 3,000 ms, and MainActivity is
        // launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
