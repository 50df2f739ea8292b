/*
 * Listens for NDEF tags while an activity is in the foreground and hands them to an
 * NfcResultReceiver. The constructor refuses to build unless three things hold: the NFC permission
 * is granted, NFC_ENABLED is set in AppSettings, and the adapter is enabled. start() registers the
 * receiver for the discovery action and turns on foreground dispatch. Dispatch can only be
 * switched on while the activity is resumed, so a lifecycle observer switches it on again on every
 * resume. stop() removes the observer first so that a later resume cannot turn dispatch back on.
 */
package de.talnolor.input.nfc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import de.talnolor.app.AppContext;
import talnolor.AppSettings;
import de.talnolor.app.ResultReceiver;
import de.talnolor.input.mime.MimeTypeSource;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;

@RequiresApi(api = 10)
@SuppressLint("MissingPermission")
public class NfcTagListener {

    private AppContext context;
    private Context appContext;
    private NfcAdapter nfcAdapter;
    private ResultReceiver receiver;
    private ActivityResumeListener resumeListener;
    MimeTypeSource mimeSource;

    public NfcTagListener(@NonNull AppContext context, @NonNull MimeTypeSource mimeTypeSource) {
        this.context = context;
        this.appContext = context.getContext();
        this.mimeSource = mimeTypeSource;
        // The NFC check runs before the app check, so a context lacking both reports
        // NfcNotEnabledException.
        if (!isNfcUsable(this.context.getContext())) {
            throw new NfcNotEnabledException("LocationInputNFC created without enabled NFC-Support!");
        } else if (context.getApp() == null) {
            throw new IllegalArgumentException("TalnolorContext MUST provide TalnolorApp!");
        }
        nfcAdapter = NfcAdapter.getDefaultAdapter(appContext);
        receiver = new NfcResultReceiver(this);
    }

    public static boolean isNfcUsable(@NonNull Context context) {
        // All three conditions must hold. The setting defaults to false, so NFC stays off until
        // NFC_ENABLED is stored as true.
        return AppUtils.hasPermission(context, Manifest.permission.NFC) && AppSettings.getInstance().getBoolean("NFC_ENABLED", false) && isAdapterEnabled(context);
    }

    private static boolean isAdapterEnabled(@NonNull Context context) {
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        // A device without NFC hardware gives a null adapter and counts as unusable.
        return adapter != null && adapter.isEnabled();
    }

    public void start() {
        registerActions();
        enableDispatch();
    }

    private void registerActions() {
        for (String action : getActions()) {
            context.getActionRegistry().registerAction(receiver, action);
        }
    }

    /**
     * Registration, unregistration and the intent filters all loop over this array, so an action
     * added here is picked up by all three.
     */
    private String[] getActions() {
        return new String[]{NfcAdapter.ACTION_NDEF_DISCOVERED};
    }

    final void enableDispatch() {
        // Foreground dispatch is only enabled while the activity is at least resumed; otherwise
        // this step is skipped and the resume observer enables it later.
        if (context.getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            nfcAdapter.enableForegroundDispatch(context.getActivity(), createPendingIntent(), createIntentFilters(), getTechLists());
        }
        // Runs on every call, including the calls made from onResume, but the observer is added
        // only once.
        addResumeObserver();
    }

    private PendingIntent createPendingIntent() {
        final Intent intent = new Intent(appContext, TalnolorApp.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(appContext, 0, intent, 0);
    }

    private IntentFilter[] createIntentFilters() {
        String[] actions = getActions();
        IntentFilter[] filters = new IntentFilter[actions.length];
        for (int i = 0; i < actions.length; i++) {
            IntentFilter filter = new IntentFilter(actions[i]);
            try {
                filter.addDataType(getMimeType());
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // A malformed MIME type from the source surfaces as an unchecked exception from
                // start() or from a resume.
                throw new RuntimeException("LocationInputNFC.createIntentFilter failed!", e);
            }
            filters[i] = filter;
        }
        return filters;
    }

    private String getMimeType() {
        return mimeSource.hasMimeType() ? mimeSource.getMimeType() : "*/*";
    }

    private String[][] getTechLists() {
        return new String[][]{{
                NfcA.class.getName(),
                NfcB.class.getName(),
                NfcF.class.getName(),
                NfcV.class.getName()
        }};
    }

    private void addResumeObserver() {
        if (resumeListener == null) {
            resumeListener = new ActivityResumeListener(this);
            context.getActivity().getLifecycle().addObserver(resumeListener);
        }
    }

    public void stop() {
        // The observer goes first so that a resume during or after stop() cannot enable dispatch
        // again.
        removeResumeObserver();
        unregisterActions();
        disableDispatch();
    }

    private void removeResumeObserver() {
        if (resumeListener != null) {
            context.getActivity().getLifecycle().removeObserver(resumeListener);
        }
        resumeListener = null;
    }

    private void unregisterActions() {
        for (String action : getActions()) {
            context.getActionRegistry().unregisterAction(action);
        }
    }

    private void disableDispatch() {
        // Mirrors enableDispatch: disabling is only attempted while the activity is resumed.
        if (context.getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            nfcAdapter.disableForegroundDispatch(context.getActivity());
        }
    }

    static class ActivityResumeListener implements LifecycleObserver {

        final NfcTagListener owner;

        ActivityResumeListener(NfcTagListener owner) {
            this.owner = owner;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            owner.enableDispatch();
        }

    }

}
