/*
 * Combines several Boolean LiveData sources into one Boolean by keeping each source's latest value
 * in a shared flag array and re-applying a pluggable operator, AND by default, on every emission.
 * Each source gets its own observer bound to one array slot, and OR and AND operators are
 * provided.
 */
package de.talnolor.utils.livedata;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class BitOperationLiveData extends MediatorLiveData<Boolean> {
    public final BitOperator operator;
    public final boolean[] flags;

    @SafeVarargs
    public BitOperationLiveData(LiveData<Boolean>... sources) {
        // With the default operator the result is true only once every source's last emitted value
        // is true.
        this(new AndOperation(), sources);
    }

    @SafeVarargs
    public BitOperationLiveData(BitOperator operator, LiveData<Boolean>... sources) {
        this.operator = operator;
        flags = new boolean[sources.length];
        for (int i = 0; i < sources.length; i++) {
            LiveData<Boolean> source = sources[i];

            addSource(source, new AndObserver(i));
        }
    }

    public class AndObserver implements Observer<Boolean> {
        public int index;

        public AndObserver(int index) {
            this.index = index;
        }

        @Override
        public void onChanged(Boolean aBoolean) {
            // A null emission counts as false, so it pulls an AND result down and adds nothing to
            // an OR.
            flags[index] = aBoolean != null ? aBoolean : false;
            setValue(operator.bitOperation(flags));
        }
    }

    public static class OrOperation implements BitOperator {
        @Override
        public boolean bitOperation(boolean[] bFlags) {
            for (boolean flag : bFlags) {
                if (flag) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class AndOperation implements BitOperator {
        @Override
        public boolean bitOperation(boolean[] bFlags) {
            for (boolean flag : bFlags) {
                if (!flag) {
                    return false;
                }
            }
            return true;
        }
    }

    public interface BitOperator {
        boolean bitOperation(boolean[] flags);
    }
}
