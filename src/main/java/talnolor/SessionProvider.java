/*
 * Supplies a FragmentPagerState through its single getSession method.
 */
package talnolor;

public interface SessionProvider {
    FragmentPagerState getSession();
}
