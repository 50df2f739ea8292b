/*
 * Exposes an item's GeneratedLiteBase state and whether the item is active.
 */
package talnolor;

public interface StatefulItem {

    GeneratedLiteBase getState();

    boolean isActive();
}
