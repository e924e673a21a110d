/*
 * Keeps its own copy of the menu rows, replaced wholesale by setData, and binds each row to a
 * Holder built from one row layout. Each bind attaches fresh listeners that capture that row's
 * MenuBean, so a tap or switch change reports the bean now shown in the recycled view. A switch
 * change also writes switchMode back into the bean, so a later rebind shows the new state.
 */
package com.tuya.smart.personal.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a personal-centre menu (centre, profile, settings, about): title, subtitle, red dot
 * and switch (switchMode 1 on, 2 off); a divider row stands between groups. Taps and switch
 * changes go to the listener.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.Holder> {

    public interface OnMenuListener {
        void onItemClick(int position, MenuBean menu);

        void onItemChecked(MenuBean menu, boolean isChecked);
    }

    private final List<MenuBean> menus = new ArrayList<>();
    private final OnMenuListener listener;

    public MenuListAdapter(OnMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The rows are copied, so later changes to the caller's list show only after another setData.
     */
    public void setData(List<MenuBean> data) {
        menus.clear();
        menus.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MenuBean menu = menus.get(position);
        // Divider rows get no title. Setting null also clears the text left from a recycled row.
        holder.title.setText(menu.isDivider() ? null : menu.getTitle());
        holder.subTitle.setText(menu.getSubTitle());
        // A colour of 0 counts as unset, and the view then keeps the colour it already had.
        if (menu.getSubTitleColor() != 0) {
            holder.subTitle.setTextColor(menu.getSubTitleColor());
        }
        holder.redDot.setVisibility(menu.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked, so the row previously bound to this
        // recycled view is not told of a change made only by binding.
        holder.switchView.setOnCheckedChangeListener(null);
        // Only modes 1 and 2 show a switch; any other value, such as 0, hides it.
        holder.switchView.setVisibility(menu.getSwitchMode() == 1 || menu.getSwitchMode() == 2 ? View.VISIBLE : View.GONE);
        holder.switchView.setChecked(menu.getSwitchMode() == 1);
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                menu.setSwitchMode(isChecked ? 1 : 2);
                listener.onItemChecked(menu, isChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at tap time, which may differ from
                // the one it was bound at.
                listener.onItemClick(holder.getAdapterPosition(), menu);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final View redDot;
        final CompoundButton switchView;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_menu_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_menu_subtitle);
            redDot = itemView.findViewById(R.id.v_menu_red_dot);
            switchView = (CompoundButton) itemView.findViewById(R.id.sw_menu_switch);
        }
    }
}
