/*
 * Asks the provider registered as "PersonalProvider" to run its "checkGuideScore" action with the
 * caller's Context, through the inherited sendAction.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;

/**
 * 评分
 */

public class GuideScoreBusiness extends ActionBusiness {

    public void requestGuideScore(Context context) {
        ActionParams params = new ActionParams("PersonalProvider", "checkGuideScore");
        params.setContext(context);
        sendAction(params);
    }
}
