package talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

/**
 * Row of the navigation drawer. The row layout may leave out any of the views; the adapter skips
 * what is missing: android:id/title (text), android:id/icon, android:id/icon1 (expand indicator),
 * android:id/icon2 (push badge).
 */
public class EntryViewHolder extends RecyclerView.ViewHolder {

    /** Weak, so clicks on a row that outlives its adapter are dropped. */
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final TextView titleView;
    public final ImageView iconView;
    public final ImageView expandIndicatorView;
    public final View badgeView;

    public EntryViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        this.adapterRef = new WeakReference<>(adapter);
        this.titleView = itemView.findViewById(android.R.id.title);
        this.iconView = itemView.findViewById(android.R.id.icon);
        this.expandIndicatorView = itemView.findViewById(android.R.id.icon1);
        this.badgeView = itemView.findViewById(android.R.id.icon2);
    }
}
