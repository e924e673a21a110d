package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import org.apache.commons.lang3.StringUtils;

/**
 * Push Util
 */

public class PushUtil {

    public static PushBean parseMessage(String uri) {
        if (TextUtils.isEmpty(uri) || !StringUtils.startsWith(uri, "tuya://")) {
            return null;
        }

        PushBean leaf = new PushBean();

        int i = StringUtils.indexOf(uri, "//");
        String uri1 = uri.substring(i + 2);
        String[] split = uri1.split("[?]");

        //act
        leaf.setType(split[0]);

        String query = null;
        int length = split.length;
        if (length > 1) {
            query = split[1];
        }
        if (!TextUtils.isEmpty(query)) {
            String[] split1 = query.split("=|&");
            // The last element is never visited as a key, since a key there has no value to
            // consume; a recognised key in last position is ignored.
            for (int i1 = 0; i1 + 1 < split1.length; i1++) {
                if (TextUtils.equals(split1[i1], "a")) {
                    leaf.setId(split1[++i1]);
                }
                // notification title
                else if (TextUtils.equals(split1[i1], "ct")) {
                    leaf.setTitle(split1[++i1]);
                }
                //notification content
                else if (TextUtils.equals(split1[i1], "cc")) {
                    leaf.setContent(split1[++i1]);
                }
                // payload
                else if (TextUtils.equals(split1[i1], "p")) {
                    // The payload value is parsed with fastjson into the extras object.
                    JSONObject p = JSON.parseObject(split1[++i1]);
                    leaf.setExtras(p);
                }
                else if (TextUtils.equals(split1[i1], "link")) {
                    String link = split1[++i1];
                    leaf.setLink(link);
                    String[] devidSplitArray = null;
                    try {
                        // The link value is still percent-encoded, so "%3F" and "%3D" stand for
                        // "?" and "=". For "home%3FdevId%3D42", the part after %3F is
                        // "devId%3D42", and devId becomes 42. A link without those separators only
                        // logs and leaves devId unset.
                        devidSplitArray = link.split("%3F");
                        String devid = devidSplitArray[1];
                        if (devid.startsWith("devId")) {
                            devid = devid.split("%3D")[1];
                            leaf.setDevId(devid);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        L.e("PushUtil", "cannot parse devId");
                    }
                }
            }
        }
        return leaf;
    }

    /**
     * 读取应用 meta-data 中的值
     */
    public static String getMetaData(String string, Context context) {
        String umeng_appkey = "";
        try {
            // Any failure, including a null metaData bundle, is printed and leaves the empty
            // default; a missing key yields null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            umeng_appkey = appInfo.metaData.getString(string);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umeng_appkey;
    }
}
