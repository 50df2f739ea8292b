/*
 * Generic class with no members; no code here uses its type parameter.
 */
package talnolor;

public final class TicketEvent<T> {}
