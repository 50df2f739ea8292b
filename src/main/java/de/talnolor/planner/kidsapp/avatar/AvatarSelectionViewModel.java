/*
 * Binds one avatar in a selection grid. The shared AvatarController holds which model is selected;
 * a click makes this model the selected one, saves the controller's selected avatar through its
 * store, and asks both the old and the new model to refresh so only one shows the highlight.
 */
package de.talnolor.planner.kidsapp.avatar;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.talnolor.android.pkp.R;
import de.talnolor.proguard.KeepViewModel;

@KeepViewModel
public class AvatarSelectionViewModel extends BaseObservable {

    private AvatarController avatarController;
    private final KidsAppAvatar avatar;

    public AvatarSelectionViewModel(AvatarController avatarController, KidsAppAvatar avatar) {
        this.avatarController = avatarController;
        this.avatar = avatar;
    }

    public KidsAppAvatar getKidsAppAvatar() {
        return avatar;
    }

    public void onAvatarClicked(View view) {
        AvatarSelectionViewModel oldModel = avatarController.getSelectedModel();
        // The selection must change before the notifications, since getBackgroundDrawable compares
        // against the controller's current selection.
        avatarController.setSelectedModel(this);
        avatarController.getStore().save(avatarController.getSelectedAvatar());
        // Null on the first click when nothing was selected; re-clicking the selected avatar
        // notifies this model twice.
        if (oldModel != null) oldModel.notifyPropertyChanged(70);
        notifyPropertyChanged(70);
    }

    @Bindable
    public Drawable getBackgroundDrawable() {
        // Highlight only for the selected model; null clears the background of every other one.
        return avatarController.getSelectedModel() == this ? ContextCompat.getDrawable(avatarController.getContext(), R.drawable.haf_circle_highlight) : null;
    }

    public Drawable getIcon() {
        return avatar.getIcon();
    }

}
