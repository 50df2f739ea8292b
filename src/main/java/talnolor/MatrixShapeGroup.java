/*
 * Shadow operation that groups child operations under one fixed matrix. Each child is drawn in
 * list order with the same renderer, alpha and canvas.
 */
package talnolor;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;
import com.google.android.material.shadow.ShadowRenderer;

public final class MatrixShapeGroup extends PathBuilder.ShadowOperation {
    public final List children;
    public final Matrix transform;

    public MatrixShapeGroup(ArrayList children, Matrix transform) {
        super();
        // The list is stored by reference, so later changes to it appear in subsequent draws.
        this.children = children;
        this.transform = transform;
    }

    @Override
    public final void draw(Matrix parentMatrix, ShadowRenderer vectorRoot, int alpha, Canvas rasterCanvas) {
        // Children are drawn with this group's transform instead of the given one.
        for (PathBuilder.ShadowOperation child : (List<PathBuilder.ShadowOperation>) children) {
            child.draw(
                    transform, vectorRoot, alpha, rasterCanvas
            );
        }
    }
}
