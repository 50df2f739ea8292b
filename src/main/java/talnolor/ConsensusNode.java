/*
 * Holds a one-time decision: _consensus starts as CoroutineUtils.UNDECIDED and leaves that state
 * only through a compare-and-set on the shared field updater. resolve computes a value from the
 * affected object while still undecided, proposes it, then hands whichever value won to
 * storeResult, so concurrent callers all store and return the same decision.
 */
package talnolor;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ConsensusNode<T> extends OperationDescriptor {
    /**
     * Field updater over the volatile _consensus; proposeConsensus swaps through it so competing
     * proposers race on that one field.
     */
    public static final AtomicReferenceFieldUpdater consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(ConsensusNode.class, Object.class, "_consensus");
    private volatile Object _consensus = CoroutineUtils.UNDECIDED;

    public long getDelay() {
        return 0L;
    }

    @Override
    public final ConsensusNode<?> getSelf() {
        return this;
    }

    @Override
    public final Object resolve(Object affected) {
        Object consensus = this._consensus;
        // Once decided, computeValue is skipped and a late caller reuses the winning value.
        if (consensus == CoroutineUtils.UNDECIDED) {
            consensus = proposeConsensus(computeValue((T) affected));
        }
        storeResult((T) affected, consensus);
        return consensus;
    }

    public abstract Object computeValue(T t);

    public final Object proposeConsensus(Object value) {
        Object current = this._consensus;
        MarkerSymbol undecided = CoroutineUtils.UNDECIDED;
        if (current != undecided) {
            return current;
        }
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = consensusUpdater;
        boolean decided;
        // only the first proposal wins; later callers get the stored decision
        while (true) {
            if (atomicReferenceFieldUpdater.compareAndSet(this, undecided, value)) {
                decided = true;
                break;
            }
            // A failed swap with the field no longer undecided means another thread won, so the
            // loop stops and that stored value is returned.
            if (atomicReferenceFieldUpdater.get(this) != undecided) {
                decided = false;
                break;
            }
        }
        return decided ? value : this._consensus;
    }

    public abstract void storeResult(T t, Object value);

    public final Object getConsensus() {
        return this._consensus;
    }

    public final boolean isDecided() {
        return this._consensus != CoroutineUtils.UNDECIDED;
    }
}
