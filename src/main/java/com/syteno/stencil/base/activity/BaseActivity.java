package com.syteno.stencil.base.activity;

import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.utils.DotUtil;

import unnamed.ToastHelper;

/**
 * Base of the app's screens: finds the toolbar (layout toolbar_top_view) in the content view, makes
 * it the action bar so the activity's label and setTitle show on it, and offers the up button, a
 * toolbar menu and view visibility helpers.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolBar;
    /** Background colour of the title bar: the theme's colorPrimary. */
    protected int mTitleBarColor;

    private int mMenuRes;
    /** When the page came to the front, for its page-time dot. */
    private long mResumeTime;

    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        if (mToolBar == null) {
            return;
        }
        TypedArray a = obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        mTitleBarColor = a.getColor(0, 0);
        a.recycle();
        mToolBar.setBackgroundColor(mTitleBarColor);
        setSupportActionBar(mToolBar);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /** Shows the up arrow; tapping it acts as Back. */
    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Puts the menu on the toolbar at once; it is kept as the options menu so the action bar
     * rebuilding its menu keeps it.
     */
    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mMenuRes = menuRes;
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mMenuRes != 0) {
            getMenuInflater().inflate(mMenuRes, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();
    }

    /** Records the page's time in front as a dot; the dots go to the cloud once the file is full. */
    @Override
    protected void onPause() {
        super.onPause();
        DotUtil.recordDot(getPageName(), mResumeTime, System.currentTimeMillis());
        DotUtil.sendDotToServer();
    }

    public void showToast(int tipResId) {
        ToastHelper.showShort(this, tipResId);
    }

    public void showToast(String tip) {
        ToastHelper.showShortText(this, tip);
    }

    public void finishActivity() {
        finish();
    }

    /** Name of the page for logs and page statistics. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /** Whether the page needs a logged-in user. */
    public boolean needLogin() {
        return true;
    }
}
