/*
 * Holds the three values the rate prompt keeps between starts, with plain getters and setters and
 * no logic of its own; zero means a value was never set.
 */
package com.tuya.smart.personal.base.bean;

/**
 * What the rate-the-app prompt remembers: days in a row the app was started, the last start, and
 * when the prompt was last shown (milliseconds).
 */
public class GuideScoreBean {
    private int startCount;
    private long lastStartTime;
    private long lastGuideScore;

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public long getLastGuideScore() {
        return lastGuideScore;
    }

    public void setLastGuideScore(long lastGuideScore) {
        this.lastGuideScore = lastGuideScore;
    }
}
