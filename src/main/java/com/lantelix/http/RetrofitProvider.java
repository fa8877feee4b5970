/*
 * Builds, once per process, a Retrofit client whose calls return RxJava Observables of Gson-parsed
 * reply beans. An OkHttp interceptor adds the headers to every request and reads exhiid, userBh
 * and the language from stored preferences on each call. A login or a language switch therefore
 * applies to the next request without rebuilding the client. Callers get the Api from getInstance
 * and compose applyScheduler onto each call.
 */
package com.lantelix.http;

import android.content.Context;

import com.lantelix.bean.CallBean;
import com.lantelix.bean.GetExhiInfo;
import com.lantelix.bean.IntoMeetingBean;
import com.lantelix.bean.LiveBean;
import com.lantelix.bean.LiveUserAndChatBean;
import com.lantelix.bean.NormalBean;
import com.lantelix.bean.NormalBeanNoDetail;
import com.lantelix.bean.PlayAddrBean;
import com.lantelix.bean.SplashBean;
import com.lantelix.bean.StartExhiBean;
import com.lantelix.bean.UploadFile2Bean;
import com.lantelix.bean.UploadFileBean;
import com.lantelix.utils.LanguageUtil;
import com.lantelix.utils.ShareUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's one Retrofit client for the exhibition API. Every request carries the same headers as
 * the OkHttp calls of the call screens: exhiid, ubh, lang and equipmentType.
 */
public class RetrofitProvider {

    /**
     * Retrofit needs a base url ending in "/"; each endpoint path below is resolved against it, so
     * "call" becomes .../api/api/call.
     */
    private static final String BASE_URL = "https://www.expo-service.example/api/api/";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RetrofitProvider instance;
    private final Api api;

    /**
     * getInstance passes the application context, which the interceptor keeps; an activity kept
     * here would stay alive as long as the client.
     */
    private RetrofitProvider(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The values are read per request, not when the client is built; a missing
                        // exhiid or userBh is sent as an empty header value.
                        Request request = chain.request().newBuilder()
                                .addHeader("exhiid", ShareUtils.getString(context, "exhiid", ""))
                                .addHeader("ubh", ShareUtils.getString(context, "userBh", ""))
                                .addHeader("lang", LanguageUtil.getLang(context))
                                .addHeader("equipmentType", "android")
                                .build();
                        // Only the rewritten request, with the added headers, goes down the chain.
                        return chain.proceed(request);
                    }
                })
                .build();
        // Gson maps JSON keys onto the beans' field names, and the RxJava adapter is what lets the
        // interface methods return Observable. A request is sent only when its Observable is
        // subscribed.
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * synchronized so that two threads making the first call cannot build two clients. Only the
     * first call's context is used; later calls ignore their argument.
     */
    public static synchronized Api getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitProvider(context.getApplicationContext());
        }
        return instance.api;
    }

    /**
     * Runs the request on the io scheduler and delivers its result on the Android main thread.
     */
    public static <T> Observable.Transformer<T, T> applyScheduler() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the HTTP call off the main thread, and observeOn delivers
                // results and errors on the main thread, so subscribers may touch views.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Each method posts to the path in its annotation. Body methods send the caller's RequestBody
     * as it is, so the caller chooses its media type and encoding.
     */
    public interface Api {
        @POST("call")
        Observable<CallBean> call(@Body RequestBody body);

        @POST("intomeeting2")
        Observable<IntoMeetingBean> intomeeting2(@Body RequestBody body);

        /**
         * Each multipart method sends one part that the caller builds, so the form field name and
         * the file name come from the caller.
         */
        @Multipart
        @POST("uploadFile")
        Observable<UploadFileBean> uploadFile(@Part MultipartBody.Part file);

        @Multipart
        @POST("uploadFile2")
        Observable<UploadFile2Bean> uploadFile2(@Part MultipartBody.Part file);

        @POST("getsplash")
        Observable<SplashBean> getsplash(@Body RequestBody body);

        @POST("getExhiInfo")
        Observable<GetExhiInfo> getExhiInfo(@Body RequestBody body);

        @POST("liveaddr")
        Observable<LiveBean> liveaddr(@Body RequestBody body);

        /**
         * liveaddr and liveaddr2 share LiveBean as their reply type.
         */
        @POST("liveaddr2")
        Observable<LiveBean> liveaddr2(@Body RequestBody body);

        @POST("playaddr")
        Observable<PlayAddrBean> playaddr(@Body RequestBody body);

        @POST("liveuser")
        Observable<LiveUserAndChatBean> liveuser(@Body RequestBody body);

        @POST("livechat")
        Observable<NormalBean> livechat(@Body RequestBody body);

        @POST("haskf")
        Observable<NormalBeanNoDetail> haskf(@Body RequestBody body);

        @POST("addLike")
        Observable<NormalBean> addLike(@Body RequestBody body);

        @POST("delLike")
        Observable<NormalBean> delLike(@Body RequestBody body);

        @POST("accusation")
        Observable<NormalBean> accusation(@Body RequestBody body);

        @POST("startexhi")
        Observable<StartExhiBean> startexhi(@Body RequestBody body);
    }
}
