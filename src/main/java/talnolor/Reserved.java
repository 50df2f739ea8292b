/*
 * Final class with no members and no behavior.
 */
package talnolor;

public final class Reserved {}
