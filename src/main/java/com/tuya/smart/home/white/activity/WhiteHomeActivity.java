/*
 * Creates every tab fragment up front, adds them all hidden in one transaction, and then shows the
 * first tab. Later switches only hide and show fragments through setTabShown, so each fragment
 * keeps its state. The presenter decides which tab is active and calls offItem and onItem back. A
 * tap on the personal tab goes through showPersonalTab instead of switchTab.
 */
package com.tuya.smart.home.white.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.home.R;
import com.tuya.smart.home.base.fragment.DeviceListFragment;
import com.tuya.smart.home.white.view.IWhiteHomeView;

import unnamed.RouteBusiness;
import unnamed.WhiteHomePresenter;

/**
 * The home screen: tabs for the device list (0), the scenes (3, from SceneProvider) and the
 * personal centre (2, from PersonalProvider), an add-device button, and a red dot on the personal
 * tab for new messages. A tab whose provider gives no fragment is left out of the tab bar. The
 * extra TAB_FRGMENT picks the first tab.
 */
public class WhiteHomeActivity extends BaseActivity implements IWhiteHomeView {
    /**
     * Tab numbers double as array indexes. Index 1 has no tab here, so fragments[1] and
     * tabViews[1] stay null, and the loops skip them.
     */
    private static final int TAB_DEV_LIST = 0;
    private static final int TAB_PERSONAL = 2;
    private static final int TAB_SCENE = 3;

    private WhiteHomePresenter presenter;
    /**
     * Sized 4 so that the largest index, 3, fits.
     */
    private final Fragment[] fragments = new Fragment[4];
    private final View[] tabViews = new View[4];
    private View redDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_home);
        redDot = findViewById(R.id.v_red_dot);
        tabViews[TAB_DEV_LIST] = findViewById(R.id.tv_tab_devices);
        tabViews[TAB_PERSONAL] = findViewById(R.id.tv_tab_personal);
        tabViews[TAB_SCENE] = findViewById(R.id.tv_tab_scene);

        fragments[TAB_DEV_LIST] = new DeviceListFragment();
        // Either router call may return null. Such a tab gets no fragment, and the loop below
        // hides its button.
        fragments[TAB_SCENE] = new RouteBusiness().newSceneFragment();
        fragments[TAB_PERSONAL] = new RouteBusiness().newPersonalFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                // Each fragment is added hidden, so no tab is visible until switchTab picks one.
                transaction.add(R.id.fl_home_content, fragments[i]).hide(fragments[i]);
            } else if (tabViews[i] != null) {
                tabViews[i].setVisibility(View.GONE);
            }
        }
        // commitNow applies the transaction immediately, so every fragment is attached before the
        // presenter switches tabs a few lines below.
        transaction.commitNow();

        presenter = new WhiteHomePresenter(this, this);
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] != null) {
                final int tab = i;
                tabViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The personal tab goes through the presenter's own method; the other tabs
                        // switch directly with animation.
                        if (tab == TAB_PERSONAL) {
                            presenter.showPersonalTab();
                        } else {
                            presenter.switchTab(tab, true);
                        }
                    }
                });
            }
        }
        findViewById(R.id.iv_tab_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddDevice();
            }
        });
        // The first tab comes from the launching intent and is shown without animation.
        presenter.switchTab(presenter.getTabFromIntent(getIntent()), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void offItem(int tab) {
        setTabShown(tab, false);
    }

    @Override
    public void onItem(int tab, boolean animation) {
        // The animation flag is ignored, and showing is immediate.
        setTabShown(tab, true);
    }

    @Override
    public void setVisibilityOfRedDot(boolean visible) {
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setTabShown(int tab, boolean shown) {
        // Indexes outside 0 to 3, such as -1 or 4, are ignored.
        if (tab < 0 || tab >= fragments.length) {
            return;
        }
        if (tabViews[tab] != null) {
            tabViews[tab].setSelected(shown);
        }
        // A tab without a fragment only changes its button's selected state.
        if (fragments[tab] != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (shown) {
                transaction.show(fragments[tab]);
            } else {
                transaction.hide(fragments[tab]);
            }
            // commitNow applies each show or hide before this method returns.
            transaction.commitNow();
        }
    }
}
