/*
 * Backs a list of choices whose items are string resource ids, since setText receives the unboxed
 * Integer. Which rows are marked comes from a string of '0' and '1' characters, one character per
 * row.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a choice (days, on or off): one row each, marked where its character of the state
 * is '1'. A row's tag is its mark.
 */
public class AlarmOptionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Integer> options = new ArrayList<>();
    private String state = "";

    public AlarmOptionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Nothing here refreshes the list; the shown rows change only when notifyDataSetChanged runs
     * or the list lays out again.
     */
    public void setOptionList(ArrayList<Integer> list, String state) {
        options.clear();
        options.addAll(list);
        // A null state is stored as empty, which leaves every row unmarked.
        this.state = state == null ? "" : state;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Integer getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_alarm_option, parent, false);
        ((TextView) view.findViewById(R.id.tv_option_name)).setText(getItem(position));
        View mark = view.findViewById(R.id.iv_option_selected);
        // With state "0110000", rows 1 and 2 are marked; rows past the end of the string are never
        // marked.
        mark.setVisibility(position < state.length() && state.charAt(position) == '1' ? View.VISIBLE : View.GONE);
        // Storing the mark as the tag lets a handler that receives the row view reach the mark
        // without another lookup.
        view.setTag(mark);
        return view;
    }
}
