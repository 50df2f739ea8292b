/*
 * Three mutable int counters, each starting at zero, with no synchronization.
 */
package talnolor;

public final class Counters {
    public int firstCount = 0;
    public int secondCount = 0;
    public int thirdCount = 0;
}
