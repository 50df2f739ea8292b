package talnolor;

/**
 * Returns a CharSequence, so the text may carry styling spans.
 */
public interface TextProvider2 {
    CharSequence getText();
}
