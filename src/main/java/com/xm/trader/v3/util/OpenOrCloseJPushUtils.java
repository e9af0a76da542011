/*
 * Turns JPush delivery on or off per subscription by recording the hint flag in ReadSubMsgDao and
 * resetting the JPush tags, always with an empty alias. Every tag change passes through
 * setAliasAndTags. Its result callback writes a shared static success flag, and the methods return
 * that flag.
 */
package com.xm.trader.v3.util;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;

import java.util.HashSet;
import java.util.Set;

public class OpenOrCloseJPushUtils {

    public static final int OPEN_JPUSH = 1;
    public static final int CLOSE_JPUSH = 0;

    private static boolean isSuccess;
    private final static String TAG = "OpenOrCloseJPushUtils";


    public static boolean openOrCloseJpush(String muid, int isHint){
        ReadSubMsgDao.updateHint(muid, isHint);
        //开启或者关闭接受推送
        Set<String> tags = new HashSet<String>();
        // Only OPEN_JPUSH registers muid as the single tag; any other value, CLOSE_JPUSH included,
        // passes null tags.
        if(isHint == OPEN_JPUSH){
            tags.add(muid);
        }else{
            tags = null;
        }
        return setAliasAndTags("", tags);
    }


    public static boolean deleteJpush(String muid){
        ReadSubMsgDao.delete(muid);
        return setAliasAndTags("", null);
    }

    public static boolean addJpush(Set<String> set){
        return setAliasAndTags("", set);
    }

    public static boolean setAliasAndTags(String alias, Set<String> tags) {
        JPushInterface.setAliasAndTags(App.context, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        LogUtils.e(TAG, "Set tag and alias success");
                        isSuccess = true;
                        break;
                    // Code 6002 is logged as a timeout; it and every other nonzero code clear the
                    // flag.
                    case 6002:
                        LogUtils.e(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                        isSuccess = false;
                        break;
                    default:
                        isSuccess = false;
                        LogUtils.e(TAG, "Failed with errorCode = " + code);
                        break;
                }
            }
        });
        // The returned flag is the shared field's value at this moment; the callback above sets it
        // whenever JPush reports a result.
        return isSuccess;
    }

    public static void  resumeJpush(String muid) {
        JPushInterface.resumePush(App.context);
    }

    public static void stopJpush(String muid) {
        JPushInterface.stopPush(App.context);
    }
}
