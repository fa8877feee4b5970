/*
 * Hosts bundled HTML pages in a WebView and bridges page script to native screens, uploads,
 * sharing, push tags, file preview and update checks. Pages ask for native work in two ways: by
 * navigating to "lantelix" scheme URLs, which shouldOverrideUrlLoading dispatches by host, and by
 * calling the methods exposed to script under the name "file". Upload results come back through
 * the presenter's onSuccess and are handed to page functions via javascript: URLs. The current
 * page is held in baseurl, and loadWebView appends the stored exhiid, language and userBh values,
 * so every change of baseurl must be followed by loadWebView. At startup a background thread
 * fetches the remote version, and the handler shows the update dialog on the main thread.
 */
package com.lantelix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.priberio.appupdate.manager.DownloadManager;
import com.priberio.trtc.TRTCVideoRoomActivity1;
import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.bean.CallBean;
import com.lantelix.bean.IntoMeetingBean;
import com.lantelix.bean.StartExhiBean;
import com.lantelix.bean.UploadFile2Bean;
import com.lantelix.bean.UploadFileBean;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.mvp.NormalEvent;
import com.lantelix.mvp.NoticeActivity;
import com.lantelix.mvp.cloudmedia.CloudmediaXHtmlActivity;
import com.lantelix.mvp.live.KLiveActivity;
import com.lantelix.mvp.live.LiveActivity;
import com.lantelix.mvp.mine.SelectExhiActivity;
import com.lantelix.mvp.mine.view.MinePresenter;
import com.lantelix.mvp.mine.view.MineView;
import com.lantelix.mvp.update.UpdataInfo;
import com.lantelix.mvp.update.UpdataInfoParser;
import com.lantelix.mvp.video.LivePlayTencentKMActivity;
import com.lantelix.mvp.video.VideoPlayTencentActivity;
import com.lantelix.mvp.video.VideoPlayTencentKMActivity;
import com.lantelix.mvp.webview.NormalWebView;
import com.lantelix.mvp.webview.WebGoogleVRActivity;
import com.lantelix.mvp.wxapi.WXUtil;
import com.lantelix.mvp.x5.X5Activity;
import com.lantelix.utils.BitmapUtil;
import com.lantelix.utils.LanguageUtil;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.PermissionUtil;
import com.lantelix.utils.PhotoUtils;
import com.lantelix.utils.ShareUtils;
import com.lantelix.utils.TimeGMTUtile;
import com.lantelix.utils.UpdateDialog;
import com.lantelix.utils.download.DownloadListener;
import com.lantelix.utils.download.DownloadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.zxing.CaptureActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.trtc.TRTCCloudDef;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MainActivity extends BaseActivity implements MineView.View {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.calss_home)
    RadioButton calssHome;
    @BindView(R.id.calss_sort)
    RadioButton calssSort;
    @BindView(R.id.calss_search)
    RadioButton calssSearch;
    @BindView(R.id.calss_msg)
    RadioButton calssMsg;
    @BindView(R.id.calss_mine)
    RadioButton calssMine;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Meeting name from an incoming call notice, parsed in changeTab and passed on to
     * NoticeActivity.
     */
    private String mc = "";
    /**
     * Room id, written both by call notices in changeTab and by the INTO_ROOM2 result in
     * onSuccess; the later write wins.
     */
    private String roomid = "";

    private String lang;
    private String url;
    /**
     * Page path without a query string; loadWebView appends the query parameters. It starts at the
     * home page and is rewritten by the tab listener and by the scheme handlers.
     */
    private String baseurl = "file:///android_asset/web/wap_html/index.html";
    private int backKey = 0;
    private String fileid = "";
    private String sig;
    private String userid;

    /**
     * Filled once from getVersionName in initupdate and compared as an integer against the remote
     * version.
     */
    private String localVersion = "";
    private UpdataInfo info;
    /**
     * Update type read from the parsed update info; "1" passes true to the dialog's setSingle.
     */
    private String type = "0";
    /**
     * Thread running CheckVersionTask; onDestroy only drops this reference, which does not stop a
     * check that is still running.
     */
    private Thread updateTimer;
    private CheckVersionTask checkVersionTask;
    private ProgressDialog mProgressDialog;

    private MineView.Presenter mPresenter;

    private CloudPushService pushService;

    /**
     * Handles a configuration change by finishing and starting a fresh instance, so the WebView
     * reloads the home page with the stored values and any in-page state is lost.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Views must be bound before initView touches them, and EventBus registration comes first so
     * changeTab can receive events posted while the screen is starting. pushService is fetched
     * before initView, because the scheme handlers it installs call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        pushService = PushServiceFactory.getCloudPushService();

        initView();

        initupdate();
    }

    /**
     * Called from onSuccess after an UP_IMG upload; the file id is wrapped in single quotes so the
     * page function sendPic_android gets it as a string.
     */
    public void img(String fileid) {
        webView.loadUrl("javascript:sendPic_android('" + fileid + "')");//加单引号标识符串型的变量
    }

    /**
     * Fed the exhiid query value of a scanned QR code from onActivityResult.
     */
    public void setCode(String data) {
        LogUtil.e("===***" + data + "***===");
        // 扫码内容作为转义后的字符串字面量传入，避免脚本注入
        webView.evaluateJavascript("getExhibitionInfo(" + JSONObject.quote(data) + ")", null);
    }

    /**
     * Called after an UP_IMG2 upload with the returned URL rather than a file id.
     */
    public void img2(String url) {
        webView.loadUrl("javascript:sendPic2_android('" + url + "')");//加单引号标识符串型的变量
    }

    /**
     * Called once for each successful UP_FILE upload, so picking three files gives the page three
     * separate sendFile_android calls.
     */
    public void file(String fileid) {

        webView.loadUrl("javascript:sendFile_android('" + fileid + "')");//加单引号标识符串型的变量
    }

    /**
     * Wires the presenter, WebView settings, script bridge, navigation and progress clients, the
     * permission check and the tab listener. The first page load at loadWebView below is started
     * before the WebViewClient is installed.
     */
    private void initView() {
        // Test entry that opens the VR web screen.
        findViewById(R.id.tv_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WebGoogleVRActivity.class));
            }
        });
        mPresenter = new MinePresenter(this, this);
        // Checked before the tab listener is attached further down, so this does not trigger a
        // second load of the home page.
        calssHome.setChecked(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBlockNetworkImage(false);
        // Every load bypasses the cache, so bundled pages and remote resources are fetched fresh
        // each time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        // Mixed content mode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置http和https混合可以引用的问题,这样就可以在https的页面引用http的资源
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Script sees these methods as window.file.img(), img2(), file() and scan(). They run on
        // the WebView's background thread, and each only opens a dialog or starts another screen
        // whose result comes back through onActivityResult or the presenter.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void img2() {
                // Flag 2 routes the compressed image to upImg2, whose result reaches the page as a
                // URL through img2.
                upImg(2);
            }

            @JavascriptInterface
            public void img() {
                // Flag 1 routes the compressed image to upImg, whose result reaches the page as a
                // file id through img.
                upImg(1);
            }

            @JavascriptInterface
            public void file() {
                // Opens the file picker; the result arrives with request code 1024.
                pickFile();

            }

            @JavascriptInterface
            public void scan() {
                // Request code 200 marks the scanner result in onActivityResult.
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 200);
            }
        }, "file");

        loadWebView();
        //设置在webView内部可以跳转,不会调用系统的浏览器；
        webView.setWebViewClient(new WebViewClient() {
            // Every branch returns true, so the WebView never loads a URL on its own: file URLs
            // are reloaded by hand, lantelix URLs are handled by host, and alipays URLs go to an
            // external app. Any other scheme, including http and https, is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("====url====" + url);
                Uri uri = Uri.parse(url);
                String schemeStr = uri.getScheme();
                String hostStr = uri.getHost();

                // Runs before the scheme dispatch, so a lantelix URL such as one for wxShare
                // contains none of the five page names and hides the tab bar; the branches below
                // show it again where they need it.
                if (url.contains("index.html") || url.contains("sortlist.html") || url.contains("search.html") || url.contains("chatList.html") || url.contains("mine.html")) {
                    radioGroup.setVisibility(View.VISIBLE);
                } else {
                    radioGroup.setVisibility(View.GONE);
                }



                // Each host below reads its own query parameters; getQueryParameter returns null
                // for a missing one.
                if (TextUtils.equals("lantelix", schemeStr)) {

                    // A separate if rather than part of the else-if chain below; since "wxShare"
                    // matches none of the later hosts, it still returns true at the end.
                    if ("wxShare".equals(hostStr)) {
                        LogUtil.e("====微信分享====");
                        String title = uri.getQueryParameter("title");
                        String describe = uri.getQueryParameter("describe");
                        String url2 = uri.getQueryParameter("url");
                        String logo = uri.getQueryParameter("logo");
                        regToWx(title, describe, url2, logo);
                    }

                    if ("sendUBH".equals(hostStr)) {
                        String ubh = uri.getQueryParameter("ubh");
                        String url2 = uri.getQueryParameter("url");
                        ShareUtils.putString(MainActivity.this, "userBh", ubh);
                        radioGroup.setVisibility(View.GONE);
                        baseurl = "file:///android_asset/web/wap_html/" + url2;
                        loadWebView();

                    } else if ("sendExhibitionId".equals(hostStr)) {

                        // Stores the chosen exhibition and goes back to the home tab with it
                        // applied.
                        String exhiid = uri.getQueryParameter("exhibitionId");
                        ShareUtils.putString(MainActivity.this, "exhiid", exhiid);
                        radioGroup.setVisibility(View.VISIBLE);
                        baseurl = "file:///android_asset/web/wap_html/index.html";
                        loadWebView();
                        calssHome.setChecked(true);
                    } else if ("exhiinfo".equals(hostStr)) {

                        // Local type shadows the field of the same name. Type "0" stores the
                        // language and user number and binds push; types "1" to "4" each switch to
                        // one tab page.
                        String type = uri.getQueryParameter("type");
                        if ("0".equals(type)) {
                            String lang = uri.getQueryParameter("lang");
                            ShareUtils.putString(MainActivity.this, "language", lang);

                            String userbh = uri.getQueryParameter("userbh");
                            ShareUtils.putString(MainActivity.this, "userBh", userbh);

                            String email = uri.getQueryParameter("email");
                            String lx = uri.getQueryParameter("lx");
                            // A one-element tag array holding the email.
                            String[] alias = {""};
                            alias[0] = email;
                            // Binds the email as a push tag with lx passed as the alias argument;
                            // both callbacks only log.
                            pushService.bindTag(
                                    1,
                                    alias,
                                    lx,
                                    new CommonCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                            LogUtil.e("----aliassuccess-------");
                                        }

                                        @Override
                                        public void onFailed(String s, String s1) {
                                            LogUtil.e("----aliasfailed-------");
                                        }
                                    }
                            );

                            // Starts a fresh MainActivity that loads home with the newly stored
                            // values; this instance is not finished here.
                            startActivity(new Intent(MainActivity.this, MainActivity.class));

                        } else if ("1".equals(type)) {
                            radioGroup.setVisibility(View.VISIBLE);
                            baseurl = "file:///android_asset/web/wap_html/sortlist.html";
                            loadWebView();
                            calssSort.setChecked(true);
                        } else if ("2".equals(type)) {
                            radioGroup.setVisibility(View.VISIBLE);
                            baseurl = "file:///android_asset/web/wap_html/search.html";
                            loadWebView();
                            calssSearch.setChecked(true);
                        } else if ("3".equals(type)) {
                            radioGroup.setVisibility(View.VISIBLE);
                            baseurl = "file:///android_asset/web/wap_html/chatList.html";
                            loadWebView();
                            calssMsg.setChecked(true);
                        } else if ("4".equals(type)) {
                            radioGroup.setVisibility(View.VISIBLE);
                            baseurl = "file:///android_asset/web/wap_html/mine.html";
                            loadWebView();
                            calssMine.setChecked(true);
                        }


                    } else if ("kmsplay".equals(hostStr)) {
                        // getQueryParameter already decodes once; this second URLDecoder pass
                        // expects JSON that was encoded twice, and any literal plus sign in it
                        // turns into a space.
                        String data = uri.getQueryParameter("data");
                        data = URLDecoder.decode(data);
                        LogUtil.e("====kmsplay==decode====" + data);
                        Type type = new TypeToken<StartExhiBean>() {
                        }.getType();
                        StartExhiBean startExhiBean = new Gson().fromJson(data, type);

                        // kms_type "1" chooses between live ("0") and video ("1") playback by
                        // kms_playback, while kms_type "2" always opens video playback. No extras
                        // are put on the intent, so the player screens receive none of the parsed
                        // data from here.
                        String livetype = startExhiBean.getDetail().getKms_playback();
                        String video = startExhiBean.getDetail().getKms_type();
                        Intent i = new Intent();
                        if ("1".equals(video)) {

                            if ("0".equals(livetype)) {
                                i.setClass(MainActivity.this, LivePlayTencentKMActivity.class);

                            } else if ("1".equals(livetype)) {
                                i.setClass(MainActivity.this, VideoPlayTencentKMActivity.class);

                            }
                            startActivity(i);
                        }
                        if ("2".equals(video)) {
                            i.setClass(MainActivity.this, VideoPlayTencentKMActivity.class);
                            startActivity(i);
                        }

                    } else if ("watchLiveBroadcast".equals(hostStr)) {
                        // Passes the detail text through unparsed as the "data" extra.
                        String detail = uri.getQueryParameter("detail");
                        Intent i = new Intent(MainActivity.this, KLiveActivity.class);
                        i.putExtra("data", detail);
                        startActivity(i);
                    } else if ("backIndex".equals(hostStr)) {
                        // Returns to the home tab with the stored values.
                        radioGroup.setVisibility(View.VISIBLE);
                        baseurl = "file:///android_asset/web/wap_html/index.html";
                        loadWebView();
                        calssHome.setChecked(true);
                    } else if ("trtccall".equals(hostStr)) {
                        // Hands the raw data parameter to the cloud media screen.
                        String data = uri.getQueryParameter("data");
                        Intent intent = new Intent(MainActivity.this, CloudmediaXHtmlActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                    } else if ("showFile".equals(hostStr)) {
                        // fileHZ carries the suffix that previewFile switches on.
                        String url3 = uri.getQueryParameter("fileUrl");
                        String suffix = uri.getQueryParameter("fileHZ");
                        String name = uri.getQueryParameter("fileName");
                        previewFile(url3, name, suffix);
                    } else if ("openLiveBroadcast".equals(hostStr)) {
                        // openLiveBroadcast and openForum open the same LiveActivity and differ
                        // only in lx, "0" here and "1" below.
                        String logo = uri.getQueryParameter("logo");
                        String name = uri.getQueryParameter("name");
                        Intent intent = new Intent(MainActivity.this, LiveActivity.class);
                        intent.putExtra("lx", "0");
                        intent.putExtra("logo", logo);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    } else if ("openForum".equals(hostStr)) {
                        String logo = uri.getQueryParameter("logo");
                        String name = uri.getQueryParameter("name");
                        Intent intent = new Intent(MainActivity.this, LiveActivity.class);
                        intent.putExtra("lx", "1");
                        intent.putExtra("logo", logo);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    } else if ("openMeeting".equals(hostStr)) {
                        // The presenter's result comes back as INTO_ROOM2 in onSuccess, which
                        // starts the video room.
                        radioGroup.setVisibility(View.VISIBLE);
                        mPresenter.intomeeting2();
                    } else if ("logout".equals(hostStr)) {

                        // Passes the exhiid key and its current value to deleAllother, then
                        // unbinds every push tag listed for this device.
                        ShareUtils.deleAllother(MainActivity.this, "exhiid", ShareUtils.getString(MainActivity.this, "exhiid", ""));
                        // The login page is loaded right after this call, without waiting for the
                        // tag callbacks.
                        pushService.listTags(
                                1,
                                new CommonCallback() {

                                    @Override
                                    public void onSuccess(String s) {
                                        // The listed tags arrive as one comma-separated string; an
                                        // empty or null string skips the unbind.
                                        if (!"".equals(s) && s != null) {
                                            String[] tags = s.split(",");
                                            pushService.unbindTag(
                                                    1,
                                                    tags,
                                                    null,
                                                    new CommonCallback() {
                                                        @Override
                                                        public void onSuccess(String s) {
                                                        }

                                                        @Override
                                                        public void onFailed(String s, String s1) {
                                                        }
                                                    }
                                            );

                                        }
                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {

                                    }
                                }
                        );
                        baseurl = "file:///android_asset/web/wap_html/login.html";
                        loadWebView();
                    } else if ("switchLanguage".equals(hostStr)) {
                        // Stores the new language and posts the "language" event, which changeTab
                        // handles by finishing all screens and starting a new MainActivity.
                        String language = uri.getQueryParameter("lang");
                        ShareUtils.putString(MainActivity.this, "language", language);
                        EventBus.getDefault().post(new NormalEvent("language"));
                    } else if ("bannerLive".equals(hostStr)) {
                        String url2 = uri.getQueryParameter("url");
                        Intent intent = new Intent(MainActivity.this, VideoPlayTencentActivity.class);
                        intent.putExtra("url", url2);
                        startActivity(intent);
                    } else if ("switchingExhi".equals(hostStr)) {
                        // Opens exhibition selection and finishes this screen.
                        Intent i = new Intent();
                        i.setClass(MainActivity.this, SelectExhiActivity.class);
                        startActivity(i);
                        finish();
                    }
                    return true;

                } else if (TextUtils.equals("calseerx", schemeStr)) {


                    return true;
                } else if (TextUtils.equals("alipays", schemeStr)) {

                    // Hands the URL to whatever app claims it; when none is installed
                    // startActivity throws, and the dialog offers the install page instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        //未检测到支付宝，弹窗提示并跳转下载页
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (TextUtils.equals("file", schemeStr)) {
                    // File URLs are loaded by hand so bundled pages still navigate inside this
                    // WebView.
                    view.loadUrl(url);//手动加载页面本身
                    return true;
                } else {

                    return true;
                }

            }


            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }
        });
        // Repeats the tab-bar rule once a page is fully loaded, which also covers loads that never
        // pass through shouldOverrideUrlLoading, such as loadWebView calls and back navigation.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    String url = view.getUrl();
                    if (url.contains("index.html") || url.contains("sortlist.html") || url.contains("search.html") || url.contains("chatList.html") || url.contains("mine.html")) {
                        radioGroup.setVisibility(View.VISIBLE);
                    } else {
                        radioGroup.setVisibility(View.GONE);
                    }
                }

            }
        });

        PermissionUtil.checkPermission(this);

        // Maps the checked tab to its page and always reloads afterwards; an id matching no case
        // reloads the current baseurl.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.calss_home:
                        baseurl = "file:///android_asset/web/wap_html/index.html";
                        LogUtil.e("=====html_index=====");

                        break;
                    case R.id.calss_sort:
                        baseurl = "file:///android_asset/web/wap_html/sortlist.html";
                        LogUtil.e("=====html_sortlist=====");
                        break;
                    case R.id.calss_search:
                        baseurl = "file:///android_asset/web/wap_html/search.html";
                        LogUtil.e("=====html_search=====");
                        break;
                    case R.id.calss_msg:
                        baseurl = "file:///android_asset/web/wap_html/chatList.html";
                        LogUtil.e("=====html_chatlist=====");
                        break;
                    case R.id.calss_mine:
                        baseurl = "file:///android_asset/web/wap_html/mine.html";
                        LogUtil.e("=====html_mine=====");
                        break;
                }
                loadWebView();
            }
        });


    }

    /**
     * Created anew on each share in regToWx.
     */
    private IWXAPI api;

    /**
     * Each call creates and registers the API, and registers another receiver that registers the
     * app again when the share SDK broadcasts a refresh.
     */
    private void regToWx(String title, String description, String url, String icon) {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 把app注册到微信中去
                api.registerApp("WX_APP_ID_PLACEHOLDER");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = title;

        //初始化一个WXWebpageObject对象，并设置跳转的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //填写标题、描述
        msg.title = title;
        msg.description = description;

        // The logo is loaded into a bitmap and turned into the thumbnail bytes of the message.
        Bitmap bitmap = BitmapUtil.getBitmap(icon);
        msg.thumbData = WXUtil.bmpToByteArray(bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tag such as "webpage" followed by the current time in milliseconds, so each request gets
        // its own transaction id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Sends to a chat session rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * A null type yields only the millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Documents are downloaded and opened in X5Activity, while images open by URL in NormalWebView
     * without a download. Matching is case-sensitive, so "PDF" or any other suffix does nothing,
     * and a null suffix makes the switch throw NullPointerException.
     */
    private void previewFile(String url, String name, String suffix) {
        switch (suffix) {
            case "docx":
            case "pptx":
            case "txt":
            case "xlsx":
            case "doc":
            case "xls":
            case "ppt":
            case "pdf":
                downloadFile(url, name, suffix, new downloadFileListener() {
                    @Override
                    public void success(final String path) {
                        LogUtil.e("====path====" + path);
                        // The success callback can arrive on the download thread, so the dialog
                        // and the start of the next screen are moved to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeProgressDialog();
                                Intent intent = new Intent(MainActivity.this, X5Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("path", path);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                    }

                    @Override
                    public void fail(final String info) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeProgressDialog();
                                showMessage("" + info);
                            }
                        });
                    }
                });

                break;
            case "png":
            case "jpg":
            case "jpeg":
                Intent intent = new Intent(MainActivity.this, NormalWebView.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "图片");
                startActivity(intent);
                break;
        }

    }

    /**
     * Target is <external storage>/lantelix/<name>.<suffix>. A file that already exists there is
     * reused without downloading, so a changed server file with the same name is not fetched
     * again.
     */
    private void downloadFile(String Url, String name, String suffix, downloadFileListener listener) {
        String path = Environment.getExternalStorageDirectory().getPath();
        LogUtil.e("---url---" + Url);
        LogUtil.e("---path---" + path + "/lantelix/" + name + "." + suffix);
        File file = new File(path + "/lantelix/" + name + "." + suffix);
        // Rejects names that resolve outside the folder, e.g. name "../x" with suffix "pdf"
        // resolves next to lantelix rather than inside it, and the listener gets "文件名无效" without
        // any download.
        if (!isInsideFolder(new File(path + "/lantelix"), file)) {
            listener.fail("文件名无效");
            return;
        }
        if (!file.exists()) {
            DownloadUtil.download(Url, path + "/lantelix/" + name + "." + suffix, new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(final int progress) {
                    // Each progress tick updates the single shared dialog on the UI thread, e.g.
                    // 40 shows "文件下载中...40/100%".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("---下载----");
                            showProgressDialog("文件下载中..." + progress + "/100%", false);
                        }
                    });

                }

                @Override
                public void onFinish(String path) {
                    listener.success(path);

                }

                @Override
                public void onFail(String info) {
                    listener.fail(info);

                }
            });
        } else {
            listener.success(file.getAbsolutePath());
        }

    }

    /**
     * Compares canonical paths, with a trailing separator on the folder so "/lantelix2/a.pdf" is
     * not taken as inside "/lantelix". If resolving either path throws IOException, the file is
     * treated as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callback pair used by downloadFile; either method may be called on a background thread or
     * directly on the caller's thread when the file already exists.
     */
    private interface downloadFileListener {
        void success(String path);

        void fail(String info);
    }

    /**
     * Creates the dialog once and reuses it, so repeated progress calls only change its message.
     */
    public void showProgressDialog(String message, boolean isCancel) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(isCancel);
        mProgressDialog.show();
    }

    /**
     * Safe to call when no dialog was ever shown, since it checks for null and for visibility
     * first.
     */
    public void removeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the full URL on every load from baseurl and stored values, appended without URL
     * encoding; e.g. index.html with exhiid "12", lang "en" and no user number gives
     * index.html?exhiid=12&lang=en&ubh=&apptype=android.
     */
    private void loadWebView() {
        lang = LanguageUtil.getLang(this);
        url = baseurl + "?exhiid=" + ShareUtils.getString(this, "exhiid", "")
                + "&lang=" + lang + "&ubh=" + ShareUtils.getString(this, "userBh", "") + "&apptype=android";
        LogUtil.e("-----url-----" + url);
        webView.loadUrl(url);
    }

    /**
     * Three independent checks, so one event can match a message and tag 1100 at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(NormalEvent event) {
        if ("language".equals(event.getMessage())) {

            finishAll();
            startActivity(new Intent(this, MainActivity.class));

        }
        // Clears all stored values, unbinds every push tag and shows the login page, the same tag
        // cleanup as the logout host.
        if ("gotologin".equals(event.getMessage())) {

            ShareUtils.deleAll(this);
            pushService.listTags(
                    1,
                    new CommonCallback() {

                        @Override
                        public void onSuccess(String s) {
                            if (!"".equals(s) && s != null) {
                                String[] tags = s.split(",");
                                pushService.unbindTag(
                                        1,
                                        tags,
                                        null,
                                        new CommonCallback() {
                                            @Override
                                            public void onSuccess(String s) {
                                            }

                                            @Override
                                            public void onFailed(String s, String s1) {
                                            }
                                        }
                                );

                            }
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMessage) {

                        }
                    }
            );
            baseurl = "file:///android_asset/web/wap_html/login.html";
            loadWebView();
        }
        // Tag 1100 carries a call notice as JSON in the message; the meeting name and room id are
        // stored in fields and forwarded to NoticeActivity.
        if (event.getTag() == 1100) {

            ShareUtils.putString(this, "notice_tag", "1");
            String s = event.getMessage();
            Type type = new TypeToken<CallBean>() {
            }.getType();
            CallBean callBean = new Gson().fromJson(s, type);
            mc = callBean.getMc();
            roomid = callBean.getRoomid();

            Intent i = new Intent(this, NoticeActivity.class);
            i.putExtra("roomid", roomid);
            i.putExtra("mc", mc);
            // NEW_TASK lets the notice screen start even when the event is delivered while this
            // screen is not in front.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Unregistering in onDestroy matches the registration in onCreate, so the bus no longer
     * delivers to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateTimer = null;

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dispatches on the operation; each cast matches the type the presenter returns for that
     * operation.
     */
    @Override
    public void onSuccess(BaseOperation bo, Object obj) {
        if (bo.equals(BaseOperation.UP_IMG)) {
            LogUtil.e("img上传成功");
            UploadFileBean uploadFileBean = (UploadFileBean) obj;
            img(uploadFileBean.getDetail().getFile_id());//加单引号标识符串型的变量
        }
        if (bo.equals(BaseOperation.UP_IMG2)) {
            LogUtil.e("img2上传成功");
            UploadFile2Bean uploadFile2Bean = (UploadFile2Bean) obj;
            img2(uploadFile2Bean.getDetail().getUrl());//加单引号标识符串型的变量
        }
        if (bo.equals(BaseOperation.UP_FILE)) {
            LogUtil.e("file上传成功");
            UploadFileBean uploadFileBean = (UploadFileBean) obj;
            file(uploadFileBean.getDetail().getFile_id());//加单引号标识符串型的变量
        }
        // The room id fills both room name and id, and the user id fills both user name and id.
        if (bo.equals(BaseOperation.INTO_ROOM2)) {
            IntoMeetingBean intoMeetingBean = (IntoMeetingBean) obj;
            sig = intoMeetingBean.getDetail().getSig();
            roomid = intoMeetingBean.getDetail().getRoomid();
            userid = intoMeetingBean.getDetail().getUserid();

            Intent intent = new Intent(this, TRTCVideoRoomActivity1.class);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_SDK_APP_ID, 1400382996);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_SIG, sig);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_ROOM_NAME, roomid);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_ROOM_ID, roomid);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_NAME, userid);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_ID, userid);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_APP_SCENE, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_CUSTOM_CAPTURE, false);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_VIDEO_FILE_PATH, "");
            intent.putExtra("ubh", ShareUtils.getString(this, "userBh", ""));
            intent.putExtra("exhiid", ShareUtils.getString(this, "exhiid", ""));

            Log.e(TAG, "startJoinRoomInternal mAudioVolumeType: TRTCSystemVolumeTypeAuto");
            intent.putExtra(TRTCVideoRoomActivity1.KEY_AUDIO_VOLUMETYOE, 0);
            Log.e(TAG, "startJoinRoomInternal SetAudioRoute:" + 0);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_AUDIO_HANDFREEMODE, 0);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_RECEIVED_VIDEO, 0);
            intent.putExtra(TRTCVideoRoomActivity1.KEY_RECEIVED_AUDIO, 0);
            // Room id "000001" shows the noMeeting message and returns without starting the room;
            // any other id gets its start and end stamps converted to the device's GMT zone before
            // the room starts.
            if ("000001".equals(roomid)) {
                showMessage(getResources().getString(R.string.noMeeting));
                return;
            } else {
                String timeZone = TimeGMTUtile.getGmt();
                String stime = intoMeetingBean.getDetail().getStime();
                String etime = intoMeetingBean.getDetail().getEtime();
                String stime2 = TimeGMTUtile.stampToDate(stime, timeZone);
                String etime2 = TimeGMTUtile.stampToDate(etime, timeZone);
                intent.putExtra("stime", stime2);
                intent.putExtra("etime", etime2);
                startActivity(intent);
            }

        }


    }

    /**
     * Failures are only logged, so the page gets no callback when an upload or meeting request
     * fails.
     */
    @Override
    public void onFail(BaseOperation bo, String message) {
        LogUtil.e("===message====" + message);
    }

    /**
     * Picks or shoots a photo, then compresses it with Luban before upload. ignoreBy(100) leaves
     * files under 100 KB as they are, and the filter skips GIFs and empty paths, which Luban then
     * passes through uncompressed. biaoji 1 uploads through upImg, any other value through upImg2.
     */
    private void upImg(final int biaoji) {
        PhotoUtils.getInstance().photoDialogShow(this, "icon.png", new PhotoUtils.PhotoCallBack() {
            @Override
            public void onSuccessListener(String imagePath) {
                LogUtil.e("----imagepath----" + imagePath);
                Luban.with(MainActivity.this)
                        .load(imagePath)
                        .ignoreBy(100)

                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })

                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                // 压缩开始前调用
                            }

                            @Override
                            public void onSuccess(File file) {
                                //压缩成功后调用，返回压缩后的图片文件
                                String lubanPath = file.getAbsolutePath();
                                LogUtil.e("---图片路径----" + lubanPath);
                                final File file1 = new File(lubanPath);
                                if (biaoji == 1) {
                                    mPresenter.upImg(file1);
                                } else {
                                    mPresenter.upImg2(file1);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                LogUtil.e("----tupian error----");
                            }
                        }).launch();//启动压缩

            }

            @Override
            public void onFailListener() {
                LogUtil.e("----tupian fail----");
            }
        });
    }

    /**
     * Allows up to nine files, limited to the listed suffixes as written; the result comes back
     * with request code 1024.
     */
    private void pickFile() {

        Intent intent = new Intent(this, NormalFilePickActivity.class);
        intent.putExtra("MaxNumber", 9);
        intent.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "dOcX", "ppt", "pptx", "pdf"});
        intent.putExtra("isNeedFolderList", true);
        startActivityForResult(intent, 1024);

    }

    /**
     * Code 1024 uploads each picked file separately. Other codes are handled only on RESULT_OK:
     * 200 is the scanner, and anything else goes to PhotoUtils for its camera or gallery result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024) {
            if (resultCode == RESULT_OK) {
                ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                StringBuilder stringBuilder = new StringBuilder();
                for (NormalFile file : list) {
                    String path = file.getPath();
                    stringBuilder.append(path + "\n");
                    final File file1 = new File(path);
                    mPresenter.upFile(file1);
                }


                LogUtil.e("----文件路径----" + stringBuilder.toString());

            }

        } else {
            if (resultCode == RESULT_OK) {
                if (requestCode == 200) {
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    // A scan counts only if its text contains "exhiid"; the value is then read as
                    // a query parameter, e.g. "...?exhiid=12" passes "12" to setCode.
                    if (scanResult.contains("exhiid")) {
                        Uri uri = Uri.parse(scanResult);

                        String exhiid = uri.getQueryParameter("exhiid");
                        setCode(exhiid);
                    } else {
                        showMessage(getResources().getString(R.string.QRillegal));
                    }

                } else {
                    PhotoUtils.getInstance().onActivityResult(this, requestCode, resultCode, data);
                }
            }
        }


    }

    /**
     * 更新
     */
    private void initupdate() {

        // localVersion is filled only once, and the task object is reused, but each call starts a
        // new thread.
        if (this.localVersion == null || "".equals(this.localVersion)) {
            this.localVersion = getVersionName(getApplicationContext());
        }
        if (null == checkVersionTask)
            checkVersionTask = new CheckVersionTask();
        updateTimer = new Thread(checkVersionTask);
        updateTimer.start();

    }

    /**
     * Downloads the version XML and compares versions as integers: remote "12" against local "11"
     * posts UPDATA_CLIENT and shows the dialog. Any exception, including a failed connection, a
     * parse error or a non-numeric version, posts GET_UNDATAINFO_ERROR, which the handler ignores.
     */
    public class CheckVersionTask implements Runnable {

        InputStream is;

        @Override
        public void run() {
            try {
                URL url = new URL("https://updates.example/version_c3.xml");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }
                // The parsed info is stored in the shared field before the message is posted, so
                // showUpdataDialog reads a filled value.
                info = UpdataInfoParser.getUpdataInfo(is);
                if (Integer.valueOf(info.getVersion()) > Integer.valueOf(localVersion)) {
                    Log.i(TAG, "版本号不相同 ");
                    Message msg = new Message();
                    msg.what = UPDATA_CLIENT;
                    handler.sendMessage(msg);
                } else {
                    Log.i(TAG, "版本号相同");
                    Message msg = new Message();
                    msg.what = UPDATA_NONEED;
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {

                Message msg = new Message();
                msg.what = GET_UNDATAINFO_ERROR;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the versionCode as a string, not the version name; if the package is not found it
     * returns "", and Integer.valueOf("") in the version check then throws and takes the error
     * path.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionName = String.valueOf(context.getPackageManager().getPackageInfo("com.lantelix", 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return versionName;
    }

    /**
     * Message codes shared by CheckVersionTask and the handler.
     */
    private final int UPDATA_NONEED = 0;
    private final int UPDATA_CLIENT = 1;
    private final int GET_UNDATAINFO_ERROR = 2;
    private final int DOWN_ERROR = 4;


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_NONEED:
                    break;
                case UPDATA_CLIENT:
                    showUpdataDialog();
                    break;
                case GET_UNDATAINFO_ERROR:
                    //服务器超时
                    break;
                case DOWN_ERROR:
                    Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };
    private DownloadManager manager;

    /**
     * Stores "2" under notice_tag and shows a dialog that cannot be cancelled by back or outside
     * taps. Update type "1" passes true to setSingle, any other type false.
     */
    protected void showUpdataDialog() {
        type = info.getType();
        LogUtil.e(type + "-----update----" + new Gson().toJson(info));
        ShareUtils.putString(this, "notice_tag", "2");
        final UpdateDialog updateDialog = new UpdateDialog(this);
        if ("1".equals(type)) {
            updateDialog.setSingle(true);
        } else {
            updateDialog.setSingle(false);
        }
        updateDialog.setCancelable(false);
        updateDialog.setTitle(getResources().getString(R.string.versionfound))
                .setMessage(info.getDescription())
                .setPositive(getResources().getString(R.string.update))
                .setNegtive(getResources().getString(R.string.cancel))
                .setOnClickBottomListener(new UpdateDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        updateDialog.dismiss();
                        installapk();
                    }

                    @Override
                    public void onNegtiveClick() {
                        updateDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Hands a fixed APK name and download address to DownloadManager, which runs the download with
     * the app icon.
     */
    private void installapk() {


        manager = DownloadManager.getInstance(this);

        manager.setApkName("app_c3.apk")
                .setApkUrl("https://updates.example/app_c3.apk")
                .setSmallIcon(R.mipmap.icon)

                .download();

    }


    /**
     * Only back presses while the WebView has history are taken here. Login and ticket pages
     * consume the press and do nothing, tab pages fall through to the double-press exit, and other
     * pages go back in history or, when ubh is empty, to the home tab.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.e("===onKeyDown===");
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            String url1 = webView.getOriginalUrl();
            LogUtil.e("*****url1****" + webView.getUrl());
            LogUtil.e("*****url****" + url1);
            // A missing ubh parameter gives null rather than "", so such pages take the goBack
            // branch.
            String ubh = Uri.parse(url1).getQueryParameter("ubh");
            if (url1.contains("login.html") || url1.contains("ticket_buy.html")) {


            } else if (url1.contains("index.html") || url1.contains("sortlist.html") || url1.contains("chatList.html") || url1.contains("search.html") || url1.contains("mine.html")) {
                radioGroup.setVisibility(View.VISIBLE);
                onBackPressed();
            } else {
                radioGroup.setVisibility(View.GONE);
                if ("".equals(ubh)) {
                    // If home is already checked, the click changes nothing, so the tab listener
                    // does not fire and no page is loaded.
                    calssHome.performClick();
                } else {
                    webView.goBack();

                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        this.doubleBackQuit();
    }

    private long exitTime = 0;

    /**
     * Exits only on a second press within 2000 ms of the first: a press 1500 ms after the toast
     * calls finishAll, while one 2500 ms after shows the toast again and restarts the timer.
     */
    private void doubleBackQuit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(),"再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finishAll();
        }
    }

}
