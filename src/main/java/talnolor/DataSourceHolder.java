/*
 * Mutable DataHolder that wraps a single DataSource, assigned after construction.
 */
package talnolor;

public final class DataSourceHolder implements DataHolder {
    public DataSource source;

    public DataSourceHolder() {
    }
}
