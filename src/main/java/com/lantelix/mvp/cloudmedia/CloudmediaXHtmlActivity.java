/*
 * Runs the waiting screen for an outgoing video call and, based on the call state (callzt) in each
 * server reply, either opens TRTCVideoRoomActivity1, keeps polling, or closes. onCreate parses the
 * JSON passed in the "data" extra. A callzt of "1" there starts countRunnable on the main-thread
 * Handler, which sends waitcall on a new thread every 2 seconds until a reply opens the room, the
 * call is rejected, or 15 ticks pass. A non-empty "roomid" extra also sends UserCalled, whose
 * reply can open the room the same way. The fields sig, roomid, userid and roomname are shared by
 * all of these, so startJoinRoomInternal forwards whatever the latest parse or reply wrote, and
 * onDestroy reports the current roomid through callfail.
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
import com.priberio.trtc.utils.TrtcLanguageUtil;
import com.tencent.trtc.TRTCCloudDef;
import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.utils.LanguageUtil;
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

public class CloudmediaXHtmlActivity extends BaseActivity {

    private static final String TAG = CloudmediaXHtmlActivity.class.getName();

    /**
     * rcId and companyId are read only by UserSig, as the uid or cid of its request; sig is
     * forwarded to the room as KEY_USER_SIG.
     */
    private String rcId,sig;
    /**
     * Starts false, so the first polling tick always sends a request.
     */
    private boolean isLoad;
    /**
     * Raw JSON from the "data" extra; if the extra is absent the parse in onCreate throws and its
     * catch only logs, leaving the screen open.
     */
    private String data;
    private String roomname = "";
    /**
     * Starts as "" so that waitcall, UserCalled and callfail still send a roomid key before any
     * reply has set one.
     */
    private String roomid = "";
    private String username = "";
    private String ubh = "";
    private String companyId = "";
    private String userid = "";

    private LinearLayout back;
    private TextView xsnr;
    /**
     * Counts countRunnable ticks since the activity was created; nothing resets it, so every
     * polling run shares the same 15-tick limit.
     */
    private int count = 0;
    /**
     * Built during field initialization on the main thread, so it is bound to the main looper;
     * removeCallbacksAndMessages(null) on it drops every pending tick at once.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudmedia_x);
        xsnr = findViewById(R.id.textView1);
        // This status text stays on screen until a reply opens the room or closes the activity.
        xsnr.setText("正在呼叫......");
        back = findViewById(R.id.back);
        // Back just finishes; onDestroy then reports the call through callfail and stops polling.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        data = getIntent().getStringExtra("data");
        try{
            JSONObject jsonObject= new JSONObject(data);
            String code=jsonObject.getString("code");
            String status=jsonObject.getString("status");
            String message =jsonObject.getString("message");
            // Code "100" is the success code in every reply handled here; any other code shows the
            // server's message as a long toast near the top, offset 60 pixels down.
            if(code.equals("100")){
                // getString and getJSONObject throw when a key is missing, so a success reply
                // without detail or any of these keys goes to the catch and no callzt branch runs.
                JSONObject detail=jsonObject.getJSONObject("detail");
                sig=detail.getString("sig");
                roomid=detail.getString("roomid");
                userid=detail.getString("userid");
                roomname=detail.getString("mc");
                String callzt=detail.getString("callzt");
                // Mapping for the initial data: "2" opens the room at once, "1" starts polling,
                // and "3" shows a message and closes. Any other value leaves the screen waiting
                // with nothing scheduled.
                if("2".equals(callzt)){
                    startJoinRoomInternal();
                }else if("1".equals(callzt)){
                    // Posting queues the first tick for after onCreate returns, so count becomes 1
                    // and the first waitcall goes out almost immediately rather than after 2
                    // seconds.
                    mHandler.post(countRunnable);
                }else if("3".equals(callzt)){
                    showMessage("对方未接听，请稍后尝试");
                    finish();
                }
            }else{
                LogUtil.e("---fail----");
                // already on the main thread, which has its own looper
                Toast toast=Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 60);
                toast.show();
            }
        }catch (Exception e){
            // This catch covers a missing extra, malformed JSON and missing keys alike; the
            // activity stays open and the roomid extra below is still checked.
            LogUtil.e("---faile0----" + e);
            e.printStackTrace();
        }

        // This runs after the data parse, so a non-empty roomid extra replaces any roomid read
        // from data before UserCalled sends it. For example, data carrying roomid "A" with an
        // extra of "B" makes intoroom2 receive "B".
        if(getIntent().getStringExtra("roomid")!=null &&!"".equals(getIntent().getStringExtra("roomid"))){
            LogUtil.e("====2=====");
            roomid = getIntent().getStringExtra("roomid");
            UserCalled();
        }

    }

    @Override
    protected void onRestart() {
        // Reached when the activity comes back from being stopped, such as after the video room it
        // started closes. Finishing here leads to onDestroy and its callfail report.
        super.onRestart();

        xsnr = findViewById(R.id.textView1);
        xsnr.setText("正在退出云参展......");
        finish();
    }

    /**
     * Reads the shared fields at call time, so they must be set first, and userid fills both the
     * user name and the user id. It is called from onCreate on the main thread and from the reply
     * handlers on worker threads.
     */
    private void startJoinRoomInternal() {
        Intent intent = new Intent(this, TRTCVideoRoomActivity1.class);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_SDK_APP_ID,0); // TRTC SDK app id
        intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_SIG,sig);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_ROOM_NAME,roomname);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_ROOM_ID,roomid);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_NAME,userid);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_USER_ID,userid);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_APP_SCENE,TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_CUSTOM_CAPTURE,false);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_VIDEO_FILE_PATH,"");
        // ubh and exhiid come from the values ShareUtils stores under "userBh" and "exhiid", and
        // fall back to "" when nothing is stored.
        intent.putExtra("ubh",ShareUtils.getString(this, "userBh",""));
        intent.putExtra("exhiid",ShareUtils.getString(this, "exhiid",""));
        Log.e(TAG, "startJoinRoomInternal mAudioVolumeType: " +"TRTCSystemVolumeTypeAuto");
        intent.putExtra(TRTCVideoRoomActivity1.KEY_AUDIO_VOLUMETYOE,0);
        Log.e(TAG, "startJoinRoomInternal SetAudioRoute:" +0);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_AUDIO_HANDFREEMODE,0);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_RECEIVED_VIDEO, 0);
        intent.putExtra(TRTCVideoRoomActivity1.KEY_RECEIVED_AUDIO, 0);
        startActivity(intent);
    }

    // Polls the call state every 2 seconds and gives up after 15 attempts
    Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // Timing trace: tick 1 runs at once and ticks 2 to 15 follow every 2 seconds. Tick 16
            // comes about 30 seconds after the first, and there count is 16 > 15, so the screen
            // closes without reposting.
            count++;
            if (count > 15){
                // The return below skips the repost, and this clears any tick or message still
                // queued on the handler.
                mHandler.removeCallbacksAndMessages(null);
                finish();
                return;
            }
            // isLoad keeps at most one waitcall request in flight. A callzt "2" reply, a failed
            // reply or an exception clears it; after "1" or "3" the polling is over.
            if (!isLoad) {
                isLoad = true;
                waitcall();
            }

            // Reposted on every tick until the tick above gives up. The loop also ends when
            // removeCallbacksAndMessages runs in waitcall or in onDestroy.
            mHandler.postDelayed(this, 2000);
        }
    };


    /**
     * Each call starts its own thread and its own OkHttpClient. The reply is read synchronously on
     * that thread and its result is written into fields that the main thread also reads.
     */
    private void waitcall(){
        Gson gson =new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    String json ;
                    // The body carries ubh, lang, exhiid and the current roomid. The body's lang
                    // comes from TrtcLanguageUtil, while the lang header below comes from
                    // LanguageUtil.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ubh",ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""));
                    map.put("lang", TrtcLanguageUtil.getLang(CloudmediaXHtmlActivity.this));
                    map.put("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""));
                    map.put("roomid",roomid);
                    json = gson.toJson(map);
                    LogUtil.e("---param1----" + json);
                    RequestBody requestBody = RequestBody.create(JSON,json);

                    Request request = new Request.Builder()
                            .url("https://www.exhibition.example/api/api/waitcall")
                            .post(requestBody)
                            .addHeader("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""))
                            .addHeader("ubh", ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXHtmlActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    Response response = client.newCall(request).execute();
                    // The whole body is read whatever the HTTP status. A body that is not JSON, or
                    // lacks code, status or message, throws into the catch, which clears isLoad so
                    // the next tick retries.
                    String jsonData = response.body().string();
                    LogUtil.e("---json1----" + jsonData);
                    JSONObject jsonObject= new JSONObject(jsonData);
                    String code=jsonObject.getString("code");
                    String status=jsonObject.getString("status");
                    String message =jsonObject.getString("message");
                    if(code.equals("100")){
                        JSONObject detail=jsonObject.getJSONObject("detail");
                        // Here callzt is read differently from onCreate: "1" joins the room with
                        // the fields from this reply, "2" means keep waiting, and "3" ends the
                        // call. For example, a "2" at tick 1 clears isLoad, so tick 2 sends
                        // another request.
                        String callzt=detail.getString("callzt");
                        if("1".equals(callzt)){
                            sig=detail.getString("sig");
                            roomid=detail.getString("roomid");
                            userid=detail.getString("userid");
                            roomname=detail.getString("mc");
                            startJoinRoomInternal();
                            // isLoad stays true after a join, so a tick that is already running
                            // cannot send another request, and this removal stops the next repost.
                            mHandler.removeCallbacksAndMessages(null);
                        }else if("2".equals(callzt)){
                            isLoad = false;
                        }else if("3".equals(callzt)){
                            showMessage("对方未接听，请稍后尝试");
                            mHandler.removeCallbacksAndMessages(null);
                            // Removing callbacks before finishing keeps a queued tick from sending
                            // waitcall again while the activity closes.
                            finish();
                        }
                    }else{
                        LogUtil.e("---failwait----");
                        // Clearing isLoad on a failed reply lets the next tick retry, and count
                        // still bounds the retries at 15 ticks.
                        isLoad = false;
                        // The toast is shown on the main thread, so this worker thread ends.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast=Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 60);
                                toast.show();
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e("---faile1----" + e);
                    e.printStackTrace();
                    // A network error or parse failure also frees the next tick to retry, within
                    // the same tick limit.
                    isLoad = false;
                }
            }
        }).start();
    }

    /**
     * Uses the same request pattern as waitcall but posts to intoroom, choosing the lookup key by
     * type. Its reply is handled with the onCreate mapping of callzt.
     */
    private void UserSig(int type) {
        Gson gson =new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    String json ;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ubh",ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""));
                    map.put("lang", TrtcLanguageUtil.getLang(CloudmediaXHtmlActivity.this));
                    map.put("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""));
                    // type 1 asks for the room by companyId and type 2 by rcId. Any other type sends
                    // neither cid nor uid.
                    if(type==1){
                        map.put("cid",companyId);
                        map.put("uid","");
                    }else if(type==2){
                        map.put("cid","");
                        map.put("uid",rcId);
                    }
                    json = gson.toJson(map);
                    LogUtil.e("---param777----" + json);
                    RequestBody requestBody = RequestBody.create(JSON,json);
                    Request request = new Request.Builder()
                            .url("https://www.exhibition.example/api/api/intoroom")
                            .post(requestBody)
                            .addHeader("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""))
                            .addHeader("ubh",  ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXHtmlActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    Response response = client.newCall(request).execute();
                    String jsonData = response.body().string();
                    LogUtil.e("---json777----" + jsonData);
                    JSONObject jsonObject= new JSONObject(jsonData);
                    String code=jsonObject.getString("code");
                    String status=jsonObject.getString("status");
                    String message =jsonObject.getString("message");
                    if(code.equals("100")){
                        // Only a "100" reply carries the room, so a failure needs no detail.
                        JSONObject detail=jsonObject.getJSONObject("detail");
                        // The fields are overwritten before the branch, so a polling run started
                        // here sends this reply's roomid in each waitcall.
                        sig=detail.getString("sig");
                        roomid=detail.getString("roomid");
                        userid=detail.getString("userid");
                        roomname=detail.getString("mc");
                        String callzt=detail.getString("callzt");
                        if("2".equals(callzt)){
                            startJoinRoomInternal();
                        }else if("1".equals(callzt)){
                            // Posting from this worker thread queues countRunnable on the
                            // main-thread handler, so the ticks still run on the main thread.
                            mHandler.post(countRunnable);
                        }else if("3".equals(callzt)){
                            showMessage("对方未接听，请稍后尝试");
                            // A missing key or failed request only logs in the catch below; the
                            // screen then stays open with nothing scheduled.
                            finish();
                        }
                    }else{
                        LogUtil.e("---fail----");
                        // As in waitcall, the toast is shown on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast=Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 60);
                                toast.show();
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e("---faile2----" + e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks intoroom2 about the roomid taken from the extra, then stores the room returned in the
     * reply.
     */
    private void UserCalled() {
        Gson gson =new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    String json ;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ubh",ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""));
                    map.put("lang", TrtcLanguageUtil.getLang(CloudmediaXHtmlActivity.this));
                    map.put("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""));
                    map.put("roomid",roomid);
                    json = gson.toJson(map);
                    LogUtil.e("---param----" + json);
                    RequestBody requestBody = RequestBody.create(JSON,json);
                    Request request = new Request.Builder()
                            .url("https://www.exhibition.example/api/api/intoroom2")
                            .post(requestBody)
                            .addHeader("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""))
                            .addHeader("ubh", ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXHtmlActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    Response response = client.newCall(request).execute();
                    String jsonData = response.body().string();
                    LogUtil.e("---json----" + jsonData);
                    JSONObject jsonObject= new JSONObject(jsonData);
                    String code=jsonObject.getString("code");
                    String status=jsonObject.getString("status");
                    String message =jsonObject.getString("message");
                    if(code.equals("100")){
                        // Only a "100" reply carries the room, so a failure needs no detail.
                        JSONObject detail=jsonObject.getJSONObject("detail");
                        // Overwriting roomid here means the later callfail reports the roomid from
                        // this reply, not the one from the extra.
                        sig=detail.getString("sig");
                        roomid=detail.getString("roomid");
                        userid=detail.getString("userid");
                        roomname=detail.getString("mc");
                        String callzt=detail.getString("callzt");
                        LogUtil.e("---success----");
                        // For this request, "2" joins the room, "1" leaves the screen waiting
                        // without starting any polling, and "3" shows the hang-up message and
                        // closes on the main thread.
                        if("2".equals(callzt)){
                            startJoinRoomInternal();
                        }else{
                            if("1".equals(callzt)){

                            }else{
                                if("3".equals(callzt)){
                                    // The message and finish are posted to the main thread so that
                                    // both run there, not on this request thread.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            showMessage("对方已挂断");
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    }else{
                        LogUtil.e("---fail----");
                        // As in waitcall, the toast is shown on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast=Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 60);
                                toast.show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failure only logs; the waiting screen stays until the user backs out or a
                    // polling run ends it.
                    LogUtil.e("---faile3----" + e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends a roomid and userid pair to exitroom on a separate host, using the same headers as the
     * other requests.
     */
    private void exitroomapi(String Userid,int Roomid) {
        Gson gson =new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    String json;
                    Map<String, String> map = new HashMap<String, String>();
                    // The int roomid is sent as its decimal string, so 42 becomes "42".
                    // String.valueOf turns a null Userid into "null".
                    map.put("roomid",String.valueOf(Roomid));
                    map.put("userid",String.valueOf(Userid));

                    json = gson.toJson(map);
                    RequestBody requestBody = RequestBody.create(JSON,json);

                    Request request = new Request.Builder()
                            .url("https://www.partner.example:7000/expo/api/api/exitroom")
                            .post(requestBody)
                            .addHeader("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""))
                            .addHeader("ubh", ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXHtmlActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    Response response = client.newCall(request).execute();
                    String jsonData = response.body().string();
                    // The reply is parsed but not acted on; a missing key or failed request ends
                    // in the catch, which prints the trace.
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String code = jsonObject.getString("code");
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    String detail = jsonObject.getString("detail");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // callfail only starts a thread here, so its request goes out after onDestroy returns and
        // reads roomid when that thread runs.
        super.onDestroy();
        callfail();
        // Stores "2" under "notice_tag" through ShareUtils on every destroy, whatever the call's
        // outcome.
        ShareUtils.putString(this,"notice_tag","2");
        // Clearing the handler here keeps countRunnable from firing or sending waitcall after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Reports the call to callfail with the current roomid, lang, ubh and exhiid, and reads the
     * reply's code, status, message and detail.
     */
    private void callfail(){
        Gson gson =new Gson();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    String json ;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("roomid",roomid);
                    map.put("lang", TrtcLanguageUtil.getLang(CloudmediaXHtmlActivity.this));
                    map.put("ubh",ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""));
                    map.put("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""));
                    json = gson.toJson(map);
                    RequestBody requestBody = RequestBody.create(JSON,json);
                    Request request = new Request.Builder()
                            .url("https://www.exhibition.example/api/api/callfail").post(requestBody)
                            .addHeader("exhiid", ShareUtils.getString(CloudmediaXHtmlActivity.this,"exhiid",""))
                            .addHeader("ubh", ShareUtils.getString(CloudmediaXHtmlActivity.this,"userBh",""))
                            .addHeader("lang", LanguageUtil.getLang(CloudmediaXHtmlActivity.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    Response response = client.newCall(request).execute();
                    String jsonData = response.body().string();
                    LogUtil.e("---notice---success---" + jsonData);
                    JSONObject jsonObject= new JSONObject(jsonData);
                    String code=jsonObject.getString("code");
                    String status=jsonObject.getString("status");
                    String message =jsonObject.getString("message");
                    String detail=jsonObject.getString("detail");
                    // Only a "100" reply calls finish; any other code or a thrown exception just
                    // ends the thread, and the catch prints the trace.
                    if("100".equals(code)){
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
