/*
 * Describes a class by its names and tests whether objects are instances of it.
 */
package talnolor;

public interface ViewModelClass<T> extends DeclarationContainer, AnnotatedElement, Classifier {
    String getQualifiedName();

    String getSimpleName();

    boolean isInstance(Object value);
}
