/*
 * Tests the exhibition picker. Typed or scanned codes in etCode drop other characters, are
 * upper-cased and stop at eight. At six and eight characters the exhibition is looked up, its
 * exhiid is saved and its name, icon and join button are shown. Join fetches the splash: with a
 * splash image it saves splash_img and opens ExhiSplashActivity, with DF2026 it opens
 * MainActivity, and a failed fetch clears exhiid. Scans go through CaptureActivity, and back does
 * not close the screen.
 */
package com.lantelix.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.king.zxing.CaptureActivity;
import com.lantelix.ExpoTestBase;
import com.lantelix.MainActivity;
import com.lantelix.R;
import com.lantelix.server.ExpoServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectExhiActivityTest extends ExpoTestBase {

    private static void opened(Activity from, Class<?> type) {
        // Takes the next started Intent off the queue, so each call checks the next launch in
        // order.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeShowsTheExhibitionAndJoinOpensItsSplash() {
        SelectExhiActivity activity = start(SelectExhiActivity.class);
        activity.etCode.setText("EXPO2025");
        // The join button appears after the lookup reply, hence the wait.
        await(() -> activity.tvJoin.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.icon.getVisibility());
        assertEquals("Harbour Trade Expo 2025", activity.tvName.getText().toString());
        // exhiid is saved as soon as the lookup succeeds, before join is pressed.
        assertEquals("EXPO2025", saved("exhiid"));
        activity.tvJoin.performClick();
        await(activity::isFinishing);
        assertEquals("https://www.expo-service.example/files/logo.png", saved("splash_img"));
        opened(activity, ExhiSplashActivity.class);
    }

    @Test
    public void fieldFiltersTheCodeAndLooksUpAtSixAndEightCharacters() {
        SelectExhiActivity activity = start(SelectExhiActivity.class);
        activity.etCode.setText("df-20");
        // The hyphen is dropped and letters are upper-cased as they are typed.
        assertEquals("DF20", activity.etCode.getText().toString());
        activity.etCode.append("26");
        // At six characters, DF2026, a lookup is sent and its exhiid saved.
        await(() -> "DF2026".equals(saved("exhiid")));
        assertEquals("Design Fair 2026", activity.tvName.getText().toString());
        activity.etCode.append("7");
        activity.etCode.append("x9");
        // 7 and X fit, but 9 would be a ninth character and is dropped, giving DF20267X.
        assertEquals("DF20267X", activity.etCode.getText().toString());
        // An unknown eight-character code clears exhiid and shows the server message.
        await(() -> saved("exhiid").isEmpty());
        assertEquals("No exhibition has this code", ShadowToast.getTextOfLatestToast());
        List<String> asked = new ArrayList<>();
        for (ExpoServer.Req req : server.requests()) {
            if (req.path.endsWith("getExhiInfo")) { // an earlier test's late request may be among them
                asked.add(req.json().get("exhiid").getAsString());
            }
        }
        // Exactly two lookups: the four- and seven-character states send none.
        assertEquals(Arrays.asList("DF2026", "DF20267X"), asked);
    }

    @Test
    public void failedSplashFetchClearsTheExhibitionAndNoSplashOpensMain() {
        // Sets the first exhibition's splash to none, so the join after EXPO2025 fails its fetch.
        server.data().getAsJsonArray("exhibitions").get(0).getAsJsonObject().addProperty("splash", "none");
        SelectExhiActivity activity = start(SelectExhiActivity.class);
        activity.etCode.setText("EXPO2025");
        await(() -> "EXPO2025".equals(saved("exhiid")));
        activity.tvJoin.performClick();
        await(() -> saved("exhiid").isEmpty());
        // A failed fetch clears exhiid and keeps the picker open for another code.
        assertFalse(activity.isFinishing());
        activity.etCode.setText("DF2026");
        await(() -> "DF2026".equals(saved("exhiid")));
        activity.tvJoin.performClick();
        await(activity::isFinishing);
        opened(activity, MainActivity.class);
    }

    @Test
    public void scanFillsTheCodeOrRejectsTheResultAndBackIsIgnored() {
        SelectExhiActivity activity = start(SelectExhiActivity.class);
        activity.findViewById(R.id.ll_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://www.expo-service.example/join?exhiid=df2026"));
        assertEquals("DF2026", activity.etCode.getText().toString());
        await(() -> "DF2026".equals(saved("exhiid")));
        // A plain-text result is rejected with the QRillegal message.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        assertEquals(activity.getString(R.string.QRillegal), ShadowToast.getTextOfLatestToast());
        // Back is ignored, so the picker cannot be left this way.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
