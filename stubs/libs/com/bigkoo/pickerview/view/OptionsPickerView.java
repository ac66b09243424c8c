package com.bigkoo.pickerview.view;

// Stands in for Android-PickerView's OptionsPickerView: a dialog with one wheel per level of the
// options (a level's choices follow the choice above it); 确定 reports the chosen indexes.

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private Context context;
    private OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    // Kept between shows, so the wheels open where the last choice left them.
    private int[] selected = new int[3];
    private NumberPicker[] wheels;
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The lists are read now, so items added after setPicker are shown.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(context);
        wheels = new NumberPicker[options3Items != null ? 3 : options2Items != null ? 2 : 1];
        for (int i = 0; i < wheels.length; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The levels below keep their index where the new list is long enough.
                    int[] current = new int[3];
                    for (int j = 0; j < wheels.length; j++) {
                        current[j] = wheels[j].getValue();
                    }
                    fill(level + 1, current);
                }
            });
            layout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(0, selected);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        for (int i = 0; i < wheels.length; i++) {
                            selected[i] = wheels[i].getValue();
                        }
                        // v is always null here; the library passes the view given to show(View),
                        // or null after a plain show().
                        listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
                    }
                })
                .show();
    }

    /**
     * Shows the choices of a level for the values chosen above it at the given index (or its last),
     * then refills the levels below.
     */
    private void fill(int level, int[] positions) {
        if (level >= wheels.length) {
            return;
        }
        List<?> items = level == 0 ? options1Items
                : level == 1 ? options2Items.get(wheels[0].getValue())
                : options3Items.get(wheels[0].getValue()).get(wheels[1].getValue());
        String[] values = new String[Math.max(1, items.size())];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            values[i] = String.valueOf(items.get(i));
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.min(positions[level], values.length - 1));
        fill(level + 1, positions);
    }
}
