package talnolor;

/**
 * Pairs a name with an index.
 */
public final class NameIndexPair {

    /**
     * Plain holder with no checks; either field may be changed after construction.
     */
    public String name;
    public int index;

    /**
     * Fills the object
     *
     * @param name  {@link #name}
     * @param index {@link #index}
     */
    public NameIndexPair(String name, int index) {
        this.name = name;
        this.index = index;

    }

}
