/*
 * Fetches what the client needs to show devices: the product list, the icon font's version and
 * font file, a panel package's address, a product's language pack, and the binding of a device by
 * uuid. Only getProductList and deviceBind mark the session as required; the font, package and
 * language calls are sent without that mark. Every call is asynchronous and reports through the
 * caller's listener, which receives the reply read as the named class.
 */
package com.syteno.stencil.business;

import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.CssTtfBean;
import com.syteno.stencil.bean.scan.ProductBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * The client's resource calls: the account's products with their panels, the icon font, the
 * panel packages and the language packs.
 */
public class StencilClientBusiness extends Business {
    /**
     * API names of the resource calls; deviceBind writes its own inline.
     */
    private static final String API_PRODUCT_LIST = "tuya.m.product.list";
    private static final String API_ICONFONT_VERSION = "tuya.m.app.iconfont.version";
    private static final String API_TTF = "tuya.m.app.ttf.get";
    private static final String API_UI_PACKAGE = "tuya.m.ui.package.get";
    private static final String API_I18N = "tuya.m.i18n.get";

    /**
     * A session-bound call with no post data, whose reply is read as a list of ProductBean.
     */
    public void getProductList(ResultListener<ArrayList<ProductBean>> listener) {
        ApiParams apiParams = new ApiParams(API_PRODUCT_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ProductBean.class, listener);
    }

    /**
     * The version comes back as a plain String, which can be compared before fetching the font
     * again with getTTF.
     */
    public void getIconfontVersion(ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_ICONFONT_VERSION, "1.0");
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Asks for the font by name, and the reply is read as a CssTtfBean.
     */
    public void getTTF(String name, ResultListener<CssTtfBean> listener) {
        ApiParams apiParams = new ApiParams(API_TTF, "1.0");
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, CssTtfBean.class, listener);
    }

    /**
     * The address of a panel package (ui name and version) in its phase (release, preview).
     */
    public void getUIPackageUrl(String ui, String uiPhase, ResultListener<String> listener) {
        // Both values are sent as given, and the reply is read as a String.
        ApiParams apiParams = new ApiParams(API_UI_PACKAGE, "1.0");
        apiParams.putPostData("ui", ui);
        apiParams.putPostData("uiPhase", uiPhase);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * A product's language pack (JSON text) of the given version.
     */
    public void getI18n(String productId, long version, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_I18N, "1.0");
        apiParams.putPostData("productId", productId);
        // The version goes in as a long, and the pack comes back as one String for the caller to
        // parse.
        apiParams.putPostData("version", version);
        asyncRequest(apiParams, String.class, listener);
    }

    /** Binds the device known by its uuid (a GPRS or scanned device) to the account, in a time zone. */
    public void deviceBind(String uuid, String devId, String timeZone, ResultListener<CommonDeviceBean> listener) {
        // Session-bound: uuid, devId and timeZone are sent together, and the bound device comes
        // back as a CommonDeviceBean.
        ApiParams params = new ApiParams("tuya.m.device.bind", "1.0");
        params.setSessionRequire(true);
        params.putPostData("uuid", uuid);
        params.putPostData("devId", devId);
        params.putPostData("timeZone", timeZone);
        asyncRequest(params, CommonDeviceBean.class, listener);
    }
}
