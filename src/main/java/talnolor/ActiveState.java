/*
 * Singleton incomplete state whose string form is "Active"; use INSTANCE.
 */
package talnolor;

/**
 * The active state.
 */
public final class ActiveState implements IncompleteState {
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public String toString() {
        return "Active";
    }
}
