/*
 * Declares an empty final subclass that adds no members or behavior.
 */
package talnolor;

public final class PlaceholderFragment extends androidx.fragment.app.p {
}
