/*
 * Builds a 24-hour TimePickerDialog preset to a given time, or to the current time when none is
 * given. It uses a subclass whose onStop body is empty.
 */
package com.c.a.util;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Date;

public final class TimePickerDialogFactory {
    public static final Dialog createTimePickerDialog(final Context context, final int themeResid,
                                                      final String title, final TimePickerDialog.OnTimeSetListener callBack, final Date date) {
        // A null date falls back to now; getHours and getMinutes read the time in the default time
        // zone.
        Date curdate = null == date ? new Date() : date;
        // The 24-hour view is always on, whatever the caller wants.
        return new NoStopTimePickerDialog(context, themeResid, callBack, curdate.getHours(),curdate.getMinutes(), true);
    }

    public static class NoStopTimePickerDialog extends TimePickerDialog {

        public NoStopTimePickerDialog(Context context, int theme,
                                      OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
            super(context, theme, callBack, hourOfDay, minute, is24HourView);
        }

        // skips the superclass's onStop handling
        @Override
        protected void onStop() {
        }
    }
}
