/*
 * Stand-in for the third-party picker view com.pl.wheelview.WheelView: a vertically scrolling list
 * of the items, one row per item, with the selected row highlighted and scrolled to the middle of
 * the wheel. A tap on a row selects it and tells the listener through f.a(index, text); setDefault
 * selects a row without telling it.
 */
package com.pl.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class WheelView extends ScrollView {

    public interface f {
        void a(int id, String text);

        void b(int id, String text);
    }

    private ArrayList<String> items = new ArrayList<>();
    private int selected;
    private f listener;
    private final LinearLayout rows;
    /** Set when the selection changes; the next layout scrolls the selected row into view. */
    private boolean scrollToSelected;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(ArrayList<String> data) {
        items = data;
        setDefault(0);
    }

    public void P(ArrayList<String> data) {
        setData(data);
    }

    public void setDefault(int index) {
        selected = index;
        scrollToSelected = true;
        showItems();
    }

    public void setOnSelectListener(f listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollToSelected && selected < rows.getChildCount()) {
            View row = rows.getChildAt(selected);
            scrollTo(0, row.getTop() + row.getHeight() / 2 - getHeight() / 2);
            scrollToSelected = false;
        }
    }

    private void showItems() {
        rows.removeAllViews();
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
            rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
