/*
 * Shows a date picker dialog preset to a given day and hands the chosen date to the parent
 * fragment. newInstance stores year, month and day in the arguments, onCreateDialog reads them
 * back to build the dialog, and onDateSet forwards the pick.
 */
package com.xm.trader.v3.ui.fragment.trad;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

/**
 * 日期选择对话框(用父Fragment的getChildFragmentManager显示). 选定后回调父Fragment的 {@link Callback}
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";
    private static final String ARG_DAY = "day";

    public interface Callback {
        void onDateSet(DatePickerFragment fragment, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * @param monthOfYear 月份, 从0开始
     */
    public static DatePickerFragment newInstance(int year, int monthOfYear, int dayOfMonth) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, monthOfYear);
        args.putInt(ARG_DAY, dayOfMonth);
        // Keeping the values in arguments rather than fields lets them survive when the framework
        // recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The month passes through unchanged, matching DatePickerDialog's zero-based months, so 0
        // opens on January.
        return new DatePickerDialog(getActivity(), this, args.getInt(ARG_YEAR),
                args.getInt(ARG_MONTH), args.getInt(ARG_DAY));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only a parent fragment that implements Callback hears the result; when the dialog is
        // shown without a parent fragment, getParentFragment is null and the pick is dropped.
        if (getParentFragment() instanceof Callback) {
            ((Callback) getParentFragment()).onDateSet(this, year, monthOfYear, dayOfMonth);
        }
    }
}
