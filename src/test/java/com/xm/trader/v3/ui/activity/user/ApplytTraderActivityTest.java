/*
 * Checks that the trader application form refuses incomplete submissions one missing item at a
 * time. apply taps the apply button, waits for the expected toast and checks the screen stays
 * open. pickFirstSkill retries the skill item's click until the form's groups have loaded, then
 * picks the first entry in the popup list. App.netState is set on for the test and reset after
 * each test.
 */
package com.xm.trader.v3.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.util.Md5Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplytTraderActivityTest {

    @After
    public void tearDown() {
        App.netState = false;
    }

    private void apply(ApplytTraderActivity apply, String expected) {
        apply.findViewById(R.id.btn_apply_now).performClick();
        assertTrue(Host.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(apply.isFinishing());
    }

    /** Opens the skill list once the form has loaded its groups, and picks the first skill. */
    public static void pickFirstSkill(Activity apply) {
        // Clicking throws NullPointerException until the skill groups have loaded, so the click is
        // retried inside await until it succeeds or 5 s pass.
        assertTrue(Host.await(() -> {
            try {
                apply.findViewById(R.id.item_view_skilled).performClick();
                return true;
            } catch (NullPointerException groupsNotYetLoaded) {
                return false;
            }
        }, 5000));
        // The skill list is the content view of the latest popup window; child 0 is the first
        // skill.
        ListView skills = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        skills.performItemClick(skills.getChildAt(0), 0, 0);
        // Lets the pick's handling run before the next submit reads the form.
        ShadowLooper.idleMainLooper();
    }

    /** No skill, no name, no agreement, no qualification type: each is refused and the form stays open. */
    @Test
    public void anApplicationLackingNameAgreementOrQualificationIsRefused() {
        // Starts the local server and stores the sign-in properties, with the password
        // MD5-encoded.
        Host.server();
        App.setProp("username", "13700000003");
        App.setProp("password", Md5Util.MD5Encode("123456"));
        App.netState = true; // the quote connection is up, as on the main screen
        ApplytTraderActivity apply = Host.start(ApplytTraderActivity.class, null);
        // Refusals come in a fixed order: skill, name, agreement, qualification type; each step
        // supplies the item just refused so the next message appears.
        apply(apply, "请选择擅长领域");
        pickFirstSkill(apply);

        apply(apply, "请输申请人姓名");
        ((EditText) apply.findViewById(R.id.apply_name)).setText("李四");
        apply(apply, "请阅读并同意协议");
        apply.findViewById(R.id.checkBox).performClick();
        apply(apply, "请至少选择一项资质类型");
    }
}
