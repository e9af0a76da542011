/*
 * Drives the password change screen for an account whose username and MD5-hashed password are
 * stored before the screen is built. Each test fills the three password fields, taps submit, runs
 * the main looper and then reads the latest toast. One test checks that a valid change finishes
 * the screen and replaces the stored hash. The other runs four refused inputs in turn on the same
 * open screen.
 */
package com.xm.trader.v3.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    private ModifyPwdActivity modify;

    @Before
    public void setUp() {
        Host.server();
        App.setProp("username", "13800000001");
        App.setProp("password", Md5Util.MD5Encode("123456"));
        modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
    }

    private void submit(String current, String next, String confirm) {
        ((EditText) modify.findViewById(R.id.current_pwd)).setText(current);
        ((EditText) modify.findViewById(R.id.new_pwd)).setText(next);
        ((EditText) modify.findViewById(R.id.ensure_pwd)).setText(confirm);
        modify.findViewById(R.id.submit_pwd).performClick();
        // Runs what the click posted to the main looper, so a toast shown by the checks exists
        // before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void changeThePassword() {
        submit("123456", "654321", "654321");
        // The change goes through a request that completes later, so the test waits up to 10 s for
        // the screen to finish before reading the toast.
        assertTrue(Host.await(modify::isFinishing, 10000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The stored password becomes the MD5 of the new one, the same form setUp used for the old
        // one.
        assertEquals(Md5Util.MD5Encode("654321"), App.getProp("password", ""));
    }

    @Test
    public void emptyWrongDifferentAndUnchangedPasswordsAreRefused() {
        submit("123456", "", "");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the screen open, so the next case reuses the same fields and
        // only the latest toast is checked.
        submit("111111", "654321", "654321");
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        submit("123456", "654321", "654320");
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        submit("123456", "123456", "123456");
        assertEquals("新密码与原密码不能一致", ShadowToast.getTextOfLatestToast());
    }
}
