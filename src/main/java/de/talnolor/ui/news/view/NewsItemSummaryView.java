/*
 * Shows one news item as a summary row by inflating a bound layout into this LinearLayout and
 * handing it a view model built from the item. Every constructor runs the same setup, which binds
 * the shared Actions, so Actions.createInstance must have run before this view is built or
 * getInstance throws.
 */
package de.talnolor.ui.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.databinding.HafViewNewsItemSummaryBinding;
import de.talnolor.android.pkp.R;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;

public class NewsItemSummaryView extends LinearLayout {

    private HafViewNewsItemSummaryBinding binding;

    public NewsItemSummaryView(Context context) {
        super(context);
        setupView();
    }

    public NewsItemSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public NewsItemSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Inflated with attachToRoot false and then added explicitly, so container is the inflated
        // root that the binding is bound to.
        View container = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_news_item_summary, this, false);
        addView(container);

        binding = HafViewNewsItemSummaryBinding.bind(container);
        binding.setActions(Actions.getInstance());
    }

    public void setItem(RssItem item) {
        // A fresh view model is created on each call; a null item throws IllegalArgumentException
        // from the RssItemViewModel constructor.
        binding.setModel(new RssItemViewModel(getContext(), item));
    }

}
