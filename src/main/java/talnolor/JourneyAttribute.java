package talnolor;

/**
 * An attribute of a journey or stop (a remark such as "bicycles allowed"): an id for its icon, a
 * text and the position it is listed at.
 */
public interface JourneyAttribute {

    String getId();

    String getText();

    int getOrder();
}
