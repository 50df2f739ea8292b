/*
 * Binds one RSS item model to an image view and three text views. setModel and whole-model change
 * callbacks set bit 0x1, and invalidateAll sets 0x2. executeBindings tests both with the one mask
 * 0x3, so any change rereads every getter and rewrites all views together. The image view's
 * background, drawable, visibility, URL and download listener are all derived from the model's
 * image and image URL.
 */
package de.talnolor.android.databinding;

import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

public class HafViewHomeModuleRssItemBindingImpl extends HafViewHomeModuleRssItemBinding  {

    /**
     * No included layouts and no id-only views: every slot of the five-slot bindings array is a
     * view that carries binding expressions.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView publishText;
    @NonNull
    private final android.widget.TextView descriptionText;

    public HafViewHomeModuleRssItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: 0 root, 1 image, 2 title, 3 publish text, 4 description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HafViewHomeModuleRssItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the model, registered at slot 0.
        super(bindingComponent, root, 1
            , (de.talnolor.ui.view.OnlineImageView) bindings[1]
            );
        this.imageRssItemImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.publishText = (android.widget.TextView) bindings[3];
        this.publishText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[4];
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Forces the first pass; with no model, all texts become null and the image view is GONE.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2 instead of adding it; 0x2 lies inside the 0x3 mask, so the
     * next pass rebinds everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 13 is accepted and routed to setModel; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setModel((de.talnolor.ui.news.viewmodel.RssItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves change observation from the old model to the new one at local field 0, sets bit 0x1,
     * notifies id 13 and requests a rebind.
     */
    @Override
    public void setModel(@Nullable de.talnolor.ui.news.viewmodel.RssItemViewModel Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.news.viewmodel.RssItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Acts only on fieldId 0, a change of the whole model; a notice for a single property returns
     * false and schedules no rebind.
     */
    private boolean onChangeModel(de.talnolor.ui.news.viewmodel.RssItemViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock, then reads every model getter when any bit of
     * 0x3 is set; a null model leaves every value null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence publishTextModelGetCombinedPublishText = null;
        java.lang.CharSequence descriptionTextModelGetDescription = null;
        int productLineJavaLangObjectNullViewVISIBLEViewGONE = 0;
        boolean modelImageJavaLangObjectNullImageViewModelEmbeddedFalse = false;
        boolean modelImageUrlJavaLangObjectNull = false;
        java.lang.CharSequence titleTextModelGetTitle = null;
        int modelImageImageViewBGColorHAFDefaultDataColor = 0;
        de.talnolor.ui.news.viewmodel.RssItemViewModel model = mModel;
        android.graphics.drawable.Drawable modelImage = null;
        de.talnolor.ui.view.DownloadCompleteListener modelDownloadCompleteListener = null;
        java.lang.String modelImageUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // read model.getImage()
                modelImage = ((model) != null) ? (model.getImage()) : (null);
                // read model.getDownloadCompleteListener()
                modelDownloadCompleteListener = ((model) != null) ? (model.getDownloadCompleteListener()) : (null);
                // read model.getCombinedPublishText()
                publishTextModelGetCombinedPublishText = ((model) != null) ? (model.getCombinedPublishText()) : (null);
                // read model.getImageUrl()
                modelImageUrl = ((model) != null) ? (model.getImageUrl()) : (null);
                // read model.getDescription()
                descriptionTextModelGetDescription = ((model) != null) ? (model.getDescription()) : (null);
                // read model.getTitle()
                titleTextModelGetTitle = ((model) != null) ? (model.getTitle()) : (null);
            // read model.image == null
            modelImageJavaLangObjectNullImageViewModelEmbeddedFalse = ((modelImage) == (null));
            // Bit 0x80 is raised only when there is no image; it gates the image-URL null check
            // below, which only matters in that case.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelImageJavaLangObjectNullImageViewModelEmbeddedFalse) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            // placeholder background while no image is present
            modelImageImageViewBGColorHAFDefaultDataColor = getColorFromResource(this.imageRssItemImage,
                    modelImageJavaLangObjectNullImageViewModelEmbeddedFalse ? R.color.haf_bg_light : R.color.haf_transparent);
        }
        // When an image is present this check is skipped and the URL flag stays false; imageHidden
        // needs a null image as well, so the result does not change.
        if ((dirtyFlags & 0x80L) != 0) {
                // read model.imageUrl == null
                modelImageUrlJavaLangObjectNull = ((modelImageUrl) == (null));
        }
        // Examples: no image but a URL gives VISIBLE with the light background; no image and no
        // URL gives GONE; an image gives VISIBLE with the transparent background, whatever the
        // URL.
        if ((dirtyFlags & 0x3L) != 0) {
                // hidden only when there is neither an image nor an image URL
                boolean imageHidden = modelImageJavaLangObjectNullImageViewModelEmbeddedFalse && modelImageUrlJavaLangObjectNull;
                if((dirtyFlags & 0x3L) != 0) {
                    if(imageHidden) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                productLineJavaLangObjectNullViewVISIBLEViewGONE = ((imageHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // All eight view writes share the 0x3 mask; the drawable, URL and listener are set even
        // when the image view is hidden.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setBackground(this.imageRssItemImage, Converters.convertColorToDrawable(modelImageImageViewBGColorHAFDefaultDataColor));
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageRssItemImage, modelImage);
            this.imageRssItemImage.setVisibility(productLineJavaLangObjectNullViewVISIBLEViewGONE);
            this.imageRssItemImage.setImageUrl(modelImageUrl);
            this.imageRssItemImage.setDownloadCompleteListener(modelDownloadCompleteListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextModelGetTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.publishText, publishTextModelGetCombinedPublishText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, descriptionTextModelGetDescription);
        }
    }
    // dirty flag: 0x1 model, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
