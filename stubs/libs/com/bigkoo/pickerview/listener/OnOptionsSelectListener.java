package com.bigkoo.pickerview.listener;

// Stands in for Android-PickerView's OnOptionsSelectListener: the indexes chosen on each level.

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
