/*
 * Extends DeviceListModel so that its cache is a ShowMoreConfigModel, which keeps each item's
 * show-all flag across launches.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

public class ShowMorePresenter extends DeviceListModel {
    public ShowMorePresenter(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    protected DeviceListCache createAdapter() {
        return new ShowMoreConfigModel();
    }
}
