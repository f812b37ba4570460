// Stand-in replacement for TimePickerViewNew of the Android-PickerView library (com.bigkoo.pickerview), written for this project from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker view: three wheels (year, month, day) side by side. The selectable dates are limited
 * to the range given to {@link #setRangDate}; the month and day wheels shrink at the range ends.
 * {@link #getTime()} returns the chosen day as "yyyy-MM-dd 00:00:00".
 */
public class TimePickerViewNew extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private Calendar start = dayOf(1900, 0, 1);
    private Calendar end = dayOf(2100, 11, 31);

    public TimePickerViewNew(Context context) {
        this(context, null);
    }

    public TimePickerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        year = addWheel(context);
        month = addWheel(context);
        day = addWheel(context);
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                show(year.getValue(), month.getValue() - 1, day.getValue());
            }
        };
        year.setOnValueChangedListener(refresh);
        month.setOnValueChangedListener(refresh);
        day.setOnValueChangedListener(refresh);
        Calendar now = Calendar.getInstance();
        show(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker p = new NumberPicker(context);
        p.setWrapSelectorWheel(false);
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /** Limits the selectable days to start..end (dates only; the time of day is ignored). */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) start = dayOf(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        if (endDate != null) end = dayOf(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        if (end.before(start)) end = (Calendar) start.clone();
        show(year.getValue(), month.getValue() - 1, day.getValue());
    }

    /** Selects the given day, moved into the range if it lies outside. */
    public void setDate(Calendar date) {
        if (date == null) return;
        show(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** The selected day as "yyyy-MM-dd 00:00:00". */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d 00:00:00", year.getValue(), month.getValue(), day.getValue());
    }

    /** Clamps y/m/d (m from 0) into the range and sets every wheel's bounds and value. */
    private void show(int y, int m, int d) {
        Calendar c = dayOf(y, m, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(d, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
        if (c.before(start)) c = (Calendar) start.clone();
        if (c.after(end)) c = (Calendar) end.clone();
        y = c.get(Calendar.YEAR);
        m = c.get(Calendar.MONTH);
        d = c.get(Calendar.DAY_OF_MONTH);
        int minM = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : 0;
        int maxM = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : 11;
        boolean firstMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH);
        boolean lastMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH);
        int minD = firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxD = lastMonth ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setWheel(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        setWheel(month, minM + 1, maxM + 1, m + 1);
        setWheel(day, minD, maxD, d);
    }

    private static void setWheel(NumberPicker p, int min, int max, int value) {
        // Widen first so that the new bounds never cross the old value on the way.
        p.setMinValue(Math.min(min, p.getMinValue()));
        p.setMaxValue(Math.max(max, p.getMaxValue()));
        p.setValue(value);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setWrapSelectorWheel(false);
    }

    private static Calendar dayOf(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }
}
