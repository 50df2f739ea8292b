/*
 * Enumerable request option fixed to String values, with no behaviour of its own.
 */
package de.talnolor.data.request.options.model;

public class StringRequestOption extends EnumerableRequestOption<String> {

    public StringRequestOption() {

    }

}
