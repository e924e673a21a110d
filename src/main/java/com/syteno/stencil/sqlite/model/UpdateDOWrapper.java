/*
 * Carries the outcome of an update check to its caller. status says how the check ended and
 * updateDO is the stored record. updateBean stays null until setUpdateBean is called.
 */
package com.syteno.stencil.sqlite.model;

import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.component.update.UpdateCheckStatusEnum;

/**
 * Result of an update check: its status, the stored record and the newer version, if any.
 */
public class UpdateDOWrapper {
    public UpdateCheckStatusEnum status;
    public UpdateDO updateDO;
    private UpdateBean updateBean;

    public UpdateDO getUpdateDO() {
        return updateDO;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}
