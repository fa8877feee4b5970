/*
 * Drives the launch page through its three exits. With no saved exhibition id it opens the
 * exhibition selection. With a saved id it fetches splash data and opens either the exhibition
 * splash or the main page. When that fetch fails it falls back to the selection. Timing is checked
 * on Robolectric's paused main looper, so delayed work runs only when the test idles it.
 */
package com.lantelix.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.os.Handler;
import android.os.Looper;

import com.lantelix.ExpoTestBase;
import com.lantelix.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class SplashActivityTest extends ExpoTestBase {

    @Test
    public void withoutSavedExhibitionOpensSelectionAfterThreeSeconds() {
        SplashActivity activity = start(SplashActivity.class);
        // Idling 2900 ms and then 100 more pins the delay to 3000 ms, since 100 ms early nothing
        // has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow(activity, SelectExhiActivity.class);
    }

    @Test
    public void savedExhibitionOpensItsSplashOrMainByTheFetchedCode() {
        save("exhiid", "EXPO2025");
        SplashActivity withSplash = start(SplashActivity.class);
        await(withSplash::isFinishing);
        assertEquals("https://www.expo-service.example/files/logo.png", saved("splash_img"));
        assertEquals("3", saved("splash_time"));
        assertEquals("https://www.expo-service.example/files/notes.txt", saved("splash_url"));
        follow(withSplash, ExhiSplashActivity.class);
        save("exhiid", "DF2026");
        SplashActivity without = start(SplashActivity.class);
        await(without::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(without).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSplashFetchOpensSelectionAfterThreeSeconds() {
        save("exhiid", "EXPO2025");
        server.cutOff("getsplash");
        SplashActivity activity = start(SplashActivity.class);
        // Waits until the fallback runnable is posted, because the 3000 ms count from the failed
        // fetch, not from the start of the activity.
        await(() -> ((Handler) getField(activity, "handler")).hasCallbacks(getField(activity, "r")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        follow(activity, SelectExhiActivity.class);
    }
}
