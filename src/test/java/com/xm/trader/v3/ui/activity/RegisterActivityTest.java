/*
 * Walks the registration screen against the local server, reading the SMS codes it issues through
 * smsCode. requestCode types a phone, asks for a code and waits until the server's code for that
 * phone changes, then fill types the code and both passwords and taps register. One test registers
 * a new phone. The other checks, in order on one screen, the refusals for an empty phone, an empty
 * password, an empty code, mismatched passwords, a wrong code and a phone already registered.
 */
package com.xm.trader.v3.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private LocalServer server;
    private RegisterActivity register;

    @Before
    public void setUp() {
        server = Host.server();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private void click(int id) {
        register.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Asks for a code; returns the SMS the phone received once the app holds the checksum. */
    private String requestCode(String phone) {
        type(R.id.phone_num, phone);
        // Keeping the code held before the click lets the wait below tell a newly sent code from
        // one left by an earlier request; null means no code was sent yet.
        String before = server.smsCode(phone);
        click(R.id.get_verify_code);
        assertTrue(Host.await(() -> server.smsCode(phone) != null && !server.smsCode(phone).equals(before), 10000));
        // The condition is never true, so this call only spends its 300 ms timeout, giving the app
        // time to take in the server's response before the fields are filled.
        Host.await(() -> false, 300);
        return server.smsCode(phone);
    }

    private void fill(String code, String password, String confirm) {
        type(R.id.yanzhengma, code);
        type(R.id.password, password);
        type(R.id.password_confirm, confirm);
        click(R.id.register_btn);
    }

    @Test
    public void registerWithPhoneAndSmsCode() {
        fill(requestCode("13900000001"), "abc123", "abc123");
        assertTrue(Host.await(register::isFinishing, 10000));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsDifferentPasswordsWrongCodeAndTakenPhoneAreRefused() {
        click(R.id.get_verify_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String code = requestCode("13900000002");
        fill(code, "", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        fill("", "abc123", "abc123");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        fill(code, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Adding one and keeping the result under 10000 gives a code that differs from the real
        // one, e.g. 4821 becomes 4822 and 9999 becomes 0.
        fill(String.valueOf((Integer.parseInt(code) + 1) % 10000), "abc123", "abc123");
        assertEquals("验证码错误,请重新输入验证码!", ShadowToast.getTextOfLatestToast());

        // This is the phone the splash test signs in with, so the server already knows it; the
        // refusal comes back from the server, hence the wait below.
        type(R.id.phone_num, "13800000000");
        click(R.id.get_verify_code);
        assertTrue(Host.await(() -> "手机号已注册!".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
