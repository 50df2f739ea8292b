/*
 * Dialog cancel callback that stops the work tied to it, chosen by kind: 0 interrupts a Thread, 1
 * cancels the runner of a PushAboSubscriber, and any other value cancels the event runner of a
 * PushSync.
 */
package talnolor;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    /**
     * Must be of the class that kind selects, or onCancel fails with a ClassCastException.
     */
    public final Object target;

    public CancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((Thread) target).interrupt();
                break;
            case 1:
                PushAboSubscriber outputProcessor = ((PushAboSubscriber) target);
                outputProcessor.getRunner().cancel();
                break;
            default:
                PushSync subscribableTask = ((PushSync) target);
                subscribableTask.getEventRunner().cancel();
                break;
        }
    }
}
