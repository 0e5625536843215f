/*
 * Stand-in for tsongkha spinnerdatepicker (not served by any registry), written from the app's
 * calls only: the platform date picker dialog with the builder the app uses.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {
    public DatePicker(Context context) {
        super(context);
    }
}
