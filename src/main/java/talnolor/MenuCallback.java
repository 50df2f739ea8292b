package talnolor;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * The two default methods let implementers override only creation and selection handling.
 */
public interface MenuCallback {

	/**
	 * Called to create the Menu.
	 *
	 * @param menu     The Menu that should be changed
	 * @param inflater The MenuInflater used to inflate menus
	 */
	void onCreateMenu(Menu menu, MenuInflater inflater);

	/**
	 * Called when a Menu item has been selected.
	 *
	 * @param item selected item
	 *
	 * @return true if this element handled the click
	 */
	boolean onMenuItemSelected(MenuItem item);

	/**
	 * Called when a Menu has been closed.
	 *
	 * @param menu Menu that has been closed
	 */
	default void onMenuClosed(final Menu menu) {
	}

	/**
	 * Called to modify the Menu before it is shown.
	 *
	 * @param menu the Menu that should be modified
	 */
	default void onPrepareMenu(Menu menu) {
	}
}
