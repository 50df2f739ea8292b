/*
 * Wraps one string value as a Grammar.
 */
package talnolor

internal class ValueGrammar(val value: String) : Grammar()
