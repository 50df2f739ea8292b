package de.talnolor.data.request.options.model;

/**
 * Ties an option to the value of another option, named by its key.
 */
public class RequestOptionConstraint {

    private String option;
    private Object value;

    public RequestOptionConstraint() {
    }

    public String getOption() {
        return option;
    }

    public Object getValue() {
        return value;
    }
}
