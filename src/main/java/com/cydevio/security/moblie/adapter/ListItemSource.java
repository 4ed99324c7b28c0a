/*
 * Declares a position-based item source that returns items and views, creates and releases views,
 * and reports view-type and item counts.
 */
package com.cydevio.security.moblie.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ListItemSource {


    Object getItem(int position);

    View getView(int position,ViewGroup parent);

    View createView(int position, int viewType, View convertView, ViewGroup parent);

    void releaseView(int position, View view);

    int getViewTypeCount();

    int getCount();

}
