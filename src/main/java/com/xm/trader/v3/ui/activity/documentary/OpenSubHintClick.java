/*
 * A click listener that toggles trade-update push messages for one user id. It reads the stored
 * hint flag through ReadSubMsgDao, writes the opposite value back, swaps the label text and opens
 * or closes the push channel for that id. It then confirms the new state in a dialog.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.util.OpenOrCloseJPushUtils;

public class OpenSubHintClick implements View.OnClickListener {

    private Context context;
    private String muid;
    private TextView mHintMsgText;

    public OpenSubHintClick(Context context, String muid, TextView hintMsgText) {
        this.context = context;
        this.muid = muid;
        this.mHintMsgText = hintMsgText;
    }

    @Override
    public void onClick(View v) {
        String msg = "";
        Cursor query = ReadSubMsgDao.query(muid);
        // Defaults to 1 when the query returns no rows, so a missing record counts as "on" and the
        // first click turns it off. If there are several rows, the last row wins.
        int hint = 1;
        while (query.moveToNext()) {
            hint = query.getInt(query.getColumnIndex("hint"));
        }
        // A stored value other than 0 or 1 matches neither case: nothing is updated, msg stays
        // empty, and the dialog still shows.
        switch (hint) {
            case 1:
                ReadSubMsgDao.updateHint(muid, 0);
                msg = "关闭";
                mHintMsgText.setText("开启推送");
                OpenOrCloseJPushUtils.openOrCloseJpush(muid, OpenOrCloseJPushUtils.CLOSE_JPUSH);
                break;
            case 0:
                ReadSubMsgDao.updateHint(muid, 1);
                msg = "打开";
                mHintMsgText.setText("关闭推送");
                OpenOrCloseJPushUtils.openOrCloseJpush(muid, OpenOrCloseJPushUtils.OPEN_JPUSH);
                break;
        }
        // The cursor is closed only after the loop has read the flag.
        query.close();
        new AlertDialog.Builder(context).setTitle("交易动态信息").setMessage("交易动态信息提示已" + msg).setPositiveButton("我知道了", null).show();
    }
}
