/*
 * Holds just the nested latch an uploader blocks on.
 */
package com.tuya.smart.android.common.log;

import java.util.concurrent.CountDownLatch;

/**
 * The SDK's log upload: the latch an upload waits on for each part's answer.
 */
public class LogUpload {

    /** A latch that also keeps whether what it waited for succeeded. */
    public static class LogCountDownLatch extends CountDownLatch {
        /**
         * Volatile so a value set on the answering thread is seen by the waiter; set it before
         * countDown so await returns with it final.
         */
        private volatile boolean success;

        public LogCountDownLatch(int count) {
            super(count);
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
