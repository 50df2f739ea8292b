/*
 * A final class with no fields, methods or behaviour of its own.
 */
package talnolor;

public final class Placeholder3 {
}
