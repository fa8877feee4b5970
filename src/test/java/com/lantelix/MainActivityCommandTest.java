package com.lantelix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lantelix.mvp.cloudmedia.CloudmediaXHtmlActivity;
import com.lantelix.mvp.live.KLiveActivity;
import com.lantelix.mvp.live.LiveActivity;
import com.lantelix.mvp.mine.SelectExhiActivity;
import com.lantelix.mvp.video.LivePlayTencentKMActivity;
import com.lantelix.mvp.video.VideoPlayTencentActivity;
import com.lantelix.mvp.video.VideoPlayTencentKMActivity;
import com.lantelix.mvp.webview.NormalWebView;
import com.lantelix.mvp.x5.X5Activity;
import com.lantelix.server.ExpoServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

/** The lantelix:// commands and showFile's preview, as the H5 pages send them. */
public class MainActivityCommandTest extends ExpoTestBase {

    private static final String PAGES = "file:///android_asset/web/wap_html/";
    private MainActivity main;
    private WebView web;

    @Before
    public void openMain() throws Exception {
        server.setVersion(1);
        save("exhiid", "EXPO2025");
        save("userBh", "20001");
        save("language", "en");
        main = start(MainActivity.class);
        ((Thread) ReflectionHelpers.getField(main, "updateTimer")).join(); // version 1: nothing to offer
        shadowOf(main).clearNextStartedActivities(); // the permission request
        web = main.findViewById(R.id.webView);
    }

    private void go(String url) {
        // Each URL must be claimed by the client, which returns true; idling the main looper then
        // runs whatever the command posted before the asserts look.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Class<?> type) {
        // Takes the oldest started intent not yet taken, so successive calls check starts in the
        // order they happened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Page URLs carry exhiid, lang, ubh and apptype in this order; lang is fixed to en here, so a
     * test that changes the language must save en again before using this.
     */
    private void assertPage(String page, String ubh) {
        assertEquals(PAGES + page + "?exhiid=" + saved("exhiid") + "&lang=en&ubh=" + ubh + "&apptype=android",
                shadowOf(web).getLastLoadedUrl());
    }

    private int tabBar() {
        return main.findViewById(R.id.radioGroup).getVisibility();
    }

    /**
     * Reads the push service's tag list through its callback; the result stays null if the
     * callback has not run by the time listTags returns.
     */
    private static String tags() {
        final String[] tags = new String[1];
        PushServiceFactory.getCloudPushService().listTags(1, new CommonCallback() {
            public void onSuccess(String s) {
                tags[0] = s;
            }

            public void onFailed(String c, String m) {
            }
        });
        return tags[0];
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void wxShareFetchesTheLogo() {
        // Only checks that the logo URL was requested from the server.
        go("lantelix://wxShare?title=Expo&describe=Join&url=https://www.expo-service.example/&logo="
                + ExpoServer.FILES_URL + "logo.png");
        assertNotNull(server.last("/files/logo.png"));
    }

    @Test
    public void sendUbhSavesUserAndOpensPage() {
        // A relative page name is opened under the pages folder with the usual query, using the
        // new ubh, and with the tab bar hidden.
        go("lantelix://sendUBH?ubh=20002&url=mine.html");
        assertEquals("20002", saved("userBh"));
        assertPage("mine.html", "20002");
        assertEquals(View.GONE, tabBar());
    }

    @Test
    public void sendExhibitionIdSavesItAndOpensHome() {
        // Moves to the mine tab first, so the check at the end shows the command brings back the
        // home tab.
        main.findViewById(R.id.calss_mine).performClick();
        go("lantelix://sendExhibitionId?exhibitionId=DF2026");
        assertEquals("DF2026", saved("exhiid"));
        assertPage("index.html", "20001");
        assertEquals(R.id.calss_home, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void exhiinfoLogsInOrSwitchesTab() {
        // type=0 saves language and user, restarts MainActivity and adds the email to the push
        // tags; %40 in the query decodes to the at sign.
        go("lantelix://exhiinfo?type=0&lang=zh&userbh=20003&email=omar%40example.org&lx=visitor");
        assertEquals("zh", saved("language"));
        assertEquals("20003", saved("userBh"));
        next(MainActivity.class);
        assertTrue(tags().contains("omar@example.org"));

        // Restores en because assertPage expects lang=en.
        save("language", "en");
        String[] pages = {"sortlist.html", "search.html", "chatList.html", "mine.html"};
        int[] tabs = {R.id.calss_sort, R.id.calss_search, R.id.calss_msg, R.id.calss_mine};
        // Types 1 to 4 each load one tab page and check that tab's button: type 1 is sortlist and
        // the sort tab, type 4 is mine and the mine tab.
        for (int type = 1; type <= 4; type++) {
            go("lantelix://exhiinfo?type=" + type);
            assertPage(pages[type - 1], "20003");
            assertEquals(tabs[type - 1], ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        }
    }

    @Test
    public void kmsplayOpensLiveOrRecording() throws Exception {
        // Each pair is kms_type then kms_playback: 1 and 0 open the live player, while 1 and 1 or
        // 2 and 0 open the recording player.
        String[][] cases = {{"1", "0"}, {"1", "1"}, {"2", "0"}};
        Class<?>[] screens = {LivePlayTencentKMActivity.class, VideoPlayTencentKMActivity.class,
                VideoPlayTencentKMActivity.class};
        for (int i = 0; i < cases.length; i++) {
            String reply = "{\"code\":\"100\",\"detail\":{\"kms_type\":\"" + cases[i][0] + "\",\"kms_playback\":\""
                    + cases[i][1] + "\",\"url\":\"rtmp%3A%2F%2Flive\"}}";
            // The JSON goes into data URL-encoded twice, and its url field is itself already
            // encoded inside it.
            go("lantelix://kmsplay?data=" + enc(enc(reply)));
            next(screens[i]);
        }
    }

    @Test
    public void watchLiveBroadcastPassesDetail() throws Exception {
        String detail = "{\"roomid\":\"20001\",\"url\":\"rtmp://live.expo-service.example/lantelix/20001\"}";
        go("lantelix://watchLiveBroadcast?detail=" + enc(detail));
        // The detail value reaches the live screen as its data extra, equal to the JSON before
        // encoding.
        assertEquals(detail, next(KLiveActivity.class).getStringExtra("data"));
    }

    @Test
    public void backIndexShowsHome() {
        go("lantelix://sendUBH?ubh=20001&url=detail.html");
        // Leaving a non-tab page through backIndex reloads home and shows the tab bar again.
        go("lantelix://backIndex");
        assertPage("index.html", "20001");
        assertEquals(View.VISIBLE, tabBar());
    }

    @Test
    public void trtccallPassesReply() throws Exception {
        String reply = "{\"code\":\"100\",\"detail\":{\"roomid\":\"700001\",\"sig\":\"s\",\"userid\":\"20001\"}}";
        // Unlike kmsplay, this reply is encoded once, and the call screen gets the same JSON back
        // as its data extra.
        go("lantelix://trtccall?data=" + enc(reply));
        assertEquals(reply, next(CloudmediaXHtmlActivity.class).getStringExtra("data"));
    }

    @Test
    public void showFileDownloadsDocumentOrShowsImage() throws Exception {
        go("lantelix://showFile?fileUrl=" + ExpoServer.FILES_URL + "guide.pdf&fileName=guide&fileHZ=pdf");
        // The document is downloaded off the main thread, so the test waits until a screen has
        // been started.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        String path = next(X5Activity.class).getStringExtra("path");
        // The file passed to the preview screen holds the same bytes as the server's copy.
        assertArrayEquals(Files.readAllBytes(new File(ExpoServer.DIR, "files/guide.pdf").toPath()),
                Files.readAllBytes(new File(path).toPath()));

        go("lantelix://showFile?fileUrl=" + ExpoServer.FILES_URL + "logo.png&fileName=logo&fileHZ=png");
        // An image type is not downloaded: its original URL goes straight to the web view screen.
        assertEquals(ExpoServer.FILES_URL + "logo.png", next(NormalWebView.class).getStringExtra("url"));
    }

    @Test
    public void showFileRefusesNameOutsideFolder() {
        // A file name that climbs out of the folder is refused with a toast before any request is
        // made or any screen is started.
        go("lantelix://showFile?fileUrl=" + ExpoServer.FILES_URL + "guide.pdf&fileName=..%2F..%2Fguide&fileHZ=pdf");
        assertEquals("文件名无效", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("guide.pdf"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void openLiveBroadcastAndForum() {
        go("lantelix://openLiveBroadcast?logo=l.png&name=Mine");
        Intent live = next(LiveActivity.class);
        // Both commands open the same screen; lx tells them apart, 0 for the live broadcast and 1
        // for the forum.
        assertEquals("0", live.getStringExtra("lx"));
        assertEquals("Mine", live.getStringExtra("name"));
        go("lantelix://openForum?logo=l.png&name=Forum");
        assertEquals("1", next(LiveActivity.class).getStringExtra("lx"));
    }

    @Test
    public void logoutKeepsOnlyExhibition() {
        // Logs in first so there is a user, a language and a push tag for logout to clear.
        go("lantelix://exhiinfo?type=0&lang=en&userbh=20001&email=lin%40example.org&lx=visitor");
        go("lantelix://logout");
        assertEquals("EXPO2025", saved("exhiid"));
        assertEquals("", saved("userBh"));
        assertEquals("", saved("language"));
        assertEquals("", tags());
        // Only exhiid survives logout, and it is still passed to the login page that logout loads.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(PAGES + "login.html?exhiid=EXPO2025&"));
    }

    @Test
    public void switchLanguageRestarts() {
        go("lantelix://switchLanguage?lang=zh");
        assertEquals("zh", saved("language"));
        // The shell finishes itself and starts a new MainActivity, so the new language is used
        // from its first page.
        assertTrue(main.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void bannerLivePassesVideo() {
        // The url value is handed to the video screen as it stands.
        go("lantelix://bannerLive?url=5285890799710670616");
        assertEquals("5285890799710670616", next(VideoPlayTencentActivity.class).getStringExtra("url"));
    }

    @Test
    public void switchingExhiOpensChoice() {
        go("lantelix://switchingExhi");
        next(SelectExhiActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void alipaysOpensAppOrInstallPrompt() {
        String pay = "alipays://platformapi/startapp?appId=20000067";
        // With activity checks off, the payment link is started directly as an intent carrying its
        // URI.
        go(pay);
        assertEquals(pay, shadowOf(main).getNextStartedActivity().getDataString());

        // With checks on, a link that no installed activity handles fails to start, which makes
        // the shell show its install prompt; checks go off again before the positive button so the
        // download page can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        go(pay);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://d.alipay.com"), shadowOf(main).getNextStartedActivity().getData());
    }
}
