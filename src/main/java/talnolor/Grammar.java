/*
 * Declares an abstract class with no fields, constructors or methods of its own.
 */
package talnolor;

public abstract class Grammar {
}
