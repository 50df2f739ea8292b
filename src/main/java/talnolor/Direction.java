/*
 * Two orderings: from the top down, or from the bottom up.
 */
package talnolor;

public enum Direction {
    TOP_DOWN,
    BOTTOM_UP
}
