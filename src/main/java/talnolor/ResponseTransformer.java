/*
 * Contract that turns a view-model class reference into a typed value.
 */
package talnolor;

public interface ResponseTransformer<T> {

    TypedValue<T> transform(ClassRef<Object> viewModelClass);

}
