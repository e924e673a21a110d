/*
 * Presenter for an account-entry screen. On construction it reads country data from CountryUtils
 * and shows the country's name and code in the view. The user can pick another country through a
 * result-returning activity, and the entered account can be sent on to an account-confirmation
 * screen. The hosting activity must forward onActivityResult: request 998 updates the country, and
 * request 999 with RESULT_OK finishes the host once confirmation succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.syteno.stencil.extra.AccountConfirmExtra;

public class AccountInputPresenter extends BasePresenter {

    private IAccountInputView accountInputView;
    private Activity activity;
    private String countryCode;
    private String countryName;

    public AccountInputPresenter(Activity context, IAccountInputView view) {
        activity = context;
        accountInputView = view;
        loadCountryInfo();
    }

    private void loadCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(activity);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        accountInputView.setCountryInfo(countryName, countryCode);
    }

    public void openCountryList() {
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class),
                998);
    }

    public void gotoAccountConfirm(int accountType) {
        AccountConfirmExtra.gotoAccountConfirmActivityForResult(activity,
                accountInputView.getAccount(),
                countryCode,
                1 == accountInputView.getMode() ? 1 : 0,
                accountType, 999);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 998:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    // The picker's PHONE_CODE extra is stored as countryCode, so the value later
                    // handed to the confirmation screen is the chosen phone code.
                    countryCode = data.getStringExtra("PHONE_CODE");
                    accountInputView.setCountryInfo(countryName, countryCode);
                }
                break;

            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    activity.finish();
                }
                break;
        }
    }

}
