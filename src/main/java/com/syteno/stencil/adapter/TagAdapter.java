/*
 * Builds one DataBean per tag from two parallel lists and hands them to FlowAdapter, which creates
 * TagViewHolders and calls updateUI with each bean. The checked state lives only in the beans.
 * getCheckedId reports whatever the beans hold, and updateDataList rebuilds them and resets the
 * check to the given id.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a FlowLayout, one per id with its shown name; at most the tag whose id was given as
 * checked starts checked, and a checked tag is drawn selected.
 */
public class TagAdapter extends FlowAdapter<TagAdapter.TagViewHolder, TagAdapter.DataBean> {
    private final LayoutInflater inflater;

    public TagAdapter(Context context, List<String> names, List<String> ids, String checkedId) {
        this.inflater = LayoutInflater.from(context);
        updateDataList(names, ids, checkedId);
    }

    /**
     * names and ids are read at the same index, so names must be at least as long as ids. Example:
     * ids [a, b] with checkedId b gives beans (a, false) and (b, true).
     */
    public void updateDataList(List<String> names, List<String> ids, String checkedId) {
        List<DataBean> data = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            // equals is called on the id, so a null checkedId leaves every tag unchecked; an id
            // listed twice that equals checkedId is checked both times.
            data.add(new DataBean(names.get(i), ids.get(i), ids.get(i).equals(checkedId)));
        }
        updateData(data);
    }

    public List<DataBean> getData() {
        // Returns the adapter's own list, so setChecked on a bean changes what getCheckedId
        // reports and what updateUI draws.
        return mDataList;
    }

    /** The id of the checked tag; null when none is checked. */
    public Object getCheckedId() {
        // When several beans are checked, the first one wins.
        for (DataBean bean : mDataList) {
            if (bean.isChecked()) {
                return bean.getId();
            }
        }
        return null;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TagViewHolder(inflater.inflate(R.layout.item_shortcut_tag, parent, false));
    }

    /**
     * One tag: its shown name, its id and whether it is checked.
     */
    public static class DataBean {
        private final String name;
        private final String id;
        /**
         * The only mutable field, changed through setChecked.
         */
        private boolean checked;

        public DataBean(String name, String id, boolean checked) {
            this.name = name;
            this.id = id;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    static class TagViewHolder extends FlowAdapter.ViewHolder<DataBean> {
        private final TextView tagView;

        TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
        }

        @Override
        protected void updateUI(DataBean bean) {
            tagView.setText(bean.getName());
            // The checked flag is shown through the view's selected state; no colours are set
            // here.
            itemView.setSelected(bean.isChecked());
        }
    }
}
