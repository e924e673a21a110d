/*
 * Keeps the rating-prompt state as one JSON-serialised GuideScoreBean under the preference key
 * guide_score_json and decides from it when the prompt may appear. recordAppStart counts
 * consecutive days on which the app was started, and markGuideShown stamps the time of the last
 * prompt. shouldShowGuide combines both: it needs a gap of 90 days or more since the last prompt
 * and a run of at least three consecutive start days. Each method reads the JSON, changes the bean
 * and writes it back, so the methods share state only through preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.bean.GuideScoreBean;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GuideScoreUtil {

    public static boolean shouldShowGuide(Context context) {
        String json = PreferencesGlobalUtil.getString("guide_score_json");
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        GuideScoreBean guideScoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
        L.e("GuideScoreUtil", "GuideScoreBean：" + guideScoreBean);
        if (guideScoreBean == null) {
            return false;
        }
        long oldTime = guideScoreBean.getLastGuideScore();
        long nowTime = System.currentTimeMillis();
        // Both times are cut to whole seconds before subtracting, and day then floors to whole
        // days. For example, 100.5 days since the last prompt gives 8,683,200 seconds and day =
        // 100.
        int seconds = (int) (nowTime / 1000 - oldTime / 1000);
        int day = seconds / 3600 / 24;

        String version = AccountSwitchUtil.getAppVersion(context);
        L.d("GuideScoreUtil", "相差天数：" + day + "  appVersion：" + version);

        // A bean that was never stamped, on any version other than 2.7.1, is stamped with the
        // current time and rejected, so the first prompt waits 90 days from this check. On 2.7.1 a
        // zero stamp skips the wait and goes straight to the start-count test.
        if (oldTime == 0 && !version.equals("2.7.1")) {
            guideScoreBean.setLastGuideScore(nowTime);
            PreferencesGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));
            L.d("GuideScoreUtil", "非 2.7.1  重置时间");
            return false;
        }

        // oldTime can still be 0 here only on version 2.7.1. Otherwise the prompt needs 90 or more
        // whole days since the stamp, plus the consecutive-day count of at least 3 kept by
        // recordAppStart.
        if (day < 90 && oldTime != 0) {
            return false;
        } else {
            L.d("GuideScoreUtil", "3个月没弹出框");
            if (guideScoreBean.getStartCount() < 3) {
                L.e("GuideScoreUtil", "非连续3天");
                return false;
            } else {
                L.d("GuideScoreUtil", "连续3天");
                return true;
            }
        }
    }

    public static void recordAppStart() {
        L.d("GuideScoreUtil", "addEnterAppMessage");
        String json = PreferencesGlobalUtil.getString("guide_score_json");
        GuideScoreBean guideScoreBean;
        if (TextUtils.isEmpty(json)) {
            guideScoreBean = new GuideScoreBean();
        } else {
            guideScoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
        }
        if (guideScoreBean == null) {
            guideScoreBean = new GuideScoreBean();
        }
        long nowTime = System.currentTimeMillis();
        // Tracks a run of consecutive start days. A start on the day after the last counted one
        // adds 1, another start on the same day changes nothing, and any gap restarts the count at
        // 1. For example, starts on three consecutive days give 1, 2, 3, and skipping a day and
        // then starting gives 1 again.
        if (guideScoreBean.getStartCount() == 0) {
            L.d("GuideScoreUtil", "guideScoreBean count 0");
            guideScoreBean.setStartCount(1);
            guideScoreBean.setLastStartTime(nowTime);
        } else {
            if (isYesterday(guideScoreBean.getLastStartTime())) {
                int c = guideScoreBean.getStartCount();
                L.d("GuideScoreUtil", "guideScoreBean isYesterday " + c);
                guideScoreBean.setStartCount(++c);
                guideScoreBean.setLastStartTime(nowTime);
            } else if (isToday(guideScoreBean.getLastStartTime())) {
                L.d("GuideScoreUtil", "guideScoreBean isToday ");
            } else {
                L.d("GuideScoreUtil", "guideScoreBean startTime Reset ");
                guideScoreBean.setStartCount(1);
                guideScoreBean.setLastStartTime(nowTime);
            }
        }

        PreferencesGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));
    }

    public static void markGuideShown() {
        String json = PreferencesGlobalUtil.getString("guide_score_json");
        // Does nothing when no state has been saved yet. Otherwise the new stamp makes
        // shouldShowGuide refuse for the next 90 days.
        if (!TextUtils.isEmpty(json)) {
            GuideScoreBean guideScoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
            guideScoreBean.setLastGuideScore(System.currentTimeMillis());
            PreferencesGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));
        }
    }

    private static boolean isYesterday(long date) {
        boolean yesterday = false;
        // Formatting now as yyyy-MM-dd and parsing it back yields local midnight at the start of
        // today. The date counts as yesterday when it falls strictly between that midnight minus
        // 86,400,000 ms and that midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String dateString = sdf.format(new Date());
            Date dater = sdf.parse(dateString);
            if (date < dater.getTime() && date > dater.getTime() - 1000 * 60 * 60 * 24) {
                yesterday = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yesterday;
    }

    private static boolean isToday(long date) {
        boolean isday = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String dateString = sdf.format(new Date());
            Date dater = sdf.parse(dateString);
            // Uses the same midnight trick, with the window running from today's midnight to 24
            // hours later, both bounds exclusive.
            if (date > dater.getTime() && date < dater.getTime() + 1000 * 60 * 60 * 24) {
                isday = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isday;
    }
}
