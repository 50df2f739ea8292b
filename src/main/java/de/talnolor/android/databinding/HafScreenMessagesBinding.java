package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.ui.notification.viewmodel.MessageList;
import de.talnolor.ui.view.OptionDescriptionView;

/**
 * Base binding for the message detail screen. It exposes the laid-out views and a bindable
 * MessageList model, and leaves setModel to the implementation.
 */
public abstract class HafScreenMessagesBinding extends ViewDataBinding {

    // views
    @NonNull
    public final OptionDescriptionView flagDescription;
    @NonNull
    public final ImageView imgType;
    @NonNull
    public final OptionDescriptionView optionsDescription;
    @NonNull
    public final TextView textArrival;
    @NonNull
    public final TextView textDeparture;
    @NonNull
    public final TextView textStatus;
    @NonNull
    public final TextView textSub;
    @NonNull
    public final TextView textTitle;

    @Bindable
    protected MessageList model;

    // initializing mandatory elements
    protected HafScreenMessagesBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       OptionDescriptionView flagDescription, ImageView imgType, OptionDescriptionView optionsDescription,
                                       TextView textArrival, TextView textDeparture, TextView textStatus, TextView textSub, TextView textTitle) {
        // The local field count comes from the implementation and sizes its table of observed
        // objects.
        super(bindingComponent, root, localFieldCount);
        this.flagDescription = flagDescription;
        this.imgType = imgType;
        this.optionsDescription = optionsDescription;
        this.textArrival = textArrival;
        this.textDeparture = textDeparture;
        this.textStatus = textStatus;
        this.textSub = textSub;
        this.textTitle = textTitle;

    }

    // model getter
    @Nullable
    public MessageList getModel() {
        return model;
    }

    // model setter
    public abstract void setModel(@Nullable MessageList model);

    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which may be null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method inflates the View and binds it to a binding ViewModel.
     *
     * @param inflater     The LayoutInflater that is used to inflate the View
     * @param root         The parent that the View will be attached to later on
     * @param attachToRoot True if the View will be immediately attached to its parent, false if not
     * @return A Binding ViewModel holding all Views
     */
    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // Always inflates haf_screen_messages. The returned binding's concrete type depends on how
        // that layout is registered with data binding.
        return DataBindingUtil.<HafScreenMessagesBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_messages, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method inflates the View like the methods above, but with no parent and {@code attachToRoot} = false.
     *
     * @param inflater The LayoutInflater that is used to inflate the View
     * @return A Binding ViewModel holding all Views
     */
    @NonNull
    public static HafScreenMessagesBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the caller must add the returned root view
        // itself.
        return DataBindingUtil.<HafScreenMessagesBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_messages, null, false, bindingComponent);
    }

    /**
     * This method binds to an existing view instead of inflating one.
     *
     * @param view The existing View to bind
     * @return A Binding ViewModel holding all Views
     */
    public static HafScreenMessagesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method is analog to the method above, but with a given DataBindingComponent.
     *
     * @param view The existing View to bind
     * @return A Binding ViewModel holding all Views
     */
    public static HafScreenMessagesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the view having been inflated from haf_screen_messages. A view from
        // another layout gives a different binding type.
        return (HafScreenMessagesBinding) bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_screen_messages);
    }

}
