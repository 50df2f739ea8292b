package talnolor;

/** Hears the answer of a {@link YesOrNoDialog}: true for yes. */
public interface YesOrNoListener {
    void onResult(boolean confirmed);
}
