/*
 * Carries one order's detail fields exactly as Gson reads them, exposed only through getters. Only
 * materialNum is an int, so a missing key gives 0 for it and null for every String field. A
 * non-numeric materialNum makes Gson fail to parse the object.
 */
package com.dornevo.pixelate.activity.order.bean;

import com.dornevo.pixelate.bean.BaseBean;

/**
 * 订单详情, Gson 按 pixelApp/orderdetail 的 ret 填充, 字段名即 JSON 的键。
 * 数字类的值除 materialNum 外都按字符串保存, 由调用方自己解析或格式化。
 */
public class OrderIndexBean extends BaseBean {
    private String orderNo;
    private String starttime;
    // 颗粒总数
    private int materialNum;
    // 单颗价格
    private String sumPrice;
    // 实际宽高(CM)
    private String width;
    private String height;
    private String workspic;
    private String buyNum;
    // 订单金额
    private String discountEndPrice;
    // 订单状态 0-10, 见 OrderDetailActivity.setOrderState
    private String orderStatus;
    private String receiveName;
    private String receivePhone;
    private String receiveProvince;
    private String receiveCity;
    private String receiveArea;
    private String receiveDetailAddress;

    public String getOrderNo() {
        return orderNo;
    }

    public String getStarttime() {
        return starttime;
    }

    /**
     * Returns 0 both when the server sends 0 and when the key is absent, so the two cases cannot
     * be told apart here.
     */
    public int getMaterialNum() {
        return materialNum;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getWorkspic() {
        return workspic;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getDiscountEndPrice() {
        return discountEndPrice;
    }

    /**
     * Returned as text, so compare it as a string or parse it first.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getReceiveProvince() {
        return receiveProvince;
    }

    public String getReceiveCity() {
        return receiveCity;
    }

    public String getReceiveArea() {
        return receiveArea;
    }

    public String getReceiveDetailAddress() {
        return receiveDetailAddress;
    }
}
