/*
 * Inflates the customer link layout and hands clicks on its link view to an IndexedClickListener
 * bound to this module.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.android.R;

import androidx.fragment.app.FragmentActivity;
import talnolor.IndexedClickListener;

/**
 * Home module showing a customer link view that reacts on clicks
 */
public class HomeModuleCustomerLinkView extends HomeModuleView {
    public static final int defaultValue = 0;


    public HomeModuleCustomerLinkView(FragmentActivity actFragment) {
        super(actFragment, null, 0);
        inflateLayout(R.layout.haf_view_home_module_customerlink);
        View customerLink = contentView.findViewById(de.talnolor.spf.R.id.home_module_customerlink_view);
        // If the layout lacks the link view, no listener is set and nothing reacts to clicks.
        if (customerLink != null) {
            customerLink.setOnClickListener(new IndexedClickListener(5, this));
        }
    }

}
