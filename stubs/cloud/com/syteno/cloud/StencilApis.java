// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's resources: the newest app version with its package (update check), the products of
 * each user with their panel packages and language packs, and the icon font. What is published
 * here is served as files by the server and announced with its MD5 (Base64).
 */
public class StencilApis implements CloudApis {
    private CloudServer server;
    private volatile JSONObject latestApp;
    /**
     * Products, panel packages and language packs are kept only in these maps and the server's
     * files, so they are gone once the process ends, unlike the real cloud, which keeps what was
     * published.
     */
    private final Map<String, List<JSONObject>> products = new ConcurrentHashMap<>();
    private final Map<String, String> uiPackages = new ConcurrentHashMap<>();
    private final Map<String, String> i18nPacks = new ConcurrentHashMap<>();
    private volatile String iconfontVersion;
    private volatile JSONObject ttf;

    @Override
    public void register(CloudServer server) {
        this.server = server;
        server.api("tuya.m.app.update.check", request -> latestApp);
        server.api("tuya.m.product.list", request -> {
            List<JSONObject> list = products.get(request.uid());
            return list == null ? new ArrayList<>() : list;
        });
        server.api("tuya.m.ui.package.get", request -> {
            String path = uiPackages.get(request.getString("ui"));
            if (path == null) {
                throw new CloudException("UI_NOT_FOUND", "no panel " + request.getString("ui"));
            }
            return server.getUrl() + path;
        });
        server.api("tuya.m.i18n.get", request -> {
            String pack = i18nPacks.get(request.getString("productId") + "_" + request.getString("version"));
            if (pack == null) {
                throw new CloudException("I18N_NOT_FOUND", "no language pack " + request.getString("productId"));
            }
            return pack;
        });
        server.api("tuya.m.app.iconfont.version", request -> iconfontVersion);
        server.api("tuya.m.app.ttf.get", request -> {
            if (ttf == null) {
                throw new CloudException("TTF_NOT_FOUND", "no icon font published");
            }
            return ttf;
        });
    }

    /**
     * Publishes an app version: its package is served at /files/app/NAME and announced with the
     * given MD5 (md5Base64(apk) for an intact package).
     */
    public void publishApp(String version, String message, byte[] apk, String md5) {
        String path = "/files/app/stencil-" + version + ".apk";
        server.putFile(path, apk);
        JSONObject app = new JSONObject();
        app.put("version", version);
        app.put("url", server.getUrl() + path);
        app.put("message", message);
        app.put("upgradeLevel", 1);
        app.put("eTag", md5);
        latestApp = app;
    }

    /**
     * Adds a product to a user's list, with its panel package (tar.gz) and language pack.
     */
    public void addProduct(String uid, String productId, String ui, String uiType, byte[] uiPackage,
                           long i18nTime, String i18nPack) {
        JSONObject product = new JSONObject();
        product.put("id", productId);
        product.put("ui", ui);
        product.put("uiType", uiType);
        product.put("uiPhase", "release");
        product.put("i18nTime", i18nTime);
        products.computeIfAbsent(uid, k -> new ArrayList<>()).add(product);
        String path = "/files/ui/" + ui + ".tar.gz";
        server.putFile(path, uiPackage);
        uiPackages.put(ui, path);
        i18nPacks.put(productId + "_" + i18nTime, i18nPack);
    }

    /**
     * Publishes an icon font version: the file is served at /files/fonts/VERSION.ttf and announced
     * with the given MD5.
     */
    public void publishIconfont(String version, String iconName, byte[] font, String md5) {
        String path = "/files/fonts/" + version + ".ttf";
        server.putFile(path, font);
        JSONObject bean = new JSONObject();
        bean.put("ttf", server.getUrl() + path);
        bean.put("ttfFileMd5", md5);
        bean.put("ttfFileSize", font.length);
        bean.put("iconname", iconName);
        ttf = bean;
        iconfontVersion = version;
    }

    public static String md5Base64(byte[] content) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(content));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
