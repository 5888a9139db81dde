/*
 * Shows one work's detail screen: a header row for the work followed by paged comment rows in a
 * RecyclerView, with pull-to-refresh, scroll paging, liking, commenting, replying, complaining,
 * sharing, publishing and deleting. The detail_type extra chooses how the title bar looks and
 * which header item type the adapter gets. requestData fetches one page for worksId; its callback
 * posts what=100 to handlerMonitor, and handleMonitorMessage passes the JSON to parsedData, which
 * appends rows to arrListDisplayHall and creates or updates the adapter. Adapter actions come back
 * through CallbackMonitor, and results that change the list return as messages 200, 310 and 320.
 * init uses views that getView assigns, so getView must already have run.
 */
package com.dornevo.pixelate.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.BaseActivity;
import com.dornevo.pixelate.activity.list.adapter.DisplayHallDetailAdapter;
import com.dornevo.pixelate.activity.list.bean.DisplayHallBean;
import com.dornevo.pixelate.activity.list.bean.DisplayHeadBean;
import com.dornevo.pixelate.activity.list.biz.WorksDetailsBiz;
import com.dornevo.pixelate.activity.login.LoginActivity;
import com.dornevo.pixelate.bean.ResponseBean;
import com.dornevo.pixelate.util.AppManager;
import com.dornevo.pixelate.util.Dialog.DialogUtil;
import com.dornevo.pixelate.util.Dialog.DialogVerifyListener;
import com.dornevo.pixelate.util.IntentUtil;
import com.dornevo.pixelate.util.LogUtil;
import com.dornevo.pixelate.util.NoDoubleClickListener;
import com.dornevo.pixelate.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.mob.MobSDK;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DisplayHallDetailActivity extends BaseActivity {

    @BindView(R.id.fragment_product_list_recycler)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.fragment_product_list_ptr)
    protected PtrFrameLayout mPtrFrameLayout;
    /**
     * Pull-to-refresh header, built and attached in initPtrFrameLayout.
     */
    private MaterialHeader header = null;
    private LinearLayoutManager linearLayoutManager;
    private DisplayHallDetailAdapter mDisplayHallDetailAdapter;
    /**
     * Comment rows shown below the header; the adapter receives this instance when it is first
     * created, and refreshes clear it in place.
     */
    private ArrayList<DisplayHallBean> arrListDisplayHall = null;
    /**
     * Header data from the first object of the latest page response; null until a page has parsed,
     * which the like, reply and title-tap paths check.
     */
    private DisplayHeadBean mDisplayHeadBean = null;
    // 显示我的已发布作品详情
    public static final byte NB_TYPE_DEATIL_MY_PUBLISH = 0x22;
    // 显示我的未发布作品详情
    public static final byte NB_TYPE_DEATIL_MY_UNPUBLISH = 0x21;
    // 显示应用展厅的作品详情
    public static final byte NB_TYPE_DEATIL_ROOM = 0x23;
    // 显示社区的作品详情
    public static final byte NB_TYPE_DEATIL_SQUARE = 0x24;
    //作品详情类型
    private byte nbDetailType;
    /**
     * Zero-based comment page sent with requestData; scroll paging increments it, a failed later
     * page decrements it again, and refresh, start and a new top-level comment reset it to 0.
     */
    private int page;
    //作品ID
    private String worksId;
    /**
     * isLoadingMore is true while a scroll-triggered page is in flight; isLoaded is true once no
     * further page should be asked for. ScrollListenerMonitor requests more only when both are
     * false.
     */
    private boolean isLoadingMore = false, isLoaded = false;
    private SimpleDraweeView simpleDraweeViewHead;
    /**
     * strTitle is set from the work name in parsedData and used in share text; author is
     * recomputed on each showShare call.
     */
    private String strTitle, author;
    /**
     * One listener shared by the back button, title text, right text and head image in the title
     * bar.
     */
    private NoDoubleClickListener clickListener;

    @Override
    protected int getContentViewId() {//内容布局
        return R.layout.fragment_product_list;
    }

    @Override
    protected View getView() {
        // Wraps the content in the title-bar layout: binds the toolbar fields inherited from
        // BaseActivity plus the head image, then inflates the layout from getContentViewId into
        // base_frame.
        View baseView = View.inflate(this, R.layout.title_layout_display, null);
        toolbar = (Toolbar) baseView.findViewById(R.id.toolbar);
        title_tv = (TextView) baseView.findViewById(R.id.title_tv);
        right_tv = (TextView) baseView.findViewById(R.id.right_tv);
        back_tv = (TextView) baseView.findViewById(R.id.back_tv);
        simpleDraweeViewHead = (SimpleDraweeView) baseView.findViewById(R.id.title_head);
        clickListener = new ClickListenerMonitor();
        back_tv.setOnClickListener(clickListener);
        title_tv.setOnClickListener(clickListener);
        right_tv.setOnClickListener(clickListener);
        simpleDraweeViewHead.setOnClickListener(clickListener);
        FrameLayout frameView = (FrameLayout) baseView.findViewById(R.id.base_frame);
        View target = View.inflate(this, getContentViewId(), null);
        frameView.addView(target);
        return baseView;
    }

    @Override
    protected void init() {
        // getExtras() is dereferenced directly, so the launching intent must carry extras with
        // these keys.
        worksId = getIntent().getExtras().getString("worksId");
        nbDetailType = getIntent().getExtras().getByte("detail_type");
        // A detail_type matching none of the four constants leaves the title bar as the layout
        // defines it; for the square type the title and head image are filled later in parsedData
        // from the author.
        switch (nbDetailType) {
            case NB_TYPE_DEATIL_MY_PUBLISH:
            case NB_TYPE_DEATIL_MY_UNPUBLISH:
                simpleDraweeViewHead.setVisibility(View.GONE);
                right_tv.setVisibility(View.GONE);
                title_tv.setText("我的作品详情");
                break;
            case NB_TYPE_DEATIL_ROOM:
                simpleDraweeViewHead.setVisibility(View.GONE);
                right_tv.setVisibility(View.GONE);
                title_tv.setText("应用展厅详情");
                break;
            case NB_TYPE_DEATIL_SQUARE:
                simpleDraweeViewHead.setVisibility(View.VISIBLE);
                break;
        }

        // Initialises the share SDK that showShare later depends on.
        MobSDK.init(this);
        page = 0 ;
        arrListDisplayHall = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnScrollListener(new ScrollListenerMonitor());
        initPtrFrameLayout(mPtrFrameLayout);
        // The progress shown here is closed by message 100 or by a failed request.
        showProcess(null);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {// 下啦刷新
                // isLoaded keeps scroll paging off until the page 0 response sets it again.
                isLoaded = true;
                page = 0;
                arrListDisplayHall.clear();
                if (mDisplayHallDetailAdapter != null) {
                    mDisplayHallDetailAdapter.notifyDataSetChanged();
                }
                requestData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh can start only when the library's default check says the
                // RecyclerView can be pulled down, that is, when it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after init and on every return to the screen, so data is always reloaded
        // from page 0. The list is cleared first so comments are not doubled.
        arrListDisplayHall.clear();
        if (mDisplayHallDetailAdapter != null) {
            mDisplayHallDetailAdapter.notifyDataSetChanged();
        }
        page = 0;
        requestData();
    }

    //作品详情
    private void requestData() {
        // The response is handed to the handler as a message with what set to 100. That way
        // parsing and adapter updates run in handleMonitorMessage instead of inside the Retrofit
        // callback. On failure the progress dialog and the pull-to-refresh header are closed, and
        // a further page that failed is asked for again on the next scroll.
        WorksDetailsBiz.postWorksDetail(page,worksId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body text may be empty or "[]"; parsedData ignores both, but the progress
                // and refresh header are still closed.
                String strRet = ResponseBean.getRetString(DisplayHallDetailActivity.this, response);
                Message message = new Message();
                message.what = 100;
                Bundle b = new Bundle();
                b.putString("data", strRet);
                message.setData(b);
                handlerMonitor.sendMessage(message);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Rolling back a failed later page means the next scroll asks for the same page
                // number again; a failed page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
                isLoadingMore = false;
                closeProcess();
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void handleMonitorMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Progress and the refresh header are closed after parsing whether or not the
                // response held any rows.
                parsedData(msg.getData().getString("data"));
                closeProcess();
                mPtrFrameLayout.refreshComplete();
                break;
            case 200:
                ToastUtil.showWhiteToast("点赞 +1");
                if (mDisplayHeadBean != null) {
                    // Row 0 is the header row, so only it is rebound to show the raised like
                    // count.
                    mDisplayHeadBean.addRecommend();
                    mDisplayHallDetailAdapter.notifyItemChanged(0);
                }
                break;
            case -100://分享失败
                String text = "分享失败，请您重新分享！";
                ToastUtil.showWhiteToast(text);
                break;
            case 310://发布评价->刷新评论列表
                // After a new top-level comment the whole list is reloaded from page 0 so the new
                // comment appears in the server's order.
                arrListDisplayHall.clear();
                mDisplayHallDetailAdapter.notifyDataSetChanged();
                page = 0;
                requestData();
                break;
            case 320://回复评论->插入子回复
                // position is the list index given by the reply callback; the reply row was added
                // to arrListDisplayHall in requestReply before this message was sent.
                int position = msg.getData().getInt("position");
                if (mDisplayHeadBean != null) {
                    // The reply sits at list index position + 2 (after the author and text rows),
                    // which is adapter row position + 3 because of the header row.
                    mDisplayHallDetailAdapter.notifyItemInserted(position + 3);
                }
                break;
        }
    }

    private void parsedData(String ret) {
        // An empty body or a literal "[]" leaves the list and adapter untouched.
        if (!TextUtils.isEmpty(ret) && !TextUtils.equals("[]", ret)) {
            try {
                JSONArray jsArr = new JSONArray(ret);
                if (jsArr.length() > 0) {
                    // Only the first array element is read; it carries both the header fields and
                    // the "comments" array.
                    JSONObject obj = jsArr.optJSONObject(0);
                    mDisplayHeadBean = new DisplayHeadBean(obj);
                    // The item type set here is what the adapter uses to choose the header row's
                    // layout.
                    switch (nbDetailType) {
                        case NB_TYPE_DEATIL_MY_PUBLISH:
                            mDisplayHeadBean.setItem_type(DisplayHallDetailAdapter.NB_ITEM_HEAD_PUBLISH); // 显示我的已发布作品详情
                            break;
                        case NB_TYPE_DEATIL_MY_UNPUBLISH:
                            mDisplayHeadBean.setItem_type(DisplayHallDetailAdapter.NB_ITEM_HEAD_UNPUBLISH); // 显示我的未发布作品详情
                            break;
                        case NB_TYPE_DEATIL_ROOM:
                            mDisplayHeadBean.setItem_type(DisplayHallDetailAdapter.NB_ITEM_HEAD_ROOM); // 显示应用展厅详情
                            break;
                        case NB_TYPE_DEATIL_SQUARE:
                            title_tv.setText(mDisplayHeadBean.getAuthor());
                            simpleDraweeViewHead.setImageURI(mDisplayHeadBean.getHeadpic());
                            mDisplayHeadBean.setItem_type(DisplayHallDetailAdapter.NB_ITEM_HEAD); // 显示社区作品详情
                            break;
                    }
                    strTitle = mDisplayHeadBean.getWorksName();
                    // optJSONArray returns null when "comments" is absent, so length() would
                    // throw a NullPointerException here. JSONException does not catch that, so the
                    // server must always send the key.
                    JSONArray comments = obj.optJSONArray("comments");
                    // A page holds at most 10 comments (size=10); a shorter one is the last page.
                    isLoaded = comments.length() < 10;
                    isLoadingMore = false;
                    // A later page with no comments adds nothing, so the row that ended the
                    // previous page stays in place; page 0 is always parsed, even when empty.
                    if (page == 0 || comments.length() > 0) {
                        // DisplayHallBean flattens the comments JSON into adapter rows.
                        ArrayList<DisplayHallBean> rows = new DisplayHallBean(comments.toString()).getArrayList();
                        for (DisplayHallBean row : rows) {
                            // "查看全部N条回复" carries the comment's index among all comments, so
                            // AllReplyActivity can find its page.
                            if (row.getItem_type() == DisplayHallDetailAdapter.NB_ITEM_CHILD_MORE) {
                                // Turns a page-local index into a global one, e.g. on page 2 a row
                                // with content "3" becomes "23". The content must be an integer
                                // string, because parseInt throws NumberFormatException and only
                                // JSONException is caught.
                                row.setContent(String.valueOf(page * 10 + Integer.parseInt(row.getContent())));
                            }
                        }
                        if (page > 0) {
                            // drop the "没有更多评价了" row that ended the previous page
                            arrListDisplayHall.remove(arrListDisplayHall.size() - 1);
                        }
                        arrListDisplayHall.addAll(rows);
                    }
                    // The adapter is created once and keeps the same list instance; each response
                    // hands it the new header bean.
                    if (null == mDisplayHallDetailAdapter) {
                        mDisplayHallDetailAdapter = new DisplayHallDetailAdapter(this, arrListDisplayHall, mDisplayHeadBean, new CallbackMonitor());
                        mRecyclerView.setAdapter(mDisplayHallDetailAdapter);
                    } else {
                        mDisplayHallDetailAdapter.setDisplayHeadBean(mDisplayHeadBean);
                    }
                }
                mDisplayHallDetailAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a MaterialHeader coloured from google_colors, with a top padding of 15 dp and a
     * bottom padding of 20 raw pixels. It is added both as the header view and as a UI handler so
     * it follows the pull. The loading state lasts at least 1000 ms and the header takes 1500 ms
     * to close; a null layout does nothing.
     */
    protected void initPtrFrameLayout(PtrFrameLayout mPtrFrameLayout) {
        if (mPtrFrameLayout != null) {
            header = new MaterialHeader(this);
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
     * Receives actions from the adapter rows; login-bound actions go through isLogged, which opens
     * the login screen instead of acting.
     */
    private class CallbackMonitor implements DisplayHallDetailAdapter.Callback {
        @Override // 发布评论
        public void sumbitReply(int itemType, String content) {
            if (isLogged()) {
                switch (itemType) {
                    // On the unpublished header the text box content is sent as the publish text,
                    // not as a comment.
                    case DisplayHallDetailAdapter.NB_ITEM_HEAD_UNPUBLISH:
                        requestSumbitWorks(content);
                        break;
                    default:
                        // A null parentId and position -1 make this a top-level comment, so a
                        // success ends in message 310.
                        requestReply(worksId, content, null, -1);
                        break;
                }
            }
        }

        @Override //作品点赞
        public void liked() {
            if (isLogged()) {
                // status true sends message 200; status false toasts the server's msg; an
                // unparsable body or a network failure toasts a failure text.
                WorksDetailsBiz.postLiked(worksId).enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response == null) {
                            ToastUtil.showWhiteToast(R.string.net_no_wending);
                        } else {
                            String strRet = ResponseBean.getString(DisplayHallDetailActivity.this, response);
                            try {
                                JSONObject obj = new JSONObject(strRet);
                                boolean status = obj.optBoolean("status");
                                if (status) {
                                    Message message = new Message();
                                    message.what = 200;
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
            }
        }

        @Override //投诉
        public void complain() {
            if (isLogged()) {
                // Type 20 selects the complaint branch in showEditDialog; the null parentId and -1
                // position are not used there.
                showEditDialog(null, "投诉理由：", -1, (byte) 20);
            }
        }

        @Override //分享
        public void share() {
            showShare();
        }

        @Override //评论
        public void reply(int position) {
            if (isLogged()) {
                // position indexes arrListDisplayHall; that row's id becomes the parent id, so a
                // successful reply ends in message 320 at the same position.
                String id = arrListDisplayHall.get(position).getId();
                showEditDialog(id, "说两句：", position, (byte) 10);
            }
        }

        @Override //更多评论->跳转到：查看所有评论
        public void moreChildReply(int position) {
            // AllReplyActivity receives the work id and the clicked position.
            Bundle b = new Bundle();
            b.putInt("position", position);
            b.putString("worksId", worksId);
            IntentUtil.gotoActivity(DisplayHallDetailActivity.this, AllReplyActivity.class, b);
        }

        @Override //删除我的作品
        public void deleteMyWorks(String workId) {
            // Only the no-argument onClick starts the delete request; the String variant does
            // nothing and returns false.
            DialogUtil.getInstance().showCommonDialog(DisplayHallDetailActivity.this, "确定删除该作品？", 0, new DialogVerifyListener() {
                @Override
                public boolean onClick(String data) {
                    return false;
                }

                @Override
                public boolean onClick() {
                    requestDeleteWorks();
                    return true;
                }
            });
        }

        @Override //查看大图
        public void seeBigImage(String worksImgUrl) {
            DialogUtil.getInstance().showImageDialog(DisplayHallDetailActivity.this, worksImgUrl);
        }

        @Override
        public void seeAllWorks(String id, String name) {
            LogUtil.i("查看评论者的作品，id=" + id + ", name=" + name);
            // Checks login directly rather than through isLogged so a "please log in" toast is
            // shown before the login screen opens.
            if (TextUtils.isEmpty(TApplication.userInfoBean.getId())) {
                ToastUtil.showWhiteToast("请先登录");
                IntentUtil.gotoActivity(DisplayHallDetailActivity.this, LoginActivity.class);
            } else {
                Bundle b = new Bundle();
                b.putString("author", name);
                b.putString("author_id", id);
                IntentUtil.gotoActivity(DisplayHallDetailActivity.this, AttentionWorksActivity.class, b);
            }
        }
    }

    private class ScrollListenerMonitor extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // isLoadingMore is cleared when a page arrives; isLoaded is set by a page of fewer than
            // 10 comments.
            if (!isLoadingMore && !isLoaded) {
                // Example: with 25 items and the last visible index at 20, 20 >= 25 - 5 loads the
                // next page once the user scrolls down (dy > 0).
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                if (lastVisibleItem >= totalItemCount - 5 && dy > 0) {
                    // Set before the request so later scroll events cannot send the same page
                    // twice while it is loading.
                    isLoadingMore = true;
                    page = page + 1;
                    requestData();
                }
            }
        }
    }

    /**
     * Title-bar clicks with double-click protection; the head image and the title both open the
     * author's works.
     */
    private class ClickListenerMonitor extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.back_tv:
                    onBackPressed();
                    break;
                case R.id.title_head:
                case R.id.title_tv://查看作品者的作品列表
                    if (TextUtils.isEmpty(TApplication.userInfoBean.getId())) {
                        ToastUtil.showWhiteToast("请先登录");
                        IntentUtil.gotoActivity(DisplayHallDetailActivity.this, LoginActivity.class);
                    } else if (mDisplayHeadBean != null && !TextUtils.isEmpty(mDisplayHeadBean.getAuthor()) && !TextUtils.isEmpty(mDisplayHeadBean.getAuthorID())) {
                        Bundle b = new Bundle();
                        b.putString("author", mDisplayHeadBean.getAuthor());
                        b.putString("author_id", mDisplayHeadBean.getAuthorID());
                        IntentUtil.gotoActivity(DisplayHallDetailActivity.this, AttentionWorksActivity.class, b);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示编辑框
     *
     * @param parentId       父评论Id
     * @param title          标题
     * @param position       评论的位置
     * @param nbDialogType   弹框类型
     */
    private void showEditDialog(final String parentId, String title, final int position, final byte nbDialogType) {
        DialogUtil.getInstance().showEditDialog(this, title, new DialogVerifyListener() {
            @Override
            public boolean onClick() {
                return true;
            }

            @Override
            public boolean onClick(String data) {
                // nbDialogType is 10 for a reply and 20 for a complaint; empty input shows a toast
                // and returns false without sending, and any other type sends nothing but returns
                // true.
                switch (nbDialogType) {
                    case 20://投诉
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil.showWhiteToast("请输入投诉内容");
                            return false;
                        }
                        requestComplain(data);
                        break;
                    case 10://发布评论
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil.showWhiteToast("请输入评价内容");
                            return false;
                        }
                        requestReply(worksId, data, parentId, position);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 发布评论
     *
     * @param worksId  作品ID
     * @param content  评论内容
     * @param parentId 父评论ID
     * @param postion  选中位置
     */
    private void requestReply(String worksId, final String content, final String parentId, final int postion) {
        // Hides the soft keyboard left open by the edit dialog before the request is sent.
        hintKbTwo();
        LogUtil.i("提交评价: worksId=" + worksId + ", parentId=" + parentId + ", content=" + content + ", postion=" + postion);
        WorksDetailsBiz.postComment(worksId, content, parentId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response == null) {
                    ToastUtil.showWhiteToast(R.string.net_no_wending);
                } else {
                    String strRet = ResponseBean.getString(DisplayHallDetailActivity.this, response);
                    try {
                        JSONObject obj = new JSONObject(strRet);
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            Message message = new Message();
                            ToastUtil.showWhiteToast("评价提交成功");
                            // No parentId means a top-level comment and a reload via 310. With a
                            // parentId and a loaded header the reply is inserted locally and
                            // announced with 320. With a parentId but no header, the message keeps
                            // what 0, which handleMonitorMessage has no case for.
                            if (TextUtils.isEmpty(parentId)) {
                                message.what = 310;//发布评论:父评论为空->刷新评论列表
                            } else if (mDisplayHeadBean != null) {//回复已有评论
                                Bundle b = new Bundle();
                                // The returned list replaces the field before message 320 notifies
                                // the adapter about the inserted row.
                                arrListDisplayHall = DisplayHallBean.addChildReply(content, postion, arrListDisplayHall);
                                b.putInt("position", postion);
                                message.setData(b);
                                message.what = 320;
                            }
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
     * 投诉
     */
    private void requestComplain(String content) {
        // Hides the soft keyboard before sending the complaint.
        hintKbTwo();
        WorksDetailsBiz.postComplain(worksId, content).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response == null) {
                    ToastUtil.showWhiteToast(R.string.net_no_wending);
                } else {
                    String strRet = ResponseBean.getString(DisplayHallDetailActivity.this, response);
                    try {
                        JSONObject obj = new JSONObject(strRet);
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            ToastUtil.showWhiteToast("投诉提交成功");
                        } else {
                            ToastUtil.showWhiteToast(obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showWhiteToast("投诉提交失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast("投诉提交失败");
            }
        });
    }

    /**
     * 发布作品
     */
    private void requestSumbitWorks(String thinking) {
        // On success returns result code 1000 with is_release=true, then closes the top activity
        // with a slide-out animation; a false status shows the server's msg.
        WorksDetailsBiz.postSumbitWorks(worksId, thinking).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response == null) {
                    ToastUtil.showWhiteToast(R.string.net_no_wending);
                } else {
                    String strRet = ResponseBean.getString(DisplayHallDetailActivity.this, response);
                    try {
                        JSONObject obj = new JSONObject(strRet);
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            ToastUtil.showWhiteToast("发布成功");
                            Intent intent = new Intent();
                            intent.putExtra("is_release", true);
                            setResult(1000, intent);
                            AppManager.getInstance().killTopActivity();
                            DisplayHallDetailActivity.this.overridePendingTransition(R.anim.push_no_animation, R.anim.slide_out_to_right);
                        } else {
                            ToastUtil.showWhiteToast(obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showWhiteToast("发布失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast("发布失败");
            }
        });
    }

    /**
     * 删除我的作品
     */
    private void requestDeleteWorks() {
        // On success returns result code 5000 with is_delete=true and closes the top activity the
        // same way publishing does.
        WorksDetailsBiz.postDeleteWorks(worksId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response == null) {
                    ToastUtil.showWhiteToast(R.string.net_no_wending);
                } else {
                    String strRet = ResponseBean.getString(DisplayHallDetailActivity.this, response);
                    try {
                        JSONObject obj = new JSONObject(strRet);
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            ToastUtil.showWhiteToast("删除成功");
                            Intent intent = new Intent();
                            intent.putExtra("is_delete", true);
                            setResult(5000, intent);
                            AppManager.getInstance().killTopActivity();
                            DisplayHallDetailActivity.this.overridePendingTransition(R.anim.push_no_animation, R.anim.slide_out_to_right);
                        } else {
                            ToastUtil.showWhiteToast(obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showWhiteToast("删除失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showWhiteToast("删除失败");
            }
        });
    }

    /**
     * 判断登录状态
     */
    private boolean isLogged() {
        // An empty user id in TApplication.userInfoBean counts as logged out; the login screen
        // opens and false tells the caller to skip its action.
        if (TextUtils.isEmpty(TApplication.userInfoBean.getId())) {
            IntentUtil.gotoActivity(DisplayHallDetailActivity.this, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 分享
     */
    private void showShare() {
        // Builds the share sheet. The room type credits the current user's nickname, others credit
        // the work's author, and an empty name falls back to the app's brand text. The picture URL
        // serves as title URL, image, link and site URL.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (DisplayHallDetailActivity.NB_TYPE_DEATIL_ROOM == nbDetailType) {
            author = TApplication.userInfoBean.getNickName();
        } else {
            author = mDisplayHeadBean.getAuthor();
        }
        if (TextUtils.isEmpty(author)) {
            author = "像素工坊";
        }
        oks.setTitle("分享来自" + author + "的像素画 ");
        oks.setTitleUrl(mDisplayHeadBean.getPicture());
        if (TextUtils.isEmpty(strTitle)) {
            strTitle = "";
        }
        oks.setText("#像素工坊 APP#" + strTitle);
        oks.setImageUrl(mDisplayHeadBean.getPicture());
        oks.setUrl(mDisplayHeadBean.getPicture());
        oks.setComment(getString(R.string.app_name));
        oks.setSite("分享来自" + author + "的像素画 ");
        oks.setSiteUrl(mDisplayHeadBean.getPicture());
        // Adjusts parameters per platform at share time: Weibo gets only its text reset, while
        // WeChat friends and Moments get share type 4 plus URL, text, image and title.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (TextUtils.isEmpty(strTitle)) {
                    strTitle = "";
                }
                // 改写二次，如果分享的平台是新浪微博
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText("#像素工坊 APP#" + strTitle);
                }
                if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setUrl(mDisplayHeadBean.getPicture());
                    paramsToShare.setText("#像素工坊 APP#" + strTitle);
                    paramsToShare.setImageUrl(mDisplayHeadBean.getPicture());
                    paramsToShare.setTitle("分享来自" + author + "的像素画 ");
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String text = "分享成功！";
                ToastUtil.showWhiteToast(text);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors reach the toast through message -100 on handlerMonitor; success toasts
                // directly in onComplete.
                Message msg = new Message();
                msg.what = -100;
                handlerMonitor.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消分享不作处理
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 隐藏键盘
     */
    private void hintKbTwo() {
        // peekDecorView returns null while the window has no decor view yet, and then nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
