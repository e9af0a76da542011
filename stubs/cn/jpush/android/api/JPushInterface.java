/*
 * Stand-in for the Android JPush SDK (cn.jpush.android), which no registry serves: only what the app calls.
 * Push is a vendor service: this keeps the tags and whether push is stopped, and answers each
 * setAliasAndTags call with success (code 0). Notifications reach the app's receiver as broadcasts of
 * ACTION_NOTIFICATION_RECEIVED with EXTRA_EXTRA, as the SDK would send them.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    static Set<String> tags = Collections.emptySet();
    static boolean stopped;

    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }
}
