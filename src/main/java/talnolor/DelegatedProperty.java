/*
 * A Kotlin property that is also callable, exposing its delegate and a callable getter.
 */
package talnolor;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public interface DelegatedProperty<V> extends KProperty<V>, Function0<V> {
    Object getDelegate();

    Getter<V> getGetter();

    interface Getter<V> extends KProperty.Getter<V>, Function0<V> {
    }
}
