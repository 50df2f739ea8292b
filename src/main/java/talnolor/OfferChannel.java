/*
 * A channel without a buffer of its own. An offer that no waiting receiver takes at once is
 * appended to the queue as an element, so an offer never fails for lack of room; it either
 * succeeds or returns the Closed token. When the channel is cancelled, onCancelIdempotentList
 * hands queued elements to the undelivered-element handler and resumes waiting senders with the
 * close. The buffer flags always report the buffer as empty and never full.
 */
package talnolor;

import java.util.ArrayList;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.UndeliveredElementException;

public final class OfferChannel<E> extends AbstractChannel<E> {
    public OfferChannel(Function1<? super E, Unit> function1) {
        super(function1);
    }

    @Override
    public final Object offerInternal(E e) {
        Object obj;
        while (true) {
            obj = super.offerInternal(e);
            Symbol offerSuccess = ServiceLocator.STATE_OFFER_SUCCESS;
            if (obj == offerSuccess) {
                return offerSuccess;
            }
            if (obj != ServiceLocator.STATE_OFFER_FAILED) {
                break;
            }
            // buffer the element unless a receiver or a close token waits at the tail of the queue
            LinkedListHead linkedListHead = this.queue;
            SendWrapper.Element element = new SendWrapper.Element<>(e);
            ReceiverNode receiver;
            // tryCondAddNext appends only if prev is still the tail. If another thread changed the
            // tail in between, the tail is read again.
            while (true) {
                ListNode prev = linkedListHead.getPrev();
                if (prev instanceof ReceiverNode) {
                    receiver = (ReceiverNode) prev;
                    break;
                }
                if (prev.tryCondAddNext(element, linkedListHead)) {
                    receiver = null;
                    break;
                }
            }
            if (receiver == null) {
                return ServiceLocator.STATE_OFFER_SUCCESS;
            }
            if (receiver instanceof Closed) {
                return receiver;
            }
        }
        if (!(obj instanceof Closed)) {
            throw new IllegalStateException(("Invalid offerInternal result " + obj).toString());
        }
        return obj;
    }

    @Override
    public final void onCancelIdempotentList(Object obj, Closed<?> closed) {
        UndeliveredElementException exception = null;
        if (obj != null) {
            if (!(obj instanceof ArrayList)) {
                QueueNode queueNode = (QueueNode) obj;
                if (queueNode instanceof SendWrapper.Element) {
                    Function1<E, Unit> function1 = this.onUndeliveredElement;
                    if (function1 != null) {
                        exception = SearchFactory.callOnUndeliveredElement(function1, ((SendWrapper.Element) queueNode).value, null);
                    }
                } else {
                    queueNode.resumeSendClosed(closed);
                }
            } else {
                ArrayList arrayList = (ArrayList) obj;
                for (int size = arrayList.size() - 1; -1 < size; size--) {
                    QueueNode queueNode2 = (QueueNode) arrayList.get(size);
                    if (queueNode2 instanceof SendWrapper.Element) {
                        Function1<E, Unit> function12 = this.onUndeliveredElement;
                        if (function12 != null) {
                            exception = SearchFactory.callOnUndeliveredElement(function12, ((SendWrapper.Element) queueNode2).value, exception);
                        } else {
                            exception = null;
                        }
                    } else {
                        queueNode2.resumeSendClosed(closed);
                    }
                }
            }
        }
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * These four flags describe a channel with no buffer, one that is never full and always empty.
     * Waiting values sit as element nodes in the queue instead.
     */
    @Override
    public final boolean isBufferAlwaysFull() {
        return false;
    }

    @Override
    public final boolean isBufferFull() {
        return false;
    }

    @Override
    public final boolean isBufferAlwaysEmpty() {
        return true;
    }

    @Override
    public final boolean isBufferEmpty() {
        return true;
    }
}
