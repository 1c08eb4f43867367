/*
 * Records the wall-clock time at construction and prints the milliseconds elapsed since then, such
 * as "250 ms".
 */
package app.device;

public final class ElapsedTimer {
    public final long startTime = System.currentTimeMillis();

    @Override
    public final String toString() {
        return (System.currentTimeMillis() - this.startTime) + " ms";
    }
}
