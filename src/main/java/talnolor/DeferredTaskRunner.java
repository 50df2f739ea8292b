/*
 * Runs queued Runnable tasks on demand, with drain guarded against reentry.
 */
package talnolor;

import java.util.ArrayDeque;

public final class DeferredTaskRunner {
   public boolean paused;
   public boolean draining;
   public boolean resumed = true;
   public final ArrayDeque queue = new ArrayDeque();

   public final void drain() {
      // A task that calls drain while running returns here at once, so the outer loop keeps
      // ownership of the queue.
      if(!this.draining) {
         try {
            this.draining = true;

            Runnable task;
            while(!this.queue.isEmpty() && (this.paused || !this.resumed)) {
               task = (Runnable)this.queue.poll();
               if(task != null) {
                  task.run();
               }
            }

            return;
         } finally {
            // Cleared in finally so a task that throws does not block later drains.
            this.draining = false;
         }
      }

   }
}
