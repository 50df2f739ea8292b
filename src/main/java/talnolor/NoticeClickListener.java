package talnolor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click listener of a notice row, one branch per use (kind):
 * 0: close button of a notice row in the location search results: runs the notice's own close
 * listener, then takes the notice out of the list.
 * 2: a tariff info box of the tariff overview: hands the box and its group to the adapter's
 * listener.
 */
public final class NoticeClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final Object previous;
    public final Object notice;
    public final int kind;

    public NoticeClickListener(RecyclerView.ViewHolder holder, Object previous, Object notice, int kind) {
        this.holder = holder;
        this.previous = previous;
        this.notice = notice;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) {
            RecyclerView.Adapter<?> adapter = holder.getBindingAdapter();
            if (adapter instanceof TariffOverviewAdapter) {
                TariffOverviewAdapter.Listener listener = ((TariffOverviewAdapter) adapter).listener;
                if (listener != null) {
                    listener.onTariffInfoBoxClicked((TariffDetailsData) previous, (TariffInfoBoxDefinition) notice);
                }
            }
            return;
        }
        if (previous != null) {
            ((View.OnClickListener) previous).onClick(view);
        }
        RecyclerView.Adapter<?> adapter = holder.getBindingAdapter();
        if (adapter instanceof LocationResultAdapter) {
            LocationResultAdapter results = (LocationResultAdapter) adapter;
            if (results.noticeItems.remove(notice)) {
                results.markFirstNotice();
                results.notifyDataSetChanged();
            }
        }
    }
}
