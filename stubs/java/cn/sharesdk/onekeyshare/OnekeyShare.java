/*
 * Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare): no registry here serves ShareSDK,
 * and a sharing service is not rebuilt. show() opens a plain chooser of the platforms the app names (WeChat
 * friends, WeChat Moments, Sina Weibo) and returns at once. When the user picks one, the share parameters are
 * built from the setters below and handed to the ShareContentCustomizeCallback, as before a real send; then NOTHING
 * is sent: a short toast says so and the PlatformActionListener gets onCancel (never onComplete or onError).
 * Dismissing the chooser without a pick shares nothing and calls no listener method.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String TAG = "OnekeyShare";
    /** The action code passed to the listener for a share. */
    private static final int ACTION_SHARE = 9;

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /** Asks for sharing without the platforms' own login apps. Nothing logs in here, so there is nothing to change. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Opens the platform chooser and returns at once; the rest happens on the main thread when a platform is picked. */
    public void show(final Context context) {
        final Platform[] platforms = {new Wechat(), new WechatMoments(), new SinaWeibo()};
        String[] labels = {"微信好友", "微信朋友圈", "新浪微博"};
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, platforms[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        // No sharing service behind this stand-in: the share is dropped and reported as cancelled.
        Log.i(TAG, "not sent to " + platform.getName() + ": " + params + ", titleUrl=" + titleUrl
                + ", comment=" + comment + ", site=" + site + ", siteUrl=" + siteUrl);
        Toast.makeText(context, "分享服务未接入，未发送", Toast.LENGTH_SHORT).show();
        if (callback != null) {
            callback.onCancel(platform, ACTION_SHARE);
        }
    }

    /** Sina Weibo, offered by name (the app checks for "SinaWeibo"). */
    private static class SinaWeibo extends Platform {
        SinaWeibo() {
            super("SinaWeibo");
        }
    }
}
