/*
 * Shows one activity's works as a two-column grid, newest or most recommended, with paging on
 * scroll, likes and comments. newInstance stores the tab type and activity id in the arguments;
 * bindData builds the grid, adapter and handler; onResume then reloads from page 0, so bindData
 * must run before onResume uses the list and adapter. Network callbacks change arrListProduct and
 * post messages to HandlerMonitor, which refreshes the adapter, clears isLoadingMore and dismisses
 * the progress dialog. Adapter row 0 is an extra row, so list index i is adapter position i + 1.
 */
package com.dornevo.pixelate.activity.list.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.list.ActionActivity;
import com.dornevo.pixelate.activity.list.DisplayHallDetailActivity;
import com.dornevo.pixelate.activity.list.adapter.ActionListAdapter;
import com.dornevo.pixelate.activity.list.bean.ProductBean;
import com.dornevo.pixelate.activity.list.biz.ActionBiz;
import com.dornevo.pixelate.activity.list.biz.WorksDetailsBiz;
import com.dornevo.pixelate.activity.login.LoginActivity;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.util.Dialog.DialogUtil;
import com.dornevo.pixelate.util.Dialog.DialogVerifyListener;
import com.dornevo.pixelate.util.IntentUtil;
import com.dornevo.pixelate.util.LogUtil;
import com.dornevo.pixelate.util.ProcessDialogUtil;
import com.dornevo.pixelate.util.ToastUtil;
import com.google.gson.JsonObject;
import com.library.StickHeaderRecyclerViewFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ActionFragment extends StickHeaderRecyclerViewFragment {
    public static final int TAB_TYPE_SELECT_ACTION_NEW = 48;//最新
    public static final int TAB_TYPE_SELECT_ACTION_HOT = 49;//最热

    /**
     * Used both for the two-span grid and by the scroll listener to find the last visible row.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared with the adapter by reference, so changes appear only after a notify call from the
     * handler.
     */
    private ArrayList<ProductBean> arrListProduct = null;
    private ActionListAdapter adapterProductList;
    private HandlerMonitor handlerMonitor;

    /**
     * Zero-based page index: the scroll listener increments it, and a failed request decrements
     * it.
     */
    private int page = 0;
    /**
     * Blocks further page requests until the handler has processed the reply to the current one.
     */
    private boolean isLoadingMore = false;
    /**
     * Set once a short or empty page arrives, which stops scroll paging until onResume reloads.
     */
    private boolean isLoaded = false;
    /**
     * Either 48 or 49; it picks both the endpoint and the item type that makes a cell one span
     * wide.
     */
    private int nbFragmentType = 0;
    private String strId;

    /**
     * The tab type and id travel in the arguments under "fragment_type" and "id", which initView
     * reads back.
     */
    public static ActionFragment newInstance(int nbFragmentType, String id, String title) {
        ActionFragment f = new ActionFragment();
        f.setTitle(title);

        Bundle b = new Bundle();
        b.putInt("fragment_type", nbFragmentType);
        b.putString("id", id);
        f.setArguments(b);

        return f;
    }

    public void bindData() {
        initView();
    }

    /**
     * Each resume discards the shown items and requests page 0 again; the dialog is shown only
     * while the fragment is attached.
     */
    public void onResume() {
        super.onResume();
        page = 0;
        if (isAdded()) {
            ProcessDialogUtil.showDialog(getContext(), "数据加载中...", true);
        }
        arrListProduct.clear();
        adapterProductList.notifyDataSetChanged();
        requestDataNew();

    }

    private void initView() {
        Bundle b = getArguments();
        // The id is kept only for the two known tab types; any other type leaves strId null and
        // requestDataNew sends nothing.
        nbFragmentType = b.getInt("fragment_type");
        switch (nbFragmentType) {
            case TAB_TYPE_SELECT_ACTION_NEW:
            case TAB_TYPE_SELECT_ACTION_HOT:
                strId = b.getString("id");
                break;

            default:
                break;
        }

        gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Row 0, and every row while the list is empty, spans both columns. A row at position p
        // maps to list index p - 1: items tagged 48 or 49 take one column, and footer items take
        // two. For example, position 3 reads arrListProduct[2], and if its type is 49 it gets span
        // 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                int nbRet = 2;
                if (arrListProduct.size() != 0 && position != 0) {
                    ProductBean bean = arrListProduct.get(position - 1);
                    switch (bean.getItem_type()) {
                        case TAB_TYPE_SELECT_ACTION_NEW:
                        case TAB_TYPE_SELECT_ACTION_HOT:
                            nbRet = 1;
                            break;

                        default:
                            break;
                    }
                }

                return nbRet;
            }
        });

        getScrollView().setLayoutManager(gridLayoutManager);
        getScrollView().setOnScrollListener(new ScrollListenerMonitor());

        arrListProduct = new ArrayList<>();
        adapterProductList = new ActionListAdapter(getContext(), arrListProduct, new ProductListAdapterCallbackMonitor());
        getScrollView().setAdapter(adapterProductList);

        handlerMonitor = new HandlerMonitor();
    }

    //最热 、最新 列表
    private void requestDataNew() {
        switch (nbFragmentType) {
            case TAB_TYPE_SELECT_ACTION_NEW:
                Call<JsonObject> listNew = ActionBiz.postActionNewList(strId, page);
                listNew.enqueue(new retrofit2.Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        onResponseSuccess(response);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        onResponseFailure();
                    }
                });
                break;
            case TAB_TYPE_SELECT_ACTION_HOT:
                Call<JsonObject> listHot = ActionBiz.postActionHotList(strId, page);
                listHot.enqueue(new retrofit2.Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        onResponseSuccess(response);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        onResponseFailure();
                    }
                });
                break;

            default:
                break;
        }

    }

    /**
     * Example: page 2 returns 7 items, so isLoaded becomes true, a trailing load-more footer is
     * removed, a done footer is appended, and the 7 items plus that footer are added to the list.
     * A status other than 200 leaves the list unchanged but still sends message 100.
     */
    private void onResponseSuccess(Response<JsonObject> response) {
        // onResume reloads from page 0, after which paging may go on again
        if (page == 0) {
            isLoaded = false;
        }
        switch (ResponseBean.getRequestStatus(response)) {
            case 200:
                // ResponseBean parses the reply into ProductBean items; a null result is treated
                // like an empty page.
                ArrayList<ProductBean> arrListNew = (ArrayList<ProductBean>) ResponseBean.getListBean(getContext(), response, ProductBean.class);
                if (arrListNew != null) {
                    if (arrListNew.size() > 0) {
                        switch (nbFragmentType) {
                            case TAB_TYPE_SELECT_ACTION_NEW:
                            case TAB_TYPE_SELECT_ACTION_HOT:
                                for (int nbI = 0; nbI < arrListNew.size(); nbI++) {
                                    // Tagging each item with the tab type is what makes the span
                                    // lookup place two items per row.
                                    arrListNew.get(nbI).setItem_type(nbFragmentType);
                                }
                                break;

                            default:
                                break;
                        }

                        // fewer than the requested 20 is the last page
                        if (arrListNew.size() < 20) {
                            isLoaded = true;
                            // On page 0 no footer is added, so a short first page shows only its
                            // items.
                            if (page > 0) {
                                // replace a trailing item of type 25 with an end-of-list item of type 26
                                ProductBean bean = new ProductBean();
                                if (arrListProduct.get(arrListProduct.size() - 1).getItem_type() == ProductListFragment.ITEM_TYPE_FOOT_MORE) {
                                    arrListProduct.remove(arrListProduct.size() - 1);
                                }
                                bean.setItem_type(ProductListFragment.ITEM_TYPE_FOOT_DONE);
                                arrListNew.add(bean);
                            }
                        }

                        // Clearing happens only after a successful page-0 reply, so the old list
                        // stays visible until new data arrives.
                        if (page == 0) {
                            arrListProduct.clear();
                        }
                        arrListProduct.addAll(arrListNew);
                    } else {
                        // An empty page stops paging without adding a done footer.
                        isLoaded = true;
                    }
                } else {
                    isLoaded = true;
                }
                break;

            default:
                break;
        }

        setHandlerWhat(100);
    }

    private void onResponseFailure() {
        setHandlerError(100);
    }

    /**
     * Maps nbWhat to the message code. It stays nbWhat when the list is empty or its first item
     * has status 200; otherwise it becomes -nbWhat - 1, so 100 becomes -101. No handler case
     * matches -101, so only the dialog is dismissed.
     */
    private void setHandlerWhat(int nbWhat) {
        Message msg = new Message();
        if (arrListProduct != null) {
            if (arrListProduct.size() == 0) {
                msg.what = nbWhat;
            } else {
                if (arrListProduct.get(0).getStatus() == 200) {
                    msg.what = nbWhat;
                } else {
                    msg.what = nbWhat * -1 - 1;
                }
            }
        } else {
            msg.what = nbWhat * -1 - 1;
        }
        handlerMonitor.sendMessage(msg);
    }

    /**
     * Maps 100 to -100 - 2 = -102, the handler's failure case.
     */
    private void setHandlerError(int nbWhat) {
        Message msg = new Message();
        msg.what = nbWhat * -1 - 2;
        handlerMonitor.sendMessage(msg);
    }

    /**
     * Every message, matched or not, ends by dismissing the progress dialog while the fragment is
     * attached.
     */
    private class HandlerMonitor extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    adapterProductList.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;
                case -102://请求失败：下次滑动再请求这一页
                    if (page > 0) {
                        page--;
                    }
                    isLoadingMore = false;
                    break;
                case 200://点赞
                    // The position is a list index, so the adapter row that changes is one past
                    // it.
                    int position = msg.getData().getInt("position");
                    ToastUtil.showWhiteToast("点赞 +1");
                    LogUtil.i("pos200=" + position + ", arrListProduct.size=" + arrListProduct.size());
                    arrListProduct.get(position).addRecommend1();
                    adapterProductList.notifyItemChanged(position + 1);

                    break;
                case 310:
                    int position310 = msg.getData().getInt("position");

                    arrListProduct.get(position310).addCommentcount1();
                    adapterProductList.notifyItemChanged(position310 + 1);
                    break;

                default:
                    break;
            }

            if (isAdded()) {
                ProcessDialogUtil.dismissDialog();
            }
        }
    }

    //作品列表监听的点赞回评
    private class ProductListAdapterCallbackMonitor implements ActionListAdapter.Callback {

        /**
         * A non-empty user id counts as logged in. On success the handler bumps the like count on
         * the UI side; otherwise the server's "msg" is shown.
         */
        public void addLike(final int position) {
            if (!TextUtils.isEmpty(TApplication.userInfoBean.getId())) {
                Call<JsonObject> call = WorksDetailsBiz.postLiked(arrListProduct.get(position).getId());
                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response == null) {
                            ToastUtil.showWhiteToast(R.string.net_no_wending);
                        } else {
                            String strRet = ResponseBean.getString(getContext(), response);
                            try {
                                JSONObject object = new JSONObject(strRet);
                                // optBoolean returns false when "status" is missing, so such a
                                // reply shows the server message rather than counting a like.
                                boolean status = object.optBoolean("status");
                                if (status) {
                                    Message message = new Message();
                                    message.what = 200;
                                    Bundle b = new Bundle();
                                    b.putInt("position", position);

                                    message.setData(b);
                                    handlerMonitor.sendMessage(message);
                                } else {
                                    ToastUtil.showWhiteToast(object.optString("msg"));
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

        public void addReply(final int position) {
            if (!TextUtils.isEmpty(TApplication.userInfoBean.getId())) {
                showDialog(position);
            } else {
                ToastUtil.showWhiteToast("请先登录");
                IntentUtil.gotoActivity(getContext(), LoginActivity.class);
            }
        }

        /**
         * Passes the work id and the square detail type to DisplayHallDetailActivity.
         */
        public void openDetailsActivity(int position) {
            String worksId = arrListProduct.get(position).getId();
            Bundle bDetail = new Bundle();
            bDetail.putString("worksId", worksId);
            bDetail.putByte("detail_type", DisplayHallDetailActivity.NB_TYPE_DEATIL_SQUARE);
            IntentUtil.gotoActivity(getContext(), DisplayHallDetailActivity.class, bDetail);
        }

        @Override
        public void actionContent(int position) {
            String id = arrListProduct.get(position).getId();

            Bundle b = new Bundle();
            b.putString("id", id);
            IntentUtil.gotoActivity(getContext(), ActionActivity.class, b);
        }
    }

    //滑动监听
    private class ScrollListenerMonitor extends RecyclerView.OnScrollListener {

        /**
         * Example: the header row plus 20 items gives totalItemCount 21, so once row 19 or later
         * is visible while scrolling down, page 1 is requested.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isLoadingMore || isLoaded) return;

            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = gridLayoutManager.getItemCount();
            //lastVisibleItem >= totalItemCount - 2 表示剩下2个item自动加载，各位自由选择
            // dy>0 表示向下滑动
            if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                // The flag is set before the request so that further scroll events do not send the
                // same page again.
                isLoadingMore = true;
                page++;
                requestDataNew();
            }
        }
    }

    /**
     * Returning false from the text callback keeps the dialog open, so empty input leaves it open
     * with a hint. Valid text closes it and sends the comment.
     */
    private void showDialog(final int position) {
        if (isAdded() && !isDetached()) {
            DialogUtil.getInstance().showEditDialog(getContext(), "说两句：", new DialogVerifyListener() {
                @Override
                public boolean onClick() {
                    return true;
                }

                @Override
                public boolean onClick(final String data) {
                    boolean bDismiss = false;
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showWhiteToast("请输入评价内容");
                    } else {
                        bDismiss = true;
                        requestReply(position, data);
                    }

                    return bDismiss;
                }
            });
        }
    }

    // 发作品评论
    private void requestReply(final int position, String content) {
        String workId = arrListProduct.get(position).getId();
        Call<JsonObject> call = WorksDetailsBiz.postComment(workId, content, null);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response == null) {
                    ToastUtil.showWhiteToast(R.string.net_no_wending);
                } else {
                    String strRet = ResponseBean.getString(getContext(), response);
                    try {
                        JSONObject object = new JSONObject(strRet);
                        boolean status = object.optBoolean("status");
                        if (status) {
                            Message message = new Message();
                            ToastUtil.showWhiteToast("评价提交成功");
                            message.what = 310;
                            Bundle b = new Bundle();
                            b.putInt("position", position);

                            message.setData(b);
                            handlerMonitor.sendMessage(message);

                        } else {
                            ToastUtil.showWhiteToast(object.optString("msg"));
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


}
