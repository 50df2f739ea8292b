package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import de.talnolor.data.TariffProductData;

import talnolor.AccessTokenCallback;
import talnolor.DeleteCallback;
import talnolor.ExternalProductReceiver;
import talnolor.GetCallback;
import talnolor.Marker;
import talnolor.SaveCallback;
import talnolor.TrackingConfig;

import java.util.List;

/**
 * Subclasses must provide the abstract operations; every other method is an optional hook that
 * does nothing and returns null, false or 0 until overridden.
 */
public abstract class TicketEosConnector {

    /**
     * List type constants passed to showTicketsScreen as defaultListType.
     */
    public static final int TICKETS_ALL = 0;
    public static final int TICKETS_PURCHASED = 1;
    public static final int TICKETS_SUGGESTIONS = 2;
    public static final int TICKETS_FAVORITES = 3;
    public static final int TICKETS_BUY = 4;
    public static final int TICKETS_DASHBOARD = 5;

    /*
     * INITIALIZATION
     */

    public abstract void initialize(Context context, String clientId, String clientSecret, String backend, boolean enableTestMode);

    /**
     * Has no default, so every connector must handle the tracking setup.
     */
    public abstract void initTracking(Context context, TrackingConfig config, String appTrackingId);

    /*
     * TICKET MANAGEMENT
     */

    public abstract void showTicketsScreen(Activity activity, int defaultListType);

    /**
     * Optional hook; does nothing unless a subclass overrides it.
     */
    public void showTicketListScreen(Activity activity, boolean showDialogOnEmptyList) {
        // hook
    }

    public void showXiXoDashboard(Context context) {
        // hook
    }

    public abstract void showSettingsScreen(Activity activity, boolean showDialogOnEmptyList);

    public abstract List<String> getValidTicketsList(Context context);

    /**
     * Defaults to false, so connectors without login support always report a logged-out user.
     */
    public boolean isUserLoggedIn(Context context) {
        return false;
    }

    public void showLoginScreen(Activity activity, boolean animated) {

    }

    /**
     * Shows a listscreen with all offers of the category
     */
    public void showProductListScreenByCategoryId(Activity activity, boolean showErrorOnEmptyList, String productCategoryId, String destinationId) {
    }

    public abstract void showProduct(Activity activity, TariffProductData offer);

    public abstract boolean showBackendSelectionDialog(Context context, boolean cancelable, DialogInterface.OnDismissListener dismissListener);

    /**
     * Returns null when the connector has no backend selection.
     */
    public String getSelectedBackend(Context context) {
        return null;
    }

    public abstract boolean isTicketAvailable(Context context, TariffProductData offer);

    public abstract void showPurchasedTicket(Context context, String id);

    /**
     * Both backend flags default to false, so the selection dialog is never required unless
     * overridden.
     */
    public boolean hasFeatureBackendSelectableByUser(Context context) {
        return false;
    }

    public boolean isBackendSelectionRequired(Context context) {
        return false;
    }


    /*
     * TICKETING ENGINE OPERATOR SERVER (EOS)
     */

    public void getCustomerData(Context context, Marker marker) {
        // hook
    }

    /**
     * Save an object into the customer storage of the logged in user.
     *
     * @param context   The context used to perform the request
     * @param namespace The namespace identifies the related module
     * @param key       The key with which the entity should be associated
     * @param data      The data that should be stored in the server as a String.
     * @param callback  The callback for the request
     */
    public void saveIntoCustomerStorage(Context context, String namespace, String key, String data, SaveCallback callback) {
        // hook
    }

    /**
     * Retrieves object(s) from the customer storage of the logged in user
     *
     * @param context   The context used to perform the request
     * @param namespace The namespace identifies the related module
     * @param key       The key with which the object was stored
     * @param callback  The callback for the request
     */
    public void getFromCustomerStorage(Context context, String namespace, String key, GetCallback callback) {
        // hook
    }

    /**
     * Deletes object(s) from the customer storage of the logged in user
     *
     * @param context   The context used to perform the request
     * @param namespace The namespace identifies the related module
     * @param key       The key with which the object was stored
     * @param callback  The callback for the request
     */
    public void deleteFromCustomerStorage(Context context, String namespace, String key, DeleteCallback callback) {
        // hook
    }

    /**
     * Request access token
     *
     * @param context  the context to get the token
     * @param scope    of this access token
     * @param callback to get the token if success
     */
    public void requestAccessToken(Context context, String scope, AccessTokenCallback callback) {
        // hook
    }

    /**
     * Adds a listener that is notified when the user logs in or out
     *
     * @param callback the listener
     */
    public void addLoginEventListener(EosLoginEventListener callback) {
        // hook
    }

    /**
     * Removes a previously added login listener
     *
     * @param callback the listener
     */
    public void removeLoginEventListener(EosLoginEventListener callback) {
        // hook
    }

    /**
     * Shows the screen where the user can manage customer data
     *
     * @param activity          activity
     * @param showWithoutLogout if it is shown without logout button
     */
    public void showPersonalDataScreen(Activity activity, boolean showWithoutLogout) {
        // hook
    }

    /**
     * Gets the current logged in user
     *
     * @param context context
     */
    public String getCurrentUser(Context context) {
        // hook

        return null;
    }

    /**
     * Adds an EosPurchaseEventListener that will be notified when a purchase is finished or interrupted
     */
    public void addPurchaseEventListener(EosPurchaseEventListener callback) {
        // hook
    }

    /**
     * Gets the result code which is called in the activity result when on back pressed
     */
    public int getBackPressResultCode() {
        // hook

        return 0;
    }

    /**
     * Defaults to 0, like getBackPressResultCode, when the connector starts no activity for a
     * result.
     */
    public int getRequestCode() {
        // hook

        return 0;
    }

    /**
     * Add an ExternalProductReceiver that will be notified when a ticketing product is selected
     *
     * @param externalProductReceiver the callback
     */
    public void addExternalProductReceiver(ExternalProductReceiver externalProductReceiver) {
        // hook
    }

    /**
     * Removes an ExternalProductReceiver
     */
    public void removeExternalProductReceiver(ExternalProductReceiver externalProductReceiver) {
        // hook
    }
}
