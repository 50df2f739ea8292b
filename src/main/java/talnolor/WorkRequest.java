/*
 * Base for a unit of scheduled work: an id, a WorkSpec and a set of tags. Its Builder starts with
 * a random id, a WorkSpec naming the worker class, and that class name as a tag. build creates the
 * request and checks the constraints of expedited work. It then gives the builder a new id and a
 * new WorkSpec built from the current one.
 */
package talnolor;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    public UUID id;
    public WorkSpec workSpec;
    public Set<String> tags;

    public WorkRequest(UUID uuid, WorkSpec workSpec, HashSet<String> hashSet) {
        this.id = uuid;
        this.workSpec = workSpec;
        this.tags = hashSet;
    }

    public static abstract class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        public WorkSpec workSpec;
        public HashSet<String> tags = new HashSet();
        public UUID id = UUID.randomUUID();

        public Builder(Class<? extends ListenableWorker> cls) {
            this.workSpec = new WorkSpec(this.id.toString(), cls.getName());
            String name = cls.getName();
            this.tags.add(name);
        }

        public final SingleWorkRequest build() {
            // The cast means build only works on a SingleWorkRequest.Builder; any other subclass
            // throws ClassCastException.
            SingleWorkRequest.Builder builder = (SingleWorkRequest.Builder) this;
            SingleWorkRequest workRequest = new SingleWorkRequest(builder);
            WorkConstraints constraints = this.workSpec.constraints;
            // anyNetwork ends up as 1 when there are content URI triggers or a battery-not-low,
            // charging or idle requirement. Network constraints are not counted. For example,
            // requiresCharging alone gives 1, so an expedited build throws.
            int anyNetwork = constraints.contentUriTriggers.triggers.size() > 0 ? 1 : 0;
            if (anyNetwork != 0 || constraints.requiresBatteryNotLow || constraints.requiresCharging || constraints.requiresDeviceIdle) {
                anyNetwork = 1;
            } else {
                anyNetwork = 0;
            }
            if (this.workSpec.expedited) {
                if (anyNetwork != 0) {
                    throw new IllegalArgumentException("Expedited jobs only support network and storage constraints");
                } else if (this.workSpec.initialDelay > 0) {
                    throw new IllegalArgumentException("Expedited jobs cannot be delayed");
                }
            }
            // The request has already been created with the old id, so a later build from this
            // builder yields a request with a different id.
            this.id = UUID.randomUUID();
            this.workSpec = new WorkSpec(this.workSpec);
            this.workSpec.id = this.id.toString();
            return workRequest;
        }
    }
}
