/*
 * Feeds a grid of room cells and a row of header labels to a ListItemSource consumer. Cells come
 * from a list of rows, each row a list of DataBean, and headers come from names. createView styles
 * each cell by the row's place in a cycle of five and by the DataBean's type and status flags. It
 * also attaches a click handler that either reports a status to the OnStatusClickListener or
 * stores the room id in SharedState.meetingRequest and opens ReserveMeetingAct. setListener must
 * be called before a status cell is clicked.
 */
package com.cydevio.security.moblie.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydevio.security.moblie.activitys.ReserveMeetingAct;
import com.ralrinia.wangzai.component.main.ColorIds;
import com.ralrinia.wangzai.component.main.ColorRes;
import com.ralrinia.wangzai.component.main.DrawableRes;
import com.ralrinia.wangzai.frame.bean.DataBean;
import com.ralrinia.wangzai.core.common.SharedState;

import java.util.ArrayList;

public class RoomGridAdapter implements ListItemSource {

    private Context context;
    private ArrayList<ArrayList<DataBean>> cells;
    private ArrayList<String> names;
    private OnStatusClickListener listener;

    public RoomGridAdapter(Context context, ArrayList<String> names, ArrayList<ArrayList<DataBean>> cells) {
        this.context = context;
        this.names = names;
        this.cells = cells;
    }

    /**
     * Rounds to the nearest pixel: 20dp at density 2.0 gives 40.0 + 0.5 = 40.5, which truncates to
     * 40.
     */
    private int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reuses convertView when one is given and otherwise makes a new TextView; a recycled view is
     * cast straight to TextView, so it must be one.
     */
    @Override
    public View createView(final int row, final int column, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = new TextView(context);
        }
        TextView text = (TextView) view;
        text.setHeight(dp2px(context, 20.0f));
        // Rows where row % 5 is 4 (rows 4, 9, 14 and so on) are separator rows. They get only a
        // colour and backgrounds, take no text from cells, and ignore clicks. Row 6 gives kind 1,
        // so it is drawn in grey 12sp text.
        final int kind = row % 5;
        if (kind == 4) {
            text.setTextColor(context.getResources().getColor(ColorRes.s));
            if (column == 0) {
                view.setBackgroundResource(ColorRes.s);
            } else {
                view.setBackgroundResource(DrawableRes.E);
            }
        } else {
            if (column == 0) {
                view.setBackgroundResource(ColorRes.s);
            } else {
                // Types 1 and 2 each pick one of two colours by their own status flag, type 3 has
                // a single colour, and any other type leaves the existing background unchanged.
                if (cells.get(row).get(column).getType() == 1) {
                    if (cells.get(row).get(column).isStatusOne()) {
                        view.setBackgroundResource(ColorIds.g);
                    } else {
                        view.setBackgroundResource(ColorIds.d);
                    }
                } else if (cells.get(row).get(column).getType() == 2) {
                    if (cells.get(row).get(column).isStatusTwo()) {
                        view.setBackgroundResource(ColorIds.h);
                    } else {
                        view.setBackgroundResource(ColorIds.e);
                    }
                } else if (cells.get(row).get(column).getType() == 3) {
                    view.setBackgroundResource(ColorIds.f);
                }
            }
            if (kind == 1) {
                text.setTextColor(Color.parseColor("#ffcccccc"));
                text.setTextSize(12.0f);
            } else {
                text.setTextSize(14.0f);
                text.setTextColor(Color.parseColor("#333333"));
            }
            text.setText(cells.get(row).get(column).getName());
        }
        text.setGravity(android.view.Gravity.CENTER);
        text.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        text.getPaint().setAntiAlias(true);

        text.getText().toString();

        // The handler reads cells at this row and column when the click happens, not when the view
        // is built.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kind != 4) {
                    // Three cases report a status string: type 1 with status one, and type 2 in
                    // either state. Every other cell, including type 1 without status one and type
                    // 3, opens the reservation screen for that cell's appId.
                    if (cells.get(row).get(column).getType() == 1 && cells.get(row).get(column).isStatusOne()) {
                        listener.onStatusClick("已结束", cells.get(row).get(column));
                    } else if (cells.get(row).get(column).getType() == 2) {
                        if (cells.get(row).get(column).isStatusTwo()) {
                            listener.onStatusClick("正在进行", cells.get(row).get(column));
                        } else {
                            listener.onStatusClick("已预约", cells.get(row).get(column));
                        }
                    } else {
                        // The room id goes into the shared meetingRequest rather than into the
                        // Intent extras, and it is set before the activity starts.
                        SharedState.meetingRequest.setRoomId(cells.get(row).get(column).getAppId());
                        context.startActivity(new Intent(context, ReserveMeetingAct.class));
                    }
                }
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        // Counts rows of cells, not single cells.
        return cells.size();
    }

    @Override
    public void releaseView(int i, View view) {

    }

    @Override
    public int getViewTypeCount() {
        // Returns the number of header labels in names.
        return names.size();
    }

    /**
     * Builds a new header label on every call. Index 0 gets wide padding and the s colour; every
     * other index gets a fixed 30dp width and dark 14sp text.
     */
    @Override
    public View getView(int i, ViewGroup viewGroup) {
        TextView textView = new TextView(context);
        if (i == 0) {
            textView.setPadding(30, 40, 30, 40);
            textView.setTextColor(context.getResources().getColor(ColorRes.s));
        } else {
            textView.setTextSize(14.0f);
            textView.setWidth(dp2px(context, 30.0f));
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setPadding(0, 40, 0, 40);
        }
        textView.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        textView.setText(names.get(i));
        textView.setGravity(android.view.Gravity.CENTER);

        textView.setBackgroundResource(ColorRes.s);
        return textView;
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole row list at index i, not a single DataBean.
        return cells.get(i);
    }

    public void setListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the status text chosen in the click handler together with the clicked cell's
     * DataBean.
     */
    public interface OnStatusClickListener {
        void onStatusClick(String status, DataBean roomName);
    }
}
