/*
 * Checks that the nickname screen ignores a save tap when the field is empty, holds only spaces,
 * or still reads "me". In each case no toast appears within 500 ms and the activity doesn't
 * finish. It also checks that blank text hides the clear icon.
 */
package com.xm.trader.v3.ui.activity.user.personl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NickModifyActivityTest {

    /** An empty (or blank) or unchanged nickname is not sent: no answer, the screen stays. */
    @Test
    public void anEmptyOrUnchangedNicknameIsNotSent() {
        Host.server();
        ShadowToast.reset();
        // The "nick" extra holds the current name, which is why a typed "me" counts as unchanged.
        NickModifyActivity nick = Host.start(NickModifyActivity.class,
                new Intent(Host.app(), NickModifyActivity.class).putExtra("nick", "me"));
        EditText field = nick.findViewById(R.id.nick_edt);
        for (String typed : new String[]{"", "   ", "me"}) {
            field.setText(typed);
            nick.findViewById(R.id.tv_save).performClick();
            assertFalse(Host.await(() -> ShadowToast.getLatestToast() != null, 500));
            assertFalse(nick.isFinishing());
        }
        field.setText("  ");
        assertEquals(View.GONE, nick.findViewById(R.id.del_img).getVisibility());
    }
}
