/*
 * Plain holder of the greeting shown in the home header: two ready-made texts and the picture's
 * int id.
 */
package com.syteno.stencil.bean.home;

/**
 * The home header's greeting: the time, the greeting for the time of day and its picture.
 */
public class HomeTipBean {
    private String timeText;
    private String greetText;
    /**
     * An int kept as given; it reads 0, the default, until set.
     */
    private int imageId;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getGreetText() {
        return greetText;
    }

    public void setGreetText(String greetText) {
        this.greetText = greetText;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
