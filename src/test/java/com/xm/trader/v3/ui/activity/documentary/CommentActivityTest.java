/*
 * Tests for the comment screen opened from the title bar's right image on an analyst page.
 * comments opens the screen and waits until the server's comments are listed; post types into the
 * input, taps send and drains the main looper so the send's handling runs before anything is read.
 * A subscriber's post must appear last, both on the open screen and on a reopened one that loads
 * from the server. A new account's post is refused with a toast and leaves the server's list
 * unchanged.
 */
package com.xm.trader.v3.ui.activity.documentary;

import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.fragment.documentary.AnalystsTab;
import com.xm.trader.v3.ui.widget.CommonTitleBar;

import localserver.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Comments on an analyst, read by anyone and posted by his subscribers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class CommentActivityTest {

    private static CommentActivity comments(AnalystsActivity page) {
        ((CommonTitleBar) page.findViewById(R.id.title_analysts_bar)).getRightImg().performClick();
        CommentActivity comments = (CommentActivity) Host.startNext();
        assertTrue(Host.await(() -> !shown(comments).isEmpty(), 10000));
        return comments;
    }

    private static List<String> shown(CommentActivity comments) {
        return texts(comments.findViewById(R.id.homepage_pinglun_listview), R.id.tv_comment_content);
    }

    private static void post(CommentActivity comments, String text) {
        ((EditText) comments.findViewById(R.id.et_input_comment)).setText(text);
        comments.findViewById(R.id.pinglun_send).performClick();
        // Runs queued main-thread work so the toast from the send exists when the caller reads
        // ShadowToast right after.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void readAndPostComments() {
        AnalystsActivity page = AnalystsTab.page(AnalystsTab.subscriber("金手指"), "金手指");
        CommentActivity comments = comments(page);
        assertTrue(shown(comments).containsAll(java.util.Arrays.asList("跟了一个月, 收益不错。", "止损很果断, 学习了。")));
        // Tying the text to the signed-in account keeps the last-row checks from matching a
        // comment left by another account.
        String mine = "跟单一周, 心得: " + AnalystsTab.account();
        post(comments, mine);
        assertTrue(Host.await(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        View list = comments.findViewById(R.id.homepage_pinglun_listview);
        List<String> names = texts(list, R.id.tv_comment_name);
        // The poster's own new row is labelled [我的评论] in place of a name.
        assertEquals("[我的评论]", names.get(names.size() - 1));
        assertEquals(mine, shown(comments).get(shown(comments).size() - 1));

        // listed by the server from then on, newest last
        CommentActivity again = comments(page);
        assertEquals(mine, shown(again).get(shown(again).size() - 1));
    }

    @Test
    public void onlySubscribersComment() {
        AnalystsActivity page = AnalystsTab.page(AnalystsTab.open(StandIn.newAccount()), "原油老李");
        CommentActivity comments = comments(page);
        List<String> before = shown(comments);
        post(comments, "路过");
        assertEquals("请先订阅...", ShadowToast.getTextOfLatestToast());
        // Reopening reads the list again; equality with the earlier list shows the refused post
        // was not stored.
        assertEquals(before, shown(comments(page)));
    }
}
