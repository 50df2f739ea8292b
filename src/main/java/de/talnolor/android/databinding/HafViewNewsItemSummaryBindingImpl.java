/*
 * Binds one news item model and an actions object to a row that shows an online image, an unread
 * badge, a title and publish info. Setters and observed model changes set bits in mDirtyFlags
 * under the object's lock and request a rebind. Bit 0x1 stands for the model, 0x2 for the actions
 * and 0x4 for a full invalidation. executeBindings takes and clears the bits, reads the model
 * once, and writes views only for the bits that are set. The row's click listener is built around
 * this handler, and _internalCallbackOnClick asks the actions to show the model's item.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.binding.callback.BindingClickHandler;
import de.talnolor.android.binding.callback.BindingClickListener;
import de.talnolor.android.pkp.R;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;

public class HafViewNewsItemSummaryBindingImpl extends HafViewNewsItemSummaryBinding implements BindingClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    @NonNull
    private final de.talnolor.ui.view.OnlineImageView imageView;
    @NonNull
    private final TextView textPublishInfo;
    /**
     * Starts with every bit set, so the object counts as dirty until the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public HafViewNewsItemSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the five tagged views into an array in the order the private constructor reads
        // it: 0 root layout, 1 image, 2 badge, 3 title, 4 publish info.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private HafViewNewsItemSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, which setModel fills through updateRegistration.
        super(bindingComponent, root, 1
                // newMessagesBadge
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once the view has been captured in a field.
        rootLayout.setTag(null);
        imageView = (de.talnolor.ui.view.OnlineImageView) bindings[1];
        imageView.setTag(null);
        textPublishInfo = (TextView) bindings[4];
        textPublishInfo.setTag(null);
        newMessagesBadge.setTag(null);
        textTitleLines.setTag(null);
        // Ties this binding to the root view in place of the cleared layout tag.
        setRootTag(root);
        // listeners
        clickListener = new BindingClickListener(this, 1);
        // Called last, after every view field and the listener exist, so the first scheduled pass
        // finds them all set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. 0x4 alone matches both the 0x5 mask (model-derived views)
            // and the 0x4 mask (listener), so the next pass rewrites everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means a pass has been requested but has not yet consumed the
            // flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 28 and 13 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, so the caller can tell the variable does not belong to this layout.
        if (28 == variableId) {
            setActions((de.talnolor.ui.news.viewmodel.Actions) variable);
        } else if (13 == variableId) {
            setModel((de.talnolor.ui.news.viewmodel.RssItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActions(@Nullable de.talnolor.ui.news.viewmodel.Actions Actions) {
        // Only the reference is stored; the actions object is not observed. Bit 0x2 matches no
        // mask in executeBindings, so a new actions object changes no view and takes effect at the
        // next click, which reads mActions then.
        this.mActions = Actions;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable RssItemViewModel Model) {
        // Moves the observation in slot 0 to the new model, so that model's change events reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot, so any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onModelFieldChanged((de.talnolor.ui.news.viewmodel.RssItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelFieldChanged(de.talnolor.ui.news.viewmodel.RssItemViewModel Model, int fieldId) {
        // Only field id 0 marks the model dirty; a change reported under any other id returns
        // false and leaves the views as they are.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A change that arrives during
            // the pass sets fresh bits and asks for another pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelVisited = false;
        int imageBackgroundColor = 0;
        int newMessagesBadgeVisibility = 0;
        android.graphics.drawable.Drawable modelImage = null;
        android.graphics.drawable.Drawable newMessagesBadgeBackground = null;
        de.talnolor.ui.view.DownloadCompleteListener modelDownloadCompleteListener = null;
        java.lang.CharSequence modelCombinedPublishText = null;
        java.lang.String newMessagesBadgeText = null;
        java.lang.String modelImageUrl = null;
        java.lang.CharSequence modelTitle = null;
        // mModel is read once, so the whole pass uses one model even if setModel runs at the same
        // time.
        de.talnolor.ui.news.viewmodel.RssItemViewModel model = mModel;

        // Mask 0x5 means the model changed (0x1) or everything was invalidated (0x4). After only
        // setActions the flags are 0x2, so 0x2 & 0x5 is 0 and no view is touched.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model the defaults stay in place: visited is false and every text and
            // image is null. The badge therefore shows as unread, the image area gets the light
            // background and the texts are cleared.
            if (model != null) {
                // read model.visited
                modelVisited = model.getVisited();
                // read model.image
                modelImage = model.getImage();
                // read model.downloadCompleteListener
                modelDownloadCompleteListener = model.getDownloadCompleteListener();
                // read model.combinedPublishText
                modelCombinedPublishText = model.getCombinedPublishText();
                // read model.imageUrl
                modelImageUrl = model.getImageUrl();
                // read model.title
                modelTitle = model.getTitle();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelVisited) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelImage == null) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // light background while no image is present
            imageBackgroundColor = getColorFromResource(imageView, modelImage != null ? R.color.haf_transparent : R.color.haf_bg_light);
            // unread badge only for items not visited yet
            newMessagesBadgeBackground = modelVisited ?
                    null :
                    getDrawableFromResource(newMessagesBadge, R.drawable.haf_ic_push_badge_unread);
            // read newMessagesBadge.getResources().getString(R.string.haf_push_badge_text)
            newMessagesBadgeText = modelVisited ?
                    null :
                    newMessagesBadge.getResources().getString(R.string.haf_push_badge_text);
            // Example: with visited true the badge is GONE and has no background or text. With
            // visited false it is VISIBLE and shows the unread drawable and the badge string.
            newMessagesBadgeVisibility = modelVisited ?
                    View.GONE :
                    View.VISIBLE;
        }
        // The listener depends on neither variable, so it is attached only on a full invalidation,
        // never on a plain model update.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The resource colour is wrapped as a drawable for the background. It is transparent
            // once the model supplies an image and light while the image is null.
            ViewBindingAdapter.setBackground(this.imageView, Converters.convertColorToDrawable(imageBackgroundColor));
            // Both the model's ready drawable and its image URL reach the image view, together
            // with the model's download listener.
            ImageViewBindingAdapter.setImageDrawable(this.imageView, modelImage);
            this.imageView.setDownloadCompleteListener(modelDownloadCompleteListener);
            this.imageView.setImageUrl(modelImageUrl);
            TextViewBindingAdapter.setText(this.textPublishInfo, modelCombinedPublishText);
            ViewBindingAdapter.setBackground(this.newMessagesBadge, newMessagesBadgeBackground);
            TextViewBindingAdapter.setText(this.newMessagesBadge, newMessagesBadgeText);
            this.newMessagesBadge.setVisibility(newMessagesBadgeVisibility);
            TextViewBindingAdapter.setText(this.textTitleLines, modelTitle);
        }
    }

    /**
     * sourceId is not consulted; the only listener is created with id 1. Both fields are copied to
     * locals first. Nothing happens if either the actions or the model is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        de.talnolor.ui.news.viewmodel.RssItemViewModel model = mModel;
        // actions != null
        boolean actionsJavaLangObjectNull = false;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // actions
        de.talnolor.ui.news.viewmodel.Actions actions = mActions;


        actionsJavaLangObjectNull = (actions) != (null);
        if (actionsJavaLangObjectNull) {
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                actions.showItemDetails(model.getItem());
            }
        }
    }
}
