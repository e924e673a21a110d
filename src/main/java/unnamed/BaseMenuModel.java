/*
 * Base for menu screens: it takes a menu description from MenuBuilder and turns each entry into a
 * display row through the subclass's convertMenuBean. The type passed to getMenuBeans picks which
 * builder runs, and rows keep the entries' order. A server listener checks a fetched menu with
 * validateMenu before converting it and reports rows or an error through the base result
 * callbacks. onDestroy cancels requests on the business object made in the constructor, so
 * subclasses that override it must call super.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IMenuModel;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;
import com.syteno.stencil.business.StencilHomeBusiness;

import java.util.ArrayList;

public abstract class BaseMenuModel extends BaseModel implements IMenuModel {
    private StencilHomeBusiness business;

    public BaseMenuModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new StencilHomeBusiness();
    }

    /**
     * Called once per entry by convertServerMenu; whatever it returns, even null, is added to the
     * list.
     */
    public abstract MenuBean convertMenuBean(IMenuBean bean);

    public ArrayList<MenuBean> getMenuBeans(String type) {
        ArrayList<MenuBean> list;
        // "about" builds the app menu with true; every other type, unknown ones included, falls
        // through to the about menu.
        switch (type) {
            case "about":
                list = convertServerMenu(MenuBuilder.buildAppMenu(mContext, true));
                break;
            default:
                list = convertServerMenu(MenuBuilder.buildAboutMenu(mContext));
        }
        return list;
    }

    public ArrayList<MenuBean> convertServerMenu(ServerMenuBean serverMenuBean) {
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        // Nothing here checks for a null menu or entry list; the server listener runs validateMenu
        // first for that reason.
        for (IMenuBean bean : serverMenuBean.getBlock_1()) {
            MenuBean menuBean = convertMenuBean(bean);
            menuBeans.add(menuBean);
        }
        return menuBeans;
    }

    public Result validateMenu(ServerMenuBean serverMenuBean) {
        if (serverMenuBean == null || serverMenuBean.getBlock_1() == null) {
            // Error result with code "1" and a message saying the menu list is empty; the
            // no-argument Result counts as success in the listener.
            return new Result("1", "menu列表为空");
        } else {
            return new Result();
        }
    }

    private final Business.ResultListener<ServerMenuBean> resultListener = new Business.ResultListener<ServerMenuBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, ServerMenuBean bizResult, String apiName) {
            resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ServerMenuBean bizResult, String apiName) {
            // Validating before converting keeps convertServerMenu from looping over a null entry
            // list.
            Result result = validateMenu(bizResult);
            if (result.isSuccess()) {
                L.d("PersonalCenterModel", "success");
                resultSuccess(2, convertServerMenu(bizResult));
            } else {
                resultError(1, result.getErrorCode(), result.getError());
            }
        }
    };

    @Override
    public void onDestroy() {
        business.cancelAll();
    }
}
