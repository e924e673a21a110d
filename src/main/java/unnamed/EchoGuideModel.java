/*
 * Model with no state or requests of its own; it only passes context and handler to the base
 * model, so onDestroy has nothing to release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.base.model.IEchoGuideModel;

public class EchoGuideModel extends BaseModel implements IEchoGuideModel {

    public EchoGuideModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
    }
}
