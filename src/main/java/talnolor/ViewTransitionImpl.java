/*
 * Passes each transition operation to the matching View method, except visibility, which goes
 * through ViewTransitionUtils. The matrix, alpha and bounds calls change the view directly and
 * keep no state of their own.
 */
package talnolor;

import android.graphics.Matrix;
import android.view.View;

public final class ViewTransitionImpl extends ViewTransitionBase
{
    @Override
    public final void setTransitionVisibility(int i, View view)
    {
        ViewTransitionUtils.setVisibilityForTransition(i, view);
    }

    @Override
    public final float getTransitionAlpha(View view)
    {
        // Transition alpha is separate from the view's ordinary alpha, so setting it leaves
        // getAlpha unchanged.
        return view.getTransitionAlpha();
    }

    @Override
    public final void setTransitionAlpha(View view, float f)
    {
        view.setTransitionAlpha(f);
    }

    @Override
    public final void setAnimationMatrix(View view, Matrix matrix)
    {
        view.setAnimationMatrix(matrix);
    }

    @Override
    public final void transformMatrixToGlobal(View view, Matrix matrix)
    {
        // Changes the given matrix in place so that it maps this view's local coordinates to
        // on-screen coordinates. transformMatrixToLocal does the inverse mapping.
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformMatrixToLocal(View view, Matrix matrix)
    {
        view.transformMatrixToLocal(matrix);
    }

    @Override
    public final void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4)
    {
        view.setLeftTopRightBottom(i, i2, i3, i4);
    }
}
