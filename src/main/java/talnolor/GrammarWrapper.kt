/*
 * Grammar subclass that also exposes a wrapped Grammar through GrammarHolder.
 */
package talnolor

class GrammarWrapper (override val grammar: Grammar) : Grammar(), GrammarHolder
