package talnolor;

import android.animation.ValueAnimator;

import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

/**
 * Moves the content of a bottom navigation tab while its selection animates: the animated value is
 * the top padding of the tab's container.
 */
public final class TabSelectUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BottomNavigationTab tab;

    public TabSelectUpdateListener(BottomNavigationTab tab) {
        this.tab = tab;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int paddingTop = (Integer) animation.getAnimatedValue();
        tab.container.setPadding(tab.container.getPaddingLeft(), paddingTop,
                tab.container.getPaddingRight(), tab.container.getPaddingBottom());
    }
}
