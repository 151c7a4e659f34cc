package com.selvatro.scat_android.controllers.addAction;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker for the finding form. It opens on the "selected-date" argument (today when that is
 * empty) and hands the picked date, in the form's "yyyy-MM-dd" format, to the activity's
 * onDateCompletedSelected.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        String selectedDate = getArguments().getString("selected-date");
        if (selectedDate != null && !selectedDate.equals("")) {
            try {
                calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(selectedDate));
            } catch (ParseException e) {
                // An unreadable date leaves the picker on today.
                e.printStackTrace();
            }
        }

        return new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        String date = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
        ((ActivityFindingItem) getActivity()).onDateCompletedSelected(date);
    }
}
