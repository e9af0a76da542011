/*
 * Shows a simple dialog with a message, an optional reason or key/value list, and one or two
 * buttons. Callers set its fields through the setters before the dialog is shown. onCreateView
 * reads them once to fill the inflated layout and decide which parts are hidden. The close button
 * only dismisses, while the look button first calls the DialogClick callback and then dismisses.
 * When a message list is supplied, it is shown through the inner MyAdapter in place of the reason
 * text.
 */
package com.xm.trader.v3.ui.fragment.utilFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xm.trader.v3.R;
import com.xm.trader.v3.model.bean.MsgInfo;

import java.util.ArrayList;

public class MyDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private String title;//提示框内容
    private String reason;//提示框原因
    /**
     * Texts for the look and close buttons. Leaving one null gives that button an empty label.
     */
    private String btnLookString;
    private String btnCloseString;

    TextView btnLook;
    TextView btnClose;
    TextView txtMessage;
    TextView txtReason;

    ListView msgListView;

    private DialogClick dialogClick;

    /**
     * Set only by setMsgMapList. When true, the list view is shown and the reason text is hidden.
     */
    private boolean msgListFlag = false;
    /**
     * When true, the reason text is hidden even without a message list.
     */
    private boolean noreason = false;

    private ArrayList<MsgInfo> msgMapList = new ArrayList<MsgInfo>();

    /**
     * Number of buttons to show. With the default of 1, only the close button is visible; any
     * other value also shows the look button.
     */
    private int btn_num = 1;


    public int getBtn_num() {
        return btn_num;
    }

    public void setBtn_num(int btn_num) {
        this.btn_num = btn_num;
    }

    public MyDialogFragment() {

    }

    public DialogClick getDialogClick() {
        return dialogClick;
    }

    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBtnLookString() {
        return btnLookString;
    }

    public void setBtnLookString(String btnLookString) {
        this.btnLookString = btnLookString;
    }

    public String getBtnCloseString() {
        return btnCloseString;
    }

    public void setBtnCloseString(String btnCloseString) {
        this.btnCloseString = btnCloseString;
    }

    public ArrayList<MsgInfo> getMsgMapList() {
        return msgMapList;
    }

    public boolean isNoreason() {
        return noreason;
    }

    public void setNoreason(boolean noreason) {
        this.noreason = noreason;
    }

    /**
     * Marks the list for display as well as storing it, so even an empty list replaces the reason
     * text with an empty list view.
     */
    public void setMsgMapList(ArrayList<MsgInfo> msgMapList) {
        this.msgMapList = msgMapList;
        msgListFlag = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_look:
                // dialogClick must be set whenever the look button can be shown, or this call
                // throws a NullPointerException before dismiss runs.
                dialogClick.sure();
                dismiss();
                break;


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Removes the dialog window's own title bar, leaving only the inflated layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the layout's root layout params are not applied.
        View view = inflater.inflate(R.layout.layout_tran_dialog, null);


        btnLook = ButterKnife.findById(view, R.id.btn_look);
        btnClose = ButterKnife.findById(view, R.id.btn_close);
        txtMessage = ButterKnife.findById(view, R.id.txt_message);
        txtReason = ButterKnife.findById(view, R.id.txt_reason);
        msgListView = ButterKnife.findById(view, R.id.msg_list);

        btnLook.setText(btnLookString);
        btnClose.setText(btnCloseString);
        txtReason.setText(reason);
        txtMessage.setText(title);

        btnLook.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // These checks only hide or reveal views; both the message list and noreason can hide the
        // reason text.
        if (msgListFlag) {
            msgListView.setVisibility(View.VISIBLE);
            msgListView.setAdapter(new MyAdapter(msgMapList));
            txtReason.setVisibility(View.GONE);
        }

        if (noreason) {
            txtReason.setVisibility(View.GONE);
        }
        if (btn_num == 1) {
            btnLook.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    public interface DialogClick {
        void sure();
    }

    /**
     * Backs the message list with one row per MsgInfo, showing its title as the key and its value
     * beside it.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<MsgInfo> msgMapList = new ArrayList<MsgInfo>();

        public MyAdapter(ArrayList<MsgInfo> msgMapList) {
            this.msgMapList = msgMapList;
        }

        @Override
        public int getCount() {
            return msgMapList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is passed in and inflates a new one only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list_msgitem, null);
            }

            TextView saleNum = (TextView) convertView.findViewById(R.id.txt_key);
            TextView saleIndex = (TextView) convertView.findViewById(R.id.txt_value);

            MsgInfo map = msgMapList.get(position);

            saleNum.setText(map.getTitleString());
            saleIndex.setText(map.getValueString());
            return convertView;
        }
    }
}
