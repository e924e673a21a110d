/*
 * Builds the horizontal home scene list for a router caller and relays taps to HomeScenePresenter.
 * Callers use string actions: "getView" through invokeForResult builds the layout, and invoke
 * handles "getSceneList" and "onDestroy". createView must run first because it creates the
 * presenter. loadSceneList skips when no presenter exists, while destroy expects one.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.HomeSceneAdapter;
import com.tuya.smart.scene.base.view.IHomeSceneView;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;

public class HomeSceneView implements TuyaProxy, IHomeSceneView {

    @Override
    public Object invokeForResult(String method, Object[] params) {
        // Only the "getView" action yields a view. Any other method name returns null.
        return this.getViewByAction(method, params);
    }

    private HomeScenePresenter presenter;

    private RecyclerView recyclerView;
    private HomeSceneAdapter adapter;
    private final Activity activity;
    private View rootView;
    private View headerView;


    public HomeSceneView(Activity activity) {
        this.activity = activity;
    }

    public void loadSceneList() {
        if(presenter != null) {
            presenter.reloadScenes();
        }
    }

    /**
     * The order matters. The recycler must be found before initRecycler uses it, and the adapter
     * and wrapper must exist before reloadScenes, because its result calls updateHomeScenes on
     * them. isInGuide is passed as the inflater's attachToRoot flag.
     */
    public View createView(LayoutInflater inflater, ViewGroup viewGroup, boolean isInGuide) {
        rootView = inflater.inflate(R.layout.white_home_scene_view, viewGroup, isInGuide);
        headerView = inflater.inflate(R.layout.white_home_scene_head_view, viewGroup, isInGuide);
        findViews();
        createPresenter();
        initRecycler();
        presenter.reloadScenes();
        return rootView;
    }

    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_home_scene);
    }

    private void initRecycler() {
        adapter = new HomeSceneAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's adapter is this wrapper rather than the raw adapter, so data-change
        // notifications must go to the wrapper.
        wrapper = new HeaderAndFooterWrapper<HomeSceneAdapter>(adapter);
        wrapper.addHeaderView(headerView);
        // A second spacing view of the header's layout closes the other end (a view has one parent).
        wrapper.addFootView(LayoutInflater.from(activity).inflate(R.layout.white_home_scene_head_view, recyclerView, false));
        recyclerView.setAdapter(wrapper);
        RecyclerViewUtils.initRecycler(recyclerView);
        adapter.setOnItemClickListener(new HomeSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeSceneAdapter.ViewHolder viewHolder, HomeItemSceneUiBean homeItemSceneUiBean) {
                // The presenter is read when the click happens, not when the listener is created.
                HomeSceneView.this.presenter.onItemClick(viewHolder, homeItemSceneUiBean);
            }
        });
    }

    private HeaderAndFooterWrapper wrapper;
    @Override
    public void updateHomeScenes(ArrayList<HomeItemSceneUiBean> uiBeanList) {
        adapter.resetData(uiBeanList);
        wrapper.notifyDataSetChanged();
    }


    @Override
    public void invoke(String method, Object... params) {
        switch (method) {
            case "getSceneList":
                loadSceneList();
                break;
            case "onDestroy":
                destroy();
                break;
            default:
                break;
        }
    }

    public View getViewByAction(String method, Object... params) {
        View view = null;
        switch (method) {
            case "getView":
                // params must hold, in order, a LayoutInflater, the parent ViewGroup and a
                // boolean.
                view = createView((LayoutInflater) params[0], (ViewGroup) params[1], (boolean) params[2]);
                break;
        }
        return view;
    }

    private void createPresenter() {
        presenter = new HomeScenePresenter(activity, this);
    }

    public void destroy() {
        presenter.onDestroy();
    }

}
