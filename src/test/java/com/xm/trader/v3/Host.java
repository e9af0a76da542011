package com.xm.trader.v3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import android.support.v4.content.LocalBroadcastManager;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.ui.activity.LoginActivity;
import com.xm.trader.v3.service.market.GraphConnector;
import com.xm.trader.v3.service.market.MarketService;
import com.xm.trader.v3.service.market.PriceConnector;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves to the test: the server stand-in on this machine, the
 * permissions a user grants, and the started services, which Android would run.
 */
public class Host {

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application servicesOf;

    /**
     * The server stand-in on this machine, for a test that starts as a new process would: the support
     * library's broadcast manager, which Robolectric keeps from test to test, is made anew, and the quote and
     * graph connections a test before opened are closed. Their keep-alive watchdogs are left off: under
     * Robolectric each SystemClock.sleep of theirs moves the test clock on.
     */
    public static LocalServer server() {
        PriceConnector.getInstance().setCheckNet(false);
        PriceConnector.getInstance().disconnect();
        GraphConnector.getInstance().setCheckNet(false);
        GraphConnector.getInstance().disconnect();
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            App.localBroadcastManager = LocalBroadcastManager.getInstance(app());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            return LocalServer.start("127.0.0.1");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStartPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the services started or stopped since the last call, one instance per service, as Android does. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        if (servicesOf != app()) {
            services.clear();
            servicesOf = app();
        }
        Intent stopped;
        while ((stopped = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = services.remove(stopped.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        Intent started;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                try {
                    running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), started).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, running);
            }
            running.withIntent(started).startCommand(0, 0);
        }
    }

    /** Lets the app and its services run until the condition holds; false after the time is up. */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            runServices();
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Logs in with the account (password 123456) as a new process would, and opens the main screen on its
     * first tab.
     */
    public static MainActivity logIn(String phone) {
        server();
        grantStartPermissions();
        // statics of the app that a new process would start without
        App.mSubscribeId.clear();
        App.mSubscribeDataList.clear();
        App.UnReadListMap.clear();
        App.userInfoBean = null;
        openClickGuard();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        if (!await(() -> login.isFinishing() && App.userInfoBean != null, 10000)) {
            throw new AssertionError("no login for " + phone);
        }
        return (MainActivity) startNext();
    }

    /**
     * A tap as a user makes it, a moment after the one before: ButterKnife takes no click until the next
     * frame after one, and a guard left shut by a view that went away before that frame stays shut.
     */
    public static void tap(View view) {
        openClickGuard();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void openClickGuard() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts an activity as Android would, the market service it binds being there to bind. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        runServices();
        String name = MarketService.class.getName();
        if (!services.containsKey(name)) {
            ServiceController<MarketService> market = Robolectric.buildService(MarketService.class).create();
            // The service turns the keep-alive watchdogs on; here they stay off, as server() says why.
            PriceConnector.getInstance().setCheckNet(false);
            GraphConnector.getInstance().setCheckNet(false);
            services.put(name, market);
            shadowOf(app()).setComponentNameAndServiceForBindService(
                    new ComponentName(app(), MarketService.class), market.get().onBind(null));
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app asked to start next, started for it, or null. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
