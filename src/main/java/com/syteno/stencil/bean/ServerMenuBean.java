/*
 * Wraps the menu's entries under the single key block_1; the list is stored and returned as it is
 * and is null until set.
 */
package com.syteno.stencil.bean;

import java.util.ArrayList;

/**
 * A menu as the menu builders hand it over: its entries in block_1, in the order shown.
 */
public class ServerMenuBean {
    private ArrayList<IMenuBean> block_1;

    public ArrayList<IMenuBean> getBlock_1() {
        return block_1;
    }

    public void setBlock_1(ArrayList<IMenuBean> block_1) {
        this.block_1 = block_1;
    }
}
