/*
 * Updates a batch of RSS events through the DAO's update adapter inside one database transaction,
 * returning Unit so the work can run as a Callable.
 */
package talnolor;

import kotlin.Unit;
import de.talnolor.data.rss.RssEvent;

import java.util.concurrent.Callable;

public final class RssEventBatchWriter implements Callable {
    public final RssEvent[] events;
    public final RssDaoImpl owner;

    public RssEventBatchWriter(RssDaoImpl rssDaoImpl, RssEvent[] rssEventArr) {
        this.owner = rssDaoImpl;
        this.events = rssEventArr;
    }

    @Override
    public final Object call() {
        this.owner.db.beginTransaction();
        try {
            this.owner.channelUpdateAdapter.updateAll(this.events);
            this.owner.db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Ending the transaction in finally runs even on failure; if setTransactionSuccessful
            // was not reached, the updates are rolled back.
            this.owner.db.endTransaction();
        }
    }
}
