/*
 * Models one shipping address that Gson fills from an element of the server's ret array, and also
 * serves as a wrapper whose arrayList holds the parsed addresses. The three-argument constructor
 * parses ret and tags each address with the adapter's row type for either the management list or
 * the selection list. In selection mode it also marks the address matching the order's current
 * address id. Gson skips transient fields, so select, item_type and arrayList are never read from
 * or written to JSON.
 */
package com.dornevo.pixelate.activity.my.bean;

import android.text.TextUtils;

import com.dornevo.pixelate.activity.my.adapter.AddressListAdapter;
import com.dornevo.pixelate.bean.BaseBean;
import com.dornevo.pixelate.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址 Bean
 * 每个地址由 Gson 按服务器 ret 数组中的对象填充；select、item_type、arrayList 只在本地使用。
 */
public class AddressListBean extends BaseBean {
    //地址id
    private String id = "";
    //收货人姓名
    private String receiveName = "";
    //收货人电话
    private String receiveMobile = "";
    //省
    private String province = "";
    //市
    private String city = "";
    //区（直辖市为空）
    private String area = "";
    //详细地址
    private String detailAddress = "";
    //邮政编码
    private String postCode = "";
    //是否默认地址
    private boolean isDefault = false;

    //地址选择时是否为当前订单的地址
    private transient boolean select = false;
    //itemType
    private transient int item_type;
    //地址列表
    private transient ArrayList<AddressListBean> arrayList;

    /**
     * Gson uses this no-argument constructor, so the field initialisers apply and a key missing
     * from the JSON leaves "" or false rather than null.
     */
    public AddressListBean() {

    }

    /**
     * @param ret          地址列表 json 数组
     * @param activityType 地址管理（1）  地址选择（2）
     * @param addressId    地址选择时当前订单的地址id，可为 null
     */
    public AddressListBean(String ret, int activityType, String addressId) {
        // Assigned first, so the early return below still leaves an empty list.
        arrayList = new ArrayList<>();
        // An empty, "{}" or unparsable ret leaves the list empty.
        List<? extends BaseBean> list = ResponseBean.getStringListBean2(ret, AddressListBean.class);
        if (list == null) {
            return;
        }
        for (BaseBean item : list) {
            // Each element is cast to AddressListBean, the class passed to the parser above.
            AddressListBean bean = (AddressListBean) item;
            // Any activityType other than 2, including 1, gets the management row type. Example:
            // with addressId "7", the address whose id is "7" gets select true and all others get
            // false.
            if (activityType == 2) {
                bean.setItem_type(AddressListAdapter.NB_ITEM_TYPE_SELECT);
                bean.setSelect(TextUtils.equals(addressId, bean.getId()));
            } else {
                bean.setItem_type(AddressListAdapter.NB_ITEM_TYPE_LIST);
            }
            arrayList.add(bean);
        }
    }

    public String getId() {
        return id;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getPostCode() {
        return postCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * Never null on beans built from ret; null on beans Gson builds.
     */
    public ArrayList<AddressListBean> getArrayList() {
        return arrayList;
    }
}
