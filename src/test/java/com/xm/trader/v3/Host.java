package com.xm.trader.v3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.xm.trader.v3.global.App;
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

    /** Starts an activity as Android would, the market service it binds being there to bind. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        runServices();
        String name = MarketService.class.getName();
        if (!services.containsKey(name)) {
            ServiceController<MarketService> market = Robolectric.buildService(MarketService.class).create();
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
