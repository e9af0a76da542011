package com.xm.trader.v3.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.xm.trader.v3.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Login writes through App.setProp and the screens read back through CommonUtils: one store. */
    @Test
    public void propsAndCommonUtilsShareTheConfigStore() {
        assertSame(App.getInstance(), RuntimeEnvironment.getApplication());
        App.setProp("username", "13800000000");
        assertEquals("13800000000", CommonUtils.getString(App.context, "username", "error"));
        CommonUtils.putString(App.context, App.USERTYPE, "2");
        assertEquals("2", App.getProp(App.USERTYPE, "error"));
    }
}
