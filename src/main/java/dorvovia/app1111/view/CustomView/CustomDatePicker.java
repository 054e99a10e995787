/*
 * Sets a DatePicker's allowed range and first day from a DateData, then reads the chosen day back
 * as text. setDefultDate applies the range and then the date; getSelectDate formats whatever day
 * the picker holds when it is called.
 */
package dorvovia.app1111.view.CustomView;

import android.content.Context;
import android.widget.DatePicker;
import com.lorderel.CustomLib.view.MultiPicker.DateData;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A date picker limited to a range, giving its date as "yyyy/MM/dd". */
public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context) {
        super(context);
    }

    /** Sets the range and the preselected date (the start of the range when none is given). */
    public void setDefultDate(DateData dateData) {
        long start = dateData.getStartDate();
        long end = dateData.getEndDate();
        // A start or end of 0 or less counts as unset. An end before the start is ignored, so the
        // maximum is never set below the minimum.
        if (start > 0) setMinDate(start);
        if (end > 0 && end >= start) setMaxDate(end);
        Date selected = dateData.getSelectDate();
        // With neither a chosen date nor a start, the calendar keeps the current time, so today is
        // preselected.
        Calendar calendar = Calendar.getInstance();
        if (selected != null) {
            calendar.setTime(selected);
        } else if (start > 0) {
            calendar.setTimeInMillis(start);
        }
        updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public String getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are 0-based like Calendar's, so they pass straight through, and month
        // 0 formats as 01. Locale.US keeps the digits ASCII whatever the device language.
        calendar.set(getYear(), getMonth(), getDayOfMonth());
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(calendar.getTime());
    }
}
