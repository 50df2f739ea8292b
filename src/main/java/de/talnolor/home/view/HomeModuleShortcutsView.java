/*
 * Lists shortcuts taken from a navigation menu built by MenuConfigKt.homeModuleShortcuts. Action
 * entries become ShortcutItems holding a tag, a resolved title and an icon. ShortcutAdapter turns
 * them into rows, and a click hands the item's tag to navigationHandler. The list is filled once
 * in the constructor and never rebuilt. navigationHandler is not set here and has to be assigned
 * before the first click.
 */
package de.talnolor.home.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.app.menu.MenuConfigKt;
import de.talnolor.app.menu.NavigationMenuBuilder;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.ViewUtils;

import androidx.fragment.app.FragmentActivity;
import talnolor.BaseListAdapter;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;

/**
 * Shows a Home Module view which offers shortcuts to the menu items configured for the home module in MenuConfig.kt
 *
 */

public class HomeModuleShortcutsView extends HomeModuleView {

    /**
     * Indexed by list position: the adapter and the click listener both look items up by the same
     * position.
     */
    public final ArrayList<ShortcutItem> shortcuts = new ArrayList<>();

    @Nullable
    public MainNavigationHandler navigationHandler;

    public HomeModuleShortcutsView(@NonNull FragmentActivity mainActivity) {
        super(mainActivity, null, 0);

        shortcuts.clear();

        NavigationMenuBuilder builder = new NavigationMenuBuilder();
        MenuConfigKt.homeModuleShortcuts(builder);

        for (NavigationMenuBuilder.BaseEntryBuilder itemBuilder : builder.getItems()) {
            // Only action entries become shortcuts; other entry kinds are skipped, so list
            // positions count actions only.
            if (itemBuilder instanceof NavigationMenuBuilder.ActionBuilder) {
                String tag = itemBuilder.getTag();
                // Title and icon are resolved from resource ids against this view's context once,
                // at construction.
                String title = getContext().getString(((NavigationMenuBuilder.ActionBuilder) itemBuilder).getTitle());
                Drawable icon = ContextCompat.getDrawable(getContext(), ((NavigationMenuBuilder.ActionBuilder) itemBuilder).getIcon());

                shortcuts.add(new ShortcutItem(tag, title, icon));
            }
        }

        setClipChildren(false);

        // The layout is inflated after the shortcuts are collected, so the adapter set below sees
        // the filled list.
        inflateLayout(R.layout.haf_view_home_module_shortcuts);

        final CustomListView list = findViewById(de.talnolor.spf.R.id.home_module_shortcuts_list);
        list.setOnItemClickListener(new ShortcutClickListener());
        list.setAdapter(new ShortcutAdapter());
    }

    @Override
    public final int getBackgroundResource() {
        return 0;
    }

    /**
     * Called when user clicks on one of the shortcuts
     *
     */
    public final class ShortcutClickListener implements CustomListView.ItemClickListener {

        @Override
        public final void onItemClick(int position, View view, CustomListView parent) {
            // A click before navigationHandler is assigned throws instead of navigating.
            if (navigationHandler == null) {
                throw new RuntimeException("navigationHandler was null! Did you call init()?");
            }

            // The tag of the clicked item selects the navigation target.
            navigationHandler.performNavigation(getContext(), shortcuts.get(position).tag);
        }

    }

    /**
     * Helper to bind shortcut name & icon to the row's view
     *
     */
    public final class ShortcutAdapter extends BaseListAdapter {

        @Override
        public final int getCount() {
            return shortcuts.size();
        }

        @Override
        public final View getEmptyView(@NonNull CustomListView parent) {
            // Throws when the list has no items, so a menu configuration with no action entries
            // fails as soon as the list asks for its empty view.
            throw new IllegalArgumentException("HomeModuleShortcutsView seems to be missing configuration! See MenuConfig.kt");
        }

        @Override
        public final View getView(@NonNull CustomListView parent, int position) {
            final ShortcutItem item = shortcuts.get(position);
            // A new row is inflated on every call; no earlier row view is reused.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_home_module_shortcuts_item, parent, false);

            ViewUtils.setText((TextView) view.findViewById(de.talnolor.spf.R.id.home_module_shortcuts_item_title), item.title);
            ViewUtils.setImageDrawable((ImageView) view.findViewById(de.talnolor.spf.R.id.home_module_shortcuts_item_icon), item.icon);

            return view;
        }
    }

    /**
     * immutable data class of a single shortcut
     */
    public static final class ShortcutItem {
        public final String tag;
        public final CharSequence title;
        public final Drawable icon;

        /**
         * The title arrives as a String and is stored in the CharSequence field.
         */
        public ShortcutItem(String tag, String title, Drawable icon) {
            this.tag = tag;
            this.title = title;
            this.icon = icon;
        }
    }

}
