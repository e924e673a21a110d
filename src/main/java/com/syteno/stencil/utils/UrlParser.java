package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.R;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActionRouter;
import unnamed.UrlParser2;

public class UrlParser extends UrlParser2 {

    @Override
    protected String getHead(String mUrl) {
        return TextUtils.isEmpty(mUrl) ? "" : mUrl.startsWith(URL_TUYA_SMART) ? URL_TUYA_SMART : mUrl.startsWith(URL_HTTP) ? URL_HTTP : mUrl.startsWith(URL_HTTPS) ? URL_HTTPS : "";
    }

    public static final int TAB_MY_DEVICE = 0;
    public static final int TAB_ADD_DEVICE = 1;
    public static final int TAB_PERSONAL_CENTER = 2;
    public static final int TAB_SCENE = 3;
    public static final String TAB_FRGMENT = "TAB_FRGMENT";
    public static final String URL_TUYA_SMART_WEBVIEW = "tuyaWebView://";
    public static final String URL_TUYA_SMART_FINAL = "syteNo://";
    public static final String URL_FILSES = "file://";
    public static final String URL_JS = "js://";
    public static final String URL_HTTP = "http://";
    public static final String URL_HTTPS = "https://";
    private static final String URL_ACTION_START = "action://";
    /**
     * Not final: switchTuyaProtocolStart replaces it for every instance and every static helper
     * here, while parsers built earlier keep what they already parsed.
     */
    private static String URL_TUYA_SMART = URL_TUYA_SMART_FINAL;

    public static void switchTuyaProtocolStart(String start) {
        URL_TUYA_SMART = start;
    }

    public static String getTuyaProtocolStart() {
        return URL_TUYA_SMART;
    }

    public static String getProtocolUrl(String tag) {
        return URL_TUYA_SMART + tag;
    }

    public static String getProtocolActionUrl(String tag) {
        return URL_ACTION_START + tag;
    }

    private Class clazz;
    private String mActionModel = "";
    private Map<String, String> mSegmentMap;

    public UrlParser(URL url) {
        super(url);
        init(url.toString());
    }

    public UrlParser(String url) {
        super(url);
        init(url);
    }

    private void parseSegment(String url) {
        if (url.contains("?")) {
            // Everything after the first "?" is taken, and values are not URL-decoded.
            String segmentRes = url.substring(url.indexOf("?") + 1, url.length());
            mSegmentMap = new HashMap<>();
            String[] segments = segmentRes.split("&");
            for (String segment : segments) {
                // "a=1&b" gives {a: "1", b: ""}; with "a=1=2" only "1" is kept, and a repeated key
                // keeps its last value.
                String[] keyValue = segment.split("=");
                mSegmentMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
    }

    public static boolean isNativeProtocol(String mUrl) {
        if (mUrl.startsWith(URL_TUYA_SMART)) {
            return true;
        }
        return false;
    }

    private void init(String url) {
        if (url != null) {
            // A URL matching none of the three branches leaves clazz null and mActionModel empty,
            // so getIntent returns null and startActivity returns false.
            if (isNativeProtocol(url)) {
                parseSegment(url);
                getActivity();
            } else if (url.startsWith(URL_HTTP) || url.startsWith(URL_HTTPS) || url.startsWith(URL_FILSES)) {
                extra.put("Uri", url);
                clazz = ActionRouter.getInstance().getActivityClass("browser");
            } else if (url.startsWith(URL_ACTION_START)) {
                mActionModel = url.substring(URL_ACTION_START.length(), url.length());
            }
        }
    }

    private void getActivity() {
        // mAction and extra come from UrlParser2. Only the activity lookup drops the query from
        // mAction; fragment and the browser test compare the full string.
        String activity = mAction;
        if (activity.contains("?")) {
            activity = activity.substring(0, activity.indexOf("?"));
        }
        fragment(mAction);
        if (mAction.equals("browser")) {
            String urlStr = "";
            String url = extra.get("url");
            if (url != null) {
                try {
                    // The "url" extra is decoded as UTF-8 and stored under "Uri"; when it is
                    // absent, "Uri" becomes "".
                    urlStr = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            extra.put("Uri", urlStr);
        }

        // If this lookup yields null, getIntent later returns null.
        clazz = ActivityHashMap.getInstance().getActivityClass(activity);
    }

    private void fragment(String action) {
        // Sets the tab extra as a string: devList selects tab 0, profiles tab 2; other actions add
        // nothing.
        switch (action) {
            case "devList":
                extra.put(TAB_FRGMENT, String.valueOf(TAB_MY_DEVICE));
                break;
            case "profiles":
                extra.put(TAB_FRGMENT, String.valueOf(TAB_PERSONAL_CENTER));
                break;
        }
    }

    /**
     * 跳转
     *
     * @param context
     */
    public boolean startActivity(Context context) {
        return startActivity(context, false, false);
    }

    public boolean startActivity(Context context, boolean finish) {
        return startActivity(context, finish, false);
    }

    /**
     * Returns true only when an intent was built and started; when both are asked, finish is
     * requested before the slide transition is set.
     */
    public boolean startActivity(Context context, boolean finish, boolean hasSlide) {
        boolean isHandle = false;
        if (context != null) {
            Intent intent = getIntent(context);
            if (intent != null) {
                context.startActivity(intent);
                if (finish) {
                    ((Activity) context).finish();
                }
                if (hasSlide && context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                isHandle = true;
            }
        }

        return isHandle;
    }

    public Intent getIntent(Context context) {
        Intent intent = null;
        if (context != null) {
            if (!TextUtils.isEmpty(mActionModel)) {
                // This branch builds an implicit intent and skips the query map, so only the extra
                // entries are attached.
                intent = new Intent(mActionModel);
            } else {
                if (clazz == null) {
                    return intent;
                }
                intent = new Intent(context, clazz);
                if (mSegmentMap != null && mSegmentMap.size() != 0) {
                    for (Map.Entry<String, String> entry : mSegmentMap.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }

            // Extra entries are written after the query map, so for a shared key the extra value
            // wins.
            if (extra != null && extra.size() > 0) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

            // For the panel action the tab extra is forced to "0" last, over any earlier value.
            switch (mAction) {
                case "panel":
                    intent.putExtra(TAB_FRGMENT, String.valueOf(TAB_MY_DEVICE));
                    break;
            }

            // a non-Activity context needs a new task to start an activity
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        return intent;
    }

}
