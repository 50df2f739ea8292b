package de.talnolor.data.request.options.model;

/**
 * One configurable request option, keyed by its option key, with a default value, an enabled flag and an
 * optional constraint on another option.
 */
public abstract class RequestOption<T> {

    private String key;
    private T defaultValue;
    private boolean enabled = true;
    private boolean persistDefault;
    private RequestOptionConstraint constraint;

    public RequestOption() {
    }

    /**
     * @return whether the value may be set on this option.
     */
    public abstract boolean checkValue(Object value);

    public RequestOptionConstraint getConstraint() {
        return constraint;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only options with a fixed list of values are enums.
     */
    public boolean isEnum() {
        return false;
    }

    public boolean isPersistDefault() {
        return persistDefault;
    }

    public void setConstraint(RequestOptionConstraint constraint) {
        this.constraint = constraint;
    }
}
