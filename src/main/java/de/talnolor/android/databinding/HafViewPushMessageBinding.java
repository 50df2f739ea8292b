/*
 * Abstract binding for the push-message layout. It exposes the type icon, the unread badge, the
 * date text and the main text, and holds one bindable message. Each inflate overload ends in
 * DataBindingUtil.inflate with haf_view_push_message, and each bind overload ends in the library
 * bind with that layout. The overloads without a component use the default one. setPushMessage is
 * left to the subclass, which flags the change and schedules the views to be rewritten.
 */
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

import de.talnolor.android.pkp.R;

public abstract class HafViewPushMessageBinding extends ViewDataBinding {
    // view
    @NonNull
    public final android.widget.ImageView imgType;
    @NonNull
    public final android.widget.TextView pushBadge;
    @NonNull
    public final android.widget.TextView textDate;
    @NonNull
    public final android.widget.TextView textMain;
    // variables
    @Bindable
    protected de.talnolor.ui.notification.viewmodel.Message mPushMessage;

    /**
     * The four views are located by the subclass before this runs. _localFieldCount tells
     * ViewDataBinding how many observable slots to reserve.
     */
    protected HafViewPushMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView imgType
            , android.widget.TextView pushBadge
            , android.widget.TextView textDate
            , android.widget.TextView textMain
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgType = imgType;
        this.pushBadge = pushBadge;
        this.textDate = textDate;
        this.textMain = textMain;
    }

    /**
     * Returns the message last passed to setPushMessage, or null if none has been set.
     */
    @Nullable
    public de.talnolor.ui.notification.viewmodel.Message getPushMessage() {
        return mPushMessage;
    }

    /**
     * An implementation must store the message, flag it dirty and request a rebind. A null message
     * clears the row.
     */
    public abstract void setPushMessage(@Nullable de.talnolor.ui.notification.viewmodel.Message pushMessage);

    @NonNull
    public static HafViewPushMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewPushMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot false keeps the row detached; a non-null root then only supplies layout
        // params.
        return DataBindingUtil.<HafViewPushMessageBinding>inflate(inflater, R.layout.haf_view_push_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewPushMessageBinding inflate(@NonNull
                                                            LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewPushMessageBinding inflate(@NonNull
                                                            LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the row has no container layout params until it is added
        // somewhere.
        return DataBindingUtil.<HafViewPushMessageBinding>inflate(inflater, R.layout.haf_view_push_message, null, false, bindingComponent);
    }

    public static HafViewPushMessageBinding bind(@NonNull android.view.View androidViewViewRoot) {
        return bind(androidViewViewRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewPushMessageBinding bind(@NonNull android.view.View androidViewViewRoot
            , @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of haf_view_push_message for the cast to this type to hold.
        return (HafViewPushMessageBinding) bind(bindingComponent, androidViewViewRoot, R.layout.haf_view_push_message);
    }

}
