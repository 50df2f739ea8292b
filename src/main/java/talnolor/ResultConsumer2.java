/*
 * Receives a Toggle result and passes its value to the fragment's r with false, but only while the
 * fragment's L check returns true.
 */
package talnolor;

public final class ResultConsumer2 implements ResultConsumer {
    public final androidx.fragment.app.p fragment;

    @Override
    public final void accept(Object loginResult) {
        final androidx.fragment.app.p fragment = this.fragment;
        final Toggle item = (Toggle) loginResult;
        if (!fragment.L()) {
            return;
        }
        fragment.r(item.value, false);
    }

    public ResultConsumer2(final androidx.fragment.app.p fragment) {
        this.fragment = fragment;
    }
}
