/*
 * Runs the password reset against the local server. It enters a phone number, asks for a code, and
 * reads the code the server recorded for that number. It then submits that code with a matching
 * new password and expects the screen to finish and show the success toast.
 */
package com.xm.trader.v3.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPskActivityTest {

    @Test
    public void resetTheForgottenPasswordWithAnSmsCode() {
        LocalServer server = Host.server();
        ForgetPskActivity reset = Robolectric.buildActivity(ForgetPskActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.phone_edt)).setText("13800000002");
        reset.findViewById(R.id.get_verify_code).performClick();
        assertTrue(Host.await(() -> server.smsCode("13800000002") != null, 10000));
        // A short pause after the code is recorded, so the screen has handled the code reply
        // before the form is filled.
        Host.await(() -> false, 300);

        ((EditText) reset.findViewById(R.id.yanzhengma)).setText(server.smsCode("13800000002"));
        ((EditText) reset.findViewById(R.id.password_edt)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.password_confirm_edt)).setText("newpass1");
        reset.findViewById(R.id.change_psk_btn).performClick();
        // Runs the queued main-thread work from the click before waiting for the screen to finish.
        ShadowLooper.idleMainLooper();
        assertTrue(Host.await(reset::isFinishing, 10000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }
}
