/*
 * On/off picker with two options, open first and close second. The selection is a two-character
 * string where "10" means open and "01" means close. Confirm returns it to the calling activity
 * under extra_on_off.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class OnOffOptionPresenter extends AlarmOptionPresenter {

    private final Activity activity3;
    private String onOffState;
    public ArrayList<Integer> options = new ArrayList<>();
    /**
     * Kept from bindAdapter so onItemClick can redraw the list; bindAdapter has to run before any
     * click.
     */
    private AlarmOptionAdapter adapter;

    public OnOffOptionPresenter(Activity activity) {
        super(activity);
        activity3 = activity;
        options.add(Integer.valueOf(R.string.open_device));
        options.add(Integer.valueOf(R.string.close_device));
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("extra_on_off", onOffState);
        activity3.setResult(Activity.RESULT_OK, intent);
        activity3.finish();
    }

    @Override
    public void bindAdapter(AlarmOptionAdapter alarmOptionAdapter) {
        adapter = alarmOptionAdapter;
        alarmOptionAdapter.setOptionList(options, onOffState);
        alarmOptionAdapter.notifyDataSetChanged();
    }

    @Override
    public void initToolbar(final Toolbar toolbarTopView) {
        toolbarTopView.setTitle(R.string.device_on_off);
    }

    @Override
    public void setSelectedValue(String state) {
        onOffState = state;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only a click on the unselected option changes state, so exactly one option stays
        // selected. For example, "01" clicked at 0 becomes "10", while clicking the selected
        // option keeps the state and just redraws.
        if (onOffState.charAt(position) == '0') {
            onOffState = position == 0 ? "10" : "01";
        }
        adapter.setOptionList(options, onOffState);
        adapter.notifyDataSetChanged();
    }
}
