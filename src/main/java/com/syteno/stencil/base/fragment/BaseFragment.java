/*
 * Unlike in BaseActivity, the toolbar is not made the action bar: title, up button and menu are
 * set directly on the Toolbar. initToolbar must be called with the inflated view first. Until
 * then, or when the layout has no toolbar, every helper does nothing.
 */
package com.syteno.stencil.base.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syteno.stencil.R;

import unnamed.ToastHelper;

/**
 * Base of the app's fragments: a fragment with its own toolbar (layout toolbar_top_view) in its
 * view, with title, up button and menu helpers, and its messages.
 */
public class BaseFragment extends Fragment {

    protected Toolbar mToolBar;
    /** Colour of the toolbar title; white on the primary-coloured bar. */
    protected int mTitleColor = Color.WHITE;

    protected void initToolbar(View view) {
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar_top_view);
        if (mToolBar != null) {
            mToolBar.setTitleTextColor(mTitleColor);
        }
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /** Shows the up arrow; tapping it acts as Back in the activity. */
    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // getActivity is null once the fragment is detached, so a late tap is ignored.
                    getActivity().onBackPressed();
                }
            }
        });
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        // Cleared first so that a second setMenu replaces the items instead of adding to them.
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    public void showToast(String tip) {
        ToastHelper.showShortText(getActivity(), tip);
    }

    /** Name of the page for logs and page statistics. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
