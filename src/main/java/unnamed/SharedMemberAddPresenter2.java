/*
 * Drives the add-member screen. The user supplies a mobile number, typed or picked from contacts,
 * possibly chosen among a contact's numbers and emails, together with a country dial code, and the
 * presenter sends it to SharedMemberBiz. initCountry sets the country from saved preferences, the
 * location manager or the device locale, and chooseCountry lets the user replace it. Pickers are
 * started with request codes 48 (contact), 49 (country) and 50 (number choice), and
 * onActivityResult dispatches their answers. Business results come back through the shared handler
 * into handleMessage, which closes the screen on success.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.personal.base.activity.PhoneNumberChooseActivity;
import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SharedMemberAddPresenter2 extends BasePresenter {

    protected Activity mActivity;
    protected ISharedMemberAddView mView;
    protected ShareRelationModel mContactBiz;
    protected SharedMemberBiz mMemberBiz;

    /**
     * Set by sendVerifyCode before the add request goes out. handleMessage stores the returned id
     * on it, so it must exist before a success message arrives.
     */
    private PersonBean mPerson;
    /**
     * Country dial code without a plus sign, 86 or 1 in the fallbacks. It is the code
     * sendVerifyCode sends with the mobile number.
     */
    protected String mPhoneCode;
    private String mCountryName;

    public SharedMemberAddPresenter2(Activity activity, ISharedMemberAddView view) {
        mActivity = activity;
        mView = view;
        // Both helpers get mHandler, so their results land in handleMessage.
        mContactBiz = new ShareRelationModel(activity, mHandler);
        mMemberBiz = new SharedMemberBiz(activity, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContactBiz.onDestroy();
        mMemberBiz.onDestroy();
    }

    public void sendVerifyCode() {
        String mobile = mView.getMobile();
        String code = mPhoneCode;
        if (isMobileValid(mobile)) {
            mPerson = new PersonBean();
            mPerson.setMobile(mobile);
            ProgressDialogHelper.showResourceMessage(mActivity, R.string.loading);
            // Only the mobile number and the dial code are filled in; the other two addMember
            // arguments are empty strings. The loading dialog shown here is closed by either
            // result branch in handleMessage.
            mMemberBiz.addMember(mobile, "", code, "");
        }
    }

    protected boolean isMobileValid(String mobile) {
        boolean ret = true;
        // Empty input, or a number AccountSwitchUtil rejects, shows a toast and returns false, so
        // nothing is sent.
        if (TextUtils.isEmpty(mobile) || AccountSwitchUtil.isMobileInvalid(mobile)) {
            ret = false;
            ToastHelper.showShort(mActivity, R.string.username_phone_is_null);
        }
        return ret;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 48:
                ProgressDialogHelper.dismiss();
                // The Result object is the new member's Integer id, which is copied onto mPerson.
                // A friend update with operation 3 is then broadcast and the screen closes.
                mPerson.setId(((Integer) ((Result) msg.obj).getObj()).intValue());
                EventSender.friendUpdate(null, 3);
                mActivity.finish();
                break;
            case -30:
                ProgressDialogHelper.dismiss();
                // On failure the screen stays open and the error text is shown in a tip dialog
                // with no click handler.
                DialogUtil.showTipDialog(mActivity, ((Result) msg.obj).error, (DialogInterface.OnClickListener) null);
                break;
        }
        return super.handleMessage(msg);
    }


    public ArrayList<String> getPhoneList() {
        return mContactBiz.getRelationList();
    }

    public void pickContact() {

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
            // Request code 48 brings the picked contact back into onActivityResult. If no app can
            // handle the pick, a toast is shown instead.
            mActivity.startActivityForResult(intent, 48);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            ToastHelper.showShort(mActivity, R.string.ty_set_mobile);
        }
    }

    private void handleContactResult(Intent data) {
        ArrayList<String> phoneList = new ArrayList();
        Uri contactData = data.getData();
        // managedQuery ties this cursor to the activity's lifecycle, so it is not closed here,
        // unlike the phone and email cursors below.
        Cursor c = mActivity.managedQuery(contactData, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            // 获取联系人ID
            String phoneNumber = "";
            String hasPhone = "";
            String contactId = "";
            // Each column lookup checks for -1, so a missing column is skipped and the
            // empty-string default stays.
            int index = c.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
            if (index != -1) {
                hasPhone = c.getString(index);
            }

            index = c.getColumnIndex(Contacts._ID);
            if (index != -1) {
                contactId = c.getString(index);
            }

            // 获取联系人电话
            if (hasPhone.equalsIgnoreCase("1")) {

                // Phone rows are queried only when HAS_PHONE_NUMBER reads "1", and every number of
                // the contact is collected in cursor order.
                Cursor phones = mActivity.getContentResolver().query(Phone.CONTENT_URI, null,
                        Phone.CONTACT_ID + " = " + contactId, null, null);
                if (phones != null) {
                    while (phones.moveToNext()) {
                        index = phones.getColumnIndex(Phone.NUMBER);
                        if (index != -1) {
                            phoneNumber = phones.getString(index);
                            phoneList.add(phoneNumber);
                        }
                    }
                    phones.close();
                }
            }

            // 获取联系人邮箱
            Cursor email = mActivity
                    .getContentResolver()
                    .query(Email.CONTENT_URI,
                            null,
                            Email.CONTACT_ID + "=" + contactId,
                            null, null);
            // Email addresses go into the same list as the numbers, so the chooser and fillMobile
            // treat them alike.
            if (email != null && email.moveToFirst()) {
                while (!email.isAfterLast()) {
                    index = email.getColumnIndex(Email.DATA);
                    if (index != -1) {
                        phoneList.add(email.getString(index));
                    }
                    email.moveToNext();
                }

                if (!email.isClosed()) {
                    email.close();
                }
            }
        }
        // An empty list shows the contact-permission tip with the app name formatted in. A single
        // entry is filled directly, and several open the chooser with request code 50.
        if (phoneList.isEmpty()) {
            String permissionString = String.format(mActivity.getString(R.string.ty_permission_tip_contact),
                    mActivity.getString(R.string.app_name));
            DialogUtil.showTipDialog(mActivity, permissionString, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        } else if (phoneList.size() == 1) {
            fillMobile(phoneList.get(0));
        } else {
            // 弹出选择框
            Intent intent = new Intent(mActivity, PhoneNumberChooseActivity.class);
            intent.putStringArrayListExtra("extra_num_list", phoneList);
            ActivityUtils.startActivityForResult(mActivity, intent, 50, 0, false);
        }
    }

    private void fillMobile(String userNum) {
        // Strips every space, every "+86" and every hyphen, in that order. For example, "+86
        // 123-4567" becomes "+86123-4567", then "123-4567", then "1234567".
        String mobile = userNum.replace(" ", "");
        mobile = mobile.replace("+86", "");
        mobile = mobile.replace("-", "");
        mView.setMobile(mobile);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers return without changing anything, since data is read only
        // after RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 48:
                    handleContactResult(data);
                    break;
                case 49:
                    // The country picker returns the name and dial code under COUNTRY_NAME and
                    // PHONE_CODE. The new code is what the next sendVerifyCode sends.
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mPhoneCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mPhoneCode);
                    break;
                case 50:
                    String num = data.getStringExtra("result_number");
                    fillMobile(num);
                    break;
                default:
                    break;
            }
        }
    }

    public void initCountry() {
        // Saved values are kept only when both are non-empty; if either is missing, both are
        // replaced.
        mCountryName = PreferencesGlobalUtil.getString("countryName");
        mPhoneCode = PreferencesGlobalUtil.getString("phoneCode");
        if (TextUtils.isEmpty(mCountryName) || TextUtils.isEmpty(mPhoneCode)) {
            LocationBean location = TuyaLocationManager.getInstance(mActivity).getLocation();
            // The location is used only when it has a country code and its language matches the
            // app's current language. Otherwise the locale decides: Chinese gives 86 and China,
            // and anything else gives 1 and the USA.
            if (TextUtils.isEmpty(location.getCountryCode()) || !StringUtils.equals(location.getLang(), TyCommonUtil.getLang(mActivity)) ) {
                if (AccountSwitchUtil.isChineseLocale(mActivity)) {
                    mPhoneCode = "86";
                    mCountryName = mActivity.getString(R.string.login_China);
                } else {
                    mPhoneCode = "1";
                    mCountryName = mActivity.getString(R.string.login_USA);
                }
            } else {
                mPhoneCode = location.getPhoneCode();
                mCountryName = location.getCountryName();
            }
        }
        // The view is updated on every path, including when the saved preferences were used.
        mView.setCountry(mCountryName, mPhoneCode);
    }

    public void chooseCountry() {
        // The country-list activity class is looked up by key, and its answer comes back with
        // request code 49.
        mActivity.startActivityForResult(new Intent(mActivity, ActivityHashMap.getInstance().getActivityClass("country_list")),
                49);
    }

}
