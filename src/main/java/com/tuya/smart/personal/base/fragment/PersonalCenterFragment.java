/*
 * Acts as the view half of PersonalCenterPresenter. Taps on the header, the settings text and the
 * menu rows are forwarded to the presenter, and the IPersonalCenterView methods below put names,
 * menu rows and the picture on screen. The presenter is created in onCreateView and told to stop
 * in onDestroyView, so each rebuilt view gets a new one.
 */
package com.tuya.smart.personal.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.global.PicassoManager;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.view.IPersonalCenterView;

import java.util.ArrayList;

import unnamed.PersonalCenterPresenter;

/**
 * Home's personal tab: the user's picture, nickname and user name (tap: profile), settings, and
 * the personal menu, whose message row carries the new-message red dot. The menu is read again
 * each time the tab is shown.
 */
public class PersonalCenterFragment extends BaseFragment implements IPersonalCenterView {
    private PersonalCenterPresenter presenter;
    private TextView nickName;
    private TextView userName;
    private ImageView headPic;
    private MenuListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_center, container, false);
        initToolbar(view);
        setTitle(getString(R.string.home_tab_personal));
        nickName = (TextView) view.findViewById(R.id.tv_nick_name);
        userName = (TextView) view.findViewById(R.id.tv_user_name);
        headPic = (ImageView) view.findViewById(R.id.iv_head_pic);
        presenter = new PersonalCenterPresenter(getActivity(), this);
        view.findViewById(R.id.ll_personal_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPersonalInfo();
            }
        });
        view.findViewById(R.id.tv_personal_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSettings();
            }
        });
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_personal_menu);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuListener() {
            @Override
            public void onItemClick(int position, MenuBean menu) {
                // Only the row position reaches the presenter; the MenuBean passed to the listener
                // is not used.
                presenter.onMenuItemClick(position);
            }

            @Override
            public void onItemChecked(MenuBean menu, boolean isChecked) {
            }
        });
        list.setAdapter(adapter);
        // The loads run only after the name views and adapter are assigned, because setNickName,
        // setUserName and updateViewWithAdapter write into them.
        presenter.updateUserInfo();
        presenter.loadMenuItems();
        // The picture is read from the logged-in user held by TuyaSmartUserManager, not from the
        // presenter.
        updateHeadPic();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs on both hide and show, and only showing reloads. The null check covers a call
        // before onCreateView has made the presenter. The picture is not reloaded here.
        if (!hidden && presenter != null) {
            presenter.updateUserInfo();
            presenter.loadMenuItems();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is not reused after this, because the next onCreateView creates a new one.
        presenter.onDestroy();
    }

    @Override
    public void setNickName(String name) {
        nickName.setText(name);
    }

    @Override
    public void setUserName(String name) {
        userName.setText(name);
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menus) {
        adapter.setData(menus);
    }

    @Override
    public void updateHeadPic() {
        User user = TuyaSmartUserManager.getInstance().getUser();
        // With no user, or an empty or null picture address, the ImageView keeps whatever it
        // showed before.
        if (user != null && !TextUtils.isEmpty(user.getHeadPic())) {
            PicassoManager.getInstance().load(user.getHeadPic()).into(headPic);
        }
    }
}
