package unnamed;

import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Base for presenters that supply a Bundle of panel arguments.
 */
public abstract class PanelArgsPresenter extends BasePresenter {
    public abstract Bundle getArguments();
}
