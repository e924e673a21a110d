/*
 * Assembles menu descriptions as ServerMenuBean objects whose single block holds IMenuBean
 * entries. Each entry carries a title, click key, target and token flag, and about-menu entries
 * also carry icon names and drawable ids. Which entries appear depends on theme attributes, app
 * config flags, a boolean resource, the application package name, the debug flag and whether local
 * HTML assets can be opened. Local targets are asset URLs checked through assetExists. When a
 * localized privacy or FAQ asset is missing, that entry falls back to a remote page.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.personal.R;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.ServerMenuBean;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.utils.UrlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuBuilder {
    /**
     * Filled once in the static block. Keys are the strings passed to setIcon and values are
     * drawable ids. Every icon name that buildAboutMenu sets has a key here, and for entries that
     * also set setIconResId, the drawable matches the one mapped to that key.
     */
    public static Map<String, Integer> iconResIds = new HashMap<>();
    static {
        iconResIds.put("ty_myscene_icon", R.drawable.tysmart_my_scene);
        iconResIds.put("ty_adduser_icon", R.drawable.tysmart_about_adduser);
        iconResIds.put("ty_message_icon", R.drawable.ty_message_icon);
        iconResIds.put("ty_feedback_icon", R.drawable.tysmart_about_feedback);
        iconResIds.put("ty_about_icon", R.drawable.tysmart_about_about);
        iconResIds.put("ty_about_help", R.drawable.tysmart_about_help);
        iconResIds.put("ty_me_verify", R.drawable.ty_me_verify);
        iconResIds.put("ty_me_heart", R.drawable.ty_me_heart);
        iconResIds.put("ty_me_scan", R.drawable.ty_me_syis);
        iconResIds.put("ty_task_add", R.drawable.ty_task_add);
        iconResIds.put("ty_me_ico", R.drawable.ty_echo);
        iconResIds.put("ty_camera_dev_nick", R.drawable.op_device);
        iconResIds.put("ty_camera_username", R.drawable.op_me);
        iconResIds.put("ty_camera_serial", R.drawable.op_key);
        iconResIds.put("ty_camera_invert", R.drawable.op_mirror);
        iconResIds.put("ty_camera_monitor_quality", R.drawable.op_monitor);
        iconResIds.put("ty_camera_version", R.drawable.op_check_update);
        iconResIds.put("ty_camera_formart", R.drawable.op_format);
    }

    /**
     * Builds the app information menu in a fixed order: rate, an about entry, privacy and
     * open-source entries when isPrivateNeed is true, current version, then version check. The
     * about entry is left out only when the package is not the fixed name checked below and
     * neither the localized intro asset nor the intro link string exists.
     */
    public static ServerMenuBean buildAppMenu(Context context, boolean isPrivateNeed) {

        // Stored language choice: 0 follows the system locale, 1 forces Chinese, and any other
        // value forces non-Chinese. In this method the result only decides which intro asset is
        // probed.
        int lang = StorageHelper.getIntValue("TY_LANG", 0);
        boolean isChinese;
        if (lang == 0) {
            isChinese = TyCommonUtil.isZh(StencilApp.context);
        } else if (lang == 1) {
            isChinese = true;
        } else {
            isChinese = false;
        }
        //FAQ是否从本地获取
        TypedArray filterTypedArray = context.obtainStyledAttributes(new int[]{R.attr.is_faq_private_get_from_native, R.attr.is_website_shown});
        boolean faqBlock = filterTypedArray.getBoolean(0, true);
        //是否显示网站
        boolean isWebsiteShown = filterTypedArray.getBoolean(1, false);
        filterTypedArray.recycle();

        ServerMenuBean serverMenuBean = new ServerMenuBean();
        ArrayList<IMenuBean> arrayListOne = new ArrayList<>();

        /**
         * 评分
         */
        IMenuBean iMenu_features = new IMenuBean();
        iMenu_features.setTitle(StencilApp.context.getString(R.string.rate_us));
        iMenu_features.setTarget("rate");
        iMenu_features.setClick("1");
        iMenu_features.setNeedToken("0");
        arrayListOne.add(iMenu_features);
        /**
         * 关于我们
         */
        String packageName = GlobalConfig.getApplication().getPackageName();
        // Only the package name decides between the fixed website entry and the
        // manufacturer-provided about entry.
        if (packageName.equals("com.tuya.smart")) {
            IMenuBean webSiteMenu = new IMenuBean();
            webSiteMenu.setTitle(context.getString(R.string.ty_about_syteno));
            webSiteMenu.setClick("1");
            webSiteMenu.setTarget("https://www.vendor.example");
            webSiteMenu.setNeedToken("0");
            arrayListOne.add(webSiteMenu);
        } else {
            //厂家自定义的关于我们。也可以高明官方网站
            String custom_manufactory = "";
            String custom_url;
            if (isChinese) {
                custom_manufactory = "file:///android_asset/custom_manufactory_intro.html";
                custom_url = context.getString(R.string.custom_manufactory_intro_link);
            } else {
                custom_manufactory = "file:///android_asset/custom_manufactory_intro_en.html";
                custom_url = context.getString(R.string.custom_manufactory_intro_link);
            }

            // The entry is added when either source exists, and a non-empty link string takes
            // precedence over the asset. Example: with an empty link and an existing Chinese intro
            // asset, the target becomes that asset URL.
            if (assetExists(context, custom_manufactory) || !TextUtils.isEmpty(custom_url)) {
                IMenuBean webSiteMenu = new IMenuBean();
                // The about title is the two strings joined with no separator.
                webSiteMenu.setTitle(context.getString(R.string.about) + context.getString(R.string.app_name));
                webSiteMenu.setClick("1");
                webSiteMenu.setTarget(TextUtils.isEmpty(custom_url) ? custom_manufactory : custom_url);
                webSiteMenu.setNeedToken("0");
                arrayListOne.add(webSiteMenu);
            }
        }

        if (isPrivateNeed) {
            IMenuBean privateMenu = new IMenuBean();
            privateMenu.setTitle(StencilApp.context.getString(R.string.privacy));
            // getPrivacyUrl returns either a local asset URL or a remote page, depending on
            // whether the asset opens.
            privateMenu.setTarget(getPrivacyUrl());
            privateMenu.setClick("1");
            privateMenu.setNeedToken("0");
            arrayListOne.add(privateMenu);

            IMenuBean openSource = new IMenuBean();
            openSource.setTitle(StencilApp.context.getString(R.string.set_sourcecomponent));
            openSource.setTarget("file:///android_asset/open_source_description.html");
            openSource.setClick("1");
            openSource.setNeedToken("0");
            arrayListOne.add(openSource);
        }


        /**
         * 当前版本
         */
        IMenuBean versionMenu = new IMenuBean();
        versionMenu.setTitle(StencilApp.context.getString(R.string.current_version));
        versionMenu.setTarget("version");
        versionMenu.setNeedToken("0");
        arrayListOne.add(versionMenu);
        /**
         * 版本检测
         */
        IMenuBean updateMenu = new IMenuBean();
        updateMenu.setTitle(StencilApp.context.getString(R.string.version_check));
        updateMenu.setClick("1");
        updateMenu.setTarget("checkVersion");
        updateMenu.setNeedToken("0");
        arrayListOne.add(updateMenu);


        // Every entry goes into block 1; no other block is filled.
        serverMenuBean.setBlock_1(arrayListOne);

        return serverMenuBean;
    }


    /**
     * Picks the Chinese or English privacy asset from the system locale only, without the stored
     * language setting that buildAppMenu reads. Returns the asset URL when the asset opens, and
     * otherwise a remote page whose Title query carries the localized privacy string.
     */
    public static String getPrivacyUrl() {
        boolean isChinese = TyCommonUtil.isZh(StencilApp.context);
        String privacy;
        if (isChinese) {
            privacy = "file:///android_asset/private_cn.html";
        } else {
            privacy = "file:///android_asset/private_en.html";

        }
        if (!assetExists(StencilApp.context, privacy)) {
            L.d("MenuUtils", "隐私政策本地文件不存在，加载默认地址");
            privacy = "https://home.vendor.example/private?Title=" + StencilApp.context.getString(R.string.privacy);
        } else {
            L.d("MenuUtils", "加载本地隐私政策");
        }
        return privacy;
    }

    /**
     * Builds the profile menu in this order: scene, share, messages, integration, experience,
     * scan, FAQ, feedback and about, with two debug entries at the end. Scene, integration,
     * experience, scan, FAQ and the debug pair are conditional. Most targets come from
     * UrlParser.getProtocolUrl. The integration entry targets an environment-dependent URL, and
     * FAQ targets a local asset or a web page.
     */
    public static ServerMenuBean buildAboutMenu(Context context) {

        // Language comes from AccountSwitchUtil rather than the stored setting read in
        // buildAppMenu, and here it only selects the FAQ asset.
        boolean isChinese = AccountSwitchUtil.isChinese();

        TypedArray filterTypedArray = context.obtainStyledAttributes(new int[]{R.attr.is_about_menu_faq_need, R.attr.is_taste_support, R.attr.is_scan_support, R.attr.is_scene_support, R.attr.is_echo_support, R.attr.is_google_home_support});

        // If the theme sets none of these attributes, FAQ, scan and scene entries are shown and
        // the experience entry is hidden.
        boolean faqBlock = filterTypedArray.getBoolean(0, true);
        boolean tasteBlock = filterTypedArray.getBoolean(1, false);
        boolean scanBlock = filterTypedArray.getBoolean(2, true);
        boolean sceneBlock = filterTypedArray.getBoolean(3, true);
        filterTypedArray.recycle();

        ArrayList<IMenuBean> block_1 = new ArrayList<>();

        if (sceneBlock) {
            IMenuBean menu_myscene = new IMenuBean();
            menu_myscene.setTitle(context.getString(R.string.ty_smart_scene));
            menu_myscene.setClick("myscene");
            menu_myscene.setIcon("ty_myscene_icon");
            menu_myscene.setTag("myscene");
            menu_myscene.setIconResId(R.drawable.tysmart_my_scene);
            // The config flag only chooses which protocol route opens scenes; whether the entry
            // appears depends on the theme attribute alone.
            if (TuyaAppConfig.getAppConfigBean(context).isSupportScene()) {
                menu_myscene.setTarget(UrlParser.getProtocolUrl("matrix_scene_list"));
            } else {
                menu_myscene.setTarget(UrlParser.getProtocolUrl("smartScene"));
            }
            block_1.add(menu_myscene);
        }

        IMenuBean menu_share = new IMenuBean();
        menu_share.setTitle(context.getString(R.string.menu_title_share));
        menu_share.setClick("share");
        menu_share.setIcon("ty_adduser_icon");
        menu_share.setIconResId(R.drawable.tysmart_about_adduser);
        menu_share.setTarget(UrlParser.getProtocolUrl("friend"));
        block_1.add(menu_share);

        IMenuBean menu_message = new IMenuBean();
        menu_message.setTitle(context.getString(R.string.message_center));
        menu_message.setClick("about");
        menu_message.setIcon("ty_message_icon");
        menu_message.setIconResId(R.drawable.ty_message_icon);
        menu_message.setTarget(UrlParser.getProtocolUrl("messageCenter"));
        block_1.add(menu_message);

        boolean isIfttt = context.getResources().getBoolean(R.bool.is_ifttt_support);
        // Uses the same three flags as IntegrationUrls.getIntegrationTitle, so the title set below
        // is the non-empty integration string, and the target comes from the environment-based
        // getEchoUrl.
        if (TuyaAppConfig.getAppConfigBean(context).isSupportEcho()
                || TuyaAppConfig.getAppConfigBean(context).isSupportGoogleHome()
                || isIfttt) {
            IMenuBean menu_echo = new IMenuBean();
            menu_echo.setTitle(IntegrationUrls.getIntegrationTitle(context));
            menu_echo.setClick("echo");
            menu_echo.setIconResId(R.drawable.ty_echo);
            menu_echo.setIcon("ty_me_ico");
            menu_echo.setTag("echo");
            menu_echo.setTarget(IntegrationUrls.getEchoUrl(menu_echo.getTitle()));
            menu_echo.setNeedToken("0");
            block_1.add(menu_echo);
        }

        //体验中心
        if (tasteBlock) {
            IMenuBean menu_taste = new IMenuBean();
            menu_taste.setTitle(context.getString(R.string.experience_center));
            menu_taste.setClick("taste");
            menu_taste.setIcon("ty_me_heart");
            menu_taste.setIconResId(R.drawable.ty_me_heart);
            menu_taste.setTag("taste");
            menu_taste.setTarget(UrlParser.getProtocolUrl("experience"));
            block_1.add(menu_taste);
        }

        if (scanBlock) {
            IMenuBean menu_scan = new IMenuBean();
            menu_scan.setTitle(context.getString(R.string.ty_profile_scan));
            menu_scan.setClick("scan");
            menu_scan.setIcon("ty_me_scan");
            menu_scan.setIconResId(R.drawable.ty_me_syis);
            menu_scan.setTag("scan");
            // The query parameter is part of the route string passed to UrlParser.
            menu_scan.setTarget(UrlParser.getProtocolUrl("scan?extra_source_from=1"));
            block_1.add(menu_scan);
        }


        if (faqBlock) {
            IMenuBean menu_faq = new IMenuBean();
            menu_faq.setTitle(StencilApp.context.getString(R.string.feedback_faq));
            menu_faq.setClick("1");
            menu_faq.setIcon("ty_about_help");
            menu_faq.setIconResId(R.drawable.tysmart_about_help);
            menu_faq.setNeedToken("0");
            if (isChinese) {
                menu_faq.setTarget("file:///android_asset/faq_cn.html");
            } else {
                menu_faq.setTarget("file:///android_asset/faq_en.html");
            }
            // When the chosen asset cannot be opened, falls back to a remote help page with the
            // localized FAQ title appended as the Title query.
            if (!assetExists(context, menu_faq.getTarget())) {
                L.d("MenuUtils", "本地常见问题不存在，加载默认常见问题");
                menu_faq.setTarget("https://app.vendor.example/smarthome/help?Title=" + menu_faq.getTitle());
            } else {
                L.d("MenuUtils", "加载本地常见问题");
            }
            block_1.add(menu_faq);
        }


        IMenuBean menu_feed_back = new IMenuBean();
        menu_feed_back.setTitle(context.getString(R.string.menu_title_feed_back));
        menu_feed_back.setClick("feedback");
        menu_feed_back.setIconResId(R.drawable.tysmart_about_feedback);
        menu_feed_back.setIcon("ty_feedback_icon");
        menu_feed_back.setTarget(UrlParser.getProtocolUrl("helpAndFeedBack"));
        block_1.add(menu_feed_back);

        IMenuBean menu_about = new IMenuBean();
        menu_about.setTitle(context.getString(R.string.menu_title_about));
        menu_about.setClick("about");
        menu_about.setIconResId(R.drawable.tysmart_about_about);
        menu_about.setIcon("ty_about_icon");
        menu_about.setTarget(UrlParser.getProtocolUrl("about"));
        block_1.add(menu_about);


        L.d("MenuUtils", "GlobalConfig:" + GlobalConfig.getFlavor());

        //测试环境 React Native、测试环境切换入口
        if (GlobalConfig.DEBUG){
            IMenuBean menu_rn = new IMenuBean();
            menu_rn.setTitle("React Native");
            menu_rn.setClick("rn");
            menu_rn.setIcon("ty_message_icon");
            menu_rn.setTarget(UrlParser.getProtocolUrl("rn"));
            block_1.add(menu_rn);

            IMenuBean menu_env = new IMenuBean();
            menu_env.setTitle("测试环境切换");
            menu_env.setClick("env");
            menu_env.setIcon("ty_message_icon");
            menu_env.setTarget(UrlParser.getProtocolUrl("env"));
            block_1.add(menu_env);

        }

        ServerMenuBean serverMenuBean = new ServerMenuBean();
        serverMenuBean.setBlock_1(block_1);

        return serverMenuBean;
    }

    /**
     * Turns an asset URL into an asset-relative path by removing the prefix, opens that path and
     * closes the stream immediately. Any IOException, such as a missing file, prints a stack trace
     * and yields false. A target without the prefix is opened unchanged.
     */
    private static boolean assetExists(Context context, String target) {
        AssetManager asset = context.getAssets();
        try {
            asset.open(target.replace("file:///android_asset/", "")).close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
