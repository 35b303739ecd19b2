package com.lorneza.trade.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time pickers of the trade forms. A date comes back as "yyyy-MM-dd", a time as "HH:mm";
 * each picker starts at the text it is given.
 */
public class DateTimePicker {

    public interface OnDateSetListener {
        void OnDateSet(String date);
    }

    public interface OnTimeSetListener {
        void OnTimeSet(String time);
    }

    /**
     * @param beforeToday when true no day after today can be picked
     * @param date        "yyyy-MM-dd" to start at; today when it cannot be read
     */
    public static void setDate(Context context, boolean beforeToday, String date, final OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String[] parts = date == null ? new String[0] : date.split("-");
        if (parts.length == 3) {
            try {
                year = Integer.parseInt(parts[0].trim());
                month = Integer.parseInt(parts[1].trim()) - 1;
                day = Integer.parseInt(parts[2].trim());
            } catch (NumberFormatException e) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.OnDateSet(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, year, month, day);
        if (beforeToday) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.show();
    }

    /**
     * @param time "HH:mm" to start at; now when it cannot be read
     */
    public static void setTime(Context context, String time, final OnTimeSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String[] parts = time == null ? new String[0] : time.split(":");
        if (parts.length >= 2) {
            try {
                hour = Integer.parseInt(parts[0].trim());
                minute = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            }
        }
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.OnTimeSet(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                }
            }
        }, hour, minute, true).show();
    }
}
