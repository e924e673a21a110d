/*
 * Turns the network name, password and token from the incoming bundle into a QR code and hands it
 * to the view while the presenter is still being built. It also lets the user open a help screen,
 * or switch to page id 12 with the same credentials. The credentials are packed into a small JSON
 * object and encoded at a 280 dp square size. The presenter registers on the SDK event bus in the
 * constructor and unregisters in onDestroy, which also drops the bundle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.WriterException;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.QCConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipResponseEvent;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

/**
 * qc/二维码配置
 */
public class QRCodePresenter extends BasePresenter implements MessageTipResponseEvent {

    private IQRCodeView qrCodeView;


    private Bundle configBundle;

    /**
     * The QR code is built and pushed to the view inside the constructor, so the view must already
     * accept a bitmap. The bundle is kept for goToApConfig.
     */
    public QRCodePresenter(Context context, IQRCodeView view, Bundle bundle) {
        super(context);
        this.qrCodeView = view;
        this.configBundle = bundle;
        showQrCode(bundle, DisplayUtil.dip2px(context, 280.0F));
        TuyaSdk.getEventBus().register(this);
    }


    private void showQrCode(Bundle bundle, int widthAndHeight) {
        String ssid = bundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        // buildQrCode takes its arguments in the order ssid, token, password. The bitmap may be
        // null if encoding failed, and the view receives it as it is.
        Bitmap bitmap = buildQrCode(ssid, token, password, widthAndHeight);
        qrCodeView.ShowQRCode(bitmap);
    }

    public void openHelp(Context context) {
        Intent intent = new Intent(context, QCConfigHelpActivity.class);
        context.startActivity(intent);
    }


    /**
     * Copies the three credentials from the stored bundle to the extra_key_* keys that
     * WifiChoosePresenter also uses for its page bundles. It reads configBundle, so it must run
     * before onDestroy clears it.
     */
    public void goToApConfig(Context context) {
        Bundle bundle = new Bundle();
        String ssid = configBundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = configBundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = configBundle.getString("INTENT_CONFIG_DEV_TOKEN");
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", password);
        bundle.putString("extra_key_token", token);
        EventSender.sendDevConfigChangePage(12, bundle);
    }

    @Override
    public void onEventMainThread(MessageTipResponseEventModel event) {

    }

    /**
     * With password "pw", ssid "home" and token "tk" the payload is
     * {"p":"pw","s":"home","t":"tk"}. Values are appended as they are, without JSON escaping, and
     * a null value becomes the text null.
     */
    public Bitmap buildQrCode(String ssid, String token, String password, int widthAndHeight) {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"p\":\"")
                .append(password)
                .append("\",\"s\":\"")
                .append(ssid)
                .append("\",\"t\":\"")
                .append(token)
                .append("\"}");
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeGenerator.generate(builder.toString(), widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        configBundle = null;
        TuyaSdk.getEventBus().unregister(this);
    }

}
