/*
 * Binds the profile screen to PersonalInfoPresenter. The activity wires the views and passes
 * clicks, lifecycle calls and activity results to the presenter. The presenter answers through the
 * IPersonalInfoView methods below: menu rows, the nickname dialog, the head picture and logout.
 * The menu rows are refreshed on every onResume rather than once, so changes made on other screens
 * show on return. The adapter is set in onCreate, before the first onResume, so updateItemList
 * always has an adapter to fill.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.global.PicassoManager;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;

import unnamed.GesturePasswordUtil;
import unnamed.PersonalInfoPresenter;

/**
 * The profile: picture (camera or gallery, then cropped and uploaded), nickname, phone, account
 * region, temperature unit, time zone, gesture password and login password; log out at the bottom.
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {
    private PersonalInfoPresenter presenter;
    private MenuListAdapter adapter;
    private ImageView headPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info);
        initToolbar();
        setTitle(R.string.personal_info_title);
        setDisplayHomeAsUpEnabled();
        presenter = new PersonalInfoPresenter(this, this);
        headPic = (ImageView) findViewById(R.id.iv_head_pic);
        // The picture is loaded from the cached user at once. With no user or no picture,
        // updateHeadPic leaves the layout's own image in place.
        User user = TuyaSmartUserManager.getInstance().getUser();
        updateHeadPic(user == null ? null : user.getHeadPic());
        findViewById(R.id.ll_personal_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(PersonalInfoActivity.this);
                dialog.setContentView(R.layout.personal_dialog_photo);
                // One listener from the presenter, bound to this dialog, serves both the camera
                // and the gallery button.
                View.OnClickListener listener = presenter.createPhotoChooserListener(dialog);
                dialog.findViewById(R.id.choose_from_camera).setOnClickListener(listener);
                dialog.findViewById(R.id.choose_from_local).setOnClickListener(listener);
                dialog.show();
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logout();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuListener() {
            @Override
            public void onItemClick(int position, MenuBean menu) {
                // Divider rows and rows missing data or tag are ignored, so only real menu entries
                // reach the presenter.
                if (!menu.isDivider() && menu.getData() != null && menu.getTag() != null) {
                    presenter.onMenuItemClick(menu.getData());
                }
            }

            @Override
            public void onItemChecked(MenuBean menu, boolean isChecked) {
                // The gesture-password switch is stored directly here, not through the presenter.
                // Any other switch on this screen does nothing.
                if ("operate_gesture".equals(menu.getTag())) {
                    GesturePasswordUtil.setGesturePasswordEnabled(isChecked);
                }
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both presenter calls run on every resume, including the return from a camera, gallery or
        // crop screen.
        presenter.refreshItemList();
        presenter.resumePendingCrop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the presenter unfiltered. The activity checks no request codes
        // itself.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateItemList(ArrayList<MenuBean> menus) {
        adapter.setData(menus);
    }

    @Override
    public void reNickName(String nickName) {
        // The dialog is prefilled with the current nickname and the typed text goes to the
        // presenter as entered. Cancelling changes nothing.
        DialogUtil.showInputDialog(this, getString(R.string.ty_add_share_nickname), nickName, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onConfirm(DialogInterface dialog, String text) {
                presenter.updateNickname(text);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onLogout(String message) {
        // The message is ignored; logging out only closes this screen.
        finish();
    }

    @Override
    public void updateHeadPic(String url) {
        // A null or empty url keeps whatever picture is already shown.
        if (!TextUtils.isEmpty(url)) {
            PicassoManager.getInstance().load(url).into(headPic);
        }
    }
}
