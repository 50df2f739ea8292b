package talnolor;

/**
 * Created once when the bottom navigation bar class is loaded.
 */
public final class BottomNavigationSupport {
    public BottomNavigationSupport() {
    }
}
