/*
 * Builds Retrofit calls for actions on a single work: loading its details page, liking,
 * complaining, commenting or replying, submitting it with a name, and deleting it. Every method
 * fills a multipart form from getBuilder() and posts it through the postData interface from
 * getRetrofitCache(), returning the Call without sending it. All methods except the details
 * request read the user's token from TApplication.userInfoBean at call time, so that object must
 * be set first.
 */
package com.dornevo.pixelate.activity.list.biz;

import android.text.TextUtils;

import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.biz.BaseBiz;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class WorksDetailsBiz extends BaseBiz {
    //作品详情
    public static Call<JsonObject> postWorksDetail(int page, String worksId) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("worksId", worksId)
                .addFormDataPart("page", String.valueOf(page))
                .addFormDataPart("size", "10");
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/worksDetails", builder.build());
    }
    //作品点赞
    public static Call<JsonObject> postLiked(String worksId) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("id", worksId)
                .addFormDataPart("token", TApplication.userInfoBean.getToken());
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/worksRecommed", builder.build());
    }
    //作品投诉
    public static Call<JsonObject> postComplain(String worksId, String content) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("worksId", worksId)
                .addFormDataPart("content", content)
                .addFormDataPart("token", TApplication.userInfoBean.getToken());
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/workscomplain", builder.build());
    }
    //作品评论
    public static Call<JsonObject> postComment(String worksId, String content, String parentId) {
        MultipartBody.Builder builder;
        // A null or empty parentId sends a top-level comment with no parentId field;
        // ActionFragment always passes null. Any other value adds parentId, so the comment is
        // posted as a reply to it.
        if (TextUtils.isEmpty(parentId)) {
            builder = getBuilder()
                    .addFormDataPart("worksId", worksId)
                    .addFormDataPart("content", content)
                    .addFormDataPart("token", TApplication.userInfoBean.getToken());
        } else {
            builder = getBuilder()
                    .addFormDataPart("worksId", worksId)
                    .addFormDataPart("parentId", parentId)
                    .addFormDataPart("content", content)
                    .addFormDataPart("token", TApplication.userInfoBean.getToken());
        }
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/worksComment", builder.build());
    }
    //提交作品
    public static Call<JsonObject> postSumbitWorks(String worksId, String name) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("id", worksId)
                .addFormDataPart("state", "1")
                .addFormDataPart("worksName", name)
                .addFormDataPart("token", TApplication.userInfoBean.getToken());
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/editworks", builder.build());
    }
    //删除作品
    public static Call<JsonObject> postDeleteWorks(String worksId) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("id", worksId)
                .addFormDataPart("token", TApplication.userInfoBean.getToken());
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/deleteWorks", builder.build());
    }
}
