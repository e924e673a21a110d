/*
 * Immutable event holding one int code; the field and getter keep the spelling tpye.
 */
package com.syteno.stencil.event.type;

/**
 * Asks the home UI to refresh; the type tells what changed.
 */
public class UIUpdateEventModel {
    private final int tpye;

    public UIUpdateEventModel(int tpye) {
        this.tpye = tpye;
    }

    public int getTpye() {
        return tpye;
    }
}
