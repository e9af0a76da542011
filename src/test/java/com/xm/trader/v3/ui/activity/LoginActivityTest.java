/*
 * Tests the login screen against the local server that Host.server() prepares before each test. A
 * login with remember-password checked must finish the screen and ask for MainActivity. It must
 * also set the isLogin flag, keep the password hashed and as typed, write login.json and fill
 * three recommendations; a new login screen then shows the saved username and a placeholder. Empty
 * fields get a toast each, and a wrong password gets a failure toast, no next screen and no login
 * flag.
 */
package com.xm.trader.v3.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        Host.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Idles the main looper after the click, so a toast raised during validation is already
     * recorded when the caller reads it.
     */
    private void submit(String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logInOpensMainAndRemembersThePassword() {
        ((CheckBox) login.findViewById(R.id.cb_remember_pwd)).setChecked(true);
        submit("13800000000", "123456");

        assertTrue(Host.await(login::isFinishing, 10000));
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CommonUtils.getBoolean(App.context, "isLogin", false));
        // The password prop holds the MD5 of the input, and mpassword holds it as typed.
        assertEquals(Md5Util.MD5Encode("123456"), App.getProp("password", ""));
        assertEquals("123456", App.getProp("mpassword", ""));
        assertTrue(App.getInstance().getFileStreamPath("login.json").length() > 0);
        assertEquals(3, App.recommends.size());

        // the next visit shows the remembered password as placeholders
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("xxxxxx", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        submit("", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        submit("13800000000", "");
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
        submit("", "123456");
        assertEquals("用户名为空", ShadowToast.getTextOfLatestToast());

        submit("13800000000", "654321");
        assertTrue(Host.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Null means the failed login started no activity.
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
        assertTrue(!CommonUtils.getBoolean(App.context, "isLogin", false));
    }
}
