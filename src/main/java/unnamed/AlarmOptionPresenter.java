/*
 * Contract for option pickers. A subclass receives the current selection as a string through
 * setSelectedValue and fills an AlarmOptionAdapter. It updates the selection on item clicks and
 * hands it back to the calling activity on confirm. Subclasses read the selection string in
 * bindAdapter and onItemClick, so setSelectedValue has to be called first.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

public abstract class AlarmOptionPresenter extends BasePresenter {

    private final Activity activity;

    public AlarmOptionPresenter(Activity activity) {
        this.activity = activity;
    }

    public abstract void onConfirm( );

    public abstract void initToolbar(Toolbar toolbarTopView );

    public abstract void onItemClick(View view, int position);

    public abstract void bindAdapter(AlarmOptionAdapter alarmOptionAdapter);

    public abstract void setSelectedValue(String state);
}
