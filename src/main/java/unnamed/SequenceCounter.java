package unnamed;

public class SequenceCounter {
    private int counter = Integer.MAX_VALUE;

    private static final SequenceCounter INSTANCE = new SequenceCounter();

    static SequenceCounter getInstance(){
        return INSTANCE;
    }

    public int nextSequence() {
        int maxNum = 0xFFFFFF;
        // restart from a random value once the 24-bit range is exceeded
        if(counter > maxNum){
            counter = Math.round((float)Math.random() * 8323072) + 1;
        }
        return counter++;
    }
}
