/*
 * A yes-or-no listener that can also be told of cancellation through onCancel.
 */
package talnolor;

public interface CancelableCallback extends YesOrNoListener {
   void onCancel();
}
