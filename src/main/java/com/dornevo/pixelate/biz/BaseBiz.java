/*
 * Builds two shared Retrofit instances, one plain and one with a disk cache, both from the same
 * settings in build(): Gson conversion to JsonObject and callbacks posted to the main thread. Each
 * getter creates its instance on first call under the class lock and returns that same instance
 * afterwards. Callers create one of the three service interfaces from an instance and pass an
 * absolute @Url, which takes the place of BASE_URL.
 */
package com.dornevo.pixelate.biz;

import android.os.Handler;
import android.os.Looper;

import com.dornevo.pixelate.TApplication;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.Cache;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络请求基类: 每个请求都传完整地址, BASE_URL 只是 Retrofit 的形式要求
 */
public class BaseBiz {

    private static final String BASE_URL = "https://203.0.113.10/platform/";

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; OkHttp evicts older entries beyond this size.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static Retrofit retrofit;
    private static Retrofit retrofitCache;

    /**
     * 表单请求体
     */
    public static MultipartBody.Builder getBuilder() {
        // Callers add parts and call build(); the result goes to postData.post as the body.
        return new MultipartBody.Builder().setType(MultipartBody.FORM);
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = build(new OkHttpClient());
        }
        return retrofit;
    }

    /**
     * 带缓存的请求
     */
    public static synchronized Retrofit getRetrofitCache() {
        if (retrofitCache == null) {
            // TApplication.context must be set before the first call; the cache lives in
            // "http_cache" under the app's cache directory.
            Cache cache = new Cache(new File(TApplication.context.getCacheDir(), "http_cache"), CACHE_SIZE);
            retrofitCache = build(new OkHttpClient.Builder().cache(cache).build());
        }
        return retrofitCache;
    }

    private static Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                // answers arrive on the main thread, where the screens update their views
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public interface postData {
        @POST
        Call<JsonObject> post(@Url String url, @Body RequestBody body);
    }

    public interface postData2 {
        @POST
        Call<JsonObject> post(@Url String url);
    }

    public interface getData {
        @GET
        Call<JsonObject> get(@Url String url);
    }
}
