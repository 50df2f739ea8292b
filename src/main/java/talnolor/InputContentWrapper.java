/*
 * Wraps an Android InputContentInfo behind the marker interface InputContentApi. The outer class
 * keeps one implementation, and the nested class holds the real info object, returns it and
 * forwards permission requests to it.
 */
package talnolor;

import android.view.inputmethod.InputContentInfo;

public final class InputContentWrapper {

    public interface InputContentApi {}

    public final InputContentApi impl;

    public InputContentWrapper(InputContentInfoImpl impl) {
        this.impl = impl;
    }

    public static final class InputContentInfoImpl implements InputContentApi {

        public final InputContentInfo info;

        public InputContentInfoImpl(Object info) {
            // The cast throws ClassCastException if the argument is not an InputContentInfo.
            this.info = (InputContentInfo) info;
        }

        public final Object getInfo() {
            return this.info;
        }

        public final void requestPermission() {
            info.requestPermission();
        }
    }
}
