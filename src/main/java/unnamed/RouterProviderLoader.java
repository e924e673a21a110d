/*
 * Creates each action provider named in a fixed list by reflection and registers it with the given
 * router. Each class needs a public no-argument constructor and must implement ActionProvider.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

public class RouterProviderLoader {
    /**
     * Array order is registration order. A class absent from the build is skipped, so the list can
     * name modules that are not packaged.
     */
    private static String[] providerClassNames = new String[]{
            "com.tuya.speech.SpeechProvider",
            "com.syteno.SocialLoginProvider",
            "com.syteno.stencil.StencilProvider",
            "com.tuya.smart.tuyaconfig.base.TuyaConfigProvider",
            "com.tuya.smart.splash.SplashProvider",
            "com.tuya.smart.scene.SceneProvider",
            "com.tuya.smart.push.PushProvider",
            "com.tuya.smart.personal.ShareProvider",
            "com.tuya.smart.personal.PersonalProvider",
            "com.tuya.smart.panel.base.PanelProvider",
            "com.tuya.smart.login.base.LoginProvider",
            "com.tuya.smart.location.provider.LocationProvider",
            "com.tuya.smart.home.HomeProvider",
            "com.tuya.camera.CameraProvider",
            "com.tuya.ble.BleProvider",
            "com.tuya.smart.bluemesh.MeshProvider",
    };

    public static void loadRouterProviders(ActionRouter actionRouter) {

        for (String clazz : providerClassNames) {
            // Only class-not-found, instantiation and access failures are caught. Each is printed
            // and the loop moves on. A ClassCastException from the cast is not among them and
            // leaves this method.
            try {
                Class<?> providerClzz = Class.forName(clazz);
                ActionProvider actionProvider = (ActionProvider) providerClzz.newInstance();
                actionRouter.registerProvider(actionProvider);
                L.d("RouterLoader gg", clazz+"  加载成功");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }


}
