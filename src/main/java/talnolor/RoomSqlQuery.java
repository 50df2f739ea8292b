/*
 * Reusable SQL statement that records bound arguments in per-type arrays and replays them onto
 * another SqlProgram. obtain hands out a pooled query of at least the asked capacity, and release
 * puts it back. The pool is a static TreeMap shared by all threads and guarded by locking on
 * itself. Callers bind by 1-based index, then bindTo copies the arguments in order up to
 * bindCount.
 */
package talnolor;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class RoomSqlQuery implements SqlQuery, SqlProgram {

    // Released queries kept for reuse, keyed by their capacity.
    public static final TreeMap<Integer, RoomSqlQuery> POOL = new TreeMap<>();


    public volatile String sql;

    /**
     * Fixed at construction and used as the pool key; a reused query may be larger than its
     * current bindCount.
     */
    public final int capacity;

    /**
     * Arrays hold capacity + 1 slots, so the 1-based indexes 1 to capacity use them directly and
     * slot 0 stays unused.
     */
    public final int[] argTypes;

    public final long[] longArgs;

    public final double[] doubleArgs;

    public final String[] stringArgs;

    public final byte[][] blobArgs;

    /**
     * Number of slots bindTo replays, set by obtain to the requested capacity.
     */
    public int bindCount;


    public RoomSqlQuery(int capacity) {
        this.capacity = capacity;
        argTypes = new int[capacity + 1];
        longArgs = new long[capacity + 1];
        doubleArgs = new double[capacity + 1];
        stringArgs = new String[capacity + 1];
        blobArgs = new byte[capacity + 1][];
    }


    /**
     * Takes the smallest pooled query whose capacity is at least the one asked for. For example,
     * with pooled capacities 2, 5 and 8, a request for 4 removes and returns the 5.
     */
    public static RoomSqlQuery obtain(int capacity, String query) {
        synchronized (POOL) {
            Map.Entry<Integer, RoomSqlQuery> entry = POOL.ceilingEntry(capacity);
            if (entry != null) {
                POOL.remove(entry.getKey());
                RoomSqlQuery sqlQuery = entry.getValue();
                sqlQuery.sql = query;
                // This is the requested count, not the reused query's capacity. The argument
                // arrays are not cleared, so every index up to it must be bound again.
                sqlQuery.bindCount = capacity;
                return sqlQuery;
            }
        }
        RoomSqlQuery sqlQuery = new RoomSqlQuery(capacity);
        sqlQuery.sql = query;
        sqlQuery.bindCount = capacity;
        return sqlQuery;
    }

    
    /**
     * Puts this query back under its capacity, replacing any pooled query of the same capacity.
     * Above 15 entries the pool trims to 10 by dropping the largest capacities; with 16 entries, 6
     * are removed.
     */
    public void release() {
        synchronized (POOL) {
            POOL.put(capacity, this);
            if (POOL.size() > 15) { 
                int toRemove = POOL.size() - 10; 
                for (Iterator<Integer> iterator =
                     POOL.descendingKeySet().iterator(); toRemove-- > 0;) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SqlProgram program) {
        // Type codes 1 to 5 stand for null, long, double, string and blob. An index whose type is
        // still 0 binds nothing.
        for (int index = 1; index <= bindCount; index++) {
            switch (argTypes[index]) {
                case 1:
                    program.bindNull(index);
                    break;
                case 2:
                    program.bindLong(index, longArgs[index]);
                    break;
                case 3:
                    program.bindDouble(index, doubleArgs[index]);
                    break;
                case 4:
                    program.bindString(index, stringArgs[index]);
                    break;
                case 5:
                    program.bindBlob(index, blobArgs[index]);
                    break;
            }
        }
    }

    /**
     * Nothing to free here; the arrays stay with the object for reuse through the pool.
     */
    @Override
    public void close() {
        
    }

    /**
     * The setters only record a type code and value at the index; nothing reaches the database
     * until bindTo.
     */
    @Override
    public void bindNull(int index) {
        argTypes[index] = 1;
    }

    @Override
    public void bindString(int index, String value) {
        argTypes[index] = 4;
        stringArgs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        argTypes[index] = 3;
        doubleArgs[index] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        argTypes[index] = 2;
        longArgs[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        argTypes[index] = 5;
        blobArgs[index] = value;
    }
}
