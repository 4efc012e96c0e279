/*
 * Stand-in for the third-party picker view com.pl.wheelview.WheelView: a vertical list of the
 * items, one row per item, with the selected row highlighted. A tap on a row selects it and tells
 * the listener through f.a(index, text); setDefault selects a row without telling it.
 */
package com.pl.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class WheelView extends LinearLayout {

    public interface f {
        void a(int id, String text);

        void b(int id, String text);
    }

    private ArrayList<String> items = new ArrayList<>();
    private int selected;
    private f listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(ArrayList<String> data) {
        items = data;
        selected = 0;
        showItems();
    }

    public void P(ArrayList<String> data) {
        setData(data);
    }

    public void setDefault(int index) {
        selected = index;
        showItems();
    }

    public void setOnSelectListener(f listener) {
        this.listener = listener;
    }

    private void showItems() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(18);
            row.setPadding(0, 12, 0, 12);
            row.setTextColor(i == selected ? Color.WHITE : Color.DKGRAY);
            row.setBackgroundColor(i == selected ? Color.rgb(0x33, 0x66, 0xCC) : Color.TRANSPARENT);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefault(index);
                    if (listener != null) {
                        listener.a(index, items.get(index));
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
