package com.syteno.stencil.config;

import android.content.Context;

import com.syteno.stencil.R;

/**
 * What this build of the app offers, read from its bool resources (values/app_config.xml).
 */
public class TuyaAppConfig {
    private static AppConfigBean appConfigBean;

    public static synchronized AppConfigBean getAppConfigBean(Context context) {
        if (appConfigBean == null) {
            appConfigBean = new AppConfigBean(context);
        }
        return appConfigBean;
    }

    /**
     * The app's feature switches.
     */
    public static class AppConfigBean {
        private final boolean supportMesh;
        private final boolean supportExperience;
        private final boolean supportSceneShortCut;

        AppConfigBean(Context context) {
            supportMesh = context.getResources().getBoolean(R.bool.is_mesh_support);
            supportExperience = context.getResources().getBoolean(R.bool.is_experience_support);
            supportSceneShortCut = context.getResources().getBoolean(R.bool.is_scene_shortcut_support);
        }

        public boolean isSupportMesh() {
            return supportMesh;
        }

        public boolean isSupportExperience() {
            return supportExperience;
        }

        public boolean isSupportSceneShortCut() {
            return supportSceneShortCut;
        }
    }
}
