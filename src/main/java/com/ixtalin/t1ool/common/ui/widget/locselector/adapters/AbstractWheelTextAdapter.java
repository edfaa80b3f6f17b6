/*
 * Turns each wheel position into a single-line, centred TextView whose text comes from the
 * subclass's getItemText. A TextView handed back as convertView is reused; otherwise a new one is
 * built. The text colour and size are applied only when a view is built, so a reused view keeps
 * the values it was made with. setTextColor and setTextSize store the new value and then tell
 * every registered DataSetObserver.
 */
package com.ixtalin.t1ool.common.ui.widget.locselector.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter that shows each item as a centred line of text from getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    private int textColor = Color.BLACK;
    private int textSize = 18;
    /**
     * Observers added through registerDataSetObserver. Adding the same observer twice means it is
     * told twice, and remove drops only one entry.
     */
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataChangedEvent();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Any convertView that is not a TextView, including null, is replaced by a new one, so the
        // returned view is always a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText("");
        return view;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        // The size is in scaled pixels, so the default of 18 follows the user's font-size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setSingleLine();
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        // Iterates over a copy, so an observer may unregister itself inside onChanged without
        // breaking the loop.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}
