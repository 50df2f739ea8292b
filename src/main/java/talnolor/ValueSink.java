/*
 * Abstract consumer: subclasses implement accept to receive each value of type S.
 */
package talnolor;

public abstract class ValueSink<S> {

    public abstract void accept(S value);

}
