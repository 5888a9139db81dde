/*
 * Shows a paged, pull-to-refresh list of orders filtered by one status code, and lets each row
 * cancel, pay, confirm receipt, enter return logistics or open the order detail. Every network
 * call goes through OrderBiz, and its reply is forwarded as a Message to handlerMonitor, where
 * handleMonitorMessage picks the branch by what: 100 list page, 200 cancel, 300 receipt, 400
 * logistics, 600 result from the detail screen. The fields page, niOrederStatus, isLoadingMore and
 * isLoaded are shared by the scroll listener, pull-to-refresh, the status menu and the reply
 * handler. Each path that starts from the top sets page to 0 before calling requestData, and
 * arrListOrder is created once in init and only changed in place.
 */
package com.dornevo.pixelate.activity.order;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.activity.BaseActivity;
import com.dornevo.pixelate.activity.order.adapter.OrderListAdapter;
import com.dornevo.pixelate.activity.order.bean.OrderListBean;
import com.dornevo.pixelate.activity.order.biz.OrderBiz;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.util.Dialog.DialogUtil;
import com.dornevo.pixelate.util.Dialog.DialogVerifyListener;
import com.dornevo.pixelate.util.IntentUtil;
import com.dornevo.pixelate.util.LogUtil;
import com.dornevo.pixelate.util.NoDoubleClickListener;
import com.dornevo.pixelate.util.ProcessDialogUtil;
import com.dornevo.pixelate.util.ToastUtil;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单列表
 */

public class OrderListActivity extends BaseActivity {
    /**
     * Pull-to-refresh container around the list; its header and handler are installed in init.
     */
    @BindView(R.id.fragment_product_list_ptr)
    protected PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.fragment_product_list_recycler)
    protected RecyclerView mRecyclerView;
    /**
     * Created on the first successful page in parsedData and reused afterwards, never recreated.
     */
    private OrderListAdapter mOrderListAdapter = null;//数据显示的Adapter
    /**
     * Rows shown by the adapter, possibly ending with a footer row whose item type is
     * NI_LIST_ITEM_TYPE_MORE or NI_LIST_ITEM_TYPE_DONE; the position arguments of adapter
     * callbacks are used directly as indexes into it.
     */
    private ArrayList<OrderListBean> arrListOrder = null;
    /**
     * Kept so the scroll listener can read the last visible position and the item count.
     */
    private LinearLayoutManager lnearLayoutManager = null;
    private ClickListenerMonitor clickListenerMonitor;
    /**
     * Zero-based page sent to the server; raised by one per load-more and lowered again if that
     * request fails.
     */
    private int page = 0;//请求的页数
    /**
     * Status menu; null until showPopupWindow first runs, then replaced on each opening.
     */
    private PopupWindow mPopWindow;

    private int niOrederStatus = 100;//获取订单状态，0未支付，1已支付未发货，2已发货未收货，3完成，9退款成功，100全部订单(默认)
    /**
     * Set while a next-page request is in flight so the scroll listener does not start another;
     * cleared by message 100 or by the failure callback.
     */
    private boolean isLoadingMore = false;
    /**
     * Becomes true once a page ends with the DONE row, which stops further load-more requests
     * until a later reply ends without it.
     */
    private boolean isLoaded = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected void init() {
        // Title bar widgets come from BaseActivity; the right image button opens the status filter
        // menu.
        title_tv.setText("我的订单");
        right_tv.setVisibility(View.GONE);
        titleRightImgbtn.setVisibility(View.VISIBLE);

        clickListenerMonitor = new ClickListenerMonitor();
        titleRightImgbtn.setOnClickListener(clickListenerMonitor);

        // Starts from the first page with the all-orders filter each time init runs.
        page = 0;
        niOrederStatus = 100;
        // The progress dialog is only shown while the activity is alive; it is closed when message
        // 100 arrives or the request fails.
        if (!isDestroyed() && !isFinishing()) {
            ProcessDialogUtil.showDialog(this, "数据加载中...", true);
        }

        arrListOrder = new ArrayList<>();
        lnearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(lnearLayoutManager);
        mRecyclerView.setOnScrollListener(new ScrollListenerMonitor());

        initPtrFrameLayout(mPtrFrameLayout);
        //触发刷新
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Refresh is allowed only when the recycler cannot scroll further up, so a pull in
                // the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新的时候，重置页数并清除数据
                arrListOrder.clear();
                page = 0;
                // The adapter is null before the first page has loaded; notifying here empties the
                // view before the new reply arrives.
                if (mOrderListAdapter != null) mOrderListAdapter.notifyDataSetChanged();
                requestData();
            }
        });
        // First page load; the reply comes back as message 100.
        requestData();
    }

    @Override
    protected void handleMonitorMessage(Message msg) {
        switch (msg.what) {
            case 100: {//请求数据
                String data = msg.getData().getString("data");
                // parsedData may or may not create the adapter, so the null check below covers
                // replies that produced none, such as an empty first page.
                parsedData(data);
                if (mOrderListAdapter != null)
                    mOrderListAdapter.notifyDataSetChanged();
                if (!isDestroyed() && !isFinishing()) {
                    closeProcess();
                }
                // Ends the pull animation whether the load was a refresh, a first load or a
                // load-more, and frees the scroll listener to request again.
                mPtrFrameLayout.refreshComplete();
                isLoadingMore = false;
                break;
            }
            case 200: {//取消订单
                String data = msg.getData().getString("data");
                final int position = msg.getData().getInt("position");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optBoolean yields false when status is missing, so a reply without it counts
                    // as a failed cancel.
                    boolean ret = jsonObject.optBoolean("status");
                    if (ret) {
                        ToastUtil.showWhiteToast("订单取消成功");
                        // Both the row at position and the one before it get status 10, so
                        // position must be at least 1; for example, position 5 updates indexes 4
                        // and 5. Nothing is reloaded from the server.
                        arrListOrder.get(position - 1).setOrderStatus(10);
                        arrListOrder.get(position).setOrderStatus(10);
                        mOrderListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showWhiteToast("订单取消失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showWhiteToast("解析失败");
                }
                break;
            }
            case 300: {//确认收货
                String data = msg.getData().getString("data");
                final int position = msg.getData().getInt("position");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean ret = jsonObject.optBoolean("status");
                    if (ret) {
                        ToastUtil.showWhiteToast("确认收货成功");
                        // Same two-row update as the cancel branch, here with status 3; on failure
                        // the server's msg text is shown instead of a fixed text.
                        arrListOrder.get(position - 1).setOrderStatus(3);
                        arrListOrder.get(position).setOrderStatus(3);
                        mOrderListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showWhiteToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showWhiteToast("解析失败");
                }
                break;
            }
            case 400: {//填写退货物流
                try {
                    JSONObject jsonObject = new JSONObject(msg.getData().getString("data"));
                    if (jsonObject.optBoolean("status")) {
                        ToastUtil.showWhiteToast("物流信息提交成功");
                        // 重新加载第一页, 显示服务端的新状态
                        page = 0;
                        requestData();
                    } else {
                        ToastUtil.showWhiteToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showWhiteToast("解析失败");
                }
                break;
            }
            // Result from OrderDetailActivity: updates the row at position and the row after it,
            // the other direction from messages 200 and 300; position 4 updates indexes 4 and 5. A
            // missing key reads as 0 from the bundle.
            case 600: {
                Bundle bundle = msg.getData();
                final int position = bundle.getInt("position");
                final int orderStatus = bundle.getInt("order_status");
                LogUtil.i("position600=" + position + ", orderStatus600=" + orderStatus);
                arrListOrder.get(position).setOrderStatus(orderStatus);
                arrListOrder.get(position + 1).setOrderStatus(orderStatus);
                mOrderListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Merges one page reply into arrListOrder. An empty string or "[]" leaves the list untouched
     * and calls setNoOrder. For page 0 the list is cleared first; for a later page the old footer
     * is checked: a MORE row is removed so new rows follow the last order, while a DONE row means
     * everything is already loaded and the reply is ignored. These later-page checks read the last
     * element, so they expect a non-empty list.
     */
    private void parsedData(String ret) {
        if (!TextUtils.isEmpty(ret) && !TextUtils.equals("[]", ret)) {
            if (page == 0) {
                arrListOrder.clear();
            }else {
                if (arrListOrder.get(arrListOrder.size() - 1).getItem_type() == OrderListAdapter.NI_LIST_ITEM_TYPE_MORE)
                    arrListOrder.remove(arrListOrder.size() - 1);//清除加载更多的布局
                else if (arrListOrder.get(arrListOrder.size()-1).getItem_type() == OrderListAdapter.NI_LIST_ITEM_TYPE_DONE)
                    return;//到这里了就没有加载布局了，不需要更新了
            }
            try {
                JSONObject jsonObject = new JSONObject(ret);
                boolean status = jsonObject.optBoolean("status");
                if (status) {
                    // The ret field is a nested string handed to OrderListBean, whose getArrayList
                    // supplies the rows, possibly with a footer row at the end.
                    arrListOrder.addAll(new OrderListBean(jsonObject.optString("ret")).getArrayList());
                    // A trailing DONE row marks the last page. If the whole list then holds fewer
                    // than 11 rows, the DONE footer is dropped: 4 order rows plus DONE is 5 rows,
                    // so only the 4 orders stay, while with 12 rows the footer stays at the
                    // bottom.
                    if (arrListOrder.get(arrListOrder.size() - 1).getItem_type() == OrderListAdapter.NI_LIST_ITEM_TYPE_DONE) {
                        isLoaded = true;
                        if (arrListOrder.size() < 11) {
                            arrListOrder.remove(arrListOrder.size() - 1);//加载更多的状态为加载完成
                        }
                    }else isLoaded = false;
                    // The adapter gets this list and the callback monitor once; later pages and
                    // filter changes only change the list and notify.
                    if (mOrderListAdapter == null) {
                        mOrderListAdapter = new OrderListAdapter(OrderListActivity.this, arrListOrder, new
                                OrderListAdapterCallbackMonitor());
                        mRecyclerView.setAdapter(mOrderListAdapter);
                    }

                    if (arrListOrder.size() == 0) {
                        setNoOrder();
                    }
                } else {
                    // A failed status keeps the current rows; the server message is shown only
                    // when it is non-empty.
                    if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                        ToastUtil.showWhiteToast(jsonObject.optString("msg"));
                    }
                }

            } catch (JSONException e) {
                // A malformed reply is only logged; message 100 still notifies the adapter and
                // ends the refresh afterwards.
                e.printStackTrace();
            }
        } else {//没有数据了不做提示
            setNoOrder();
        }
    }
    private void setNoOrder() {

    }

    /**
     * Attaches a MaterialHeader coloured from the google_colors array. Top padding is converted
     * from 15 dp, while the bottom value 20 is in raw pixels. The frame keeps the loading state
     * for at least 1000 ms and takes 1500 ms to close the header; registering the header as a UI
     * handler lets it follow the pull progress.
     */
    protected void initPtrFrameLayout(PtrFrameLayout mPtrFrameLayout) {
        if (mPtrFrameLayout != null) {
            final MaterialHeader header = new MaterialHeader(this);
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 20);
            header.setPtrFrameLayout(mPtrFrameLayout);

            mPtrFrameLayout.setLoadingMinTime(1000);
            mPtrFrameLayout.setDurationToCloseHeader(1500);
            mPtrFrameLayout.setHeaderView(header);
            mPtrFrameLayout.addPtrUIHandler(header);
        }
    }
    /**
     * 获取订单列表
     */
    private void requestData() {
        // The reply is passed to the handler as message 100 so list changes happen on the main
        // thread; on failure the page that failed is given back so it is asked for again.
        OrderBiz.postAllOrderList(page, niOrederStatus).enqueue(new Callback<JsonObject>() {
            // Runs when any HTTP reply arrives; the body string is parsed later by parsedData
            // under message 100.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String strRet = ResponseBean.getString(OrderListActivity.this, response);
                LogUtil.i("请求订单列表的数据strRet=" + strRet + "]");

                Message message = new Message();
                message.what = 100;
                Bundle build = new Bundle();
                build.putString("data", strRet);
                message.setData(build);
                handlerMonitor.sendMessage(message);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Without message 100 the failure path must do the same cleanup itself: close the
                // dialog and end the pull animation.
                if (!isDestroyed() && !isFinishing()) {
                    closeProcess();
                }
                if (isLoadingMore) {
                    page--;
                    isLoadingMore = false;
                }
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Switches the status filter and reloads from page 0 without clearing rows first, so old rows
     * stay visible until a non-empty reply replaces them. The menu item listeners that call this
     * are set in showPopupWindow, which creates mPopWindow first, so the dismiss below has a
     * window.
     */
    private void menuSelect(int orederStatus) {
        page = 0;
        niOrederStatus = orederStatus;
        requestData();
        mPopWindow.dismiss();

        if (!isDestroyed() && !isFinishing()) {
            ProcessDialogUtil.showDialog(this, "数据加载中...", true);
        }
    }

    /**
     * 请求取消订单
     */
    private void requestCancelOrder(final int position, String orderNo) {
        // position is passed through to message 200 so the handler knows which rows to update; a
        // network failure only shows a toast and leaves the list as it is.
        OrderBiz.postCancelOrder(orderNo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                String strRet = ResponseBean.getString(OrderListActivity.this, response);
                Message message = new Message();
                message.what = 200;
                Bundle build = new Bundle();
                build.putInt("position", position);
                build.putString("data", strRet);
                message.setData(build);
                handlerMonitor.sendMessage(message);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast(R.string.net_no_wending);
            }
        });
    }

    /**
     * 提交确认收货
     */
    private void requestConfirmOrder(String orderNo, final int position) {
        LogUtil.i("确认收货，订单号：" + orderNo);
        // Confirms receipt for one order; position rides along to message 300 for the two-row
        // update. It shares its name with the three-argument overload below, which submits
        // logistics instead.
        OrderBiz.postConfirmOrder(orderNo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String strRet = ResponseBean.getString(OrderListActivity.this, response);

                Message message = new Message();
                message.what = 300;
                Bundle build = new Bundle();
                build.putString("data", strRet);
                build.putInt("position", position);
                message.setData(build);
                handlerMonitor.sendMessage(message);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast(R.string.net_no_wending);
            }
        });
    }
    /**
     * 提交物流信息
     */
    private void requestConfirmOrder(String orderNo, String logisticsName, String logisticsNum) {
        // Overload that sends company name and tracking number; no position is needed because
        // message 400 reloads the whole list.
        OrderBiz.postLogistics(orderNo, logisticsName, logisticsNum).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String strRet = ResponseBean.getString(OrderListActivity.this, response);

                Message message = new Message();
                message.what = 400;
                Bundle build = new Bundle();
                build.putString("data", strRet);
                message.setData(build);
                handlerMonitor.sendMessage(message);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast(R.string.net_no_wending);
            }
        });
    }

    /**
     * 显示提示对话框，用户判断是否确实要进行取消订单和确认收货
     *
     * @param nbDialogType  对话框的类型(2取消订单，3确认收货)
     * @param index         列表位置
     */
    private void showDialog(final byte nbDialogType, final int index) {
        // Types other than 2 and 3 show nothing. Confirming runs the request with this index both
        // for the order number and for the rows message 200 or 300 updates; the string variant of
        // onClick just returns false here.
        switch (nbDialogType) {
            case 2://取消订单
                DialogUtil.getInstance().showCommonDialog(OrderListActivity.this, "确定取消该订单？", 0, new DialogVerifyListener() {
                    @Override
                    public boolean onClick() {
                        requestCancelOrder(index, arrListOrder.get(index).getOrderNo());
                        return true;
                    }

                    @Override
                    public boolean onClick(String data) {
                        return false;
                    }
                });
                break;
            case 3://确认收货
                DialogUtil.getInstance().showCommonDialog(OrderListActivity.this, "确定已收到？", 0, new DialogVerifyListener() {
                    @Override
                    public boolean onClick() {
                        requestConfirmOrder(arrListOrder.get(index).getOrderNo(), index);
                        return true;
                    }
                    @Override
                    public boolean onClick(String data) {
                        return false;
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request and result codes are both 6000 is handled, matching the
        // request code used in toOrderIndex; the bundle extra "data" from the detail screen
        // becomes message 600.
        if (requestCode == 6000 && resultCode == 6000) {
            if (data != null) {
                Message msg = new Message();
                msg.what = 600;
                msg.setData(data.getBundleExtra("data"));
                handlerMonitor.sendMessage(msg);
            }
        }
    }

    /**
     * Receives row actions from OrderListAdapter; each position argument is used as an index into
     * arrListOrder.
     */
    private class OrderListAdapterCallbackMonitor implements OrderListAdapter.Callback {

        @Override
        public void toOrderIndex(int position) {
            // The position also goes to the detail screen; message 600 later reads position and
            // order_status from the bundle it sends back.
            String orderNO = arrListOrder.get(position).getOrderNo();
            Bundle b = new Bundle();
            b.putString("order_no", orderNO);
            b.putInt("position", position);
            IntentUtil.gotoActivityForResult(OrderListActivity.this, OrderDetailActivity.class, b, 6000);
        }

        @Override
        public void cancelOrder(int position) {
            showDialog((byte) 2, position);

        }

        @Override
        public void toPay(int position) {
            Bundle orderB = new Bundle();
            orderB.putInt("activity_type", 2);

            Bundle b = new Bundle();
            // Takes the order number from the row before position, and opens FirmOrderActivity
            // with activity_type 2 and the number nested under order_data. No result is awaited,
            // so the list is not updated after paying.
            b.putString("order_no", arrListOrder.get(position - 1).getOrderNo());
            orderB.putBundle("order_data", b);
            IntentUtil.gotoActivity(OrderListActivity.this, FirmOrderActivity.class, orderB);
        }

        @Override
        public void receiveExpress(int position) {
            showDialog((byte) 3, position);
        }

        @Override
        public void fillLogistics(final int position) {
            // The edit dialog returns company and tracking number joined by "&&". String.split
            // drops trailing empty parts, so "abc&&" gives one element and a toast, "abc&&123"
            // gives two and is submitted, and "&&123" gives two with an empty first part and is
            // silently skipped. Both callbacks return false whether or not the input was sent.
            DialogUtil.getInstance().showEdit2Dialog(OrderListActivity.this, new DialogVerifyListener() {
                @Override
                public boolean onClick() {
                    return false;
                }

                @Override
                public boolean onClick(String data) {
                    if (!TextUtils.isEmpty(data) && data.contains("&&")) {
                        String[] arr = data.split("&&");
                        if(arr.length != 2){
                            ToastUtil.showWhiteToast("请输入正确的物流公司");
                            return false;
                        }
                        if (!TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1])) {
                            requestConfirmOrder(arrListOrder.get(position).getOrderNo(), arr[0], arr[1]);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Requests the next page when the user scrolls down to within two rows of the end. With 20
     * rows the last index is 19, so a last visible index of 18 or more triggers; dy > 0 keeps
     * upward scrolls and calls with no movement from firing.
     */
    private class ScrollListenerMonitor extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!isLoadingMore){
                if(!isLoaded) {
                    //获取最后一个可见项的位置
                    int lastVisibleItem = lnearLayoutManager.findLastVisibleItemPosition
                            ();
                    int totalItemCount = lnearLayoutManager.getItemCount();
                    //判断是否在底部
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                        // Set before requestData so further scroll events skip this block until
                        // the reply or the failure callback clears it.
                        isLoadingMore = true;
                        page = page + 1;
                        requestData();
                    }
                }
            }
        }
    }
    /**
     * One listener serves the title image button and the six status menu items. The button toggles
     * the popup; each menu item passes the filter code listed in the niOrederStatus comment and
     * sets the matching title.
     */
    private class ClickListenerMonitor extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.right_img_btn:
                    if(mPopWindow != null && mPopWindow.isShowing()){
                        mPopWindow.dismiss();
                    }else {
                        showPopupWindow();
                    }
                    break;
                case R.id.menu_order_status_all:
                    menuSelect(100);
                    title_tv.setText("我的订单");
                    break;
                case R.id.menu_order_status_1:
                    menuSelect(0);
                    title_tv.setText("待付款");
                    break;
                case R.id.menu_order_status_2:
                    menuSelect(1);
                    title_tv.setText("待发货");
                    break;
                case R.id.menu_order_status_3:
                    menuSelect(2);
                    title_tv.setText("待收货");
                    break;
                case R.id.menu_order_status_4:
                    menuSelect(3);
                    title_tv.setText("已完成");
                    break;
                case R.id.menu_order_status_5:
                    menuSelect(9);
                    title_tv.setText("退款成功");
                    break;
            }
        }
    }

    /**
     * Builds a new PopupWindow from menu_order_status on each opening, replacing the previous
     * reference. Width is a third of the screen, for example 360 px on a 1080 px wide display.
     * Setting a background together with outside touch lets a tap outside close the window.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.menu_order_status, null);
        mPopWindow = new PopupWindow(contentView);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        mPopWindow.setWidth(screenWidth / 3);    // 宽度
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 高度
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);

        contentView.findViewById(R.id.menu_order_status_all).setOnClickListener(clickListenerMonitor);
        contentView.findViewById(R.id.menu_order_status_1).setOnClickListener(clickListenerMonitor);
        contentView.findViewById(R.id.menu_order_status_2).setOnClickListener(clickListenerMonitor);
        contentView.findViewById(R.id.menu_order_status_3).setOnClickListener(clickListenerMonitor);
        contentView.findViewById(R.id.menu_order_status_4).setOnClickListener(clickListenerMonitor);
        contentView.findViewById(R.id.menu_order_status_5).setOnClickListener(clickListenerMonitor);

        // 设置好参数之后再show
        mPopWindow.showAsDropDown(titleRightImgbtn, 0, 0);
    }
}
