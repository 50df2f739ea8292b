package talnolor;

/**
 * Provides texts to a requesting object.
 */
public interface TextProvider extends MessageList {

    /**
     * Returns a title for this object.
     *
     * @return the title
     */
    String getTitle();

    /**
     * Returns a label for this object.
     *
     * @param multiple flag given by the requester
     * @return the label
     */
    String getLabel(boolean multiple);

}
