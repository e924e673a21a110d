/*
 * Chooses integration page URLs by environment and builds the integration menu title. Each URL
 * getter returns its first constant when Wgine.getEnv() equals ONLINE and its second constant for
 * any other environment. Every constant ends in Wgine.appId, fixed when the class is initialized.
 * The title is a localized string when any of three support flags is on, and an empty string
 * otherwise.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.personal.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.config.TuyaAppConfig;

public class IntegrationUrls {
    public static String getEchoUrl(String title){
         return Wgine.getEnv()== StencilApp.EnvConfig.ONLINE?tuyaEchoUrl:wgineEchoUrl;
    }

    public static String getNestUrl(String title){
          return Wgine.getEnv()== StencilApp.EnvConfig.ONLINE?tuyaNestUrl:wgineNestUrl;
    }

    public static String getIftttUrl(String title){
         return Wgine.getEnv()== StencilApp.EnvConfig.ONLINE?tuyaIftttUrl:wgineIftttUrl;
    }


    /**
     * Two flags come from the app config bean and the third from a boolean resource.
     * MenuBuilder.buildAboutMenu checks the same three before it adds its entry, so that entry
     * gets the non-empty title as long as the flags do not change between the two reads.
     */
    public static String getIntegrationTitle(Context mContext) {
        boolean isSupportEcho = TuyaAppConfig.getAppConfigBean(mContext).isSupportEcho();
        boolean isSupportGoogleHome = TuyaAppConfig.getAppConfigBean(mContext).isSupportGoogleHome();
        boolean isIfttt = mContext.getResources().getBoolean(R.bool.is_ifttt_support);
        return (isSupportGoogleHome || isSupportEcho || isIfttt) ? mContext.getString(R.string.integration) : "";

    }

    /**
     * Constants come in pairs per integration: the first of each pair serves ONLINE and the second
     * serves every other environment.
     */
    private static final String tuyaNestUrl = "https://app.vendor.example/customapp/nest/"+ Wgine.appId;

    private static final String wgineNestUrl = "https://app.vendor-staging.example/customapp/nest/"+Wgine.appId;

    private static final String tuyaEchoUrl = "https://app.vendor.example/customapp/echo/" +Wgine.appId;

    private static final String wgineEchoUrl = "https://app.vendor-staging.example/customapp/echo/" +Wgine.appId;

    private static final String tuyaIftttUrl = "https://app.vendor.example/customapp/ifttt/" +Wgine.appId;

    private static final String wgineIftttUrl = "https://app.vendor-staging.example/customapp/ifttt/" +Wgine.appId;
}
