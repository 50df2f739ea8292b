package de.talnolor.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector that also reports up and cancel events, which the base listener interface does
 * not deliver.
 */
public class ExtendedGestureDetector extends GestureDetector {

    public final ExtendedOnGestureListener listener;

    public interface ExtendedOnGestureListener extends OnGestureListener {
        /**
         * Notified when an up {@link MotionEvent} occurs.
         *
         * @param e The up motion event
         * @return true if the event is consumed, false if the event should continue to propagate.
         */
        boolean onUp(MotionEvent e);

        /**
         * Notified when a cancel motion event is found in the stream.
         */
        void onCancel();
    }

    public static class SimpleExtendedOnGestureListener extends SimpleOnGestureListener implements ExtendedOnGestureListener {

        @Override
        public boolean onUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onCancel() {
        }

    }

    public ExtendedGestureDetector(Context context, ExtendedOnGestureListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base detector sees the event first, so onUp runs after every other gesture callback
        // for the same event.
        boolean result = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            listener.onCancel();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // process up events after every other gesture event
            result = listener.onUp(ev) || result;
        }

        return result;
    }

}
