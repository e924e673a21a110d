/*
 * Event that a config flow posts to ask its page for a yes-or-no prompt. Only from is fixed at
 * construction; id, the texts and allowCancel are set afterwards, so the request must be filled in
 * before it is posted. The answer carries back the same id and from so it can be matched to this
 * request.
 */
package com.syteno.stencil.event.type;

/**
 * A question to show on the config page (from: the config type that asks): the tip, its two
 * buttons, and whether it may be cancelled. The answer comes back as MessageTipResponseEventModel
 * with the same id.
 */
public class MessageTipRequestEventModel {
    private final int from;
    private String id;
    private String tip;
    private String cancelBtTxt;
    private String confirmBtTxt;
    /**
     * Defaults to true, so a request that never calls setAllowCancel may be cancelled.
     */
    private boolean allowCancel = true;

    public MessageTipRequestEventModel(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCancelBtTxt() {
        return cancelBtTxt;
    }

    public void setCancelBtTxt(String cancelBtTxt) {
        this.cancelBtTxt = cancelBtTxt;
    }

    public String getConfirmBtTxt() {
        return confirmBtTxt;
    }

    public void setConfirmBtTxt(String confirmBtTxt) {
        this.confirmBtTxt = confirmBtTxt;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public void setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
    }
}
