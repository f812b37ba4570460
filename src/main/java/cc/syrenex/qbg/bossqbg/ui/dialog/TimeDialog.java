/*
 * Shows a full-screen dialog with two date pickers, one for the start of a range and one for its
 * end, plus text views for confirm, cancel and three preset shortcuts. The constructor inflates
 * the layout, sizes the window to the display, and bounds both pickers from 1 Jan 1919 to today.
 * Callers can then narrow the bounds with setRangDate, preselect values with setCheckDate, and
 * read the picked values back as strings. The text views are public fields so callers attach their
 * own click listeners, while a tap on the root view closes the dialog.
 */
package cc.syrenex.qbg.bossqbg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.R;

import com.bigkoo.pickerview.TimePickerViewNew;

import java.util.Calendar;

import org.joda.time.DateTime;

public class TimeDialog extends Dialog {
    public static final String DAYSTR = "近7天";
    public static final String LASTWEEKSTR = "上周";
    public static final String LASTMOUTHSTR = "上月";
    public TextView confirm;
    public TextView cancle;
    public TextView nearDay;
    public TextView lastWeek;
    public TextView lastMouth;

    private TimePickerViewNew timePickerViewNewStart;
    private TimePickerViewNew timePickerViewNewEnd;

    public TimeDialog(Context context) {
        super(context, R.style.custom_dialog2);
        init(R.layout.pickerview_custom_time);
    }

    private void init(int layout) {
        setContentView(layout);

        // The view ids come from two R classes (this module's and cc.syrenex.qbg.R), so each id
        // must exist in the layout inflated just above or findViewById returns null.
        timePickerViewNewStart = (TimePickerViewNew) findViewById(R.id.timePickerStart);
        timePickerViewNewEnd = (TimePickerViewNew) findViewById(R.id.timePickerEnd);
        cancle = (TextView) findViewById(cc.syrenex.qbg.R.id.tvCancle);
        confirm = (TextView) findViewById(cc.syrenex.qbg.R.id.tvConfirm);
        nearDay = (TextView) findViewById(R.id.tvjinqitian);
        lastWeek = (TextView) findViewById(cc.syrenex.qbg.R.id.tvShangzhou);
        lastMouth = (TextView) findViewById(R.id.tvShangYue);


        // Window sizing runs after setContentView, so the layout is already attached when the size
        // is applied.
        setProperty();
        // Any tap that reaches the root container closes the dialog, and child views that handle
        // their own clicks consume them first.
        findViewById(cc.syrenex.qbg.R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeDialog.this.dismiss();
            }
        });
        // Default bounds run from the start of 1919 to the current moment, and callers can replace
        // them later through setRangDate.
        DateTime start = new DateTime(1919, 1, 1, 0, 0);
        DateTime end = DateTime.now();
        setRangDate(start, end);
    }

    /**
     * The string's format is decided by TimePickerViewNew.getTime, not by this class.
     */
    public String getStartDate() {
        return timePickerViewNewStart.getTime();
    }

    public String getEndDate() {
        return timePickerViewNewEnd.getTime();
    }

    public void setRangDate(DateTime start, DateTime end) {
        Calendar startDate = Calendar.getInstance();
        // Joda months run 1 to 12 and Calendar months 0 to 11, so for example March (3) becomes
        // Calendar index 2. Only year, month and day are set, and the time of day stays whatever
        // Calendar.getInstance returned.
        startDate.set(start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth());
        Calendar endDate = Calendar.getInstance();
        endDate.set(end.getYear(), end.getMonthOfYear() - 1, end.getDayOfMonth());

        // Both pickers get the same bounds, and neither picker is limited by what the other has
        // selected.
        timePickerViewNewEnd.setRangDate(startDate, endDate);
        timePickerViewNewStart.setRangDate(startDate, endDate);

    }

    /**
     * Uses the same Joda-to-Calendar conversion as setRangDate but moves each picker's current
     * selection instead of its bounds.
     */
    public void setCheckDate(DateTime start, DateTime end) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth());
        Calendar endDate = Calendar.getInstance();
        endDate.set(end.getYear(), end.getMonthOfYear() - 1, end.getDayOfMonth());
        timePickerViewNewStart.setDate(startDate);
        timePickerViewNewEnd.setDate(endDate);

    }


    private void setProperty() {

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();

        String manu = Build.MANUFACTURER;
        // When Build.MANUFACTURER equals this string, the window is 100 pixels shorter than the
        // display; otherwise it takes the full display height.
        if ("Meizu".equals(manu)) {
            params.height = d.getHeight() - 100;
        } else {
            params.height = d.getHeight();
        }
        params.width = d.getWidth();
        window.setAttributes(params);
    }


}
