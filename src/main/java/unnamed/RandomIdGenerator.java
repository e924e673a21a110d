/*
 * Returns a random id from 201491000 to 201491999, drawn from a new Random on each call.
 */
package unnamed;

import java.util.Random;

public class RandomIdGenerator {
    public static int generateId() {
        int result = 201491000 + new Random().nextInt(1000);
        return result;
    }
}
