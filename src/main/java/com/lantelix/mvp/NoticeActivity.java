/*
 * Shows an incoming-call prompt. onCreate reads the caller name and room id from the intent, shows
 * a two-button NoticeDialog and starts a ringtone through PlayRawUtils. Answering stops the ring
 * and hands the room id and the stored userBh to CloudmediaXActivity, then closes this screen.
 * Hanging up stores notice_tag "2", stops the ring, shows progress and posts callfail on a
 * background thread. A reply with code "100" finishes the activity, and the progress is cancelled
 * on every path.
 */
package com.lantelix.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.mvp.cloudmedia.CloudmediaXActivity;
import com.lantelix.utils.LanguageUtil;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.NoticeDialog;
import com.lantelix.utils.PlayRawUtils;
import com.lantelix.utils.ShareUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

//来电提示页
public class NoticeActivity extends BaseActivity {

    /**
     * Caller name from the "mc" extra, used only in the prompt text.
     */
    private String uname;
    /**
     * Room id from the "roomid" extra; forwarded on answer and sent to callfail on hang-up.
     */
    private String roomid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        uname = getIntent().getStringExtra("mc");
        roomid = getIntent().getStringExtra("roomid");
        showNoticeDialog();
        // The ring starts after the dialog is shown, and either button stops it.
        PlayRawUtils.playFromRawFile(this);
    }

    private void showNoticeDialog(){
        final NoticeDialog noticeDialog = new NoticeDialog(NoticeActivity.this);
        noticeDialog.setTitle("提示")
                .setMessage(uname + "想与您通话，是否接听？")
                .setPositive("接听")
                .setNegtive("挂断")
                .setOnClickBottomListener(new NoticeDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                noticeDialog.dismiss();
                Intent intent = new Intent(NoticeActivity.this, CloudmediaXActivity.class);
                intent.putExtra("roomid",roomid);
                // ubh is the stored userBh, or "" if none was saved.
                intent.putExtra("ubh", ShareUtils.getString(NoticeActivity.this, "userBh", ""));
                startActivity(intent);
                // The ring stops only after the call screen has been launched; finish then takes
                // the prompt off the back stack.
                PlayRawUtils.stopPlayFromRawFile();
                finish();
            }

            @Override
            public void onNegtiveClick() {
                noticeDialog.dismiss();
                showProgress(NoticeActivity.this);
                // "2" is the same notice_tag value that CloudmediaXActivity stores in onDestroy.
                ShareUtils.putString(NoticeActivity.this,"notice_tag","2");
                PlayRawUtils.stopPlayFromRawFile();
                callfail();
            }
        }).show();
    }

    //挂断
    private void callfail(){
        Gson gson = new Gson();
        // execute below blocks until the server answers, so the request runs on this new thread
        // rather than the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    final OkHttpClient client = new OkHttpClient();
                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String,String> params_map = new HashMap<>();
                    params_map.put("roomid", roomid);
                    params_map.put("lang", LanguageUtil.getLang(NoticeActivity.this));
                    params_map.put("ubh", ShareUtils.getString(NoticeActivity.this, "userBh", ""));
                    params_map.put("exhiid",ShareUtils.getString(NoticeActivity.this, "exhiid",""));
                    String josn = gson.toJson(params_map);

                    RequestBody body = RequestBody.create(JSON, josn);
                    // The headers repeat the body's exhiid, ubh and lang and add equipmentType
                    // "android".
                    Request request_push = new Request.Builder()
                            .url("https://www.expo-service.example/api/api/callfail")
                            .post(body)
                            .addHeader("exhiid",ShareUtils.getString(NoticeActivity.this, "exhiid",""))
                            .addHeader("ubh", ShareUtils.getString(NoticeActivity.this, "userBh", ""))
                            .addHeader("lang", LanguageUtil.getLang(NoticeActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    okhttp3.Response response_push = client.newCall(request_push).execute();
                    String json_push = response_push.body().string();
                    LogUtil.e("---notice---success---"+json_push);
                    // getString throws JSONException if code, status, message or detail is
                    // missing; the catch then skips finish.
                    JSONObject jsonObjects_push = new JSONObject(json_push);
                    String code_push = jsonObjects_push.getString("code");
                    String status = jsonObjects_push.getString("status");
                    String message = jsonObjects_push.getString("message");
                    String detail_push = jsonObjects_push.getString("detail");
                    // Only code "100" finishes; any other code leaves the activity open with its
                    // dialog already dismissed.
                    if("100".equals(code_push)){
                        finish();
                    }
                    // The progress shown on hang-up is cancelled both here and in the catch.
                    cancelProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelProgress();
                }

            }
        }).start();
    }
}
