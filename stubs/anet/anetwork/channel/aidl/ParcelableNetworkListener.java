package anetwork.channel.aidl;

import android.os.RemoteException;

import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

/**
 * Stand-in for the network library's response listener (anetwork.channel.aidl), which no registry
 * serves: it gets a response chunk by chunk as progress events, or once as an input stream.
 */
public interface ParcelableNetworkListener {
    void a(DefaultProgressEvent event) throws RemoteException;

    void a(ParcelableInputStreamImpl stream) throws RemoteException;
}
