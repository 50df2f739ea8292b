/*
 * A delegated mutable property whose setter can also be called as a function returning Unit.
 */
package talnolor;

public interface ObservableProperty<V> extends DelegatedProperty<V>, MutableProperty {

    Setter<V> getSetter();

    interface Setter<V> extends PropertySetter<V>, Function1<V, Unit> {
    }
}
