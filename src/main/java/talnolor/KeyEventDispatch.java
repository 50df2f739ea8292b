/*
 * Routes key events to the stages of an Activity, Dialog or view tree, with a manual path for API
 * levels below 28. dispatchUnhandledKeyEvent keeps an UnhandledKeyEventManager in a view tag and
 * forwards a key to the view recorded for its key code; from API 28 on, it returns false.
 * dispatchKeyEvent offers the event in turn to an activity's action bar or a dialog's key
 * listener, then the window, then the view tree, and on API 28+ hands it straight to the
 * KeyHandler. The four static fields cache reflective lookups, so each lookup is attempted once
 * and its result, including a failed null, is reused.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.core.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;
import androidx.core.view.ViewCompat;

public final class KeyEventDispatch {
        /**
         * Cached handle to Dialog's private mOnKeyListener field. It is null when the field was
         * not found, and it is meaningful only once dialogListenerLookupDone is true.
         */
        public static Field dialogOnKeyListenerField;
        public static boolean dialogListenerLookupDone;
        /**
         * Cached onMenuKeyEvent(KeyEvent) method, taken from the action bar class seen at the
         * first lookup; null if that class lacks the method.
         */
        public static Method onMenuKeyEventMethod;
        public static boolean menuKeyLookupDone;

        /**
         * Fallback receiver for an event that no earlier stage consumes, and the only receiver on
         * API 28 and later.
         */
        public interface KeyHandler {
                boolean handleKeyEvent(KeyEvent keyEvent);
        }

        /**
         * Returns true when a view was recorded for the event's key code, even if that view has
         * since been collected. Returns false on API 28+, for a repeated event, or when no view is
         * recorded.
         */
        public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
                WeakHashMap<View, ViewPropertyState> weakHashMap = ViewCompat.viewPropertyStates;
                SparseArray<WeakReference<View>> sparseArray;
                if (Build.VERSION.SDK_INT < 28) {
                        ArrayList<WeakReference<View>> arrayList = ViewCompat.UnhandledKeyEventManager.roots;
                        int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
                        // The manager lives in the view's tag under
                        // tag_unhandled_key_event_manager and is created on first use, so later
                        // calls for the same view share its lastEvent and pendingViews.
                        Object tag = view.getTag(tag_unhandled_key_event_manager);
                        ViewCompat.UnhandledKeyEventManager unhandledKeyEventManager = (ViewCompat.UnhandledKeyEventManager) tag;
                        if (unhandledKeyEventManager == null) {
                                unhandledKeyEventManager = new ViewCompat.UnhandledKeyEventManager();
                                view.setTag(tag_unhandled_key_event_manager, unhandledKeyEventManager);
                        }
                        // lastEvent is held weakly and compared by identity, so passing the same
                        // KeyEvent object twice returns false the second time instead of
                        // dispatching it again.
                        Reference reference = unhandledKeyEventManager.lastEvent;
                        if (reference != null && reference.get() == event) {
                                return false;
                        }
                        unhandledKeyEventManager.lastEvent = new WeakReference<>(event);
                        sparseArray = unhandledKeyEventManager.pendingViews;
                        if (sparseArray == null) {
                                sparseArray = new SparseArray<>();
                                unhandledKeyEventManager.pendingViews = sparseArray;
                        }
                        int action = event.getAction();
                        WeakReference<View> reference2 = null;
                        SparseArray<WeakReference<View>> unhandledKeyDown = sparseArray;
                        boolean handled = true;
                        // Action 1 is KeyEvent.ACTION_UP. On key up, the key's entry is removed so
                        // the up event is the last one routed to that view; other actions only
                        // read the entry and leave it in place.
                        if (action == 1) {
                                int keyCode = event.getKeyCode();
                                int index = unhandledKeyDown.indexOfKey(keyCode);
                                if (index >= 0) {
                                        reference2 = unhandledKeyDown.valueAt(index);
                                        unhandledKeyDown.removeAt(index);
                                }
                        }
                        if (reference2 == null) {
                                reference2 = unhandledKeyDown.get(event.getKeyCode());
                        }
                        if (reference2 != null) {
                                View v = reference2.get();
                                // The event is dispatched to the view only when it is still alive
                                // and accepted by isUnhandledTarget; once an entry existed, the
                                // method returns true either way.
                                if (v != null && ViewCompat.ViewChecker.isUnhandledTarget(v)) {
                                        ViewCompat.UnhandledKeyEventManager.dispatch(v, event);
                                }
                                return handled;
                        }
                }
                return false;
        }

        @SuppressLint({"LambdaLast"})
        public static boolean dispatchKeyEvent(KeyHandler keyHandler, View view, Window.Callback callback, KeyEvent keyEvent) {
                // A null handler means no dispatch at all, not even to the window.
                if (keyHandler == null) {
                        return false;
                }
                // API 28+ skips the manual chain below and hands the event straight to the
                // handler.
                if (Build.VERSION.SDK_INT >= 28) {
                        return keyHandler.handleKeyEvent(keyEvent);
                }
                if (callback instanceof Activity) {
                        Activity activity = (Activity) callback;
                        // Records user interaction on the activity before any stage sees the
                        // event.
                        activity.onUserInteraction();
                        Window window = activity.getWindow();
                        // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KEYCODE_MENU;
                        // only that combination, with an action bar present, is offered to
                        // onMenuKeyEvent first.
                        if (window.hasFeature(8)) {
                                ActionBar actionBar = activity.getActionBar();
                                if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                                        // The reflective lookup runs once; the method stays null when the action bar lacks it
                                        if (!menuKeyLookupDone) {
                                                try {
                                                        onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                                                } catch (NoSuchMethodException e) {
                                                }
                                                menuKeyLookupDone = true;
                                        }
                                        // A null return or a failed invocation counts as not
                                        // consumed, so dispatch falls through to the window.
                                        boolean bl = false;
                                        Method searchEvent = onMenuKeyEventMethod;
                                        if (searchEvent != null) {
                                                try {
                                                        Object result = searchEvent.invoke(actionBar, keyEvent);
                                                        if (result != null) {
                                                                bl = (Boolean) result;
                                                        }
                                                }
                                                catch (IllegalAccessException illegalAccessException) {
                                                }
                                                catch (InvocationTargetException invocationTargetException) {}
                                        }
                                        if (bl) {
                                                return true;
                                        }
                                }
                        }
                        // If the window does not consume the event, the decor view tree is tried.
                        // As a last step, KeyEvent.dispatch calls back into the activity with the
                        // decor view's dispatcher state, or with none when there is no decor view.
                        if (!window.superDispatchKeyEvent(keyEvent)) {
                                View decorView = window.getDecorView();
                                return ViewCompat.dispatchToViewTree(decorView, keyEvent) || keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
                        }
                        return true;
                } else {
                        if (callback instanceof Dialog) {
                                Dialog dialog = (Dialog) callback;
                                // The dialog's own OnKeyListener is read reflectively and gets the
                                // event before the window. The field lookup and setAccessible run
                                // once, and the field stays null if it is absent.
                                if (!dialogListenerLookupDone) {
                                        try {
                                                KeyEventDispatch.dialogOnKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                                                KeyEventDispatch.dialogOnKeyListenerField.setAccessible(true);
                                        } catch (NoSuchFieldException e) {
                                        }
                                        KeyEventDispatch.dialogListenerLookupDone = true;
                                }
                                DialogInterface.OnKeyListener listener = null;
                                Field dispatcher = KeyEventDispatch.dialogOnKeyListenerField;
                                if (dispatcher != null) {
                                        try {
                                                listener = (DialogInterface.OnKeyListener) dispatcher.get(dialog);
                                        }
                                        catch (IllegalAccessException e2) {
                                                // A field that cannot be read is treated like a
                                                // missing listener.
                                                listener = null;
                                        }
                                }
                                if (listener != null && listener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                                        return true;
                                }
                                Window window = dialog.getWindow();
                                if (!window.superDispatchKeyEvent(keyEvent)) {
                                        View decorView2 = window.getDecorView();
                                        return ViewCompat.dispatchToViewTree(decorView2, keyEvent) || keyEvent.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
                                }
                                return true;
                        }
                        // For any other callback, the given view's tree gets the event first; the
                        // handler gets it only if that tree does not consume it or no view was
                        // given.
                        return view != null && ViewCompat.dispatchToViewTree(view, keyEvent) || keyHandler.handleKeyEvent(keyEvent);
                }
        }
}
