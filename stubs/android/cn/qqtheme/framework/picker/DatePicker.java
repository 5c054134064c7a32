// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker (year-month-day mode): three
// linked wheels kept inside the range, reports "yyyy", "MM", "dd".
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * The year, month and day wheels are android.widget.NumberPicker views, while AndroidPicker draws
 * its own WheelView, so look and scrolling differ from the library.
 */
public class DatePicker extends WheelPicker {
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2099, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private boolean resetWhileWheel = true;
    private NumberPicker yearWheel, monthWheel, dayWheel;
    /** Month and day shown at index 0 of their wheels. */
    private int firstMonth, firstDay;
    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** true: turning a wheel moves the wheels after it back to their first entry. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected void makeWheels() {
        yearWheel = addWheel("年");
        monthWheel = addWheel("月");
        dayWheel = addWheel("日");
        int year = Math.max(startYear, Math.min(selectedYear, endYear));
        fill(yearWheel, numbers(startYear, endYear, "%d"), year - startYear);
        updateMonths(selectedMonth, selectedDay);
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                updateMonths(resetWhileWheel ? 0 : currentMonth(), resetWhileWheel ? 0 : currentDay()));
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                updateDays(resetWhileWheel ? 0 : currentDay()));
    }

    private int currentYear() {
        return startYear + yearWheel.getValue();
    }

    private int currentMonth() {
        return firstMonth + monthWheel.getValue();
    }

    private int currentDay() {
        return firstDay + dayWheel.getValue();
    }

    /** Fills the month wheel for the current year, keeping month (0 = first) within it. */
    private void updateMonths(int month, int day) {
        int year = currentYear();
        firstMonth = year == startYear ? startMonth : 1;
        int last = year == endYear ? endMonth : 12;
        fill(monthWheel, numbers(firstMonth, last, "%02d"), Math.max(month, firstMonth) - firstMonth);
        updateDays(day);
    }

    /** Fills the day wheel for the current year and month, keeping day (0 = first) within it. */
    private void updateDays(int day) {
        int year = currentYear(), month = currentMonth();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) last = Math.min(last, endDay);
        firstDay = year == startYear && month == startMonth ? startDay : 1;
        fill(dayWheel, numbers(firstDay, last, "%02d"), Math.max(day, firstDay) - firstDay);
    }

    private static String[] numbers(int from, int to, String format) {
        String[] values = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) values[i] = String.format(Locale.US, format, from + i);
        return values;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(currentYear()),
                    String.format(Locale.US, "%02d", currentMonth()), String.format(Locale.US, "%02d", currentDay()));
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
