/*
 * Stand-in for tsongkha spinnerdatepicker (not served by any registry), written from the app's
 * calls only: the platform date picker dialog with the builder the app uses.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePickerDialog extends android.app.DatePickerDialog {

    public interface OnDateSetListener {
        /** monthOfYear counts from 0. */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, int theme, OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, (view, y, m, d) -> {
            if (callback != null) {
                callback.onDateSet(new DatePicker(context), y, m, d);
            }
        }, year, monthOfYear, dayOfMonth);
    }
}
