/*
 * Looks up position info for an index within a start and end range.
 */
package talnolor;

public interface PositionProvider {

	public static final PositionInfo UNKNOWN_POSITION = new PositionInfo(null, -1, -1);

	PositionInfo findPosition(int index, int start, int end);
}
