package cn.jpush.android.api;

import java.util.Set;

/** Test side of the JPush stand-in: what the push service knows of this device. */
public class PushState {

    public static Set<String> tags() {
        return JPushInterface.tags;
    }

    public static boolean stopped() {
        return JPushInterface.stopped;
    }
}
