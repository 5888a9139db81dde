/*
 * Shows works as a paged two-column grid inside a pull-to-refresh frame, with one instance per tab
 * type chosen through newInstance. onCreateView calls initView to read the type and build the grid
 * and adapter, then calls requestDataNew, which picks an endpoint by type and enqueues a Retrofit
 * call. The callbacks go to onResponseSuccess or onResponseFailure, which change the shared list
 * and then post a code to HandlerMonitor; the handler refreshes the adapter, clears the loading
 * flags, closes the dialog and ends the refresh. The scroll listener pages forward by raising
 * page, while host activities given the handler in onAttach send reload, search and category
 * messages, and the adapter callback handles likes, comments and navigation.
 */
package com.dornevo.pixelate.activity.list.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.list.ActionActivity;
import com.dornevo.pixelate.activity.list.AttentionWorksActivity;
import com.dornevo.pixelate.activity.list.DisplayHallDetailActivity;
import com.dornevo.pixelate.activity.list.RoomActivity;
import com.dornevo.pixelate.activity.list.SearchActivity;
import com.dornevo.pixelate.activity.list.SubmitActionActivity;
import com.dornevo.pixelate.activity.list.adapter.ProductListAdapter;
import com.dornevo.pixelate.activity.list.bean.ProductBean;
import com.dornevo.pixelate.activity.list.biz.WorksDetailsBiz;
import com.dornevo.pixelate.activity.list.biz.WorksListBiz;
import com.dornevo.pixelate.activity.login.LoginActivity;
import com.dornevo.pixelate.activity.my.MyWorksActivity;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.util.Dialog.DialogUtil;
import com.dornevo.pixelate.util.Dialog.DialogVerifyListener;
import com.dornevo.pixelate.util.IntentUtil;
import com.dornevo.pixelate.util.LogUtil;
import com.dornevo.pixelate.util.ProcessDialogUtil;
import com.dornevo.pixelate.util.ToastUtil;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFragment extends Fragment {

    /**
     * Tab types double as item types: onResponseSuccess stamps each fetched item with the tab
     * value, and the span lookup and detail navigation switch on it.
     */
    public static final int TAB_TYPE_ROOM = 16;    // 像素广场
    public static final int TAB_TYPE_NEW = 17;     // 最新
    public static final int TAB_TYPE_HOT = 18;     // 最热
    public static final int TAB_TYPE_ACTION = 19;      // 活动
    public static final int TAB_TYPE_ALL_MY_WORKS = 20;    // 我的作品：全部作品
    public static final int TAB_TYPE_PUBLISHED_MY_WORKS = 21;     // 我的作品：已发布作品
    public static final int TAB_TYPE_UNPUBLISHED_MY_WORKS = 22;    // 我的作品：未发布作品
    public static final int TAB_TYPE_ATTENTION_AUTHOR = 23;    // 关注作者
    public static final int TAB_TYPE_SELECT_ACTION = 24;   // 活动精选
    public static final int TAB_TYPE_ACTION_SEARCH = 27;  // 搜索

    /**
     * Item types for footer rows; a "done" footer is appended after the last page when more than
     * one page was loaded.
     */
    public static final int ITEM_TYPE_FOOT_MORE = 25;
    public static final int ITEM_TYPE_FOOT_DONE = 26;

    @BindView(R.id.fragment_product_list_ptr)
    protected PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.fragment_product_list_recycler)
    protected RecyclerView mRecyclerView;
    /**
     * Recreated by initView on every onCreateView, always around the current arrListProduct.
     */
    private ProductListAdapter adapterProductList;

    private MaterialHeader header;

    /**
     * Shared by the adapter, the span lookup, the response code and the handler, so it must be
     * changed on the main thread; Retrofit enqueue callbacks and HandlerMonitor both run there on
     * Android.
     */
    private ArrayList<ProductBean> arrListProduct = null;

    /**
     * Created lazily in either onAttach or initView, whichever runs first, so the host activity
     * and this fragment hold the same instance.
     */
    private HandlerMonitor handlerMonitor;
    private GridLayoutManager gridLayoutManager;
    /**
     * Zero-based page index sent with each list request; 0 means a fresh load that replaces the
     * list instead of appending to it.
     */
    private int page = 0;
    /**
     * True while a further page started by the scroll listener is in flight, so scrolling cannot
     * send the same page twice; reset by the 100 and -102 messages.
     */
    private boolean isLoadingMore = false;
    /**
     * True once the last page is known (a short, empty or unparsed batch), which stops scroll
     * paging; cleared when a page 0 response arrives.
     */
    private boolean isLoaded = false;
    /**
     * Request parameter whose meaning depends on the tab: the argument to newInstance for room,
     * attention-author and select-action tabs, the search text from message 2000, or the category
     * from message 3000; gotoSubmitAction sends it as the action id.
     */
    private String strParam;
    private int nbFragmentType = 0;

    /**
     * Set only for the host types checked in onAttach; stays null otherwise, which makes the
     * attention update in onResponseSuccess a no-op.
     */
    private Activity mActivity;
    /**
     * Kept across view destruction so a recreated view reuses the inflated layout and its bound
     * views.
     */
    private View viewParent;

    /**
     * Leaves strParam out of the arguments, so tabs that need it (room, attention author) send no
     * request until it is supplied.
     */
    public static ProductListFragment newInstance(int nbFragmentType) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle b = new Bundle();
        b.putInt("fragment_type", nbFragmentType);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The string is stored under "strParam", but initView only reads it back for room,
     * attention-author and select-action tabs; any other type ignores it.
     */
    public static ProductListFragment newInstance(int nbFragmentType, String authorId) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle b = new Bundle();
        b.putInt("fragment_type", nbFragmentType);
        b.putString("strParam", authorId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a reused viewParent is detached from its old
        // container before being returned again.
        if (viewParent == null) {
            viewParent = inflater.inflate(R.layout.fragment_product_list, container, false);
            ButterKnife.bind(this, viewParent);
        } else {
            ViewGroup viewGroup = (ViewGroup) viewParent.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(viewParent);
            }
        }

        // Runs even when the view is reused, so the list and adapter are rebuilt empty and page is
        // reset before the reload below.
        initView();
        page = 0;
        // The search tab starts blank and loads only when message 2000 delivers search text.
        if (nbFragmentType != TAB_TYPE_ACTION_SEARCH) {
            if (isAdded()) {
                // The dialog is closed by the common tail of handleMessage once the response or
                // failure message is handled.
                ProcessDialogUtil.showDialog(getContext(), "数据加载中...", true);
            }
            requestDataNew();
        }
        return viewParent;
    }

    private void initView() {
        Bundle arguments = getArguments();
        nbFragmentType = arguments.getInt("fragment_type");
        switch (nbFragmentType) {
            case TAB_TYPE_ROOM:
            case TAB_TYPE_ATTENTION_AUTHOR:
            case TAB_TYPE_SELECT_ACTION:
                strParam = arguments.getString("strParam");
                break;
        }

        // Two spans per row: work items take one span each (two per row), while action items and
        // footers take the whole row.
        gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 2;
                // An empty list returns the full width of 2; otherwise the item at position
                // decides, and unknown item types fall to one span.
                if (arrListProduct.size() == 0) {
                    return spanSize;
                } else {
                    ProductBean needSpanBean = arrListProduct.get(position);
                    switch (needSpanBean.getItem_type()) {
                        case TAB_TYPE_ROOM:
                        case TAB_TYPE_NEW:
                        case TAB_TYPE_HOT:
                        case TAB_TYPE_ALL_MY_WORKS:
                        case TAB_TYPE_PUBLISHED_MY_WORKS:
                        case TAB_TYPE_UNPUBLISHED_MY_WORKS:
                        case TAB_TYPE_ATTENTION_AUTHOR:
                        case TAB_TYPE_SELECT_ACTION:
                            spanSize = 1;
                            break;
                        case TAB_TYPE_ACTION:
                        case ITEM_TYPE_FOOT_MORE:
                        case ITEM_TYPE_FOOT_DONE:
                            spanSize = 2;
                            break;
                        default:
                            spanSize = 1;
                            break;
                    }
                    return spanSize;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);


        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the recycler is scrolled to its top, so the pull
                // gesture does not fight normal scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh sets isLoaded, which keeps the scroll listener from paging
                // until the page 0 response resets it. It then reloads from page 0.
                // arrListProduct is only touched when a refresh begins, which is after it has been
                // assigned below.
                isLoaded = true;
                arrListProduct.clear();
                adapterProductList.notifyDataSetChanged();
                page = 0;
                requestDataNew();
            }
        });

        // Paging is driven by scrolling: near the end the listener raises page and calls
        // requestDataNew, which appends on success.
        mRecyclerView.setOnScrollListener(new ScrollListenerMonitor());

        // The header must exist before the frame can show a refresh; the list is created right
        // after, before any refresh or layout can query it.
        initPtrFrameLayout(mPtrFrameLayout);
        arrListProduct = new ArrayList<>();
        adapterProductList = new ProductListAdapter(getContext(), arrListProduct, new ProductListAdapterCallbackMonitor());
        mRecyclerView.setAdapter(adapterProductList);

        // onAttach may already have created the handler and handed it to the host activity;
        // creating a second one here would split the two apart.
        if (handlerMonitor == null) {
            handlerMonitor = new HandlerMonitor();
        }

    }

    ////////////////////////////////////////////////////////////////////
    ///// 初始化 PtrFrameLayout
    ////////////////////////////////////////////////////////////////////

    protected void initPtrFrameLayout(PtrFrameLayout mPtrFrameLayout) {
        // The parameter shadows the field of the same name, so the null check applies to whatever
        // frame the caller passes.
        if (mPtrFrameLayout != null) {
            header = new MaterialHeader(getContext());
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // The header spans the full width and is sized to its content.
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Top padding is converted from 15 dp while the bottom value of 20 is used as raw
            // pixels.
            header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 20);
            header.setPtrFrameLayout(mPtrFrameLayout);
            // Keeps the spinner visible for at least 1000 ms even when data returns sooner, then
            // closes the header over 1500 ms.
            mPtrFrameLayout.setLoadingMinTime(1000);
            mPtrFrameLayout.setDurationToCloseHeader(1500);
            mPtrFrameLayout.setHeaderView(header);
            // Registering the header as a UI handler lets it animate with the pull progress and
            // refresh state.
            mPtrFrameLayout.addPtrUIHandler(header);
        }

    }


    /**
     * Picks an endpoint from the tab type and sends the current page; every branch that enqueues a
     * call ends in onResponseSuccess or onResponseFailure, which post to HandlerMonitor.
     */
    private void requestDataNew() {
        switch (nbFragmentType) {
            case TAB_TYPE_ROOM:
                // With no room id set, no request is sent and no message is posted for this tab.
                if (!TextUtils.isEmpty(strParam)) {
                    LogUtil.i("像素广场请求1");
                    WorksListBiz.postRoomList(page, strParam).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            LogUtil.i("像素广场请求2");
                            onResponseSuccess(call, response);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            LogUtil.i("展厅=" + t.getMessage());
                            onResponseFailure(call, t);
                        }
                    });
                }
                break;
            case TAB_TYPE_NEW:
            case TAB_TYPE_HOT:
            case TAB_TYPE_ACTION:
            case TAB_TYPE_ALL_MY_WORKS:
            case TAB_TYPE_PUBLISHED_MY_WORKS:
            case TAB_TYPE_UNPUBLISHED_MY_WORKS:
            case TAB_TYPE_SELECT_ACTION:
                // These tabs share one endpoint, which receives the tab type itself to select the
                // kind of list.
                WorksListBiz.postProductListNew(page, nbFragmentType).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        onResponseSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        onResponseFailure(call, t);
                    }
                });

                break;

            case TAB_TYPE_ATTENTION_AUTHOR:
                // Needs the author id from the arguments; an empty id sends nothing.
                if (!TextUtils.isEmpty(strParam)) {
                    WorksListBiz.postAttentionWorksList(page, strParam).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            onResponseSuccess(call, response);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            onResponseFailure(call, t);
                        }
                    });
                }
                break;
            case TAB_TYPE_ACTION_SEARCH:
                if (!TextUtils.isEmpty(strParam)) {
                    WorksListBiz.postProductSearchList(page, strParam).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            onResponseSuccess(call, response);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            onResponseFailure(call, t);
                        }
                    });
                } else {
                    // Nothing searched yet: still close the pull-to-refresh header.
                    setHandlerWhat(100);
                }
                break;
        }

    }

    /**
     * Response handler shared by every list request: parses the batch, tags its items, replaces or
     * extends arrListProduct, and always ends by posting 100 through setHandlerWhat, whatever the
     * status.
     */
    private void onResponseSuccess(Call<JsonObject> call, Response<JsonObject> response) {
        int status = ResponseBean.getRequestStatus(response);
        // A fresh load from page 0 (first load, refresh, search, category, reload) may page again.
        if (page == 0) {
            isLoaded = false;
        }
        List<ProductBean> listProductBean = null;
        switch (status) {
            case 200:
                // The attention-author endpoint wraps the works in an object with an "isattention"
                // flag and a "list" array, so it is parsed by hand; other tabs return a plain
                // list.
                if (nbFragmentType == TAB_TYPE_ATTENTION_AUTHOR) {
                    String str = ResponseBean.getRetString(getContext(), response);
                    try {
                        JSONObject jsObjRet = new JSONObject(str);
                        // Pushes the follow state to the host so it can show whether the author is
                        // followed.
                        if (mActivity instanceof AttentionWorksActivity) {
                            ((AttentionWorksActivity) mActivity).setAttention(jsObjRet.optBoolean("isattention"));
                        }

                        JSONArray list = jsObjRet.optJSONArray("list");
                        // An empty array gives an empty list instead of null, so it reaches the
                        // empty-batch branch below and ends paging.
                        if (list.length() == 0) {
                            listProductBean = new ArrayList<>();
                        } else {
                            listProductBean = (List<ProductBean>) ResponseBean.getStringListBean2(list.toString(), ProductBean.class);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listProductBean = (List<ProductBean>) ResponseBean.getListBean(getContext(), response, ProductBean.class);
                }

                if (listProductBean != null) {
                    if (listProductBean.size() > 0) {
                        // Each listed tab stamps its own value as the item type so the span lookup
                        // and the adapter can treat rows by tab.
                        switch (nbFragmentType) {
                            case TAB_TYPE_ROOM:
                            case TAB_TYPE_NEW:
                            case TAB_TYPE_HOT:
                            case TAB_TYPE_ACTION:
                            case TAB_TYPE_ALL_MY_WORKS:
                            case TAB_TYPE_PUBLISHED_MY_WORKS:
                            case TAB_TYPE_UNPUBLISHED_MY_WORKS:
                            case TAB_TYPE_ATTENTION_AUTHOR:
                            case TAB_TYPE_SELECT_ACTION:
                            case TAB_TYPE_ACTION_SEARCH:
                                for (int i = 0; i < listProductBean.size(); i++) {
                                    listProductBean.get(i).setItem_type(nbFragmentType);
                                }
                                break;
                        }


                        // A batch shorter than the requested size (20) is the last page. The
                        // footer itself is only added when page > 0. The first page never gets a
                        // "done" footer.
                        if (listProductBean.size() < 20) {
                            // Once set, isLoaded stops the scroll listener from requesting
                            // further pages, until the next load of page 0 resets it.
                            isLoaded = true;
                            // On page 0 the list is about to be cleared, so no footer is added; on
                            // later pages a trailing "more" footer is swapped for a "done" one.
                            // Example: page 2 returns 7 items, so the list gains those 7 plus one
                            // "done" footer.
                            if (page > 0) {
                                ProductBean productBean = new ProductBean();

                                if (arrListProduct.get(arrListProduct.size() - 1).getItem_type() == ITEM_TYPE_FOOT_MORE) {
                                    arrListProduct.remove(arrListProduct.size() - 1);
                                }
                                productBean.setItem_type(ITEM_TYPE_FOOT_DONE);
                                listProductBean.add(productBean);
                            }
                        }
                        // A page 0 response replaces the whole list, covering both a first load
                        // and any reload started through the handler.
                        if (page == 0) {
                            arrListProduct.clear();
                        }
                        arrListProduct.addAll(listProductBean);
                    } else {
                        // Only a first-page search with no hits shows the empty-result toast; an
                        // empty later page just ends paging quietly.
                        if (nbFragmentType == TAB_TYPE_ACTION_SEARCH && page == 0) {
                            ToastUtil.showWhiteToast("暂无相关搜索结果");
                        }
                        isLoaded = true;
                    }
                } else {
                    isLoaded = true;
                }
                break;
            default:
                break;
        }
        // Non-200 statuses skip the switch and still post here, so the dialog and refresh header
        // always close.
        setHandlerWhat(100);
    }

    /**
     * Any network or conversion failure is reported only as the -102 code; the Throwable is not
     * inspected.
     */
    private void onResponseFailure(Call<JsonObject> call, Throwable
            t) {
        setHandlerError(100);
    }

    /**
     * 发送对应 what 值的 handler
     *
     * @param what
     */
    private void setHandlerWhat(int what) {
        // Posts what when the list is empty or its first item's status is 200; otherwise it posts
        // -what-1. Example: 100 becomes -101, which matches no case in handleMessage, so only the
        // common dismiss and refreshComplete tail runs and the adapter is not notified.
        Message msg = new Message();

        if (arrListProduct != null) {
            if (arrListProduct.size() == 0) {
                msg.what = what;
            } else if (arrListProduct.get(0).getStatus() == 200) {
                msg.what = what;
            } else {
                msg.what = what * -1 - 1;
            }
        } else {
            msg.what = what * -1 - 1;
        }

        handlerMonitor.sendMessage(msg);
    }

    /**
     * 发送对应 what 值的 handler
     *
     * @param what
     */
    private void setHandlerError(int what) {
        Message msg = new Message();
        // A failure is encoded as -what-2, so 100 becomes -102. This keeps it apart from the -101
        // sent by setHandlerWhat. The handler lets a failed further page be asked for again, then
        // runs the common dismiss and refreshComplete code at the end of handleMessage.
        msg.what = what * -1 - 2;
        handlerMonitor.sendMessage(msg);
    }

    /**
     * The dialog is shown only while the fragment is attached, since it needs a valid context.
     */
    private void showDialog(final int position) {
        if (isAdded() && !isDetached()) {
            DialogUtil.getInstance().showEditDialog(getContext(), "说两句：", new DialogVerifyListener() {
                @Override
                public boolean onClick() {
                    return true;
                }

                @Override
                public boolean onClick(String data) {
                    // Returning false on empty input skips the request; a non-empty reply is sent
                    // and true is returned.
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showWhiteToast("请输入评价内容");
                        return false;
                    }

                    requestReply(position, data);
                    return true;
                }
            });
        }
    }

    /**
     * Posts a comment on the work at position; success goes through message 310 so the count
     * change and the item refresh happen in the handler.
     */
    private void requestReply(int position, String content) {
        WorksDetailsBiz.postComment(arrListProduct.get(position).getId(), content, null).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null response shows the network message; a body whose "status" is false shows
                // the server's "msg" text; unparsable JSON shows the failure toast.
                if (response == null) {
                    ToastUtil.showWhiteToast(R.string.net_no_wending);
                } else {
                    String strRet = ResponseBean.getString(getContext(), response);

                    try {
                        JSONObject obj = new JSONObject(strRet);
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            Message message = new Message();
                            ToastUtil.showWhiteToast("评价提交成功");
                            message.what = 310;
                            Bundle b = new Bundle();
                            b.putInt("position", position);

                            message.setData(b);

                            handlerMonitor.sendMessage(message);
                        } else {
                            ToastUtil.showWhiteToast(obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showWhiteToast("评价提交失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast("评价提交失败");
            }
        });
    }

    /**
     * Runs on the main thread and is the single place where list requests complete: it updates the
     * adapter, clears isLoadingMore, closes the dialog and ends the refresh, and it also handles
     * reload requests sent by host activities.
     */
    private class HandlerMonitor extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 返回数据请求成功
                case 100:
                    adapterProductList.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;
                // 请求失败：下次滑动再请求这一页
                case -102:
                    // Moving page back makes the next scroll request the same page again; page 0
                    // is never made negative.
                    if (page > 0) {
                        page--;
                    }
                    isLoadingMore = false;
                    break;
                // 点赞
                case 200:
                    int pos200 = msg.getData().getInt("position");
                    ToastUtil.showWhiteToast("点赞 +1");
                    LogUtil.i("点赞 +1");
                    // Only the counter in the loaded bean is changed, and notifyItemChanged
                    // redraws just that row without refetching.
                    arrListProduct.get(pos200).addRecommend1();
                    adapterProductList.notifyItemChanged(pos200);
                    break;
                // 评论：+1
                case 310:
                    int pos310 = msg.getData().getInt("position");
                    arrListProduct.get(pos310).addCommentcount1();
                    adapterProductList.notifyItemChanged(pos310);
                    break;
                // 重新获取数据
                case 1000:
                // Reload requests from the host drop the current list and start again from page 0
                // with the loading dialog shown.
                case 5000:
                    LogUtil.i("我的作品重新请求3");
                    arrListProduct.clear();
                    adapterProductList.notifyDataSetChanged();
                    page = 0;
                    ProcessDialogUtil.showDialog(getContext(), "数据加载中...", true);
                    requestDataNew();
                    return;

                case 2000:
                    arrListProduct.clear();
                    adapterProductList.notifyDataSetChanged();
                    page = 0;
                    // The search text from the host becomes strParam, so requestDataNew sends it
                    // to the search endpoint. No dialog is shown, and the tail below closes the
                    // refresh header at once.
                    strParam = msg.getData().getString("search");
                    requestDataNew();
                    break;
                case 3000:
                    if (isAdded()) {
                        ProcessDialogUtil.showDialog(getContext(), "数据加载中...", true);
                    }
                    arrListProduct.clear();
                    adapterProductList.notifyDataSetChanged();
                    page = 0;
                    // The category from the host replaces strParam, and the list reloads from page
                    // 0 with the loading dialog shown.
                    strParam = msg.getData().getString("classify");
                    requestDataNew();
                    return;
            }
            // These calls run after every message but the reloads 1000, 5000 and 3000, whose answer
            // closes the dialog they show. A failed request still closes the dialog and the refresh
            // header this way.
            if (isAdded()) {
                ProcessDialogUtil.dismissDialog();
            }
            mPtrFrameLayout.refreshComplete();
        }

    }

    /**
     * Runs before onCreateView, so a host that keeps a handler gets the same instance initView
     * will later use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attention host gets no handler; it is only stored so onResponseSuccess can report
        // the follow state to it.
        if (context instanceof AttentionWorksActivity) {
            mActivity = (AttentionWorksActivity) context;
        } else if (context instanceof MyWorksActivity) {
            mActivity = (MyWorksActivity) context;
            if (handlerMonitor == null) {
                handlerMonitor = new HandlerMonitor();
            }
            ((MyWorksActivity) mActivity).setHandler(handlerMonitor);
        } else if (context instanceof SearchActivity) {
            mActivity = (SearchActivity) context;
            if (handlerMonitor == null) {
                handlerMonitor = new HandlerMonitor();
            }
            ((SearchActivity) mActivity).setHandler(handlerMonitor);
        } else if (context instanceof RoomActivity) {
            mActivity = (RoomActivity) context;
            if (handlerMonitor == null) {
                handlerMonitor = new HandlerMonitor();
            }
            ((RoomActivity) mActivity).setHandler(handlerMonitor);
        }
    }

    /**
     * Loads the next page when the user scrolls down to the end of the grid while no page is in
     * flight and more pages may exist.
     */
    private class ScrollListenerMonitor extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // isLoaded is set both by the last page and at the start of a pull-to-refresh, so
            // paging pauses until a page 0 response clears it.
            if (!isLoadingMore && !isLoaded) {
                // Triggers within two positions of the end. Example: with 20 items loaded, a
                // downward scroll that reaches position 18 makes 18 >= 18 true and requests page
                // 1.
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = gridLayoutManager.getItemCount();
                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItemPosition >= totalItemCount - 2 && dy > 0) {
                    isLoadingMore = true;

                    page++;
                    requestDataNew();
                }
            }
        }
    }

    /**
     * Receives row actions from the adapter; every row position it gets indexes arrListProduct
     * directly.
     */
    private class ProductListAdapterCallbackMonitor implements ProductListAdapter.Callback {

        @Override
        public void addLike(final int position) {
            // A logged-in user is detected by a non-empty id on the shared user info; otherwise
            // the login screen is opened instead.
            if (!TextUtils.isEmpty(TApplication.userInfoBean.getId())) {
                String works_id = arrListProduct.get(position).getId();

                // The like request uses the work's id; a "status" true reply posts message 200
                // with the position, and the handler then bumps the count.
                WorksDetailsBiz.postLiked(works_id).enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response == null) {
                            ToastUtil.showWhiteToast(R.string.net_no_wending);
                        } else {
                            String strRet = ResponseBean.getString(getContext(), response);
                            try {
                                JSONObject obj = new JSONObject(strRet);
                                boolean status = obj.optBoolean("status");
                                if (status) {
                                    Message message = new Message();
                                    message.what = 200;
                                    Bundle b = new Bundle();
                                    b.putInt("position", position);

                                    message.setData(b);

                                    handlerMonitor.sendMessage(message);
                                } else {
                                    ToastUtil.showWhiteToast(obj.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showWhiteToast("点赞失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ToastUtil.showWhiteToast("点赞失败");
                    }
                });
            } else {
                ToastUtil.showWhiteToast("请先登录");
                IntentUtil.gotoActivity(getContext(), LoginActivity.class);
            }
        }

        @Override
        public void addReply(final int position) {
            // Comments also require login; the reply dialog then collects the text before
            // requestReply is called.
            if (!TextUtils.isEmpty(TApplication.userInfoBean.getId())) {
                showDialog(position);
            } else {
                ToastUtil.showWhiteToast("请先登录");
                IntentUtil.gotoActivity(getContext(), LoginActivity.class);
            }
        }

        @Override
        public void openDetailsActivity(int position) {
            String id = arrListProduct.get(position).getId();
            Bundle b = new Bundle();
            b.putString("worksId", id);
            // Each tab maps to its own detail_type byte. Any other tab, such as all-my-works or
            // action, opens no detail screen at all.
            switch (nbFragmentType) {
                case TAB_TYPE_ROOM:
                    b.putByte("detail_type", DisplayHallDetailActivity.NB_TYPE_DEATIL_ROOM);
                    break;
                case TAB_TYPE_NEW:
                case TAB_TYPE_HOT:
                case TAB_TYPE_ATTENTION_AUTHOR:
                case TAB_TYPE_ACTION_SEARCH:
                    b.putByte("detail_type", DisplayHallDetailActivity.NB_TYPE_DEATIL_SQUARE);
                    break;
                case TAB_TYPE_PUBLISHED_MY_WORKS:
                    b.putByte("detail_type", DisplayHallDetailActivity.NB_TYPE_DEATIL_MY_PUBLISH);
                    break;
                case TAB_TYPE_UNPUBLISHED_MY_WORKS:
                    b.putByte("detail_type", DisplayHallDetailActivity.NB_TYPE_DEATIL_MY_UNPUBLISH);
                    break;
                default:
                    return;
            }
            // The tab type is passed as the request code, so the result can be matched to the tab
            // that opened the detail screen.
            IntentUtil.gotoActivityForResult(getContext(), DisplayHallDetailActivity.class, b, nbFragmentType);
        }

        @Override
        public void actionContent(int position) {
            // Opens the action page for the tapped row, keyed by that row's id.
            String id = arrListProduct.get(position).getId();
            Bundle b = new Bundle();
            b.putString("id", id);
            IntentUtil.gotoActivity(getContext(), ActionActivity.class, b);
        }

        // 活动页投稿
        @Override
        public void gotoSubmitAction(int position) {
            // strParam serves as the action id here; with none set, the tap does nothing.
            if (!TextUtils.isEmpty(strParam)) {
                String id = arrListProduct.get(position).getId();
                Bundle b = new Bundle();
                b.putString("action_id", strParam);
                b.putString("worksId", id);
                // The work's picture is passed with its id so the submit screen has both without
                // another request.
                b.putString("works_url", arrListProduct.get(position).getPicture());
                IntentUtil.gotoActivity(getContext(), SubmitActionActivity.class, b);
            }
        }
    }

}
