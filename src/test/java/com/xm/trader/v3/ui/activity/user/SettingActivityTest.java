/*
 * Checks the settings screen's version check against the local server: with the installed
 * versionCode set to 7 through the package manager shadow, tapping the version row should toast
 * 已经是最新版本,欢迎使用 and show no update dialog.
 */
package com.xm.trader.v3.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** With the published version installed, the check says so and offers nothing. */
    @Test
    public void noNewerVersion() {
        Host.server();
        // Set before the screen starts, so the check compares against this value.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionCode = 7;
        SettingActivity settings = Host.start(SettingActivity.class, null);
        settings.findViewById(R.id.rl_versionname).performClick();
        assertTrue(Host.await(() -> "已经是最新版本,欢迎使用".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // No AlertDialog at all means no update was offered.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
