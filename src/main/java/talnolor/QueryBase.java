/*
 * Hands out compiled SQL statements for getKey(), reusing one cached statement while no caller
 * holds it. The initialized flag marks the cached statement as taken, and release on that same
 * statement frees it again.
 */
package talnolor;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class QueryBase {

    public final RoomDatabaseBase source;

    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public volatile SqlStatement cached;

    public abstract String getKey();

    public QueryBase(RoomDatabaseBase source) {
        this.source = source;
    }

    public final SqlStatement getOrCreate() {
        source.checkAccess();
        SqlStatement query;
        // Example: the first call takes the cache; a second call before release(cached) compiles a
        // new statement; after the release, the cache is handed out again.
        if (initialized.compareAndSet(false, true)) {
            if (cached == null) {
                String key = getKey();
                this.cached = source.compileStatement(key);
            }
            query = cached;
        } else {
            String key = getKey();
            query = source.compileStatement(key);
        }
        return query;
    }

    public final void release(SqlStatement query) {
        if (query == cached) {
            initialized.set(false);
        }
    }
}
