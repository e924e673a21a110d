package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the network library's response stream (anetwork.channel.aidl.adapter), which no
 * registry serves: made with the request's config and the response's total length, it holds the
 * chunks appended to it until it is closed.
 */
public class ParcelableInputStreamImpl {
    private final List<anet.channel.a.a> chunks = new ArrayList<>();
    private Object config;
    private int total;

    public void a(Object config, int total) {
        this.config = config;
        this.total = total;
    }

    public void a(anet.channel.a.a chunk) {
        chunks.add(chunk);
    }

    /** Closes the stream: the chunks it held are dropped. */
    public void b() throws RemoteException {
        chunks.clear();
    }
}
