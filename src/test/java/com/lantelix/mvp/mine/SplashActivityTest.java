package com.lantelix.mvp.mine;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantelix.ExpoTestBase;

import org.junit.Test;

import java.time.Duration;

public class SplashActivityTest extends ExpoTestBase {

    @Test
    public void withoutSavedExhibitionOpensSelectionAfterThreeSeconds() {
        SplashActivity activity = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow(activity, SelectExhiActivity.class);
    }
}
