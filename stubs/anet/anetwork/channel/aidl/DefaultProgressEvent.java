package anetwork.channel.aidl;

/**
 * Stand-in for the network library's progress event (anetwork.channel.aidl), which no registry
 * serves: one received chunk of a response, its index, size and bytes, and the response's total.
 */
public class DefaultProgressEvent {
    private int size;
    private int total;
    private String desc;
    private int index;
    private byte[] bytedata;

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }
}
