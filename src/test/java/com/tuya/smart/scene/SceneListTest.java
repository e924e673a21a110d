package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneTesting.UID;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.SceneApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.UrlParser;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.scene.base.activity.SceneActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Browsing the scenes from the app's start: home's scene tab with its empty state, and the routes
 * matrix_scene_list and smartScene.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneListTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void homesSceneTabShowsTheEmptyStateOnceTheTipIsClosed() {
        WhiteHomeActivity home = cloud.openHome(UID);
        home.findViewById(com.tuya.smart.home.R.id.tv_tab_scene).performClick();
        RecyclerView list = SceneTesting.recycler(home, R.id.rv_scene);
        cloud.waitFor(() -> SceneTesting.rows(home, list, R.id.tv_empty).size() == 2);
        assertEquals(View.GONE, SceneTesting.row(home, list, 1).findViewById(R.id.tv_empty).getVisibility());

        SceneTesting.row(home, list, 0).findViewById(R.id.iv_cancel_scene_tip).performClick();

        assertEquals("[" + home.getString(R.string.ty_smart_scene_empty) + "]",
                SceneTesting.rows(home, list, R.id.tv_empty).toString());
    }

    @Test
    public void theRoutesListTheAccountsScenes() {
        SceneTesting.seed(cloud, SceneTesting.LAMP);
        cloud.area(SceneApis.class).putScene(UID, JSON.parseObject(
                "{name:'Reading',actions:[{entityId:'lamp1',actionExecutor:'dpIssue',executorProperty:{'1':true}}]}"));
        cloud.area(SceneApis.class).putDefaultScene("get_home", "Home");
        WhiteHomeActivity home = cloud.openHome(UID);

        new UrlParser("syteNo://matrix_scene_list").startActivity(home);
        MatrixSceneListActivity matrix = SceneTesting.next(MatrixSceneListActivity.class);
        RecyclerView list = SceneTesting.recycler(matrix, R.id.rv_scene);
        cloud.waitFor(() -> SceneTesting.rows(matrix, list, R.id.tv_scene_title).contains("Home"));
        assertEquals("[, Reading, Home]", SceneTesting.rows(matrix, list, R.id.tv_scene_title).toString());

        new UrlParser("syteNo://smartScene").startActivity(home);
        SceneActivity classic = SceneTesting.next(SceneActivity.class);
        RecyclerView rows = SceneTesting.recycler(classic, R.id.rv_scenes);
        cloud.waitFor(() -> SceneTesting.rows(classic, rows, R.id.tv_scene_task_name_center, R.id.tv_scene_title).contains("Reading"));
        assertEquals("[" + classic.getString(R.string.myscene_custom_title) + ", Recommended, Home, "
                        + classic.getString(R.string.myscene_custom_title) + ", Reading]",
                SceneTesting.rows(classic, rows, R.id.tv_scene_task_name_center, R.id.tv_scene_title).toString());
    }
}
