/*
 * Singleton AbstractStructuredDecoder subclass with no members of its own, reached through the
 * static instance field.
 */
package talnolor;

public final class ResultViewFactory extends AbstractStructuredDecoder {
    public static final ResultViewFactory instance = new ResultViewFactory();
}
