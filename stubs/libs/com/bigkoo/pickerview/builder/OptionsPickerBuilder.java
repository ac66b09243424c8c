package com.bigkoo.pickerview.builder;

// Stands in for Android-PickerView's OptionsPickerBuilder: builds the picker around the listener.

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private Context context;
    private OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passes only the context and listener; the library's builder also carries its other picker
     * options into the view.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener);
    }
}
