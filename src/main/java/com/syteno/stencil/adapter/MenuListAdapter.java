/*
 * Feeds a ListView from a caller-owned list of MenuBean. It inflates list_item_menu only when no
 * recycled row is given and fills the row's two text views on every call.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * A list of menu rows, each with its title and subtitle.
 */
public class MenuListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held as given, not copied; it may be null, which shows as an empty list.
     */
    private ArrayList<MenuBean> mData;

    public MenuListAdapter(Context context, ArrayList<MenuBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Only swaps the reference; the list view redraws after the caller calls notifyDataSetChanged.
     */
    public void setData(ArrayList<MenuBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MenuBean getItem(int position) {
        // The list view only asks for positions below getCount, so a null list is never read here.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout; only its texts are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_menu, parent, false);
        }
        MenuBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_menu_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_menu_subtitle)).setText(bean.getSubTitle());
        return convertView;
    }
}
