/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener: the outcome of one share. Exactly one of
 * the three is called per share; the stand-in OnekeyShare always ends with onCancel (it sends nothing).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
