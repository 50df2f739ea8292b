package talnolor;

/**
 * A view whose visible height can move between a collapsed and an expanded height, driven by the
 * scrolling of a neighbour (see {@code ExpandBehaviour}).
 */
public interface Expandable {
    int getCollapsedHeight();

    int getExpandedHeight();

    int getCurrentHeight();

    void setCurrentHeight(int height);

    void expand();

    void collapse();
}
