package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionManager;

import de.talnolor.android.R;
import de.talnolor.proguard.Keep;




/**
 * Special layout which can replace it's own content with two different layouts using a configurable transition.
 * Use this class when you want to have a fixed layout hierarchy with views and want to switch visibility/size of views
 * in a smooth way.<br><br>
 *
 * Required attributes:
 *  - app:layoutIdOne (ID of a layout)
 *  - app:layoutIdTwo (ID of a layout)
 *
 * Optional attribute:
 *  - ID of a transition XML file
 */
@Keep
public class MagicalTransitionLayout extends FrameLayout {

    @Keep
    public static final int LAYOUT_ONE = 1;

    @Keep
    public static final int LAYOUT_TWO = 2;

    public int layoutIdOne = 0;
    public int layoutIdTwo = 0;
    public int transitionId = 0;
    public Transition transition = null;

    public Scene transitionOne;
    public Scene transitionTwo;

    public View layoutOne;
    public View layoutTwo;

    public MagicalTransitionLayout(Context context) {
        super(context);
        setupLayouts(context, null);
    }

    public MagicalTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayouts(context, attrs);
    }

    public MagicalTransitionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayouts(context, attrs);
    }

    public final void setupLayouts(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.MagicalTransitionLayout,
                    0, 0);

            // Attributes are read by index: 0 is the first layout, 1 the second, 2 the optional
            // transition; 0 means not set.
            layoutIdOne = a.getResourceId(0, 0);
            layoutIdTwo = a.getResourceId(1, 0);
            transitionId = a.getResourceId(2, 0);
            a.recycle();
        }

        // Both layouts are inflated up front without attaching, so the view hierarchy is fixed and
        // only swapped by scenes later. A missing or zero id fails construction immediately.
        layoutOne = (layoutIdOne != 0) ? LayoutInflater.from(getContext()).inflate(layoutIdOne, this, false) : null;
        if (layoutOne == null) {
            throw new IllegalArgumentException("Two Layouts must be defined with app:layoutIdOne and app:layoutIdTwo!");
        }

        layoutTwo = (layoutIdTwo != 0) ? LayoutInflater.from(getContext()).inflate(layoutIdTwo, this, false) : null;
        if (layoutTwo == null) {
            throw new IllegalArgumentException("Two Layouts must be defined with app:layoutIdOne and app:layoutIdTwo!");
        }

        // The transition XML is optional; when absent, setCurrentLayout falls back to p.a instead
        // of this field.
        if (transitionId != 0) {
            // A bad transition file fails with an InflateException, like a bad layout.
            transition = TransitionInflater.from(getContext()).inflateTransition(transitionId);
        }
    }

    /**
     * Scenes are built only after inflation finishes; since setupLayouts either sets both layouts
     * or throws, the m.b branches are not reached from these constructors.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        transitionOne = (layoutOne != null) ? new Scene(this, layoutOne) : Scene.getSceneForLayout(this, layoutIdOne, getContext());
        transitionTwo = (layoutTwo != null) ? new Scene(this, layoutTwo) : Scene.getSceneForLayout(this, layoutIdTwo, getContext());
    }

    /**
     * Switches the current layout. You can pass {@link MagicalTransitionLayout#LAYOUT_ONE} or {@link MagicalTransitionLayout#LAYOUT_TWO}.
     * The appropriate transition will be applied.
     *
     * @param layout Either {@link MagicalTransitionLayout#LAYOUT_ONE} or {@link MagicalTransitionLayout#LAYOUT_TWO}
     */
    public void setCurrentLayout(int layout) {
        // Any value other than LAYOUT_ONE or LAYOUT_TWO leaves this null and the call does
        // nothing.
        Scene currentTransitionScene = null;

        if (layout == LAYOUT_ONE) {
            currentTransitionScene = transitionOne;
        } else if (layout == LAYOUT_TWO) {
            currentTransitionScene = transitionTwo;
        }

        if (currentTransitionScene != null) {
            if (transition != null) {
                // The XML transition, when one was inflated, takes precedence over the default
                // p.a.
                TransitionManager.go(currentTransitionScene, transition);
            } else {
                TransitionManager.go(currentTransitionScene);
            }

            // After the scene change, one extra layout pass is requested on the scene's c view
            // once the tree has laid out, via a listener that removes itself.
            ViewTreeObserver observer = currentTransitionScene.getSceneRoot().getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new GlobalLayoutRequester(currentTransitionScene));
        }
    }
}
