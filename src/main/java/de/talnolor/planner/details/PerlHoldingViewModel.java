/*
 * Base for rows of the trip-detail line that know their neighbours, so a row can take colours and
 * styles from the row above or below. Rows are chained with linkPrevious or linkNext, which set
 * both directions at once and tell data binding that the bindable style and colour getters may
 * have changed.
 */
package de.talnolor.planner.details;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;

import de.talnolor.ui.view.perl.LineStyle;
import de.talnolor.ui.view.perl.PerlView.MarkerStyle;

public abstract class PerlHoldingViewModel extends BaseObservable implements PerlStyled {
    protected PerlHoldingViewModel previous;
    protected PerlHoldingViewModel next;

    public void linkPrevious(@NonNull PerlHoldingViewModel model) {
        // The identity check ends the mutual call: a.linkPrevious(b) sets a.previous, then calls
        // b.linkNext(a), which sets b.next and calls a.linkPrevious(b), which returns here at
        // once.
        if (previous == model) return;
        previous = model;
        previous.linkNext(this);
        // Five bindable property ids are notified so bound views re-read values that depend on the
        // new neighbour.
        notifyPropertyChanged(50);
        notifyPropertyChanged(66);
        notifyPropertyChanged(33);
        notifyPropertyChanged(45);
        notifyPropertyChanged(68);
    }

    public void linkNext(@NonNull PerlHoldingViewModel model) {
        // Same early return as in linkPrevious, ending the mutual call from the other side.
        if (next == model) return;
        next = model;
        next.linkPrevious(this);
        notifyPropertyChanged(50);
        notifyPropertyChanged(66);
        notifyPropertyChanged(33);
        notifyPropertyChanged(45);
        notifyPropertyChanged(68);
    }

    @Bindable
    public abstract int getMarkerColor();

    @Bindable
    public abstract MarkerStyle getMarkerStyle();


    @Bindable
    public abstract int getUpperPerlColor();

    @Bindable
    public abstract LineStyle getUpperPerlStyle();


    @Bindable
    public abstract int getLowerPerlColor();

    @Bindable
    public abstract LineStyle getLowerPerlStyle();
}
