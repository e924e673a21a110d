/*
 * Samples the microphone as 8000 Hz 16-bit PCM on a background task, turns each buffer into a
 * logarithmic level and sends it to React Native JavaScript as "audioRecorderChange" events
 * carrying a "volume" value. start keeps a weak reference to the context and launches the loop;
 * stopRecording clears the flag and the context, and the loop stops and releases its recorder on
 * its next check. The recording flag and audioRecord field are shared between the calling thread
 * and the loop, and a loop also exits once a later start has replaced its recorder.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.executor.TuyaExecutor;

import java.lang.ref.WeakReference;

public class AudioVolumeRecorder {
    /**
     * Computed once when the class loads; the same value sizes the recorder buffer and the length
     * of the short array filled on each read.
     */
    private static final int bufferSize = AudioRecord.getMinBufferSize(8000, 1, AudioFormat.ENCODING_PCM_16BIT);

    /**
     * Written by start and stop on the caller's thread and read by the loop, hence volatile.
     */
    private volatile boolean recording;

    private volatile AudioRecord audioRecord;

    private final Object volumeLock = new Object();

    private WeakReference<ReactContext> reactContextRef;

    private void startRecording() {
        if (!recording) {
            // A second start while recording is still true skips this block and only swaps the
            // context reference.
            final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, 1, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            synchronized (this) {
                audioRecord = record;
            }
            recording = true;
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    record.startRecording();
                    short[] buffer = new short[bufferSize];
                    // The identity check lets a loop from an earlier session exit when stop and a
                    // new start happen between its checks, so two loops never keep feeding events.
                    while (recording && audioRecord == record) {
                        int readCount = record.read(buffer, 0, bufferSize);
                        long sum = 0;
                        for (short aBuffer : buffer) {
                            // Squares are summed in a long because one square can reach about
                            // 1.07e9 and a full buffer of them would overflow an int.
                            sum += aBuffer * aBuffer;
                        }
                        if (sum != 0) {
                            // Mean square in decibels, for example a sum of 1,000,000 over 100
                            // samples gives a mean of 10,000 and 10 × log10(10,000) = 40.
                            double amplitude = 10.0 * Math.log10((double) sum / readCount);
                            // Levels of 1000 or more are not emitted.
                            if (amplitude < 1000) {
                                emitVolume(amplitude);
                            }
                        }
                        // A timed wait of up to 100 ms between reads, which limits how often
                        // events are sent.
                        synchronized (volumeLock) {
                            try {
                                volumeLock.wait(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    record.stop();
                    record.release();
                    synchronized (AudioVolumeRecorder.this) {
                        // The field is cleared only if it still holds this loop's recorder, so a
                        // recorder made by a newer start is left in place.
                        if (audioRecord == record) {
                            audioRecord = null;
                        }
                    }
                }
            });
        }
    }

    private void emitVolume(double volume) {
        // Events are dropped when stop has cleared the reference, the context has been collected
        // or it has no active Catalyst instance.
        if (reactContextRef != null) {
            ReactContext reactContext = reactContextRef.get();
            if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
                WritableMap volumeWM = Arguments.createMap();
                volumeWM.putDouble("volume", volume);
                ReactDataConverter.sendEvent(reactContext, "audioRecorderChange", volumeWM);
            }
        }
    }

    public void stopRecording() {
        // Returns at once; the recorder is stopped and released later on the loop thread.
        recording = false;
        reactContextRef = null;
    }

    public void start(ReactContext reactContext) {
        reactContextRef = new WeakReference<>(reactContext);
        startRecording();
    }
}
