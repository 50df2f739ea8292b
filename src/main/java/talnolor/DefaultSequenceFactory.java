/*
 * Concrete SequenceFactory with no members of its own, so it inherits all of its behaviour.
 */
package talnolor;

public class DefaultSequenceFactory extends SequenceFactory {}
