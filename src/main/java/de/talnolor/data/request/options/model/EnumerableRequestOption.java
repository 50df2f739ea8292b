/*
 * Request option that may restrict values to a fixed array. With a null or empty array every value
 * is accepted and no ordinal is ever found.
 */
package de.talnolor.data.request.options.model;

public class EnumerableRequestOption<T> extends RequestOption<T> {

    private T[] values;

    public EnumerableRequestOption() {
        // nothing to do
    }

    @Override
    public boolean checkValue(Object value) {
        // An open option accepts anything, null included.
        if (!isEnum()) {
            return true;
        }

        T[] allowedValues = values;
        for (T valueCandidate : allowedValues) {
            // Equality is decided by the candidate's equals, so a null value is rejected rather
            // than matched.
            if (valueCandidate.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the position of value in values, e.g. values {"a","b"} and "b" give 1. Returns -1 when
     * the option is not an enum, the value is null or the value is absent.
     */
    public int getValueOrdinal(Object value) {
        if (isEnum() && value != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public T[] getValues() {
        return values;
    }

    @Override
    public boolean isEnum() {
        return values != null && values.length > 0;
    }

    public void setValues(T[] values) {
        this.values = values;
    }

}
