/*
 * Base presenter for the scene list screen. It builds a SceneMenuModel bound to its handler and
 * registers on the SDK event bus for device-list changes and scene modifications. Model results
 * arrive as messages: 1235 for a loaded list, 1234 for a failed load, 1238 for an error, 1237 for
 * a started scene and 1239 for a removal. A device-list change redraws from the model's current
 * list, while a scene modification reloads. Subclasses override editScene and createScene;
 * createScene does nothing here.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.event.DeviceListChangeEvent;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.SceneEditActivity;
import com.tuya.smart.scene.base.model.ISceneListModel;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.event.SceneListModifyEvent;
import com.syteno.stencil.event.type.SceneListModifyEventModel;

public class SceneListPresenter extends BasePresenter implements DeviceListChangeEvent, SceneListModifyEvent {
   protected ISceneListModel listModel;
   protected ISceneListView listView;

   public SceneListPresenter(Activity activity, ISceneListView sceneView) {
      super(activity);
      listModel = new SceneMenuModel(activity, this.mHandler);
      this.listView = sceneView;
      TuyaSmartSdk.getEventBus().register(this);
   }

   public void onPageVisible() {
      listView.checkDefaultSceneTip();
   }

   /**
    * Maps a scene status to a message resource. 0 gives 0, meaning no message; 1, 2 and 3 give the
    * offline, removed and abnormal strings; any other status gives -1. HomeScenePresenter treats
    * both 0 and -1 as runnable.
    */
   public static int getStatusMessageRes(int status) {
      int res = -1;
      switch (status) {
         case 0:
            res = 0;
            break;
         case 1:
            res = R.string.ty_smart_scene_all_device_offline;
            break;
         case 2:
            res = R.string.ty_smart_scene_all_device_remove;
            break;
         case 3:
            res = R.string.ty_smart_scene_all_device_abnor;
      }

      return res;
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   public void editScene(Activity activity, SceneItemBean sceneListUiBean) {
      SceneReqBean editBean = listModel.convertToSceneReqBean(sceneListUiBean);
      if(editBean != null) {
         Intent intent = SceneEditActivity.getStartEditSceneIntent(activity, editBean);
         activity.startActivityForResult(intent, 909);
      }

   }

   public void createScene(Fragment fragment) {
   }

   public void requestSceneList() {
      // The model loads asynchronously, and 1235 or 1234 later ends the loading state through
      // loadFinish.
      listModel.loadScenes();
      listView.loadStart();
   }

   /**
    * Returns true for the codes handled here. Only unknown codes go to the base handler.
    */
   public boolean handleMessage(Message msg) {
      boolean result = true;
      switch(msg.what) {
         case 1235:
            listView.updateSceneList(listModel.getSceneList());
            listView.loadFinish();
            break;
         case 1234:
            listView.loadFinish();
            // falls through to show the error
         case 1238:
            // msg.obj must be a Result for both 1234 and 1238.
            Result errorResult = (Result)msg.obj;
            listView.showToast(errorResult.getError());
            break;
         case 1237:
            listView.showToast(R.string.ty_smart_scene_start_succ);
            break;
         case 1239:
            // Here msg.obj is the removed item itself, not a Result.
            listView.removeScene((SceneItemBean)msg.obj);
            listView.loadFinish();
            break;
         default:
            result = super.handleMessage(msg);
      }

      return result;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Unregistering keeps bus events from reaching a presenter whose model is about to be
      // destroyed.
      TuyaSmartSdk.getEventBus().unregister(this);
      listModel.onDestroy();
   }

   public void onEventMainThread(DeviceListChangeEventModel deviceList) {
      // Redraws from the model's current list without reloading.
      listView.updateSceneList(listModel.getSceneList());
   }

   public void onEvent(SceneListModifyEventModel sceneEvent) {
      requestSceneList();
   }
}
