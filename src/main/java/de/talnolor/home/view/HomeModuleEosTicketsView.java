/*
 * Inflates a container layout. When observeOwner runs, it loads a ticket overview fragment by
 * class name through reflection and places it in that container. Because the class is only looked
 * up at runtime, this module compiles without a direct reference to it.
 */
package de.talnolor.home.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.talnolor.android.R;

import androidx.fragment.app.FragmentActivity;
import talnolor.MapListener;
import androidx.lifecycle.LifecycleOwner;

/**
 * HomeModule View that shows the EOS MTickets in a list
 */
public class HomeModuleEosTicketsView extends HomeModuleView implements MapListener {
    public HomeModuleEosTicketsView(FragmentActivity fragment) {
        super(fragment, null, 0);
        inflateLayout(R.layout.haf_view_home_module_eos_tickets);
    }

    @Override
    public final void observeOwner(@NonNull FragmentManager fragmentManager, @NonNull LifecycleOwner owner) {
        try {
            // Class.forName throws if the class is absent at runtime. The catch below then ends
            // the call with no fragment placed.
            Class<?> clazz = Class.forName("de.eosuptrade.mticket.overview.TICKeosOverviewListFragment");
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment is created through its public no-argument constructor and replaces
            // whatever the container held.
            transaction.replace(de.talnolor.spf.R.id.home_module_eos_tickets_fragment, (Fragment) clazz.getConstructor().newInstance());
            transaction.commit();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
