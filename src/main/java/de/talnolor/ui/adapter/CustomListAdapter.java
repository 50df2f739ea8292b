/*
 * Base for a list adapter that supplies a count, item views and an optional empty view, and
 * forwards change notices to one attached observer. notifyDataChanged does nothing until
 * setDataObserver has attached one.
 */
package de.talnolor.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.proguard.Keep;
import de.talnolor.ui.view.CustomListDataObserver;

@Keep
public abstract class CustomListAdapter {

	private CustomListDataObserver dataObserver;

	public abstract int getCount();

	public abstract View getView(int position, ViewGroup parent);

	@Nullable
	public abstract View getEmptyView(ViewGroup parent);

	public final void notifyDataChanged() {
		if (dataObserver != null) {
			dataObserver.onDataChanged();
		}
	}

	public final void setDataObserver(CustomListDataObserver dataObserver) {
		this.dataObserver = dataObserver;
	}

}
