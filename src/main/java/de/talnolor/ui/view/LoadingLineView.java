/*
 * Shows a loading row by inflating its layout into this GridLayout and keeping the PerlView found
 * in it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.perl.PerlView;

public class LoadingLineView extends GridLayout {

    public PerlView perlView;

    public LoadingLineView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_loading, this, true);
        perlView = findViewById(de.talnolor.spf.R.id.perl);
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(null,
                new int[]{android.R.attr.clickable}, 0, 0);
        try {
            // With no attribute set, only the theme can supply android:clickable, so the view is
            // clickable unless the theme sets it false, and it then consumes touches itself.
            setClickable(a.getBoolean(0, true));
        }
        finally {
            a.recycle();
        }
    }

}
