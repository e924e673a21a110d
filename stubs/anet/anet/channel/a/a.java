package anet.channel.a;

/**
 * Stand-in for the network library's byte buffer (anet.channel.a.a), which no registry serves: one
 * received chunk of a response, its bytes and how many of them hold data.
 */
public class a {
    private final byte[] bytes;
    private final int size;

    public a(byte[] bytes, int size) {
        this.bytes = bytes;
        this.size = size;
    }

    public byte[] a() {
        return bytes;
    }

    public int c() {
        return size;
    }
}
