/*
 * Backs the timer ListView with its own copy of the timers, which setData refills and remove
 * shrinks, and binds each row's time, days, value and switch. Switch changes go to the
 * OnModifyTimerListener given at construction, together with the row's timer and 1 or 0.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a timer list: time, days, what the timer sends, and its switch.
 */
public class AlarmListAdapter extends BaseAdapter {

    /** Told when a row's switch turns its timer on (1) or off (0). */
    public interface OnModifyTimerListener {
        void updateStatus(AlarmTimerBean alarmTimerBean, int on);
    }

    private final LayoutInflater inflater;
    private final OnModifyTimerListener listener;
    private final List<AlarmTimerBean> timers = new ArrayList<>();

    public AlarmListAdapter(Context context, OnModifyTimerListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * The beans are copied into the adapter's own list, so later changes to the caller's list
     * don't show until the next setData call.
     */
    public void setData(List<AlarmTimerBean> list) {
        timers.clear();
        timers.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(AlarmTimerBean timer) {
        // Removes the first element that equals timer by its equals method; if none matches, the
        // list only redraws.
        timers.remove(timer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timers.size();
    }

    @Override
    public AlarmTimerBean getItem(int position) {
        return timers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData or remove.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the previous row's views and its old switch listener.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_alarm_timer, parent, false);
        final AlarmTimerBean timer = getItem(position);
        ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(timer.getTime());
        ((TextView) view.findViewById(R.id.tv_alarm_loops)).setText(timer.getLoops());
        ((TextView) view.findViewById(R.id.tv_alarm_value)).setText(timer.getValue());
        CompoundButton status = view.findViewById(R.id.sw_alarm_status);
        // Without this, setChecked on a recycled row would fire the old listener and report a
        // change for the timer that used to sit in this row.
        status.setOnCheckedChangeListener(null);
        // A status of 1 means on; any other value shows the switch as off.
        status.setChecked(timer.getStatus() == 1);
        status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.updateStatus(timer, isChecked ? 1 : 0);
            }
        });
        return view;
    }
}
