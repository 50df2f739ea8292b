/*
 * Request option that accepts a value only when it is a Boolean instance.
 */
package de.talnolor.data.request.options.model;

public class BoolRequestOption extends RequestOption<Boolean> {

    @Override
    public boolean checkValue(Object value) {
        return value instanceof Boolean;
    }

}
