/*
 * Subclass of StringSplitter that adds no members of its own.
 */
package talnolor;

public class BaseHolderView extends StringSplitter {
}
