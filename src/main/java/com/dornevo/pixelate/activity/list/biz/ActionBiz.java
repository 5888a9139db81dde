/*
 * Builds Retrofit calls for activity requests: one activity's content, its works paged by newest
 * or most recommended, and entering a work into an activity. Each method adds form fields to the
 * builder from getBuilder(), then posts the multipart body through the postData interface created
 * from getRetrofitCache(). Nothing is sent until the caller enqueues or executes the returned
 * Call.
 */
package com.dornevo.pixelate.activity.list.biz;

import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.biz.BaseBiz;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class ActionBiz extends BaseBiz {
    //活动内容
    public static Call<JsonObject> postActionContent(String id) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("id", id);
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/activitycontent?", builder.build());
    }
    //最热
    public static Call<JsonObject> postActionHotList(String activityId, int page) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("activityId", activityId)
                .addFormDataPart("page", String.valueOf(page))
                .addFormDataPart("size", "20");
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/workslistbyrecommend?", builder.build());
    }
    //最新
    public static Call<JsonObject> postActionNewList(String activityId, int page) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("activityId", activityId)
                .addFormDataPart("page", String.valueOf(page))
                .addFormDataPart("size", "20");
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/squarelist?", builder.build());
    }
    //活动参加作品
    public static Call<JsonObject> postAddActionWords(String activityId, String workId, String worksName) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("worksName", worksName)
                .addFormDataPart("workId", workId)
                .addFormDataPart("activityId", activityId)
                .addFormDataPart("token", TApplication.userInfoBean.getToken());
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/addActivityWorks?", builder.build());
    }
}
