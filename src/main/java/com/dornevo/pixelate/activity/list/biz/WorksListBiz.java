/*
 * Builds Retrofit calls that page through lists of works: the hall tabs chosen by a numeric tab
 * type, works by type, the category list, search results and the works of followed authors. Each
 * call posts form fields from getBuilder() through the postData interface from getRetrofitCache(),
 * except the category request, which posts no body through postData2. Lists are requested 20 per
 * page. Tab types 20 to 22 and 24, and the followed-authors list, add the user's token from
 * TApplication.userInfoBean, so those need it set.
 */
package com.dornevo.pixelate.activity.list.biz;

import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.biz.BaseBiz;
import com.dornevo.pixelate.util.LogUtil;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class WorksListBiz extends BaseBiz {
    /*******************************************************************/
    /******************************享乐厅*******************************/
    /*******************************************************************/
    //享乐厅最新、最热、活动 界面
    public static Call<JsonObject> postProductListNew(int page, int tabType) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("page", String.valueOf(page))
                .addFormDataPart("size", "20");

        Call<JsonObject> call = null;
        switch (tabType) {
            case 16://最新
                call = getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/workslist?", builder.build());
                break;
            case 17:
                call = getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/squarelist?", builder.build());
                break;
            case 18://最热
                call = getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/workslistbyrecommend?", builder.build());
                break;
            case 19://活动
                call = getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/activitylist?", builder.build());
                break;
            // Tabs 20 and 24 share one request and return the same list.
            case 20://我的作品
            case 24://作品动态
                // The token can be added after the switch starts because build() is only called
                // when the request is posted.
                builder.addFormDataPart("token", TApplication.userInfoBean.getToken());
                call = getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/myworks", builder.build());
                break;
            case 21://已发表
                builder.addFormDataPart("token", TApplication.userInfoBean.getToken());
                call = getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/publishworks", builder.build());
                break;
            case 22://未发表
                builder.addFormDataPart("token", TApplication.userInfoBean.getToken());
                call = getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/nopublishworks", builder.build());
                break;

            default:
                break;
        }
        return call;
    }

    //获取彩厅列表
    public static Call<JsonObject> postRoomList(int page, String worksType) {
        LogUtil.i("worksType=" + worksType);
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("worksType", worksType)
                .addFormDataPart("page", String.valueOf(page))
                .addFormDataPart("size", "20");
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/workslist?", builder.build());
    }

    //获取作品类别
    public static Call<JsonObject> postProductClassify() {
        // postData2's post takes only the URL, so this request has no form body.
        return getRetrofitCache().create(BaseBiz.postData2.class).post("https://203.0.113.10/platform/pixelApp/cotegory?");
    }
    //作品搜索列表
    public static Call<JsonObject> postProductSearchList(int page, String search) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("page", String.valueOf(page))
                .addFormDataPart("worksName", search)
                .addFormDataPart("size", "20");
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/squarelist?", builder.build());
    }
    //关注列表
    public static Call<JsonObject> postAttentionWorksList(int page, String author_id) {
        MultipartBody.Builder builder = getBuilder()
                .addFormDataPart("userId", author_id)
                .addFormDataPart("token", TApplication.userInfoBean.getToken())
                .addFormDataPart("page", String.valueOf(page))
                .addFormDataPart("size", "20");
        return getRetrofitCache().create(BaseBiz.postData.class).post("https://203.0.113.10/platform/pixelApp/allworksOfFans", builder.build());
    }
}
