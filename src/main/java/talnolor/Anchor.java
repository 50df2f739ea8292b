package talnolor;

/**
 * An edge or centre line a layout element is attached to; {@link LayoutParams} holds one per side
 * and centre, its parent's, and those of its children.
 */
public final class Anchor {
}
