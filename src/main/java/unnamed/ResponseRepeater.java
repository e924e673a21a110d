package unnamed;

import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

/**
 * Repeats a network response to a listener chunk by chunk (ProgressRunnable): as progress events,
 * or in input-stream mode through one stream, made with the request's config, that the chunks are
 * appended to.
 */
class ResponseRepeater {
    boolean inputStreamMode;
    ParcelableInputStreamImpl inputStream;
    Object config;
}
