/*
 * Starts the app from its launcher intent in two states. With no saved login, the splash screen
 * waits about two seconds and then opens the login screen, whose initial fields are checked. With
 * a saved login flag and account, it signs in again, opens the main screen and loads the
 * recommendations and user info. Each test sets up the local server and the permissions first, so
 * the splash screen's permission check passes before it moves on.
 */
package com.xm.trader.v3.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Not logged in: the launcher passes its permission check and opens the login screen after 2 s. */
    @Test
    public void launcherOpensLoginWhenNotLoggedIn() {
        Host.server();
        Application app = RuntimeEnvironment.getApplication();
        // Granting all three permissions up front lets the splash screen's permission check pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is the splash screen, so the test starts the
        // app the way the launcher would.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advancing 1.9 s starts nothing and 0.2 s more starts the login screen, which pins the
        // delay between 1.9 s and 2.1 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_username).getVisibility());
        assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        assertEquals("登录", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
    }

    /** Logged in before: the launcher logs in again with the stored account and opens the main screen. */
    @Test
    public void launcherLogsInAgainWhenLoggedIn() {
        Host.server();
        Host.grantStartPermissions();
        // The isLogin flag, together with the stored username and hashed password, marks the
        // account as signed in before.
        CommonUtils.putBoolean(App.context, "isLogin", true);
        App.setProp("username", "13800000000");
        App.setProp("password", Md5Util.MD5Encode("123456"));
        // Clearing the static user info and recommendations makes the checks below see only what
        // this launch loads.
        App.userInfoBean = null;
        App.recommends = new ArrayList<>();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.await(splash::isFinishing, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, App.recommends.size());
        // User info may arrive after the main screen has opened, so it gets its own wait.
        assertTrue(Host.await(() -> App.userInfoBean != null, 10000));
        assertEquals("demo", App.userInfoBean.getData().getNickName());
    }
}
