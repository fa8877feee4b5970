/*
 * Sends a set of network requests and reports each outcome to a view. Each public method builds a
 * request body, either a Gson-encoded JSON object made from a string map or a multipart "file"
 * part. It then calls the matching RetrofitProvider endpoint, composes applyScheduler and
 * subscribes two callbacks. The response callback checks the returned code string and calls
 * view.onSuccess or view.onFail, tagged with a BaseOperation constant so the view can tell which
 * request answered. The error callback reports the throwable's message through onFail, and the
 * requests share only the context and view fields, with no required call order.
 */
package com.lantelix.mvp.mine.view;

import android.content.Context;

import com.lantelix.bean.CallBean;
import com.lantelix.bean.GetExhiInfo;
import com.lantelix.bean.IntoMeetingBean;
import com.lantelix.bean.SplashBean;
import com.lantelix.bean.UploadFile2Bean;
import com.lantelix.bean.UploadFileBean;
import com.lantelix.http.RetrofitProvider;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.utils.LanguageUtil;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.ShareUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class MinePresenter implements MineView.Presenter {

    /**
     * Used to read saved preferences and the language setting, and to obtain the RetrofitProvider
     * instance for each request.
     */
    private Context context;
    /**
     * Receives every result; it is dereferenced without a null check inside the callbacks, so it
     * must still be set when a response or error arrives.
     */
    private MineView.View view;

    public MinePresenter(Context context, MineView.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void call(String ubh) {
        // The body is {"exhiid", "lang", "ubh"}, where exhiid comes from saved preferences,
        // falling back to the given default when the key is absent, and ubh is the caller's
        // argument.
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("exhiid", ShareUtils.getString(context, "exhiid", ""));
        map.put("lang", LanguageUtil.getLang(context));
        map.put("ubh", ubh);
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitProvider.getInstance(context).call(requestBody)
                .compose(RetrofitProvider.<CallBean>applyScheduler())
                .subscribe(new Action1<CallBean>() {
                    @Override
                    public void call(CallBean callBean) {
                        // Only the code "100" counts as success; any other code, including a null
                        // code, goes to onFail.
                        if ("100".equals(callBean.getCode())) {
                            view.onSuccess(BaseOperation.CALL, callBean);
                        } else {
                            // The suffix tells the two failure paths apart: "0" for a response
                            // with a non-success code, "1" for a thrown error; for example, an
                            // error message "timeout" reaches the view as "timeout1", and a null
                            // message becomes "null1" through string concatenation.
                            view.onFail(BaseOperation.CALL, callBean.getMessage() + "0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is logged before it is reported, so it is visible even if the
                        // view ignores it.
                        LogUtil.e("-------lunxun call--" + throwable);
                        view.onFail(BaseOperation.CALL, throwable.getLocalizedMessage() + "1");
                    }
                });
    }

    @Override
    public void intomeeting2() {
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("exhiid", ShareUtils.getString(context, "exhiid", ""));
        map.put("lang", LanguageUtil.getLang(context));
        // Unlike call, the user number is read from the saved "userBh" preference, so it must have
        // been stored before this request is made.
        map.put("ubh", ShareUtils.getString(context, "userBh", ""));
        String json = gson.toJson(map);
        LogUtil.e("---intomeeting---" + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitProvider.getInstance(context).intomeeting2(requestBody)
                .compose(RetrofitProvider.<IntoMeetingBean>applyScheduler())
                .subscribe(new Action1<IntoMeetingBean>() {
                    @Override
                    public void call(IntoMeetingBean intoMeetingBean) {
                        if ("100".equals(intoMeetingBean.getCode())) {
                            view.onSuccess(BaseOperation.INTO_ROOM2, intoMeetingBean);
                        } else {
                            view.onFail(BaseOperation.INTO_ROOM2, intoMeetingBean.getMessage() + "0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.INTO_ROOM2, throwable.getLocalizedMessage() + "1");
                    }
                });
    }

    @Override
    public void upFile(File imgFile) {
        MultipartBody.Part part = null;
        // A part is attached only when the file is non-null and exists on disk; otherwise part
        // stays null and that null is still passed to uploadFile.
        if (imgFile != null && imgFile.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imgFile);
            part = MultipartBody.Part.createFormData("file", imgFile.getName(), requestBody);
        }
        RetrofitProvider.getInstance(context).uploadFile(part)
                .compose(RetrofitProvider.<UploadFileBean>applyScheduler())
                .subscribe(new Action1<UploadFileBean>() {
                    @Override
                    public void call(UploadFileBean uploadFileBean) {
                        if ("100".equals(uploadFileBean.getCode())) {
                            view.onSuccess(BaseOperation.UP_FILE, uploadFileBean);
                        } else {
                            view.onFail(BaseOperation.UP_FILE, uploadFileBean.getMessage() + "0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Upload errors carry no suffix, unlike the JSON requests, so the view
                        // receives the bare localized message.
                        view.onFail(BaseOperation.UP_FILE, throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void upImg(File imgFile) {
        MultipartBody.Part part = null;
        // Same request as upFile but tagged UP_IMG; the log line is written only when the file is
        // null, not when it merely does not exist.
        if (imgFile != null) {
            if (imgFile.exists()) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imgFile);
                part = MultipartBody.Part.createFormData("file", imgFile.getName(), requestBody);
            }
        } else {
            LogUtil.e("====else====");

        }
        RetrofitProvider.getInstance(context).uploadFile(part)
                .compose(RetrofitProvider.<UploadFileBean>applyScheduler())
                .subscribe(new Action1<UploadFileBean>() {
                    @Override
                    public void call(UploadFileBean uploadFileBean) {
                        if ("100".equals(uploadFileBean.getCode())) {
                            view.onSuccess(BaseOperation.UP_IMG, uploadFileBean);
                        } else {
                            view.onFail(BaseOperation.UP_IMG, uploadFileBean.getMessage() + "0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.UP_IMG, throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void upImg2(File imgFile) {
        MultipartBody.Part part = null;
        if (imgFile != null) {
            if (imgFile.exists()) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imgFile);
                part = MultipartBody.Part.createFormData("file", imgFile.getName(), requestBody);
            }
        } else {
            LogUtil.e("====else====");
        }
        // Posts to the separate uploadFile2 endpoint and parses an UploadFile2Bean, reported under
        // UP_IMG2.
        RetrofitProvider.getInstance(context).uploadFile2(part)
                .compose(RetrofitProvider.<UploadFile2Bean>applyScheduler())
                .subscribe(new Action1<UploadFile2Bean>() {
                    @Override
                    public void call(UploadFile2Bean uploadFile2Bean) {
                        if ("100".equals(uploadFile2Bean.getCode())) {
                            view.onSuccess(BaseOperation.UP_IMG2, uploadFile2Bean);
                        } else {
                            view.onFail(BaseOperation.UP_IMG2, uploadFile2Bean.getMessage() + "0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.UP_IMG2, throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void getsplash(String id) {
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        // The body holds only exhiid, taken from the argument rather than preferences, and carries
        // no language field.
        map.put("exhiid", id);
        String json = gson.toJson(map);
        LogUtil.e("---getsplash---" + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitProvider.getInstance(context).getsplash(requestBody)
                .compose(RetrofitProvider.<SplashBean>applyScheduler())
                .subscribe(new Action1<SplashBean>() {
                    @Override
                    public void call(SplashBean splashBean) {
                        // Here both "100" and "102" count as success, so a "102" response reaches
                        // onSuccess with its bean.
                        if ("100".equals(splashBean.getCode()) || "102".equals(splashBean.getCode())) {
                            view.onSuccess(BaseOperation.GET_SPLASH, splashBean);
                        } else {
                            view.onFail(BaseOperation.GET_SPLASH, splashBean.getMessage() + "0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_SPLASH, throwable.getLocalizedMessage() + "1");
                    }
                });
    }

    @Override
    public void getExhiinfo(String ExhiId) {
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("exhiid", ExhiId);
        String json = gson.toJson(map);
        LogUtil.e("---getExhiinfo---" + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitProvider.getInstance(context).getExhiInfo(requestBody)
                .compose(RetrofitProvider.<GetExhiInfo>applyScheduler())
                .subscribe(new Action1<GetExhiInfo>() {
                    @Override
                    public void call(GetExhiInfo exhiInfo) {
                        // Accepts "100" or "102" like getsplash, but the failure suffixes are
                        // shifted: "1" for a non-success code and "2" for a thrown error.
                        if ("100".equals(exhiInfo.getCode()) || "102".equals(exhiInfo.getCode())) {
                            view.onSuccess(BaseOperation.GET_EXHIINFO, exhiInfo);
                        } else {
                            view.onFail(BaseOperation.GET_EXHIINFO, exhiInfo.getMessage() + "1");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.GET_EXHIINFO, throwable.getLocalizedMessage() + "2");
                    }
                });
    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void liveaddr(String liveid, String liveaddr) {

    }
}
