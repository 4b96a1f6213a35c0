// Stand-in for wheelview's ArrayWheelAdapter: tells its WheelView that the list it shows has changed.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public class ArrayWheelAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context) {
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
