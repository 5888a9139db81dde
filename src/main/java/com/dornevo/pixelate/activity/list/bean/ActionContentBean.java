/*
 * Holds the header of an activity page as four strings that Gson reads. It only exposes getters,
 * and any key missing from ret leaves its field null.
 */
package com.dornevo.pixelate.activity.list.bean;

import com.dornevo.pixelate.bean.BaseBean;

/**
 * 活动内容：活动页头部的图片、名称、时间和规则。由 Gson 按 activitycontent 返回的 ret 填充，
 * 字段名即 JSON 的键。
 */
public class ActionContentBean extends BaseBean {

    private String picture;
    private String name;
    private String time;
    private String content;

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
