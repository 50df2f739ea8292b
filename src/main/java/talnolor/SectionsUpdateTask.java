/*
 * Collects the sections from a ProgressSource's section provider and passes them to a new
 * SectionsLoader, together with an UpdateListener of that source. The loader then runs on the
 * current thread.
 */
package talnolor;

import java.util.ArrayList;

public final class SectionsUpdateTask implements Runnable {
    public final ProgressSource sectionLoader;

    public SectionsUpdateTask(ProgressSource sectionLoader) {
        this.sectionLoader = sectionLoader;
    }

    @Override
    public final void run() {
        final ProgressSource sl = this.sectionLoader;
        final ArrayList<SectionItem> items = new ArrayList<>();

        // A null provider gives an empty list, but the loader still runs.
        if (sl.sectionProvider != null) {
            for (int i = 0; i < sl.sectionProvider.getSectionCount(); i++) {
                SectionItem item = sl.sectionProvider.getSection(i);
                // A section is dropped only if it is empty and its item list is null; any other
                // section is kept.
                if (!item.isEmpty() || item.getItems() != null) {
                    items.add(item);
                }
            }
        }

        (new SectionsLoader(sl.context, items, sl.new UpdateListener())).run();
    }
}
