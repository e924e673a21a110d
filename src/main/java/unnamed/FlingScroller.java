/*
 * Models a fling as a straight move along the initial velocity direction that eases out over a
 * fixed time. start fixes the direction ratios, a duration and a total distance. update then maps
 * an elapsed fraction to a position and velocity, clamped toward the bounds. start must run first,
 * since update reads only fields that start sets.
 */
package unnamed;

public class FlingScroller {
    private int duration, distance, currX, currY, startX, startY, finalX, finalY, minX, maxX, minY, maxY;
    private double xRatio, yRatio, currVelocity;

    public FlingScroller() {

    }

    public int getDuration() {
        return duration;
    }

    public int getCurrX() {
        return currX;
    }

    public int getCurrY() {
        return currY;
    }

    public void start(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        this.startX = startX;
        this.startY = startY;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        double velocity = Math.hypot(velocityX, velocityY);
        // A zero velocity would give 0/0, so both ratios are set to 0 then.
        yRatio = velocity == 0 ? 0 : velocityY / velocity;
        xRatio = velocity == 0 ? 0 : velocityX / velocity;
        // Duration grows with the cube root of speed: speed 1000 gives 50*10 = 500, and the next
        // line gives distance round(1000*500/1000/4) = 125.
        duration = (int) Math.round(50 * Math.pow(Math.abs(velocity), 0.3333333333333333));
        distance = (int) Math.round(velocity * duration / 1000.0 / 4);
        finalX = computeX(1);
        finalY = computeY(1);
    }

    public void update(float elapsed) {
        elapsed = Math.min(elapsed, 1);
        float decelration = 1 - elapsed;
        // Ease-out 1-(1-t)^4: at t = 0.5 the position is 93.75% of distance. elapsed above 1 is
        // cut to 1, but negatives pass through.
        decelration = 1 - (float) Math.pow(decelration, 4.0);
        currX = computeX(decelration);
        currY = computeY(decelration);
        currVelocity = computeVelocity(elapsed);
    }

    private int computeX(float x) {
        int coordinate = (int) Math.round(startX + distance * x * xRatio);
        // A bound clamps only when moving toward it from a start on its inner side; a start
        // already past maxX is left unclamped.
        if (xRatio > 0 && startX <= maxX)
            return Math.min(coordinate, maxX);
        else if (xRatio < 0 && startX >= minX)
            return Math.max(coordinate, minX);
        return coordinate;
    }

    private int computeY(float x) {
        int coordinate = (int) Math.round(startY + distance * x * yRatio);
        if (yRatio > 0 && startY <= maxY)
            return Math.min(coordinate, maxY);
        else if (yRatio < 0 && startY >= minY)
            return Math.max(coordinate, minY);
        return coordinate;
    }

    private double computeVelocity(float x) {
        // The derivative of distance*(1-(1-t)^4) divided by duration in ms, times 1000. With the
        // example above, t = 0 gives 4*125*1000/500 = 1000, the starting speed.
        return 4 * distance * 1000 * Math.pow(1 - x, 3) / duration;
    }

}
