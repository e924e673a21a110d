/*
 * Puts the scene list fragment into this page's own layout and tells the fragment, through its
 * arguments, to offer a way back.
 */
package com.tuya.smart.scene.matrix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.matrix.fragment.MatrixSceneListFragment;

/**
 * The scene list as a page of its own (route matrix_scene_list): the list fragment with an up
 * arrow.
 */
public class MatrixSceneListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_scene_list);
        // On recreation the fragment manager restores the fragment it already held, so adding one
        // only on a fresh start avoids two stacked lists.
        if (savedInstanceState == null) {
            Fragment fragment = MatrixSceneListFragment.newInstance();
            Bundle arguments = new Bundle();
            arguments.putBoolean(MatrixSceneListFragment.HAS_BACK_PRESSED, true);
            fragment.setArguments(arguments);
            // commitNow attaches the fragment before onCreate returns, rather than on a later pass
            // of the main loop.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_scene_list, fragment).commitNow();
        }
    }
}
