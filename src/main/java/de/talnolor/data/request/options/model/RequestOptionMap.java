package de.talnolor.data.request.options.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Options keyed by option key; constraint and persist sets are computed once and cached.
 */
public class RequestOptionMap extends HashMap<String, RequestOption<?>> {

    private Set<String> constrainedOptions;
    private Set<String> defaultOptionsToPersist;

    public RequestOptionMap() {
        super();
    }

    /**
     * Removes incomplete or invalid option constraints, i.e. constraints without a value or referring to an option
     * that is not contained in this map.
     */
    private void removeDanglingConstraints() {
        // Clears only the constraint; the constrained option itself stays in the map.
        for (RequestOption<?> option : values()) {
            if (option.getConstraint() != null) {
                RequestOptionConstraint constraint = option.getConstraint();

                boolean invalid =
                    constraint.getValue() == null ||
                    !containsKey(constraint.getOption());

                if (invalid) {
                    option.setConstraint(null);
                }
            }
        }
    }

    /**
     * Removes all options that are currently disabled ({@link RequestOption#isEnabled()}) from the map.
     */
    private void removeDisabledOptions() {
        // Removes through the iterator, since removing from the map during iteration would throw.
        Iterator<Map.Entry<String, RequestOption<?>>> it = entrySet().iterator();
        while (it.hasNext()) {
            if (!it.next().getValue().isEnabled()) {
                it.remove();
            }
        }
    }


    /**
     * Cached on first call and never recomputed, so calling this before constraints are set or
     * optimize runs leaves a stale set.
     */
    public Set<String> getConstrainedOptions() {
        if (constrainedOptions == null) {
            // lazy init
            constrainedOptions = new HashSet<>();
            for (RequestOption<?> option : values()) {
                // it is assumed that this method is only called when all constraints are already set
                if (option.getConstraint() != null) {
                    constrainedOptions.add(option.getKey());
                }
            }
        }
        return constrainedOptions;
    }

    /**
     * Cached on first call; only options marked to persist that also have a default value are
     * included.
     */
    public Set<String> getPersistDefaultOptions() {
        if (defaultOptionsToPersist == null) {
            // lazy init
            defaultOptionsToPersist = new HashSet<>();
            for (RequestOption<?> option : values()) {
                if (option.isPersistDefault() && option.getDefaultValue() != null) {
                    defaultOptionsToPersist.add(option.getKey());
                }
            }
        }
        return defaultOptionsToPersist;
    }

    /**
     * Disabled options go first so constraints that pointed at them are then dropped as dangling.
     */
    public void optimize() {
        removeDisabledOptions();
        removeDanglingConstraints();
    }

}
