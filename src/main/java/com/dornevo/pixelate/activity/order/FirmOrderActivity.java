/*
 * Shows an order confirmation screen, lets the user pick a delivery address and quantity, and
 * starts an Alipay or WeChat payment for the order. The screen is filled in one of two ways: from
 * an OrderBean passed in the intent, or by fetching an existing order's details by order number.
 * Network callbacks hand their results to handleMonitorMessage through handlerMonitor, using
 * message codes 100, 300, 400 and 1. That method applies the order details, launches the chosen
 * payment SDK, and turns the Alipay outcome into a result screen. WeChat outcomes arrive as a
 * WxPayResultEvent over EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.dornevo.pixelate.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.BaseActivity;
import com.dornevo.pixelate.activity.WebActivity;
import com.dornevo.pixelate.activity.creation.bean.DefaultAddressBean;
import com.dornevo.pixelate.activity.creation.bean.OrderBean;
import com.dornevo.pixelate.activity.creation.view.AddMinusEditText;
import com.dornevo.pixelate.activity.my.AddressListActivity;
import com.dornevo.pixelate.activity.my.biz.AddressListBiz;
import com.dornevo.pixelate.activity.order.bean.GuideBean;
import com.dornevo.pixelate.activity.order.bean.OrderIndexBean;
import com.dornevo.pixelate.activity.order.biz.OrderBiz;
import com.dornevo.pixelate.activity.pay.PayResultActivity;
import com.dornevo.pixelate.activity.pay.biz.WechartPayBiz;
import com.dornevo.pixelate.activity.pay.utils.alipay.PayResult;
import com.dornevo.pixelate.activity.pay.utils.alipay.PayUtils;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.util.ArithUtil;
import com.dornevo.pixelate.util.IntentUtil;
import com.dornevo.pixelate.util.LogUtil;
import com.dornevo.pixelate.util.NoDoubleClickListener;
import com.dornevo.pixelate.util.StringUtil;
import com.dornevo.pixelate.util.ToastUtil;
import com.dornevo.pixelate.util.Tools;
import com.dornevo.pixelate.wxapi.WXPay;
import com.dornevo.pixelate.wxapi.WxPayResultEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mutable fields below carry the current address, quantity, price and payment info between
 * callbacks, the address picker result and the payment handlers.
 */
public class FirmOrderActivity extends BaseActivity {

    @BindView(R.id.product_order_No_tv)
    protected TextView productOrderNoTv;
    @BindView(R.id.order_time_tv)
    protected TextView orderTimeTv;
    @BindView(R.id.product_img)
    protected SimpleDraweeView productImg;
    @BindView(R.id.phone_tv)
    protected TextView phoneTv;
    @BindView(R.id.select_address_rl)
    protected RelativeLayout selectAddressRl;
    @BindView(R.id.product_price_tv)
    protected TextView productPriceTv;
    @BindView(R.id.allPrice_tv)
    protected TextView allPriceTv;
    @BindView(R.id.address_tv)
    protected TextView addressTv;
    @BindView(R.id.name_tv)
    protected TextView nameTv;
    @BindView(R.id.edit_text)
    protected AddMinusEditText edit_text;
    @BindView(R.id.iv_add_address)
    protected ImageView ivAddAddress;
    @BindView(R.id.tv_cube_count_price)
    protected TextView tvCubeCountPrice;
    @BindView(R.id.tv_order_image_size)
    protected TextView tvOrderImageSize;
    @BindView(R.id.tv_taobao_guide)
    protected TextView tvTaobaoGuide;
    @BindView(R.id.tv_order_guide)
    protected TextView tvOrderGuide;
    /**
     * Thumbnail size computed in init so that the longer side of the shared source bitmap becomes
     * 150 pixels.
     */
    private int imgWidth;
    private int imgHeight;

    //微信/支付宝支付按钮
    @BindView(R.id.tv_weixin_pay)
    protected TextView txtWxpay;
    @BindView(R.id.tv_zhifubao_pay)
    protected TextView txtAlipay;
    @BindView(R.id.tv_taobao_pay)
    protected TextView txtToTaobao;

    /**
     * Price of one item, which is material count times unit price; the displayed total multiplies
     * this by the quantity typed by the user.
     */
    private double sumPrice;
    /**
     * Set from the default address or the address picker, sent with the payment request, and one
     * of the two values isJudgePay accepts as proof that an address exists.
     */
    private String strAddressID;
    private String strOrderNO;
    /**
     * The receive* fields are filled only from an existing order's details in case 100; otherwise
     * they stay empty strings when passed to postPay.
     */
    private String receiveArea = "";
    private String receiveCity = "";
    private String receiveProvince = "";
    private String receiveDetailAddress = "";
    private String receiveName = "";
    private String receivePhone = "";
    private OrderIndexBean mOrderIndexBean;
    private OrderBean orderBean;
    /**
     * Starts from the order's buyNum and is overwritten by isJudgePay with the typed quantity just
     * before each payment request.
     */
    private int niOrderNumber;
    /**
     * Payment info from the most recent Alipay or WeChat request, forwarded to the result screen
     * by goToResult.
     */
    private String orderPayInfo;

    protected boolean isRestartApp() {
        return false;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_firm_order;
    }


    /**
     * Both payment buttons validate address and quantity first, and only then pass the validated
     * quantity to the request. The three guide views fetch guide data with type 1, 2 or 3.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_zhifubao_pay:
                    if (isJudgePay()) {
                        requestAlipay(niOrderNumber);
                    }
                    break;
                case R.id.tv_weixin_pay:
                    if (isJudgePay()) {
                        requestWxpay(niOrderNumber);
                    }
                    break;
                case R.id.tv_taobao_pay:
                    getGuides(1);
                    break;
                case R.id.tv_order_guide:
                    getGuides(2);
                    break;
                case R.id.tv_taobao_guide:
                    getGuides(3);
                    break;
                // Both address entries open the same picker, with request codes 2 and 1;
                // onActivityResult handles either code the same way.
                case R.id.iv_add_address:
                    Bundle bundle = new Bundle();
                    bundle.putInt("activity_type", 2);
                    bundle.putString("address_id", strAddressID);
                    IntentUtil.gotoActivityForResult(FirmOrderActivity.this, AddressListActivity.class, bundle, 2);
                    break;
                case R.id.select_address_rl:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("activity_type", 2);
                    bundle2.putString("address_id", strAddressID);
                    IntentUtil.gotoActivityForResult(FirmOrderActivity.this, AddressListActivity.class, bundle2, 1);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The guard avoids registering twice; registration lets onEventMainThread receive WeChat
        // payment results until onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void init() {
        title_tv.setText("确认订单");
        // Requires extras carrying activity_type; type 2 also requires a nested "order_data"
        // bundle holding "order_no".
        Bundle b = getIntent().getExtras();
        int type = b.getInt("activity_type");
        showProcess("加载中...");
        // Type 2 reopens an existing order: its details arrive asynchronously and are applied in
        // handleMonitorMessage case 100, which also closes the progress dialog.
        if (type == 2) {
            Bundle bundle = b.getBundle("order_data");
            strOrderNO = bundle.getString("order_no");
            requestData(strOrderNO);
        } else {
            // Any other type builds the screen from the OrderBean in the extras, while the default
            // address loads in parallel; that callback closes the progress dialog.
            getDefaultAddress();
            orderBean = (OrderBean) getIntent().getExtras().getSerializable("orderBean");
            strOrderNO = orderBean.getOrderNo();
            productOrderNoTv.setText("订单号:" + strOrderNO);

            orderTimeTv.setText(orderBean.getStarttime());
            tvCubeCountPrice.setText(getString(R.string.cube_count_and_price, orderBean.getMaterialNum(), String.valueOf(orderBean.getSumPrice())));
            tvOrderImageSize.setText(getString(R.string.image_width_and_height, StringUtil.spiltTwoDoubleToStr(orderBean.getWidth()), StringUtil.spiltTwoDoubleToStr(orderBean.getHeight())));
            // Example: 120 materials at a unit price of 0.5 give sumPrice 60.0, which is shown as
            // both the item price and the starting total.
            sumPrice = ArithUtil.mul(orderBean.getMaterialNum(), orderBean.getSumPrice());
            productPriceTv.setText("¥" + StringUtil.spiltTwoDoubleToStr(sumPrice));
            allPriceTv.setText("¥ " + StringUtil.spiltTwoDoubleToStr(sumPrice));

            // Multiplying before dividing keeps integer precision. Example: 800×600 takes the
            // first branch, giving 150 by 150*600/800 = 112 (90000/800 truncated). A square image
            // becomes 150×150.
            int width = TApplication.mSrcBitmap.getWidth();
            int height = TApplication.mSrcBitmap.getHeight();
            if (width >= height) {
                imgWidth = 150;
                imgHeight = 150 * height / width;
            } else {
                imgHeight = 150;
                imgWidth = 150 * width / height;
            }
            // Replaces the shared application bitmap with the scaled copy, so any later reader of
            // that field gets the thumbnail.
            TApplication.mSrcBitmap = Bitmap.createScaledBitmap(TApplication.mSrcBitmap, imgWidth, imgHeight, true);
            productImg.setImageBitmap(TApplication.mSrcBitmap);

        }
        // Recomputes the total whenever the quantity text changes, including when case 100 sets
        // the stored quantity.
        edit_text.getView_edt_number().addTextChangedListener(new EditChangedListener());
        selectAddressRl.setOnClickListener(clickListener);
        ivAddAddress.setOnClickListener(clickListener);

        txtAlipay.setOnClickListener(clickListener);
        txtWxpay.setOnClickListener(clickListener);
        txtToTaobao.setOnClickListener(clickListener);
        tvOrderGuide.setOnClickListener(clickListener);
        tvTaobaoGuide.setOnClickListener(clickListener);
    }


    /**
     * Fetches the guide data once per tap and then acts on type. Type 1 opens the buy link in
     * WebActivity, and types 2 and 3 open GuideActivity with the order or Taobao text. A null bean
     * or a failed request does nothing.
     */
    private void getGuides(final int type) {
        OrderBiz.getGuides().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                GuideBean guideBean = (GuideBean) ResponseBean.getObjectBean(FirmOrderActivity.this, response, GuideBean.class);
                if (guideBean != null) {

                    switch (type) {
                        case 1:
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("web_url", guideBean.getBuylinked());
                            IntentUtil.gotoActivity(FirmOrderActivity.this, WebActivity.class, bundle);
                            break;
                        case 2:
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("type", type);
                            bundle2.putString("guide_text", guideBean.getOrderwords());
                            IntentUtil.gotoActivity(FirmOrderActivity.this, GuideActivity.class, bundle2);
                            break;
                        case 3:
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("type", type);
                            bundle3.putString("guide_text", guideBean.getTaobaowords());
                            IntentUtil.gotoActivity(FirmOrderActivity.this, GuideActivity.class, bundle3);
                            break;

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void getDefaultAddress() {
        AddressListBiz.postAddressGetDefault().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Closes the progress dialog on every response, so this call ends the loading
                // state for both the new-order path and the fallback in case 100.
                closeProcess();
                String str = ResponseBean.getString(FirmOrderActivity.this, response);
                try {
                    // When "ret" reads as the text null, there is no default address, so the add
                    // icon is shown in place of the address row.
                    if (new JSONObject(str).optString("ret").equals("null")) {
                        ivAddAddress.setVisibility(View.VISIBLE);
                        selectAddressRl.setVisibility(View.GONE);
                    } else {
                        DefaultAddressBean defaultAddressBean = (DefaultAddressBean) ResponseBean.getObjectBean(FirmOrderActivity.this, response, DefaultAddressBean.class);
                        // Storing the id is enough for isJudgePay to accept the address even
                        // though receiveName stays empty.
                        strAddressID = defaultAddressBean.getId();
                        nameTv.setText(defaultAddressBean.getReceiveName());
                        phoneTv.setText(defaultAddressBean.getReceiveMobile());
                        addressTv.setText(defaultAddressBean.getAddress());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                closeProcess();
                ToastUtil.showWhiteToast(t.toString());
            }
        });
    }

    /**
     * to get the order details.
     */
    private void requestData(String order_no) {
        OrderBiz.postOrderDetail(order_no).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only status 200 parses the bean; the UI work is posted as message 100 so it runs
                // in handleMonitorMessage, while other statuses or failures just close the dialog.
                if (ResponseBean.getRequestStatus(response) == 200) {
                    mOrderIndexBean = (OrderIndexBean) ResponseBean.getObjectBean(FirmOrderActivity.this, response, OrderIndexBean.class);
                    Message message = new Message();
                    message.what = 100;
                    handlerMonitor.sendMessage(message);
                } else {
                    closeProcess();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                closeProcess();
            }
        });
    }
    /**
     * Dispatches on message code. 100 applies fetched order details, 300 starts Alipay with the
     * returned order string, 400 starts WeChat pay from the full response, and 1 reads an Alipay
     * result map from msg.obj. handlerMonitor is handed to payAliV2 in case 300.
     */
    @Override
    protected void handleMonitorMessage(Message msg) {
        switch (msg.what) {
            case 100:

                LogUtil.i("mOrderIndexBean=" + mOrderIndexBean + ", getMaterialNum=" + mOrderIndexBean.getMaterialNum() +
                        ", getSumPrice=" + mOrderIndexBean.getSumPrice());

                strOrderNO = mOrderIndexBean.getOrderNo();
                productOrderNoTv.setText("订单号:" + strOrderNO);
                orderTimeTv.setText(mOrderIndexBean.getStarttime());

                tvCubeCountPrice.setText(getString(R.string.cube_count_and_price, mOrderIndexBean.getMaterialNum(),
                        String.valueOf(mOrderIndexBean.getSumPrice())));
                tvOrderImageSize.setText(getString(R.string.image_width_and_height, mOrderIndexBean.getWidth(), mOrderIndexBean.getHeight()));
                // In this bean the unit price is a string and is parsed here; text that is not a
                // number throws NumberFormatException.
                sumPrice = ArithUtil.mul(mOrderIndexBean.getMaterialNum(), Double.parseDouble(mOrderIndexBean.getSumPrice()));
                productPriceTv.setText("¥" + StringUtil.spiltTwoDoubleToStr(sumPrice));
                allPriceTv.setText("¥" + Tools.getDecimaFormat2(String.valueOf(sumPrice)));

                productImg.setImageURI(mOrderIndexBean.getWorkspic());
                receiveName = mOrderIndexBean.getReceiveName();
                // The stored buy count becomes the default quantity; it must parse as an int.
                niOrderNumber = Integer.parseInt(mOrderIndexBean.getBuyNum());
                // Setting the text fires EditChangedListener, which needs sumPrice from the lines
                // above to show quantity times item price.
                edit_text.getView_edt_number().setText(mOrderIndexBean.getBuyNum());
                edit_text.setNumber(niOrderNumber);
                // An empty receiveName means the order has no stored recipient, so the default
                // address is loaded and its callback closes the dialog; otherwise the stored
                // recipient is shown and the dialog closes here.
                if (TextUtils.isEmpty(receiveName)) {
                    getDefaultAddress();
                } else {
                    nameTv.setText(receiveName);
                    receivePhone = mOrderIndexBean.getReceivePhone();
                    phoneTv.setText(receivePhone);
                    productImg.setImageURI(mOrderIndexBean.getWorkspic());
                    receiveProvince = mOrderIndexBean.getReceiveProvince();
                    receiveCity = mOrderIndexBean.getReceiveCity();
                    receiveArea = mOrderIndexBean.getReceiveArea();
                    receiveDetailAddress = mOrderIndexBean.getReceiveDetailAddress();
                    addressTv.setText(receiveProvince + " " + receiveCity + " " + receiveArea + " " + receiveDetailAddress);
                    closeProcess();
                }
                break;
            case 300:
                // The data is only the "ret" string of the pay response, kept as orderPayInfo for
                // the result screen.
                orderPayInfo = msg.getData().getString("data");
                PayUtils.getInstance().payAliV2(orderPayInfo, this, handlerMonitor);
                break;
            case 400:
                String orderData = msg.getData().getString("data");
                try {
                    // The full response body is parsed here. Only a true "status" leads to a
                    // WeChat payment built from "ret"; otherwise the server's "msg" is shown.
                    JSONObject object = new JSONObject(orderData);
                    if (object.optBoolean("status")) {
                        WechartPayBiz wechartPayBiz = new WechartPayBiz(object.optString("ret"));
                        orderPayInfo = wechartPayBiz.getRet();
                        new WXPay(this, wechartPayBiz).pay();
                    } else {
                        ToastUtil.showWhiteToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                //支付宝支付返回状态
                String resultInfo = payResult.getResult();
                LogUtil.i("支付宝支付返回：" + resultInfo);
                // Only the status string "9000" counts as success. Every other status opens the
                // result screen as a failure, with isPayAli true.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    ToastUtil.showWhiteToast("支付成功");
                    goToResult(true, true);
                } else {
                    ToastUtil.showWhiteToast("支付失败");
                    goToResult(false, true);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that has data is accepted whatever the request code. Setting strAddressID
        // and receiveName here satisfies the address check in isJudgePay.
        if (data != null && resultCode == RESULT_OK) {
            ivAddAddress.setVisibility(View.GONE);
            selectAddressRl.setVisibility(View.VISIBLE);
            Bundle bundle = data.getBundleExtra("data");
            strAddressID = bundle.getString("id");
            receiveName = bundle.getString("receiveName");
            nameTv.setText(receiveName);
            phoneTv.setText(bundle.getString("receiveMobile"));
            addressTv.setText(bundle.getString("address"));
        }
    }


    /**
     * Keeps the total in step with the quantity field. Example: with sumPrice 60.0, typing 3 shows
     * 180.0, formatted by spiltTwoDoubleToStr. Empty text is skipped, so clearing the field leaves
     * the last total shown.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString())) {
                allPriceTv.setText("¥" +
                        StringUtil.spiltTwoDoubleToStr(ArithUtil.mul(Double.parseDouble(s.toString()), sumPrice)));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * 判断当前信息是否完整以进行下一步
     */
    private boolean isJudgePay() {

        // The address check fails only when both the name and the address id are empty; either one
        // alone passes.
        if (TextUtils.isEmpty(receiveName) && TextUtils.isEmpty(strAddressID)) {

            ToastUtil.showWhiteToast("请先选择地址");
            return false;
        }
        try {
            // Example: "2" stores niOrderNumber = 2 and returns true. "0" shows the
            // illegal-quantity toast, and text that is not a number is caught and shows the
            // quantity-error toast; both return false.
            int num = Integer.parseInt(edit_text.getView_edt_number().getText().toString());
            if (num > 0) {
                niOrderNumber = num;
                return true;
            } else {
                ToastUtil.showWhiteToast("购买数量不合法");
                return false;
            }

        } catch (Exception e) {
            ToastUtil.showWhiteToast("购买数量错误");
        }
        return false;

    }

    /**
     * alipay and wechatpay
     */
    private void requestAlipay(int number) {
        // The first postPay argument is true here and false in requestWxpay, and it selects the
        // payment channel. The response goes to case 300 as the "ret" string only; a failed
        // request does nothing.
        OrderBiz.postPay(true, strOrderNO, strAddressID, number, receiveProvince, receiveCity, receiveArea, receiveDetailAddress, receiveName, receivePhone)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        String data = ResponseBean.getRetString(FirmOrderActivity.this, response);
                        Message message = new Message();
                        message.what = 300;
                        Bundle b = new Bundle();
                        b.putString("data", data);
                        message.setData(b);
                        handlerMonitor.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    private void requestWxpay(int number) {


        OrderBiz.postPay(false, strOrderNO, strAddressID, number, receiveProvince, receiveCity, receiveArea, receiveDetailAddress, receiveName, receivePhone)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Unlike the Alipay path, the whole body is passed on, because case 400
                        // reads "status", "msg" and "ret" itself.
                        String data = ResponseBean.getString(FirmOrderActivity.this, response);
                        Message message = new Message();
                        message.what = 400;
                        Bundle b = new Bundle();
                        b.putString("data", data);
                        message.setData(b);
                        handlerMonitor.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }




    /**
     * 如接收到检查支付结果
     */

    @Subscribe
    public void onEventMainThread(final WxPayResultEvent event) {
        // Cancel opens the result screen as a failure and fail only shows a toast, leaving the
        // user on this screen. Any other status opens the result screen, with success true only
        // for the success status; isPayAli is false on this path.
        WxPayResultEvent.CheckoutStatus status = event.getStatus();
        if (status == WxPayResultEvent.CheckoutStatus.cancel) {
            ToastUtil.showWhiteToast("支付取消");
            goToResult(false, false);
        } else if (status == WxPayResultEvent.CheckoutStatus.fail) {
            ToastUtil.showWhiteToast("启动失败");
        } else {
            goToResult(event.getStatus() == WxPayResultEvent.CheckoutStatus.success, false);
        }
    }


    public void goToResult(boolean isPaySuccess, boolean isPayAli) {
        Bundle b = new Bundle();
        // Forwards whichever payment info was stored last by case 300 or case 400.
        b.putString("order_info", orderPayInfo);
        b.putBoolean("isPaySuccess", isPaySuccess);
        b.putBoolean("isPayAli", isPayAli);
        IntentUtil.gotoActivity(FirmOrderActivity.this, PayResultActivity.class, b);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no further events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }





}
