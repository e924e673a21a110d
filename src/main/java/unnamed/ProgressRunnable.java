/*
 * Delivers one received data chunk to a ParcelableNetworkListener, in one of two modes chosen by
 * the owning ResponseRepeater's inputStreamMode flag. Without that mode, each chunk becomes its
 * own DefaultProgressEvent carrying the chunk's index and the total. In that mode, every chunk is
 * appended to one ParcelableInputStreamImpl that is kept on the owner and shared by all runnables
 * of that owner.
 */
package unnamed;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

class ProgressRunnable implements Runnable {
    /**
     * 待处理的数据
     */
    final anet.channel.a.a buffer;

    final int total;

    final int index;

    final ParcelableNetworkListener listener;

    final ResponseRepeater owner;


    ProgressRunnable(ResponseRepeater owner, anet.channel.a.a b, int total, int index, ParcelableNetworkListener listener) {
        this.owner = owner;
        this.buffer = b;
        this.total = total;
        this.index = index;
        this.listener = listener;
    }


    @Override
    public void run() {
        if (!owner.inputStreamMode) {
            DefaultProgressEvent event = new DefaultProgressEvent();
            event.setSize(buffer.c());
            event.setTotal(total);
            event.setDesc("");
            event.setIndex(index);
            event.setBytedata(buffer.a());

            try {
                listener.a(event);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The first runnable to find no stream creates it, sets it up with the owner's
                // config and the total, feeds its chunk and hands the stream to the listener.
                // Later runnables only feed their chunk, so the listener receives the stream once.
                if (owner.inputStream == null) {
                    owner.inputStream = new ParcelableInputStreamImpl();
                    owner.inputStream.a(owner.config, total);
                    owner.inputStream.a(buffer);
                    listener.a(owner.inputStream);
                } else {
                    owner.inputStream.a(buffer);
                }
            } catch (Exception e) {
                // Any failure, including a RemoteException from the listener, calls b() on the
                // existing stream. An error from that call is ignored.
                if (owner.inputStream != null) {
                    try {
                        owner.inputStream.b();
                    } catch (RemoteException e1) {
                    }
                }
            }
        }
    }
}
