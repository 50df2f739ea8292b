/*
 * Enum of three coroutine states with no fields or methods.
 */
package talnolor;

public enum CoroutineState {
	COROUTINE_SUSPENDED,
	UNDECIDED,
	RESUMED
}
