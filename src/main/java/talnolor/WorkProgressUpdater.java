/*
 * The static initializer creates a WorkLogger tag when the class loads; the class has no other
 * members.
 */
package talnolor;

public final class WorkProgressUpdater {

	static {
		WorkLogger.createTag("WorkProgressUpdater");
	}
}
