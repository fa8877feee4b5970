/*
 * Places or answers a video call and hands the resulting room to TRTCVideoRoomActivity1. onCreate
 * picks the entry from the intent. A company "id" or a user "uid" goes through UserSig to
 * intoroom, and a notice "roomid" goes through UserCalled to intoroom2. Each "100" reply fills
 * sig, roomid, userid and roomname, and its callzt value decides whether to join at once or
 * finish. For a caller it can also start countRunnable, which polls waitcall from the main Handler
 * until the callee answers or about 30 seconds pass. Requests run on new threads and share these
 * fields with the UI thread, and every onDestroy posts callfail and stops the polling.
 */
package com.lantelix.mvp.cloudmedia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberio.trtc.TRTCVideoRoomActivity1;
import com.priberio.trtc.utils.LanguageUtil;
import com.priberio.trtc.utils.TrtcLanguageUtil;
import com.tencent.trtc.TRTCCloudDef;
import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.ShareUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CloudmediaXActivity extends BaseActivity {
    /**
     * Log tag, the fully qualified class name, used by the Log.e calls in startJoinRoomInternal.
     */
    private static final String TAG = CloudmediaXActivity.class.getName();
    //TRTC 应用的 SDKAppID
    private static final int SDK_APP_ID = 0;
    /**
     * Room name from the reply's "mc" field, passed to the video room as KEY_ROOM_NAME.
     */
    private String roomname = "";
    /**
     * Status line: onCreate sets the calling text and onRestart the exiting text.
     */
    private TextView xsnr;
    /**
     * User signature from a "100" reply's detail, passed on as KEY_USER_SIG; null until such a
     * reply arrives.
     */
    private String sig;
    /**
     * Set from the "roomid" extra on a notice entry, then overwritten by every "100" reply;
     * waitcall and callfail send whatever value it holds when they run.
     */
    private String roomid = "";
    private String username = "";
    /**
     * Taken from the "ubh" intent extra and sent in the bodies of waitcall, UserSig and
     * UserCalled; callfail sends the stored userBh instead.
     */
    private String ubh = "";
    /**
     * Callee id from the "uid" extra, sent as uid when UserSig runs with type 2.
     */
    private String rcId;
    private LinearLayout back;
    /**
     * Company id from the "id" extra, sent as cid when UserSig runs with type 1.
     */
    private String companyId = "";
    /**
     * The reply's userid, passed to the room as both KEY_USER_NAME and KEY_USER_ID.
     */
    private String userid = "";
    /**
     * Set on the main thread before each waitcall and cleared by its worker thread; while it stays
     * true, ticks send no new request.
     */
    private boolean isLoad;
    /**
     * Ticks of countRunnable; it is never reset, so the tick limit counts across the activity's
     * whole life.
     */
    private int count = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudmedia_x);
        xsnr = findViewById(R.id.textView1);
        xsnr.setText("正在呼叫......");
        back = findViewById(R.id.back);
        // Finishing here still reaches onDestroy, which posts callfail and clears pending ticks.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ubh = getIntent().getStringExtra("ubh");

        //判断是从哪够进入
        //从企业进入
        if(getIntent().getStringExtra("id") != null && !"".equals(getIntent().getStringExtra("id"))){
            companyId = getIntent().getStringExtra("id");
            // UserSig returns at once; the screen keeps the calling text until its thread gets a
            // reply.
            UserSig(1);
        }
        //从个人聊天中进入
        if(getIntent().getStringExtra("uid") != null && !"".equals(getIntent().getStringExtra("uid"))){
            rcId = getIntent().getStringExtra("uid");
            UserSig(2);
        }
        //从通知进入
        if(getIntent().getStringExtra("roomid") != null && !"".equals(getIntent().getStringExtra("roomid"))){
            roomid = getIntent().getStringExtra("roomid");
            UserCalled();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when this activity comes back to the front, for example after the room
        // activity started by startJoinRoomInternal is left, and it then closes the call screen
        // rather than showing it again.
        xsnr = findViewById(R.id.textView1);
        xsnr.setText("正在退出云参展......");
        finish();
    }


    /**
     * 进房实现
     */
    private void startJoinRoomInternal() {

        // Called from worker threads once a reply has set sig, roomid, userid and roomname; the
        // other values are constants or stored preferences.
        final Intent intent = new Intent(this, TRTCVideoRoomActivity1.class);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_SDK_APP_ID, SDK_APP_ID);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_SIG,sig);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_ROOM_NAME, roomname);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_ROOM_ID, roomid);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_NAME, userid);
        // userid fills both the display name and the user id.
        intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_ID, userid);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_APP_SCENE, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_CUSTOM_CAPTURE, false);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_VIDEO_FILE_PATH, "");
        // ubh and exhiid are read from preferences here, not from the ubh field.
        intent.putExtra("ubh", ShareUtils.getString(this, "userBh", ""));
        intent.putExtra("exhiid",ShareUtils.getString(this, "exhiid",""));
        Log.e(TAG,"startJoinRoomInternal mAudioVolumeType: TRTCSystemVolumeTypeAuto");
        // The log line above names this 0 as the automatic system volume type; hands-free mode and
        // received video and audio are passed as 0 too.
        intent.putExtra(TRTCVideoRoomActivity1.KEY_AUDIO_VOLUMETYOE, 0);
        Log.e(TAG,"startJoinRoomInternal SetAudioRoute:0");
        intent.putExtra(TRTCVideoRoomActivity1.KEY_AUDIO_HANDFREEMODE, 0);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_RECEIVED_VIDEO, 0);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_RECEIVED_AUDIO, 0);

        startActivity(intent);
    }
    /**
     * Created during instance initialization on the thread that builds the activity, so posted
     * runnables run on that looper and worker threads can post to it.
     */
    private Handler mHandler = new Handler();
    Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once when posted and then every 2000 ms, so tick k falls about 2(k-1) s after
            // the post. count reaches 16 on the tick at about 30 s, which finishes the activity
            // after at most 15 waitcall requests.
            count++;
            if(count > 15){
                mHandler.removeCallbacksAndMessages(null);
                finish();
                // The return skips the repost at the end, so ticking ends with the finish.
                return;
            }
            // A new request starts only after the last one cleared isLoad: on callzt "2", on a
            // failed reply or when the request failed.
            if(!isLoad){
                isLoad = true;
                waitcall();
            }
            // The repost happens even while a request is in flight, so a slow reply only skips
            // ticks and does not pause the count.
            mHandler.postDelayed(this,2000);
        }
    };

    //等待被呼
    private void waitcall(){
        // One poll of the call state; only countRunnable starts it, and it has already set isLoad.
        Gson gson = new Gson();
        new Thread(new Runnable() {
            public void run() {
                try {

                    // A fresh client for each request; execute below blocks, so the whole exchange
                    // stays on this new thread.
                    final OkHttpClient client = new OkHttpClient();
                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                    Map<String,String> params_map = new HashMap<>();
                    params_map.put("ubh", ubh);
                    params_map.put("lang", TrtcLanguageUtil.getLang(CloudmediaXActivity.this));
                    params_map.put("exhiid",ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""));
                    // roomid is the one stored from the intoroom reply that started the polling.
                    params_map.put("roomid",roomid);
                    String josn = gson.toJson(params_map);
                    LogUtil.e("---param1----"+josn);

                    RequestBody body = RequestBody.create(JSON, josn);

                    Request request = new Request.Builder()
                            .url("https://www.expo-service.example/api/api/waitcall")
                            .post(body)
                            .addHeader("exhiid", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""))
                            .addHeader("ubh", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "userBh", ""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();


                    Response res = client.newCall(request).execute();
                    String json = res.body().string();
                    JSONObject jsonObjects1 = new JSONObject(json);
                    String code1 = jsonObjects1.getString("code");
                    String status1 = jsonObjects1.getString("status");
                    String message1 = jsonObjects1.getString("message");
                    if(code1.equals("100")){
                        // Only a "100" reply needs detail; any other shows its message.
                        JSONObject detail1 = jsonObjects1.getJSONObject("detail");
                        // Any callzt other than 1, 2 or 3 leaves isLoad true, so later ticks send
                        // nothing until the count limit finishes the activity.
                        String callState = detail1.getString("callzt");
                        // In this reply "1" means the callee answered, so the room fields are
                        // refreshed from it before joining.
                        if("1".equals(callState)){
                            sig = detail1.getString("sig");
                            roomid = detail1.getString("roomid");
                            userid = detail1.getString("userid");
                            roomname =detail1.getString("mc");
                            startJoinRoomInternal();
                            // Clearing the handler stops further ticks; isLoad is left true.
                            mHandler.removeCallbacksAndMessages(null);
                        }else if("2".equals(callState)){
                            // "2" means the callee is still being rung, so clearing isLoad lets
                            // the next tick poll again.
                            isLoad = false;
                        }else if("3".equals(callState)){//已挂断
                            showMessage("对方未接听，请稍后尝试");
                            // A "3" ends both polling and the screen, and onDestroy then posts
                            // callfail.
                            mHandler.removeCallbacksAndMessages(null);
                            finish();
                        }
                    }else{
                        LogUtil.e("---failwait----");
                        // A code other than "100" clears isLoad so polling retries, and the
                        // server's message appears as a top toast on the UI thread.
                        isLoad = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Toast toast = Toast.makeText(getApplicationContext(), message1, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 60);
                                toast.show();
                            }
                        });
                    }

                } catch (Exception e) {
                    LogUtil.e("---faile----"+e);
                    e.printStackTrace();
                    // A network or parse failure also clears isLoad, so the next tick retries.
                    isLoad = false;

                }
            }
        }).start();
    }
    /**
     * 获取用户sig(type 1 企业 2 用户)
     */
    private void UserSig(int type){
        // Sends either cid or uid filled and the other empty; a type other than 1 or 2 sends
        // neither key.
        Gson gson = new Gson();
        new Thread(new Runnable() {
            public void run() {
                try {

                    final OkHttpClient client = new OkHttpClient();
                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                    Map<String,String> params_map = new HashMap<>();
                    params_map.put("ubh", ubh);
                    params_map.put("lang", TrtcLanguageUtil.getLang(CloudmediaXActivity.this));
                    params_map.put("exhiid",ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""));
                    if(type == 1){
                        params_map.put("cid", companyId);
                        params_map.put("uid", "");
                    }else if(type == 2){
                        params_map.put("cid", "");
                        params_map.put("uid", rcId);
                    }

                    String josn = gson.toJson(params_map);
                    LogUtil.e("---param777----"+josn);

                    RequestBody body = RequestBody.create(JSON, josn);

                    Request request = new Request.Builder()
                            .url("https://www.expo-service.example/api/api/intoroom")
                            .post(body)
                            .addHeader("exhiid", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""))
                            .addHeader("ubh", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "userBh", ""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();


                    Response res = client.newCall(request).execute();
                    String json = res.body().string();
                    JSONObject jsonObjects1 = new JSONObject(json);
                    String code1 = jsonObjects1.getString("code");
                    String status1 = jsonObjects1.getString("status");
                    String message1 = jsonObjects1.getString("message");
                    if(code1.equals("100")){
                        // Only a "100" reply carries the room, so a failure needs no detail.
                        JSONObject detail1 = jsonObjects1.getJSONObject("detail");
                        sig = detail1.getString("sig");
                        roomid = detail1.getString("roomid");
                        userid = detail1.getString("userid");
                        roomname =detail1.getString("mc");
                        // In this reply "2" means nobody is being rung yet, so the caller joins at
                        // once, while "1" means the callee is being rung, so polling starts.
                        String callState = detail1.getString("callzt");
                        if("2".equals(callState)){//未呼叫
                            startJoinRoomInternal();
                        }else if("1".equals(callState)){//呼叫中
                            // The first tick runs as soon as the main looper takes it, so the
                            // first waitcall follows this reply almost at once.
                            mHandler.post(countRunnable);
                        }else if("3".equals(callState)){//已挂断
                            showMessage("对方未接听，请稍后尝试");
                            // Finishing from here still runs onDestroy, which posts callfail.
                            finish();
                        }
                    }else{
                        LogUtil.e("---fail----");
                        // A code other than "100" only shows the server's message; no retry
                        // follows.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Toast toast = Toast.makeText(getApplicationContext(), message1, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 60);
                                toast.show();
                            }
                        });
                    }

                } catch (Exception e) {
                    // A failure is only logged, and the screen stays on the calling text until the
                    // user leaves.
                    LogUtil.e("---faile----"+e);
                    e.printStackTrace();

                }
            }
        }).start();
    }

    /**
     * 获取用户sig(3 通过roomid进入)
     */
    private void UserCalled(){
        // Answer side: sends the notice's roomid to intoroom2 and reads the same detail fields as
        // UserSig.
        Gson gson = new Gson();
        new Thread(new Runnable() {
            public void run() {
                try {

                    final OkHttpClient client = new OkHttpClient();
                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                    Map<String,String> params_map = new HashMap<>();
                    params_map.put("ubh", ubh);
                    params_map.put("lang", TrtcLanguageUtil.getLang(CloudmediaXActivity.this));
                    params_map.put("exhiid",ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""));
                    params_map.put("roomid",roomid);
                    String josn = gson.toJson(params_map);
                    LogUtil.e("---param----"+josn);

                    RequestBody body = RequestBody.create(JSON, josn);

                    Request request = new Request.Builder()
                            .url("https://www.expo-service.example/api/api/intoroom2")
                            .post(body)
                            .addHeader("exhiid", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""))
                            .addHeader("ubh", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "userBh", ""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();


                    Response res = client.newCall(request).execute();
                    String json = res.body().string();
                    JSONObject jsonObjects1 = new JSONObject(json);
                    String code1 = jsonObjects1.getString("code");
                    String status1 = jsonObjects1.getString("status");
                    String message1 = jsonObjects1.getString("message");
                    if(code1.equals("100")){
                        JSONObject detail1 = jsonObjects1.getJSONObject("detail");
                        sig = detail1.getString("sig");
                        roomid = detail1.getString("roomid");
                        userid = detail1.getString("userid");
                        roomname =detail1.getString("mc");
                        String callState = detail1.getString("callzt");
                        LogUtil.e("---success----");
                        // Here "2" joins at once, while "1" does nothing: this entry starts no
                        // polling, so the screen stays on the calling text.
                        if("2".equals(callState)){//未呼叫
                            startJoinRoomInternal();
                        }else if("1".equals(callState)){//呼叫中

                        }else if("3".equals(callState)){//已挂断
                            // The hang-up notice and finish both run on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessage("对方已挂断");
                                    finish();
                                }
                            });
                        }
                    }else{
                        LogUtil.e("---fail----");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Toast toast = Toast.makeText(getApplicationContext(), message1, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 60);
                                toast.show();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Failures are only logged, as in UserSig.
                    LogUtil.e("---faile----"+e);
                    e.printStackTrace();

                }
            }
        }).start();
    }


    /**
     * 退房接口
     */
    private void exitroomapi(String userid, final int roomid) {
        // Posts the userid and the int roomid, both as strings, to the exitroom service on a
        // separate host. The reply's four fields are read, and if one is missing the catch only
        // prints the trace.
        Gson gson = new Gson();
        new Thread(new Runnable() {
            public void run() {
                try {
                    final OkHttpClient client = new OkHttpClient();
                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String,String> params_map = new HashMap<>();
                    params_map.put("roomid", String.valueOf(roomid));
                    params_map.put("userid", String.valueOf(userid));
                    String josn = gson.toJson(params_map);

                    RequestBody body = RequestBody.create(JSON, josn);

                    Request request = new Request.Builder()
                            .url("https://www.room-service.example:7000/service/api/api/exitroom")
                            .post(body)
                            .addHeader("exhiid", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""))
                            .addHeader("ubh", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "userBh", ""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    Response res = client.newCall(request).execute();
                    String json = res.body().string();
                    JSONObject jsonObjects1 = new JSONObject(json);
                    String code1 = jsonObjects1.getString("code");
                    String status1 = jsonObjects1.getString("status");
                    String message = jsonObjects1.getString("message");
                    String detail = jsonObjects1.getString("detail");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // callfail is posted on every destroy, whether or not a room was joined, and it reads
        // roomid when its thread runs.
        callfail();
        ShareUtils.putString(CloudmediaXActivity.this,"notice_tag","2");
        // Clearing the handler stops countRunnable, so no tick outlives the activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    //呼叫失败或者取消
    private void callfail(){
        // Reports the call as failed or cancelled for the latest roomid, with the stored userBh
        // rather than the ubh field.
        Gson gson = new Gson();
        new Thread(new Runnable() {
            public void run() {
                try {
                    final OkHttpClient client = new OkHttpClient();
                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String,String> params_map = new HashMap<>();
                    params_map.put("roomid", roomid);
                    params_map.put("lang", TrtcLanguageUtil.getLang(CloudmediaXActivity.this));
                    params_map.put("ubh", ShareUtils.getString(CloudmediaXActivity.this, "userBh", ""));
                    params_map.put("exhiid",ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""));
                    String josn = gson.toJson(params_map);

                    RequestBody body = RequestBody.create(JSON, josn);
                    // The headers read exhiid and userBh through the trtc module's ShareUtils and
                    // lang through its LanguageUtil, while the body uses this app's ShareUtils and
                    // TrtcLanguageUtil.
                    Request request_push = new Request.Builder()
                            .url("https://www.expo-service.example/api/api/callfail")
                            .post(body)
                            .addHeader("exhiid", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "exhiid",""))
                            .addHeader("ubh", com.priberio.trtc.utils.ShareUtils.getString(CloudmediaXActivity.this, "userBh", ""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    okhttp3.Response response_push = client.newCall(request_push).execute();
                    String json_push = response_push.body().string();
                    LogUtil.e("---notice---success---"+json_push);
                    JSONObject jsonObjects_push = new JSONObject(json_push);
                    String code_push = jsonObjects_push.getString("code");
                    String status = jsonObjects_push.getString("status");
                    String message = jsonObjects_push.getString("message");
                    // getString throws if detail is missing, which skips finish.
                    String detail_push = jsonObjects_push.getString("detail");
                    // Only a "100" reply calls finish; other codes and failures change nothing on
                    // screen.
                    if("100".equals(code_push)){
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
