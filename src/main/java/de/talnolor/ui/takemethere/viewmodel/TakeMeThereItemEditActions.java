/*
 * Click handlers for editing one take-me-there entry, which forward user choices into the shared
 * edit model. Pickers, dialogs, the image cropper and the contact picker are opened from here,
 * each with a listener object bound to this instance. Saving checks that the input is complete,
 * asks before overwriting a name that is already stored, persists, refreshes shortcuts for stored
 * entries and navigates back. Location and contact actions first check their permission and show a
 * snackbar instead when it is missing.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.Toast;

import de.talnolor.android.pkp.R;
import de.talnolor.app.ActivityResultCallback;
import de.talnolor.app.AppContext;
import de.talnolor.app.permission.ContactsPermission;
import de.talnolor.app.permission.LocationPermission;
import de.talnolor.fragment.HostFragment;
import de.talnolor.location.request.LocationResult;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.shortcuts.ShortcutManager;
import de.talnolor.ui.dialog.PickerDialog;
import de.talnolor.ui.dialog.PickerDialogBuilder;
import de.talnolor.ui.takemethere.dialog.InitialsPicker;
import de.talnolor.ui.takemethere.dialog.SavedLocationPicker;
import de.talnolor.utils.EmojiPicker;
import de.talnolor.utils.IconProvider;
import de.talnolor.utils.ImageCropper;
import de.talnolor.utils.LocationRequester;
import de.talnolor.utils.ViewUtils;

@KeepViewModel
public class TakeMeThereItemEditActions {

    @NonNull
    protected final AppContext host;
    @NonNull
    protected final HostFragment fragment;
    private final HostFragment backTarget;
    @NonNull
    protected final TakeMeThereItemEditModel editModel;
    private final LocationPermission locationPermission;
    private final ContactsPermission contactsPermission;
    private ImageCropper imageCropper;
    final ShortcutManager shortcutManager;

    public TakeMeThereItemEditActions(@NonNull AppContext host,
                                      @NonNull TakeMeThereItemEditModel editModel,
                                      @NonNull HostFragment fragment,
                                      HostFragment backTarget) {
        this.host = host;
        this.fragment = fragment;
        this.backTarget = backTarget;
        this.editModel = editModel;
        this.locationPermission = new LocationPermission(host.getContext());
        this.contactsPermission = new ContactsPermission(host.getContext());
        final Drawable cropMaskDrawable = ContextCompat.getDrawable(host.getContext(), R.drawable.haf_emoji_mask);
        // The fragment is passed both as a context source and twice as a host; a listener of the
        // same type r is also given to the emoji picker in openEmojiPicker.
        imageCropper = new ImageCropper(fragment.getContext(), fragment, fragment, new r(this), cropMaskDrawable);
        shortcutManager = new ShortcutManager(host.getContext());
    }

    public void goBack() {
        host.getNavigator().show(backTarget, null, 9);
    }

    public void selectLocation(View v) {
        PickerDialog searchDialog = new PickerDialogBuilder(host.getContext(), fragment,
                new s(this))
                .setSearchText(editModel.getLocationName())
                .build();
        host.getNavigator().show(searchDialog, fragment, 7);
    }

    public void setCurrentPosition(View v) {
        startLocationRequest(new p(this));
    }

    protected void startLocationRequest(LocationResult callback) {
        // Without permission no request is started or queued; the user only sees the snackbar.
        if (locationPermission.isGranted()) {
            new LocationRequester(host.getActivity(), null, null, callback, 0).start();
        } else
            showPermissionSnackbar(R.string.haf_permission_location_snackbar, R.string.haf_permission_location_snackbar_action);
    }

    private void showPermissionSnackbar(int message, int action) {
        Snackbar s = ViewUtils.makeSnackbar(fragment.getView(), message, 0);
        // No action is shown when makeSnackbar returns null.
        if (s != null) s.setAction(action, new g(this)).show();
    }

    public void saveItem(View v) {
        // Any IllegalArgumentException raised while saving shows an error toast and still leaves
        // the screen.
        try {
            save();
        } catch (IllegalArgumentException ignore) {
            Toast.makeText(host.getContext(), host.getContext().getString(R.string.haf_takemethere_saving_error), Toast.LENGTH_SHORT).show();
            goBack();
        }
    }

    private void save() {
        // Incomplete input stores nothing; it switches on check-input mode so bound views can mark
        // the missing fields.
        if (!editModel.isInputComplete()) {
            editModel.setCheckInputMode(true);
            return;
        }
        // A name already stored under another entry needs confirmation first, and nothing is saved
        // on this call.
        if (editModel.isNewNameTaken()) {
            confirmNameExists(new h(this));
            return;
        }
        // savedKey is null for an entry that was never stored; persist then adds it instead of
        // replacing it.
        String savedKey = editModel.getSavedKey();
        editModel.persist(savedKey);
        // Shortcuts are only refreshed when an entry that was already stored is edited, once its
        // changes are stored.
        if (savedKey != null)
            shortcutManager.updateShortcuts();
        goBack();
    }

    public void importContact() {
        // Uses request code 555; if no app can handle the pick intent, startActivityForIntent does
        // nothing.
        if (contactsPermission.isGranted())
            startActivityForIntent(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 555, new o(this));
        else
            showPermissionSnackbar(R.string.haf_permission_contacts_snackbar, R.string.haf_permission_contacts_snackbar_action);
    }

    public void deleteItem(View v) {
        // An entry that was never stored cannot be deleted, so nothing happens.
        if (editModel.getSavedKey() == null)
            return;
        confirmDelete(new i(this));
    }

    public void selectImage(View v) {
        PopupMenu menu = new PopupMenu(host.getContext(), v);
        menu.getMenuInflater().inflate(R.menu.haf_takemethere_icon_edit, menu.getMenu());
        PopupMenu.OnMenuItemClickListener listener = new j(this);
        menu.setOnMenuItemClickListener(listener);
        // With only one menu entry its action runs at once and the popup is never shown.
        if (menu.getMenu().size() == 1)
            listener.onMenuItemClick(menu.getMenu().getItem(0));
        else
            menu.show();
    }

    void openSavedLocationPicker() {
        // The picker gets the alias as last stored, not the one currently being edited.
        SavedLocationPicker dialog = new SavedLocationPicker(host, fragment, editModel.getSavedAlias());
        dialog.setListener(new k(this));
        host.getNavigator().show(dialog, fragment, 7);
    }

    void startImageCrop() {
        imageCropper.start();
    }

    void openEmojiPicker() {
        new EmojiPicker(host.getActivity(), host.getServices(), host.getNavigator(), new r(this))
                .setMask(R.drawable.haf_emoji_mask)
                .show();

    }

    private void startActivityForIntent(Intent intent, int requestCode, ActivityResultCallback callback) {
        PackageManager packageManager = host.getContext().getPackageManager();
        // When no activity resolves the intent, neither the callback is registered nor the
        // activity started.
        if (!packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            // The callback is registered before the start so that the fragment can hand it the
            // result.
            fragment.setActivityResultCallback(callback);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    void openInitialsPicker() {
        String initials = editModel.getInitials();
        // Empty or missing initials are prefilled from the entry's name when a name exists.
        if ((initials == null || initials.length() == 0) && editModel.getName() != null)
            initials = IconProvider.initialsFor(editModel.getName());
        InitialsPicker dialog = new InitialsPicker(host, fragment, initials);
        dialog.setListener(new l(this));
        host.getNavigator().show(dialog, fragment, 7);
    }

    public void cancelEditing() {
        // changed also starts true for input that was incomplete when the model was built, so such
        // an entry always asks before leaving.
        if (editModel.isChanged()) {
            confirmCancel(new m(this));
        } else
            goBack();
    }

    protected void confirmNameExists(Runnable continuation) {
        showConfirmDialog(continuation, host.getContext().getString(R.string.haf_takemethere_edit_name_exists, editModel.getName()));
    }

    protected void confirmCancel(Runnable continuation) {
        showConfirmDialog(continuation, host.getContext().getString(R.string.haf_takemethere_edit_confirm_cancel));
    }

    protected void confirmDelete(Runnable continuation) {
        showConfirmDialog(continuation, host.getContext().getString(R.string.haf_takemethere_edit_confirm_delete));
    }

    private void showConfirmDialog(final Runnable continuation, String message) {
        // The No button has no listener, so choosing it only closes the dialog; the continuation
        // is handed only to the Yes button's listener.
        new AlertDialog.Builder(host.getContext())
                .setMessage(message)
                .setPositiveButton(R.string.haf_yes, new n(this, continuation))
                .setNegativeButton(R.string.haf_no, null)
                .show();
    }

    private void applyBitmap(@Nullable Bitmap bitmap) {
        // A null bitmap is ignored, so the current icon stays.
        if (bitmap != null) editModel.setBitmap(bitmap);
    }

}
