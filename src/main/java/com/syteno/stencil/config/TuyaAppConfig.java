/*
 * Reads six boolean resources once into an immutable AppConfigBean and serves that one instance
 * for the life of the process. getAppConfigBean is synchronized so two first callers cannot build
 * two beans, and the context only supplies resources and is not stored.
 */
package com.syteno.stencil.config;

import android.content.Context;

import com.syteno.stencil.R;

/**
 * What this build of the app offers, read from its bool resources (values/app_config.xml).
 */
public class TuyaAppConfig {
    /**
     * Stays null until the first getAppConfigBean; later calls ignore their context, so the flags
     * are never read again, even from another resource configuration.
     */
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
        private final boolean supportScene;
        private final boolean supportEcho;
        private final boolean supportGoogleHome;

        /**
         * Resources.getBoolean throws NotFoundException for a missing resource, which leaves
         * appConfigBean null, so the next call tries again and fails the same way.
         */
        AppConfigBean(Context context) {
            supportMesh = context.getResources().getBoolean(R.bool.is_mesh_support);
            supportExperience = context.getResources().getBoolean(R.bool.is_experience_support);
            supportSceneShortCut = context.getResources().getBoolean(R.bool.is_scene_shortcut_support);
            supportScene = context.getResources().getBoolean(R.bool.is_scene_support);
            supportEcho = context.getResources().getBoolean(R.bool.is_echo_support);
            supportGoogleHome = context.getResources().getBoolean(R.bool.is_google_home_support);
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

        /** Whether scenes are the matrix kind (matrix_scene_list) rather than smartScene. */
        public boolean isSupportScene() {
            return supportScene;
        }

        public boolean isSupportEcho() {
            return supportEcho;
        }

        public boolean isSupportGoogleHome() {
            return supportGoogleHome;
        }
    }
}
