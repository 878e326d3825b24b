/*
 * Builds the Retrofit client behind ApiService once per process and hands out its proxy. The
 * constructor takes the base URL from Constants.host_baseurl, or a built-in address when that is
 * empty, and resolves a channel name. It puts that channel into an OkHttp network interceptor that
 * stamps platform, app version and channel headers onto every call. Retrofit pairs that client
 * with a Gson converter and an RxJava 2 call adapter, so each ApiService method returns an
 * Observable of a parsed ResultModel.
 */
package com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu;

import com.pelnenex.ebusiness.tzlmteam.MyApplication.MyApplication;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppUtils;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.RomUtil;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    private ApiService apiService;
    private static ApiManager instance;
    private static  Retrofit retrofit;
    private static final String TAG="retrofit";
    private String baseurl;
    /**
     * Creates the single ApiManager on the first call; both branches return the same apiService,
     * so callers only ever hold the service proxy.
     */
    public static ApiService getInstance() {
        if (instance==null){
            instance = new ApiManager();
            return instance.apiService;
        }
        return instance.apiService;
    }
    private ApiManager(){
        if(StringUtils.isEmpty(Constants.host_baseurl)) {
            baseurl= "http://api.example/";
        }else {
            baseurl=Constants.host_baseurl;
        }

        // The channel comes from AppDataKeeper, or from RomUtil's name when that is empty; an
        // exception in either lookup falls back to the fixed default channel.
        String channel=null;
        try {
            channel = AppDataKeeper.getInstance().getChannel();
            if (StringUtils.isEmpty(channel)){
                channel=RomUtil.getName();
            }
        }catch (Exception e){
            channel="ddk_default";
            e.printStackTrace();
        }
        //添加公共请求参数和头部设置
        final String finalChannel = channel;
        Interceptor addInfoInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The body is cast to FormBody, which matches the form-encoded POST methods that
                // ApiService declares.
                okhttp3.FormBody oldFormBody = (okhttp3.FormBody) originalRequest.body();

                // Rebuilds the request with the same URL, method, form body and cache control,
                // swaps User-Agent for the JVM's http.agent property, then adds the three headers.
                Request newRequest = chain.request()
                        .newBuilder()
                        .url(originalRequest.url())
                        .method(originalRequest.method(), oldFormBody)
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", System.getProperty("http.agent"))//强制设置UA
                        .cacheControl(originalRequest.cacheControl())
                        .addHeader("platform", "Android")
                        .addHeader("appversion", String.valueOf(AppUtils.getAppVersionCode(MyApplication.getContext())))
                        .addHeader("channel", finalChannel)
                        .build();
                return chain.proceed(newRequest);
            }
        };
        // Only the connect timeout is set, to 15 seconds; read and write timeouts keep OkHttp's
        // defaults.
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .addNetworkInterceptor(addInfoInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        retrofit=new Retrofit.Builder()
                .baseUrl(baseurl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        apiService=retrofit.create(ApiService.class);
    }


}
