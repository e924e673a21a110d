/*
 * Builds a plugin by reflection, initializes it with the web view's context and an argument array,
 * then registers it on the web view under the given name and returns it.
 */
package com.syteno.stencil.component.webview.jsbridge;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * Creates JS bridge plugins and puts them on a web view under a name.
 */
public class PluginManager {

    /**
     * The plugin's initialize gets the web view followed by the given parameters.
     */
    public static ApiPlugin registerPluginwithParam(String name, Class<? extends ApiPlugin> pluginClass,
                                                    TuyaWebView webView, Object... params) {
        // paramObj is params shifted one place right with the web view first, e.g. params (a, b)
        // give [webView, a, b] and no params give [webView].
        Object[] paramObj = new Object[params.length + 1];
        paramObj[0] = webView;
        System.arraycopy(params, 0, paramObj, 1, params.length);
        ApiPlugin plugin;
        try {
            plugin = pluginClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create plugin " + pluginClass.getName(), e);
        }
        plugin.initialize(webView.getContext(), webView, paramObj);
        webView.addPlugin(name, plugin);
        return plugin;
    }
}
