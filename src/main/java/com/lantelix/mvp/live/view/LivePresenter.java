/*
 * Turns each live-room action requested by a screen into one JSON POST through RetrofitProvider,
 * then reports the outcome back to the screen's LiveView.View. Every request method follows the
 * same path. It builds a map with the stored exhibition id from ShareUtils and the current
 * language from LanguageUtil, and adds the action's own fields. It serializes the map with Gson
 * into a UTF-8 JSON body, calls the matching endpoint and subscribes. A reply whose code is "100"
 * goes to view.onSuccess with a BaseOperation tag, while other codes and thrown errors go to
 * view.onFail with the same tag. The presenter keeps no state beyond the context and view, so its
 * methods need no particular call order.
 */
package com.lantelix.mvp.live.view;

import android.content.Context;

import com.lantelix.bean.LiveBean;
import com.lantelix.bean.LiveUserAndChatBean;
import com.lantelix.bean.NormalBean;
import com.lantelix.bean.NormalBeanNoDetail;
import com.lantelix.bean.PlayAddrBean;
import com.lantelix.bean.StartExhiBean;
import com.lantelix.http.RetrofitProvider;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.utils.LanguageUtil;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.ShareUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;

/**
 * Presenter half of the LiveView contract: a screen creates one with itself as the view, then
 * calls the request methods, and each result arrives later through that view's callbacks.
 */
public class LivePresenter implements LiveView.Presenter{

    /**
     * Used by every request to read stored preferences, resolve the language and obtain the
     * RetrofitProvider instance.
     */
    private Context context;
    /**
     * Receives every onSuccess and onFail callback; it is set once in the constructor, so a
     * presenter reports only to the view it was built with.
     */
    private LiveView.View view;
    /**
     * Both references are stored as given; view is called directly in every callback, so it must
     * be non-null by the time any reply or error arrives.
     */
    public LivePresenter(Context context,LiveView.View view){
        this.context = context;
        this.view = view;
    }

    @Override
    public void unSubscribe() {

    }

    /**
     * Asks the server to open or close a live stream for user ubh. A type of "1" is reported as
     * open, and every other value, null included, as close. For example, liveaddr("u1","1") with a
     * reply code of "200" and message "busy" reaches the view as onFail(LIVEADDR_OPEN, "busy0"). A
     * thrown exception with message "timeout" becomes onFail(LIVEADDR_OPEN, "timeout1").
     */
    @Override
    public void liveaddr(final String ubh, final String type) {
        // Raw HashMap, so the key order in the produced JSON is not fixed and the server has to
        // read fields by name.
        Map map = new HashMap();
        Gson gson = new Gson();
        // Falls back to an empty string when no exhibition id has been stored, so the request is
        // still sent rather than skipped.
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang", LanguageUtil.getLang(context));
        map.put("ubh",ubh);
        map.put("type",type);
        String json = gson.toJson(map);
        // Logs the complete request body, user id included, before it is sent.
        LogUtil.e("----open----"+json);

        // The explicit charset keeps non-ASCII values, such as chat text, encoded as UTF-8 in the
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<LiveBean> observable = RetrofitProvider.getInstance(context).liveaddr(body);
        // applyScheduler is composed in before subscribing, so whatever it sets up applies to both
        // the reply and the error callback below.
        observable.compose(RetrofitProvider.<LiveBean>applyScheduler())
                .subscribe(new Action1<LiveBean>() {
                    @Override
                    public void call(LiveBean normalBean) {
                        // Compares the code as a string with the constant first, so a reply with
                        // no code counts as a failure instead of throwing.
                        if ("100".equals(normalBean.getCode())) {
                            if ("1".equals(type)) {
                                view.onSuccess(BaseOperation.LIVEADDR_OPEN, normalBean);
                            } else {
                                view.onSuccess(BaseOperation.LIVEADDR_CLOSE, normalBean);
                            }
                        }else {
                            if ("1".equals(type)) {
                                // The trailing "0" marks a failure the server reported in its
                                // reply, as opposed to the "1" appended for exceptions below; a
                                // null message becomes "null0" through string concatenation.
                                view.onFail(BaseOperation.LIVEADDR_OPEN, normalBean.getMessage()+"0");
                            } else {
                                view.onFail(BaseOperation.LIVEADDR_CLOSE, normalBean.getMessage()+"0");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a thrown error reaches this branch, so there is no server code; the
                        // tag still follows type, so the view can tell a failed open from a failed
                        // close.
                        if("1".equals(type)) {
                            view.onFail(BaseOperation.LIVEADDR_OPEN, throwable.getLocalizedMessage()+"1");
                        }else {
                            view.onFail(BaseOperation.LIVEADDR_CLOSE, throwable.getLocalizedMessage()+"1");
                        }
                    }
                });
    }

    /**
     * Same fields, suffixes and result routing as liveaddr, but sent to the liveaddr2 endpoint. It
     * reports under the same LIVEADDR_OPEN and LIVEADDR_CLOSE tags, so the view cannot tell from
     * the tag which method produced a result.
     */
    @Override
    public void liveaddr2(final String ubh, final String type) {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang", LanguageUtil.getLang(context));
        map.put("ubh",ubh);
        map.put("type",type);
        String json = gson.toJson(map);
        LogUtil.e("----open----"+json);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<LiveBean> observable = RetrofitProvider.getInstance(context).liveaddr2(body);
        observable.compose(RetrofitProvider.<LiveBean>applyScheduler())
                .subscribe(new Action1<LiveBean>() {
                    @Override
                    public void call(LiveBean normalBean) {
                        if ("100".equals(normalBean.getCode())) {
                            if ("1".equals(type)) {
                                view.onSuccess(BaseOperation.LIVEADDR_OPEN, normalBean);
                            } else {
                                view.onSuccess(BaseOperation.LIVEADDR_CLOSE, normalBean);
                            }
                        }else {
                            if ("1".equals(type)) {
                                view.onFail(BaseOperation.LIVEADDR_OPEN, normalBean.getMessage()+"0");
                            } else {
                                view.onFail(BaseOperation.LIVEADDR_CLOSE, normalBean.getMessage()+"0");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if("1".equals(type)) {
                            view.onFail(BaseOperation.LIVEADDR_OPEN, throwable.getLocalizedMessage()+"1");
                        }else {
                            view.onFail(BaseOperation.LIVEADDR_CLOSE, throwable.getLocalizedMessage()+"1");
                        }
                    }
                });
    }

    /**
     * Requests a play address for user ubh in room roomid. A type of "1" reports under PLAYADDR_IN
     * and any other value under PLAYADDR_OUT, with the same "0"/"1" suffix rule as liveaddr.
     */
    @Override
    public void playaddr(String ubh, String roomid, final String type) {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang", LanguageUtil.getLang(context));
        map.put("ubh",ubh);
        map.put("roomid",roomid);
        map.put("type",type);
        String json = gson.toJson(map);
        LogUtil.e("---playaddr----"+json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<PlayAddrBean> observable = RetrofitProvider.getInstance(context).playaddr(body);
        observable.compose(RetrofitProvider.<PlayAddrBean>applyScheduler())
        .subscribe(new Action1<PlayAddrBean>() {
            @Override
            public void call(PlayAddrBean playAddrBean) {
                // Re-serializes the parsed reply only for logging, so the log shows what the bean
                // holds after parsing rather than the raw response text.
                Gson gson = new Gson();
                LogUtil.e("-------response-------"+gson.toJson(playAddrBean));
                if ("100".equals(playAddrBean.getCode())) {
                    if ("1".equals(type)) {
                        view.onSuccess(BaseOperation.PLAYADDR_IN, playAddrBean);
                    } else {
                        view.onSuccess(BaseOperation.PLAYADDR_OUT, playAddrBean);
                    }
                }else {
                    if ("1".equals(type)) {
                        view.onFail(BaseOperation.PLAYADDR_IN, playAddrBean.getMessage()+"0");
                    } else {
                        view.onFail(BaseOperation.PLAYADDR_OUT, playAddrBean.getMessage()+"0");
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if("1".equals(type)) {
                    view.onFail(BaseOperation.PLAYADDR_IN, throwable.getLocalizedMessage()+"1");
                }else {
                    view.onFail(BaseOperation.PLAYADDR_OUT, throwable.getLocalizedMessage()+"1");
                }
            }
        });

    }

    /**
     * Sends ubh, roomid and lastid as given to the liveuser endpoint; every outcome, success or
     * failure, is tagged LIVE_USERANDCHAT.
     */
    @Override
    public void getLiveUser(String ubh, String roomid, String lastid) {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang",LanguageUtil.getLang(context));
        map.put("ubh", ubh);
        map.put("roomid",roomid);
        map.put("lastid",lastid);
        String json = gson.toJson(map);
        LogUtil.e("----liveuser----"+json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<LiveUserAndChatBean> observable = RetrofitProvider.getInstance(context).liveuser(body);
        observable.compose(RetrofitProvider.<LiveUserAndChatBean>applyScheduler())
                .subscribe(new Action1<LiveUserAndChatBean>() {
                    @Override
                    public void call(LiveUserAndChatBean normalBean) {
                        // A "100" reply hands the whole LiveUserAndChatBean to the view, while
                        // other codes pass on only the message.
                        if ("100".equals(normalBean.getCode())) {
                            view.onSuccess(BaseOperation.LIVE_USERANDCHAT, normalBean);
                        }else {
                            view.onFail(BaseOperation.LIVE_USERANDCHAT, normalBean.getMessage()+"0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.LIVE_USERANDCHAT, throwable.getLocalizedMessage()+"1");
                    }
                });
    }

    /**
     * Sends a chat message to a room. The text goes out under the key "nr", and unlike most
     * methods here the request body is not logged.
     */
    @Override
    public void livechat(String ubh, String roomid, String content) {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang",LanguageUtil.getLang(context));
        map.put("ubh", ubh);
        map.put("roomid",roomid);
        map.put("nr",content);
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<NormalBean> observable = RetrofitProvider.getInstance(context).livechat(body);
        observable.compose(RetrofitProvider.<NormalBean>applyScheduler())
                .subscribe(new Action1<NormalBean>() {
                    @Override
                    public void call(NormalBean normalBean) {
                        if ("100".equals(normalBean.getCode())) {
                            view.onSuccess(BaseOperation.LIVE_CHAT, normalBean);
                        }else {
                            view.onFail(BaseOperation.LIVE_CHAT, normalBean.getMessage()+"0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.LIVE_CHAT, throwable.getLocalizedMessage()+"1");
                    }
                });

    }

    /**
     * Queries the haskf endpoint for ubh and cid; unlike the other methods, it accepts more than
     * one success code.
     */
    @Override
    public void haskf(String ubh, String cid) {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang",LanguageUtil.getLang(context));
        map.put("ubh", ubh);
        map.put("cid",cid);
        String json = gson.toJson(map);
        LogUtil.e("----haskf----"+json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<NormalBeanNoDetail
                > observable = RetrofitProvider.getInstance(context).haskf(body);
        observable.compose(RetrofitProvider.<NormalBeanNoDetail>applyScheduler())
                .subscribe(new Action1<NormalBeanNoDetail>() {
                    @Override
                    public void call(NormalBeanNoDetail normalBeanNoDetail) {
                        if ("100".equals(normalBeanNoDetail.getCode())) {
                            view.onSuccess(BaseOperation.LIVE_HASKF, normalBeanNoDetail);
                        }else if("102".equals(normalBeanNoDetail.getCode())||"103".equals(normalBeanNoDetail.getCode())){

                            // Codes "102" and "103" go through onSuccess with the same LIVE_HASKF
                            // tag as "100", so the view must read getCode() on the bean to tell
                            // the three cases apart.
                            view.onSuccess(BaseOperation.LIVE_HASKF,normalBeanNoDetail);
                        } else{

                            // Any other code, for example "101", is a failure and gets the "0"
                            // suffix.
                            view.onFail(BaseOperation.LIVE_HASKF, normalBeanNoDetail.getMessage()+"0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.LIVE_HASKF, throwable.getLocalizedMessage()+"1");
                    }
                });

    }

    /**
     * Adds a like for item id of kind lx on behalf of ubh. addLike and delLike send identical
     * fields and differ only in the endpoint and in the LIKE_ADD or LIKE_DEL tag.
     */
    @Override
    public void addLike(String id, String lx, String ubh) {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang",LanguageUtil.getLang(context));
        map.put("ubh", ubh);
        map.put("id",id);
        map.put("lx",lx);
        String json = gson.toJson(map);
        LogUtil.e("---add---"+json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<NormalBean> observable = RetrofitProvider.getInstance(context).addLike(body);
        observable.compose(RetrofitProvider.<NormalBean>applyScheduler())
                .subscribe(new Action1<NormalBean>() {
                    @Override
                    public void call(NormalBean normalBean) {
                        if ("100".equals(normalBean.getCode())) {
                            view.onSuccess(BaseOperation.LIKE_ADD, normalBean);
                        }else {
                            view.onFail(BaseOperation.LIKE_ADD, normalBean.getMessage()+"0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.LIKE_ADD, throwable.getLocalizedMessage()+"1");
                    }
                });
    }

    /**
     * Mirror of addLike against the delLike endpoint, reported under LIKE_DEL; no local check is
     * made, so the server's code alone decides success.
     */
    @Override
    public void delLike(String id, String lx, String ubh) {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang",LanguageUtil.getLang(context));
        map.put("ubh", ubh);
        map.put("id",id);
        map.put("lx",lx);
        String json = gson.toJson(map);
        LogUtil.e("---del---"+json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<NormalBean> observable = RetrofitProvider.getInstance(context).delLike(body);
        observable.compose(RetrofitProvider.<NormalBean>applyScheduler())
                .subscribe(new Action1<NormalBean>() {
                    @Override
                    public void call(NormalBean normalBean) {
                        if ("100".equals(normalBean.getCode())) {
                            view.onSuccess(BaseOperation.LIKE_DEL, normalBean);
                        }else {
                            view.onFail(BaseOperation.LIKE_DEL, normalBean.getMessage()+"0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.LIKE_DEL, throwable.getLocalizedMessage()+"1");
                    }
                });
    }

    /**
     * Sends a report about a room with free-text content. There is no ubh parameter, so the user
     * id comes from the stored "userBh" value.
     */
    @Override
    public void tip(String roomid, String content) {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang",LanguageUtil.getLang(context));
        // Sends an empty string when no "userBh" has been stored, and the request still goes out.
        map.put("ubh", ShareUtils.getString(context,"userBh",""));
        map.put("roomid",roomid);
        map.put("content",content);
        String json = gson.toJson(map);
        LogUtil.e("---del---"+json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        // Calls the accusation endpoint, while results are reported to the view under the TIP tag.
        Observable<NormalBean> observable = RetrofitProvider.getInstance(context).accusation(body);
        observable.compose(RetrofitProvider.<NormalBean>applyScheduler())
                .subscribe(new Action1<NormalBean>() {
                    @Override
                    public void call(NormalBean normalBean) {
                        if ("100".equals(normalBean.getCode())) {
                            view.onSuccess(BaseOperation.TIP, normalBean);
                        }else {
                            view.onFail(BaseOperation.TIP, normalBean.getMessage()+"0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFail(BaseOperation.TIP, throwable.getLocalizedMessage()+"1");
                    }
                });
    }

    /**
     * Takes no arguments: the exhibition id, language and user id all come from stored values, so
     * the request reflects whatever was saved before the call.
     */
    @Override
    public void startexhi() {
        Map map = new HashMap();
        Gson gson = new Gson();
        map.put("exhiid",ShareUtils.getString(context,"exhiid",""));
        map.put("lang",LanguageUtil.getLang(context));
        map.put("ubh", ShareUtils.getString(context,"userBh",""));
        String json = gson.toJson(map);
        LogUtil.e("---startexhi---"+json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Observable<StartExhiBean> observable = RetrofitProvider.getInstance(context).startexhi(body);
        observable.compose(RetrofitProvider.<StartExhiBean>applyScheduler())
                .subscribe(new Action1<StartExhiBean>() {
                    @Override
                    public void call(StartExhiBean startExhiBean) {
                        // A "100" reply hands the whole StartExhiBean to the view under STARTEXHI,
                        // while other codes pass on only the message.
                        if ("100".equals(startExhiBean.getCode())) {
                            view.onSuccess(BaseOperation.STARTEXHI, startExhiBean);
                        }else {
                            view.onFail(BaseOperation.STARTEXHI, startExhiBean.getMessage()+"0");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Same error convention as the other methods: the exception message
                        // followed by "1".
                        view.onFail(BaseOperation.STARTEXHI, throwable.getLocalizedMessage()+"1");
                    }
                });
    }
}
