/*
 * Read-only record of one address: four string fields with getters and no setters, so they are
 * filled only by reflection during parsing and stay null when the response omits them.
 */
package com.dornevo.pixelate.activity.creation.bean;

import com.dornevo.pixelate.bean.BaseBean;

/**
 * 默认收货地址, Gson 按 pixelApp/defaultAddress 的 ret 填充。
 * address 是服务端拼好的一行完整地址(省+市+区+详细地址)。
 */
public class DefaultAddressBean extends BaseBean {
    private String id;
    private String receiveName;
    private String receiveMobile;
    private String address;

    public String getId() {
        return id;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public String getAddress() {
        return address;
    }
}
