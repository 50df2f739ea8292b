/*
 * Adds a lineTo at x pivotX and y zero to the given path.
 */
package talnolor;

public class PathTransformer {
    public void applyPivot(float pivotX, float pivotY, float fraction, PathBuilder path) {
        path.lineTo(pivotX, 0.f);
    }
}
