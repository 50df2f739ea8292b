package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.ui.view.DownloadCompleteListener;

/**
 * <p>
 * View model for subscription entries.
 * <p>
 * This class is a wrapper around an {@link EntryPresenter} implementation. It can be used as view model
 * in layouts.
 *
 * @param <T> the type of item the belonging {@link SubscriptionGroup} manages
 * @see EntryPresenter
 * @see SubscriptionList
 */
public final class SubscriptionEntry<T> extends BaseObservable {

    /**
     * Style constant to use with {@link #getSubTextStyle()}
     */
    public static final int STYLE_DEFAULT = 0;
    /**
     * Style constant to use with {@link #getSubTextStyle()}
     */
    public static final int STYLE_RSS = 1;

    private Context context;
    private EntryPresenter<T> presenter;
    private ActionListener<T> actionListener;
    private ExpandListener expandListener;
    /**
     * Toggled only by onClick and setExpanded and collapsed from outside by the group; it is never
     * derived from the presenter, so setItem leaves it unchanged.
     */
    private boolean expanded;

    /**
     * Creates a new <tt>SubscriptionEntry</tt>.
     *
     * @param context   a context object
     * @param presenter a {@link EntryPresenter} implementation
     */
    public SubscriptionEntry(Context context, EntryPresenter<T> presenter) {
        // The context is stored but nothing in this class reads it.
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Sets the item to display.
     *
     * @param item an item
     */
    public void setItem(T item) {
        // The presenter is updated before the change notification, so bound views re-read the new
        // item's values rather than the previous ones.
        presenter.setData(item);
        refreshProperties();
    }

    /**
     * Checks if this <tt>SubscriptionEntry</tt> holds data matching the given item.
     *
     * @param item an item
     * @return true if the given item matches the data of this entry, false otherwise
     */
    public boolean containsData(T item) {
        return presenter.containsData(item);
    }

    /**
     * Notifies data binding that the presenter properties changed.
     */
    private void refreshProperties() {
        // These are generated data-binding property ids; they must match the @Bindable getters
        // that depend on the item, or views keep showing stale values after setItem.
        notifyPropertyChanged(36);
        notifyPropertyChanged(21);
        notifyPropertyChanged(57);
        notifyPropertyChanged(27);
    }

    /**
     * @return the loaded image for the item
     */
    public Drawable getImage() {
        return presenter.getImage();
    }

    /**
     * @return the image url of the item
     */
    public String getImageUrl() {
        return presenter.getImageUrl();
    }

    /**
     * @return the presenter's listener for completed image downloads
     */
    public DownloadCompleteListener getDownloadCompleteListener() {
        return presenter.getDownloadCompleteListener();
    }

    /**
     * @return a departure text for item description
     */
    public String getDeparture() {
        return presenter.getDeparture();
    }

    /**
     * @return an arrival text for item description
     */
    public String getArrival() {
        return presenter.getArrival();
    }

    /**
     * @return message count of the item
     */
    public int getMessageCount() {
        return presenter.getMessageCount();
    }

    /**
     * @return item description text
     */
    @Bindable
    public String getSubText() {
        return presenter.getSubText();
    }

    /**
     * @return true if the item has a subtext, false otherwise
     */
    public boolean getHasSubText() {
        // Null and the empty string both count as having no subtext.
        return !TextUtils.isEmpty(presenter.getSubText());
    }

    public int getSubTextStyle() {
        return presenter.getSubTextStyle();
    }

    public int getUnreadMessageCount() {
        return presenter.getUnreadMessageCount();
    }

    @Bindable
    public int getMessageIconResource() {
        return presenter.getMessageIconResource();
    }

    @Bindable
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only the expanded property is refreshed here; the presenter-backed properties are not.
        notifyPropertyChanged(79);
    }

    public boolean isShowMessages() {
        return presenter.isShowMessages();
    }

    public boolean isShowDetails() {
        return presenter.isShowDetails();
    }

    public boolean isShowAlternatives() {
        return presenter.isShowAlternatives();
    }

    public boolean isDeleteAvailable() {
        return presenter.isDeleteAvailable();
    }

    /**
     * Indicates if the messaging badge can be shown
     */
    @Bindable
    public boolean isShowMessageBadge() {
        return presenter.isShowMessageBadge();
    }

    public void onClick() {
        // The state is flipped before the listener runs, so the listener receives the new value: a
        // collapsed entry reports true.
        setExpanded(!expanded);
        // No listener is set until the owning group attaches one, so a click before that only
        // toggles the local state.
        if (expandListener != null) {
            expandListener.onExpandChanged(this, expanded);
        }
    }

    public boolean isEditAvailable() {
        return presenter.isEditAvailable();
    }

    @Bindable
    public String getMessageConnectionDescription() {
        return presenter.getMessageConnectionDescription();
    }

    /**
     * Every action click passes the presenter's current data, meaning whatever setItem set last,
     * and does nothing while no action listener is attached.
     */
    public void onDetailsClick() {
        if (actionListener != null) {
            actionListener.onDetailsClick(presenter.getData());
        }
    }

    public void onEditClick() {
        if (actionListener != null) {
            actionListener.onEditClick(presenter.getData());
        }
    }

    public void onMessagesClick() {
        if (actionListener != null) {
            actionListener.onMessagesClick(presenter.getData());
        }
    }

    public void onAlternativesClick() {
        if (actionListener != null) {
            actionListener.onAlternativesClick(presenter.getData());
        }
    }

    public void onDeleteClick() {
        if (actionListener != null) {
            actionListener.onDeleteClick(presenter.getData());
        }
    }

    /**
     * Package-private because listeners are wired only by SubscriptionGroup when it creates the
     * entry.
     */
    void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    void setActionListener(ActionListener<T> actionListener) {
        this.actionListener = actionListener;
    }

    public int getOptionDescriptionVisibility() {
        return presenter.getOptionDescriptionVisibility();
    }

    public CharSequence getOptionDescription() {
        return presenter.getOptionDescription();
    }

    public int getFlagDescriptionVisibility() {
        return presenter.getFlagDescriptionVisibility();
    }

    public CharSequence getFlagDescription() {
        return presenter.getFlagDescription();
    }
}
