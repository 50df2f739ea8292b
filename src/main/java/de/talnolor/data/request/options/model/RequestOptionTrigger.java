/*
 * Carries an option key, a trigger value and a value, all plain fields filled through setters.
 */
package de.talnolor.data.request.options.model;

public class RequestOptionTrigger {

    private String option;
    private Object triggerValue;
    private Object value;

    public RequestOptionTrigger() {

    }

    public String getOption() {
        return option;
    }

    public Object getTriggerValue() {
        return triggerValue;
    }

    public Object getValue() {
        Object result = value;
        // The fraction is truncated toward zero, e.g. 2.9 gives 2 and -2.9 gives -2. Values
        // outside int range clamp to Integer.MAX_VALUE or MIN_VALUE, and the stored field keeps
        // the Double.
        if (result instanceof Double) {
            // Double values are returned as int
            result = ((Double) result).intValue();
        }
        return result;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setTriggerValue(Object triggerValue) {
        this.triggerValue = triggerValue;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
