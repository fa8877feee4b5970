/*
 * Starts MainActivity with a chosen app version and checks the shell: the page loaded for each
 * tab, when the tab bar shows, how photo, file and scan results reach the page as javascript: URLs
 * or evaluated script, what the update dialog offers, how push broadcasts are handled and how the
 * back key branches. Each test calls open() before anything else, since that saves the user and
 * language and waits for the update check. Pages and started screens are read back through
 * Robolectric shadows of the WebView and the activity.
 */
package com.lantelix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.king.zxing.CaptureActivity;
import com.lantelix.mvp.NoticeActivity;
import com.lantelix.server.ExpoServer;
import com.lantelix.utils.UpdateDialog;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** The H5 shell: pages and tabs, the JS bridge, the update check, push events. */
public class MainActivityTest extends ExpoTestBase {

    private static final String PAGES = "file:///android_asset/web/wap_html/";
    private MainActivity main;
    private WebView web;

    /** Opens the shell once its update check has answered (version 1: no update unless set). */
    private void open(int version) throws Exception {
        // Set before start, because the update check runs while the activity starts.
        server.setVersion(version);
        save("exhiid", "EXPO2025");
        save("userBh", "20001");
        save("language", "en");
        main = start(MainActivity.class);
        ((Thread) ReflectionHelpers.getField(main, "updateTimer")).join();
        // Idles after the join so anything the update thread posted, such as its dialog, is shown
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities(); // the permission request
        web = main.findViewById(R.id.webView);
    }

    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private Intent next(Class<? extends Activity> type) {
        // Takes the oldest started intent not yet taken and checks its class.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private void bridge(String method) {
        // Calls a no-argument method on the object the page sees as the JavaScript interface named
        // file.
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("file"), method);
    }

    private int tabBar() {
        return main.findViewById(R.id.radioGroup).getVisibility();
    }

    @Test
    public void loadsHomeAndTabsSwitchPages() throws Exception {
        open(1);
        assertEquals(PAGES + "index.html?exhiid=EXPO2025&lang=en&ubh=20001&apptype=android", loaded());
        int[] tabs = {R.id.calss_sort, R.id.calss_search, R.id.calss_msg, R.id.calss_mine, R.id.calss_home};
        String[] pages = {"sortlist", "search", "chatList", "mine", "index"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(PAGES + pages[i] + ".html?exhiid=EXPO2025&lang=en&ubh=20001&apptype=android", loaded());
            // Opening the asset shows that each tab page ships with the app; open throws when a
            // page is not there.
            main.getAssets().open("web/wap_html/" + pages[i] + ".html").close();
        }
    }

    @Test
    public void tabBarShowsOnlyOnTabPages() throws Exception {
        open(1);
        // A non-tab page opened through the client hides the tab bar and a tab page shows it
        // again; a page loaded directly is checked once progress reaches 100, which hides the bar
        // for login.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGES + "detail.html?id=1");
        assertEquals(PAGES + "detail.html?id=1", loaded());
        assertEquals(View.GONE, tabBar());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGES + "chatList.html");
        assertEquals(View.VISIBLE, tabBar());
        web.loadUrl(PAGES + "login.html");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, tabBar());
    }

    @Test
    public void photoUploadReachesPage() throws Exception {
        open(1);
        File logo = new File(ExpoServer.DIR, "files/logo.png");
        File photo = new File(main.getFilesDir(), "photo.png");
        Files.copy(logo.toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Each pair is a bridge method and the javascript: URL the page should receive once the
        // upload ends; img2's URL puts the files address in front of the stored name.
        String[][] calls = {{"img", "javascript:sendPic_android('F1_icon.png')"},
                {"img2", "javascript:sendPic2_android('" + ExpoServer.FILES_URL + "F2_icon.png')"}};
        for (String[] call : calls) {
            bridge(call[0]);
            // Item 1 of the chooser starts an activity whose result is then supplied with the
            // copied photo's URI.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            await(() -> call[1].equals(loaded()));
        }
        // The first upload is stored on the server with the same bytes as the logo the photo was
        // copied from.
        try (InputStream in = new URL(ExpoServer.FILES_URL + "F1_icon.png").openStream()) {
            assertArrayEquals(Files.readAllBytes(logo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void pickedFileUploadReachesPage() throws Exception {
        open(1);
        File doc = new File(main.getFilesDir(), "plan.pdf");
        Files.write(doc.toPath(), "plan".getBytes());
        bridge("file");
        ArrayList<NormalFile> picked = new ArrayList<>();
        picked.add(new NormalFile(doc.getPath(), doc.getName()));
        // The picker hands back its files as NormalFile entries in the ResultPickFILE extra.
        shadowOf(main).receiveResult(next(NormalFilePickActivity.class), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
        await(() -> "javascript:sendFile_android('F1_plan.pdf')".equals(loaded()));
    }

    @Test
    public void scanPassesExhibitionCodeToPage() throws Exception {
        open(1);
        bridge("scan");
        Intent scan = next(CaptureActivity.class);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://www.expo-portal.example/join?exhiid=DF2026"));
        // The exhiid query value of a scanned URL is passed to getExhibitionInfo; text with no
        // such value gets the QRillegal toast.
        assertEquals("getExhibitionInfo(\"DF2026\")", shadowOf(web).getLastEvaluatedJavascript());
        bridge("scan");
        shadowOf(main).receiveResult(next(CaptureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "hello"));
        assertEquals(main.getString(R.string.QRillegal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersNewerVersionOnly() throws Exception {
        open(1);
        assertNull(ShadowDialog.getLatestDialog());

        // With type set to 1 in the server's version data and version 2 opened, the dialog hides
        // its negative button.
        server.data().getAsJsonObject("version").addProperty("type", "1");
        open(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("Faster start and new call screen.", ((TextView) dialog.findViewById(R.id.message)).getText());
        assertEquals(View.GONE, dialog.findViewById(R.id.negtive).getVisibility());
        dialog.findViewById(R.id.positive).performClick();
        // the APK's download and install run on their own thread: await the installer's answer
        await(() -> !shadowOf(main.getApplication()).getBroadcastIntents().isEmpty());
        // The APK was requested from the server once the update was accepted.
        assertNotNull(server.last("/app_c3.apk"));
    }

    @Test
    public void pushCallOpensNoticeAndGotologinLogsOut() throws Exception {
        open(1);
        // The room id returned by ring is the one the push content carries and the notice screen
        // must receive.
        String roomid = server.ring("20002");
        // Title 1100 with JSON content opens the notice screen with the content's roomid and mc
        // values as extras.
        main.sendBroadcast(new Intent("com.alibaba.push2.action.MESSAGE_RECEIVED").putExtra("title", "1100")
                .putExtra("content", "{\"mc\":\"Ana Costa\",\"roomid\":\"" + roomid + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent notice = next(NoticeActivity.class);
        assertEquals(roomid, notice.getStringExtra("roomid"));
        assertEquals("Ana Costa", notice.getStringExtra("mc"));

        // Title login with content gotologin clears the saved user and loads the login page.
        main.sendBroadcast(new Intent("com.alibaba.push2.action.MESSAGE_RECEIVED").putExtra("title", "login")
                .putExtra("content", "gotologin"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", saved("userBh"));
        assertTrue(loaded().startsWith(PAGES + "login.html?"));
    }

    @Test
    public void backKeyBranches() throws Exception {
        open(1);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // History is forced to be available, so each branch below depends only on the loaded page.
        shadowOf(web).setCanGoBack(true);

        // On the login page with an empty ubh, the key is consumed with no toast.
        web.loadUrl(PAGES + "login.html?ubh=");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNull(ShadowToast.getLatestToast());

        // On a non-tab page with a user, the key goes back in history and the tab bar stays
        // hidden.
        web.loadUrl(PAGES + "detail.html?ubh=20001");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.GONE, tabBar());

        main.findViewById(R.id.calss_mine).performClick();
        // On a non-tab page with an empty ubh, the key loads home instead of going back.
        web.loadUrl(PAGES + "detail.html?ubh=");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(loaded().startsWith(PAGES + "index.html?"));

        // On a tab page, the first press shows the exit toast and keeps the activity; the second
        // press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.VISIBLE, tabBar());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
