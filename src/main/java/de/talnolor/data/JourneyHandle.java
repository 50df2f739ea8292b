package de.talnolor.data;

import talnolor.TalnolorDateTime;

/**
 * Identifies a journey at the data source it came from, so that its details can be loaded again.
 */
public abstract class JourneyHandle {

    /**
     * The data source a handle belongs to. Stored by name, so the names must stay as they are.
     */
    public enum Source {
        UNKNOWN,
        HCI,
        KERNEL
    }

    public abstract Source getSource();

    /**
     * The source's own identifier of the journey.
     */
    public abstract String getData();

    /**
     * The day the journey runs on, or null.
     */
    public abstract TalnolorDateTime getReferenceDate();

    /**
     * A stop of the journey that the handle refers to, or null.
     */
    public abstract Stop getReferenceStop();
}
