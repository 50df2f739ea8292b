package de.talnolor.utils;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.perl.PerlView;

import talnolor.Connection;
import talnolor.JourneyWithAttributes;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Worker class to update perl views with new color values. It has a list of
 * perl views and on update cycle it calculates new color values using given
 * Connection or JourneyWithAttributes.
 */
public class PerlUpdater {
    /**
     * List of perls to update.
     */
    public CopyOnWriteArrayList<PerlView> perls = new CopyOnWriteArrayList<>();
    /**
     * Handler to execute single update cycles.
     */
    public Handler handler;
    /**
     * Current progress value, 10 000 per station.
     */
    public int progress;
    /**
     * Indicates whether min and max values of perls are up to date.
     */
    public boolean updated = false;

    /**
     * Chosen once at construction from the PERL_USE_SERVER_PROGRESS setting, so a later change to
     * that setting has no effect on this instance.
     */
    public final ProgressProvider progressProvider;

    public PerlView dummyPerl;

    /**
     * Creates a new instance.
     */
    public PerlUpdater() {
        // Bound to the main looper, so every posted update cycle runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        progressProvider = MainConfig.instance.getBoolean("PERL_USE_SERVER_PROGRESS", false)
            ? new ProgressProvider(MainConfig.instance.isHideStopsWithNoTimes())
            : new TimedProgressProvider(MainConfig.instance.isHideStopsWithNoTimes());
    }


    /**
     * Sets given dummy perl to use when other perl are missing
     *
     * @param dummyPerl to use
     */
    public void setDummyPerl(PerlView dummyPerl) {
        this.dummyPerl = dummyPerl;
    }

    /**
     * Adds perl to the list of perls to update. Same as
     * {@link #insertPerlAfter(PerlView, PerlView, int, int) insertPerlAfter(perl, null)}
     *
     * @param perl Perl to add.
     */
    public void addPerl(PerlView perl) {
        addPerl(perl, -1, -1);
    }

    /**
     * Adds perl to the list of perls to update.
     *
     * @param perl     Perl to add.
     * @param section  the current section index in the stop sequence the new perl
     *                 belongs to.
     * @param station  the current station index in the stop sequence the new perl
     *                 belongs to.
     */
    public void addPerl(PerlView perl, int section, int station) {
        insertPerlAfter(perl, null, section, station);
    }

    /**
     * Puts perl at a fixed position; gaps before index and the perl's old slot are filled with
     * dummyPerl, so list positions keep matching station indexes.
     */
    public void addOrUpdatePerl(PerlView perl, int index) {
        if (perls.contains(perl)) {
            // Replaces the old entry rather than removing it, so later perls keep their index.
            perls.set(perls.indexOf(perl), dummyPerl);
        }
        if (index >= perls.size()) {
            for (int i = perls.size(); i < index; i++) {
                perls.add(dummyPerl);
            }
            // Station index equals list position here because the list was padded with dummy perls
            // up to index.
            addPerl(perl, 0, index);
        } else {
            // Overwrites whatever sits at index, which may be a dummy or a different perl, and
            // does not set min/max; the next update() pass recalculates them.
            perl.setCenterProgress(progressProvider.getProgressAt(0, index));
            perls.set(index, perl);
            updated = false;
        }
    }

    /**
     * Inserts given perl after previous perl.
     *
     * @param perl     Perl to add.
     * @param previous Perl after which add perl.
     */
    public void insertPerlAfter(PerlView perl, PerlView previous) {
        insertPerlAfter(perl, previous, -1, -1);
    }

    /**
     * Inserts given perl after previous perl.
     *
     * @param perl     Perl to add.
     * @param previous Perl after which add perl.
     * @param section  the current section index in the stop sequence the new perl
     *                 belongs to.
     * @param station  the current station index in the stop sequence the new perl
     *                 belongs to.
     */
    public void insertPerlAfter(PerlView perl, PerlView previous, int section, int station) {
        // A negative result means the perl has no timed position of its own; update() then
        // interpolates it between timed neighbours.
        perl.setCenterProgress(progressProvider.getProgressAt(section, station));

        int index = perls.indexOf(previous);
        if (index < 0) {
            // Append at end.
            index = perls.size();
        } else {
            // Insert after previous.
            index++;
        }

        perls.add(index, perl);
        updated = false;

        perl.setProgress(progress);
        // Seeds min and max right away, so the perl shows a sensible range before the next full
        // update() recalculation.
        int centerProgress = perl.centerProgress;
        if (centerProgress >= 0) {
            perl.setMinProgress(centerProgress);
            perl.setMaxProgress(centerProgress);
        } else if (index > 0) {
            // With no own value, the perl borrows the previous perl's upper bound so that the
            // ranges stay continuous.
            centerProgress = perls.get(index - 1).maxProgress;
            perl.setMinProgress(centerProgress);
            perl.setMaxProgress(centerProgress);
        } else if (index < perls.size() - 1) {
            centerProgress = perls.get(index + 1).minProgress;
            perl.setMinProgress(centerProgress);
            perl.setMaxProgress(centerProgress);
        }
    }

    /**
     * Set a connection for which min max values are calculated. All previous
     * connections are deleted.
     *
     * @param connection Connection to for min max calculation.
     */
    public void setConnection(Connection connection) {
        // Clearing the provider before adding resets progress to -1, so updateStartProgress takes
        // the start value from the new data.
        progressProvider.clear();
        progressProvider.addConnection(connection);
        clear();
    }

    /**
     * Resets {@link ProgressProvider} and add stop sequence to it. Also deletes
     * previous perls list.
     *
     * @param journey Journey with stop sequence to for min max calculation.
     */
    public void setStopSequence(JourneyWithAttributes journey) {
        progressProvider.clear();
        progressProvider.addJourney(journey);
        clear();
    }

    /**
     * Removes all entries from the list of perls.
     */
    public void clear() {
        perls.clear();
        updated = false;
    }

    /**
     * Removes given perl from the list of perls.
     *
     * @param perl Perl to remove.
     */
    public void deletePerl(PerlView perl) {
        if (perls.remove(perl)) {
            updated = false;
        }
    }

    /**
     * Posts the update task to the main thread handler.
     */
    public void setTimer() {
        // The update task is posted right away on the main thread; its repetition is handled by
        // DelayedTaskRunnable.
        handler.post(new DelayedTaskRunnable(1, this));
    }

    /**
     * Removes all pending update tasks.
     */
    public void unsetTimer() {
        // Passing null removes every pending callback and message on this handler, including ones
        // not posted by setTimer.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Re-calculates color values of all perls.
     */
    public void update() {
        // Ranges are rebuilt only after the list has changed; progress values below are pushed on
        // every call.
        if (!updated) {
            int firstTimed = -1;
            int lastTimed = -1;
            int offset = 0;
            // Walks from one timed perl (centerProgress >= 0) to the next; untimed perls in
            // between get evenly split sub-ranges.
            while (true) {
                // Skip perls without own progress value
                if (offset < perls.size() && perls.get(offset).centerProgress < 0) {
                    offset++;
                    continue;
                }
                int next;
                for (next = offset + 1; next < perls.size() && perls.get(next).centerProgress < 0; next++) {
                }
                // No further timed perl was found: perls before the first timed one and after the
                // last timed one are clamped to that perl's value.
                if (next >= perls.size()) {
                    if (firstTimed >= 0) {
                        int firstTimedProgress = perls.get(firstTimed).centerProgress;
                        // If no perl is timed, firstTimed and lastTimed stay -1 and the min/max
                        // values are left unchanged.
                        for (int i = 0; i <= firstTimed; i++) {
                            perls.get(i).setMinProgress(firstTimedProgress);
                        }
                        for (int i = 0; i < firstTimed; i++) {
                            perls.get(i).setMaxProgress(firstTimedProgress);
                        }
                    }
                    if (lastTimed >= 0) {
                        int lastTimedProgress = perls.get(lastTimed).centerProgress;
                        for (int i = lastTimed; i < perls.size(); i++) {
                            perls.get(i).setMaxProgress(lastTimedProgress);
                        }
                        for (int i = lastTimed; i + 1 < perls.size(); i++) {
                            perls.get(i + 1).setMinProgress(lastTimedProgress);
                        }
                    }
                    updated = true;
                    break;
                }
                if (firstTimed < 0) {
                    firstTimed = offset;
                }

                int centerProgress = perls.get(offset).centerProgress;
                int totalProgress = perls.get(next).centerProgress - centerProgress;
                // Each gap is split into halves so that every boundary lies midway between two
                // perls. Example: timed values 0 and 20000 with one perl between give segments = 4
                // and boundaries 5000 and 15000.
                int segments = (next - offset) * 2;

                // Split the range between two timed perls evenly among the perls in between
                int maxProgress = 0;
                for (int i = offset; i <= next; i++) {
                    if (i > offset) { // Ignore first perl...
                        perls.get(i).setMinProgress(maxProgress);
                    }
                    if (i < next) { // Ignore last perl...
                        // Multiplying before dividing keeps integer precision. A very large
                        // totalProgress could overflow int.
                        maxProgress = ((i - offset) * 2 + 1) * totalProgress / segments + centerProgress;
                        perls.get(i).setMaxProgress(maxProgress);
                    }
                }
                lastTimed = next;
                offset = next;
            }
        }

        progressProvider.update();
        // May be -1 when no start progress is known; it is passed on to the views unchanged.
        progress = progressProvider.getProgress();
        for (int i = 0; i < perls.size(); i++) {
            perls.get(i).setProgress(progress);
        }
    }

    public void disableRecoloring() {
        // Sets every perl's progress to 0.
        progress = 0;
        for (int i = 0; i < perls.size(); i++) {
            perls.get(i).setProgress(progress);
        }
    }
}
