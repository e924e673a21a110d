/*
 * Holds one page-time record as plain data with no logic.
 */
package com.syteno.stencil.bean;

/**
 * One page-time record: page name (n), start time (et) and seconds spent (st).
 */
public class DotBean {
    private String n;
    private String et;
    /**
     * st holds the seconds as text, like et, so both must be parsed before any arithmetic.
     */
    private String st;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
