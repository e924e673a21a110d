/*
 * Repeat-day picker that holds a mask of '0' and '1', one character per weekday in the order of
 * weekdayNames, starting with Sunday. Each item click toggles that day, and confirm returns the
 * mask to the calling activity. AddAlarmPresenter opens this picker with request code 1001 and
 * stores the returned mask as the timer's loops.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class ChooseDayPresenter extends AlarmOptionPresenter {
    private static final int[] weekdayNames = {
            R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday
    };
    private ArrayList<Integer> options;
    /**
     * Must be set through setSelectedValue before binding or clicks, and must be at least seven
     * characters long.
     */
    private String repeatMask;
    private Activity activity;

    public ChooseDayPresenter(Activity activity) {
        super(activity);
        this.activity = activity;
        buildOptions();
    }


  private void buildOptions() {
        options = new ArrayList<Integer>();
        for (int i = 0; i < weekdayNames.length; i++) {
            options.add(weekdayNames[i]);
        }
    }

    @Override
    public void setSelectedValue(String state) {
        repeatMask = state;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The item's tag holds its check-mark view: hidden when the day was on and is now off,
        // shown otherwise.
        View tag = (View) v.getTag();
        char origin = repeatMask.charAt(position);
        tag.setVisibility(origin == '1' ? View.GONE : View.VISIBLE);
        // Example: mask "0100000" clicked at position 1 gives left "0", the '1' flipped to '0',
        // and right "00000", so the mask becomes "0000000". Only the first seven characters
        // survive a toggle.
        String leftPart = repeatMask.substring(0, position);
        String rightPart = "";
        if (position < 7) {
            rightPart = repeatMask.substring(position + 1, 7);
        }

        // toggle the day at this position
        repeatMask = leftPart + (origin == '1' ? '0' : '1') + rightPart;

    }

    @Override
    public void onConfirm() {
        L.d("ChooseDayPresenter", "option");
        Intent intent = new Intent();
        // Returned under the key AddAlarmPresenter.onActivityResult reads.
        intent.putExtra("extra_choose_day", repeatMask);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void bindAdapter(AlarmOptionAdapter alarmOptionAdapter) {
        alarmOptionAdapter.setOptionList(options, repeatMask);
        alarmOptionAdapter.notifyDataSetChanged();
    }

    @Override
    public void initToolbar(Toolbar view) {
        view.setTitle(R.string.repeat);
    }
}
