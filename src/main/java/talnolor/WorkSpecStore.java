/*
 * Storage contract for work specs: batch insert, emptiness check, deletion by id.
 */
package talnolor;

import androidx.work.impl.model.WorkSpec;

public interface WorkSpecStore {
    void insert(WorkSpec... workSpecs);

    boolean isEmpty();

    void deleteById(String id);
}
