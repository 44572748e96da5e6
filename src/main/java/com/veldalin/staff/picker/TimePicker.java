/*
 * Builds an hour-and-minute picker dialog entirely in code. The setters only store values in
 * fields, and show() reads them, building a fresh Dialog, two NumberPicker wheels and a button bar
 * each time it runs. Moving the hour wheel calls updateMinuteRange, which limits minutes on the
 * boundary hours. Pressing the confirm button closes the dialog and passes both values,
 * zero-padded, to the listener if one is set.
 */
package com.veldalin.staff.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * 时间选择对话框：左边选小时，右边选分钟，点“确定”回调选中的时、分（两位数字的文本）。
 * 小时的范围由 setRangeStart/setRangeEnd 给出（含两端），分钟 0-59，结束的那个小时只到结束分钟。
 */
public class TimePicker {

    private Activity activity;
    //3 为24小时制（本选择器只有这一种）
    private int mode;
    private boolean useWeight = true;
    /**
     * True by default, so the wheels stop at their ends instead of wrapping round.
     */
    private boolean cycleDisable = true;
    private int gravity = Gravity.BOTTOM;
    private int startHour = 0, startMinute = 0;
    private int endHour = 23, endMinute = 59;
    private int selectedHour = 0, selectedMinute = 0;
    private boolean topLineVisible = true;
    /**
     * -1 leaves the wheels' padding alone; any value of 0 or above is applied as left and right
     * padding in pixels.
     */
    private int textPadding = -1;
    private boolean textSizeAutoFit = true;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /**
     * 是否禁用循环滚动
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * No checks are made here. If the start hour is after the end hour, show() limits the hour
     * wheel to the start hour alone; for example, start 22 and end 8 leave only 22.
     */
    public void setRangeStart(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    public void setRangeEnd(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    /**
     * 默认选中的时间，超出范围时取最近的一端
     */
    public void setSelectedItem(int hour, int minute) {
        // Only stored here; clamping happens in show(), once the hour range and that hour's minute
        // range are known.
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    /**
     * 文字大小是否随宽度自适应（数字选择器的文字大小固定，这里只记下设置）
     */
    public void setTextSizeAutoFit(boolean textSizeAutoFit) {
        this.textSizeAutoFit = textSizeAutoFit;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    public void show() {
        // A new Dialog and new views are built on every call, so setters used after show() affect
        // only the next call.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        //顶部按钮栏
        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        Button btnCancel = new Button(activity);
        btnCancel.setText("取消");
        Button btnSubmit = new Button(activity);
        btnSubmit.setText("确定");
        View space = new View(activity);
        top.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        top.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(top);

        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(Color.LTGRAY);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);

        final NumberPicker hourPicker = new NumberPicker(activity);
        final NumberPicker minutePicker = new NumberPicker(activity);
        hourPicker.setMinValue(startHour);
        hourPicker.setMaxValue(Math.max(startHour, endHour));
        hourPicker.setWrapSelectorWheel(!cycleDisable);
        minutePicker.setWrapSelectorWheel(!cycleDisable);
        // For example, with a range of 9:30 to 18:00 and a selection of 7:15, the hour becomes 9.
        // Hour 9 allows minutes 30 to 59, so minute 15 becomes 30.
        int hour = Math.min(Math.max(selectedHour, hourPicker.getMinValue()), hourPicker.getMaxValue());
        hourPicker.setValue(hour);
        // The minute range is set for the chosen hour before the minute is clamped, so the clamp
        // uses that hour's bounds.
        updateMinuteRange(minutePicker, hour);
        int minute = Math.min(Math.max(selectedMinute, minutePicker.getMinValue()), minutePicker.getMaxValue());
        minutePicker.setValue(minute);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // NumberPicker pulls its current value inside a new min or max. So moving to the
                // end hour with minute 40 selected and an end minute of 15 leaves the minute at
                // 15.
                updateMinuteRange(minutePicker, newVal);
            }
        });
        if (textPadding >= 0) {
            hourPicker.setPadding(textPadding, 0, textPadding, 0);
            minutePicker.setPadding(textPadding, 0, textPadding, 0);
        }

        TextView tvHour = new TextView(activity);
        tvHour.setText("时");
        TextView tvMinute = new TextView(activity);
        tvMinute.setText("分");
        LinearLayout.LayoutParams wheelParams = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheels.addView(hourPicker, wheelParams);
        wheels.addView(tvHour);
        wheels.addView(minutePicker, wheelParams);
        wheels.addView(tvMinute);
        root.addView(wheels);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onTimePickListener != null) {
                    onTimePickListener.onTimePicked(fillZero(hourPicker.getValue()), fillZero(minutePicker.getValue()));
                }
            }
        });

        dialog.setContentView(root);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Start minute applies on the start hour, end minute on the end hour, and 0 to 59 otherwise.
     * For 9:30 to 18:15, hour 9 gives 30 to 59 and hour 18 gives 0 to 15. When the start and end
     * hours are equal, both bounds apply, so 9:30 to 9:45 gives 30 to 45.
     */
    private void updateMinuteRange(NumberPicker minutePicker, int hour) {
        int min = hour == startHour ? startMinute : 0;
        int max = hour == endHour ? endMinute : 59;
        minutePicker.setMinValue(min);
        // Math.max keeps an inverted range such as 9:45 to 9:30 from going negative; it collapses
        // to the single minute 45.
        minutePicker.setMaxValue(Math.max(min, max));
        // Wrapping is set again after the range changes, so it stays in line with cycleDisable.
        minutePicker.setWrapSelectorWheel(!cycleDisable);
    }

    private static String fillZero(int value) {
        // Formats to two digits with a leading zero: 7 becomes "07" and 45 stays "45". The fixed
        // locale keeps the digits ASCII whatever the device language.
        return String.format(Locale.CHINA, "%02d", value);
    }

    public interface OnTimePickListener {

        void onTimePicked(String hour, String minute);
    }
}
