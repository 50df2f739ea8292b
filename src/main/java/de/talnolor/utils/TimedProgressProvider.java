package de.talnolor.utils;

import de.talnolor.data.Stop;

import talnolor.TalnolorDateTime;
import talnolor.JourneyHelper;

public class TimedProgressProvider extends ProgressProvider {

    public TimedProgressProvider(boolean delayed) {
        super(delayed);
    }

    /**
     * Berechnet die Ankunft- oder Abfahrtssekunden an einem Stop
     *
     * @param stopindex die Stelle des stops in der Liste
     *
     * @param arrival   Ankunft ({@code arrival == true}) oder Abfahrt ({@code arrival ==
     *                  false})
     *
     * @return Anzahl der Sekunden, die seit dem 1.1.1970 00:00 UTC vergangen sind.
     * <code>-1</code> falls Ankunft/Abfahrt für diesen Stop unbekannt ist.
     */
    public final int getSecondsAtStop(int stopindex, boolean arrival) {
        // Returns -1 when no time is known. Otherwise the stop time is combined with the date of
        // lastProgress.
        int time = JourneyHelper.getBestTime(stops.get(stopindex), arrival);

        if (time < 0) {
            return -1;
        }

        return (int) (new TalnolorDateTime(lastProgress, time).toEpochMillis() / 1000);
    }

    @Override
    public void update() {
        //Aktuelle Uhrzeit ermitteln
        TalnolorDateTime now = new TalnolorDateTime();
        int updateProgress = -1;
        synchronized (this) {
            // With fewer than two stops there is no route to show progress on, so progress is -1.
            if (stops.size() < 2) {
                updateProgress = -1;
            } else {
                int curstop = 0;
                //Wir suchen den ersten Bahnhof mit bekannter Zeit
                while (curstop < stops.size() && JourneyHelper.getBestTime(stops.get(curstop), true) < 0) {
                    curstop++;
                }

                // No stop has a known arrival time, so progress stays at the first stop.
                if (curstop >= stops.size()) {
                    //Daraus folgt, es gibt keinen Bahnhof mit bekannter Zeit
                    updateProgress = ProgressProvider.toProgressValue(0);
                } else {
                    int curdep = getSecondsAtStop(curstop, false);

                    int time = (int) (now.toEpochMillis() / 1000);

                    int testsection = 0;
                    while (curstop < stops.size()) {
                        if (sectionFlagAt(curstop)) {
                            testsection = curstop;
                        }

                        updateProgress = ProgressProvider.toProgressValue(testsection);

                        //Ankunftszeit am nächsten Bahnhof die vor oder in Fahrt befindlichen Sektion
                        int curarr = getSecondsAtStop(curstop, true);
                        // The current time is before this arrival or departure, so the train is
                        // still at or before this section.
                        if (time <= curarr || time <= curdep) {
                            //Der Zug ist bei der Sektion noch

                            break;
                        }

                        //Abfahrtszeit am nächsten Bahnhof um die nicht-befahrenen Sektion zu überspringen
                        int nextstop = curstop + 1;
                        //Wir suchen den nächsten Bahnhof mit bekannter Zeit
                        while (nextstop < stops.size() && JourneyHelper.getBestTime(stops.get(nextstop), false) < 0) {
                            nextstop++;
                        }

                        // No later stop has a known departure, so progress is set to the last
                        // stop.
                        if (nextstop >= stops.size()) {
                            //Es gibt keinen weiteren Stop mit bekannter Zeit
                            updateProgress = ProgressProvider.toProgressValue(stops.size() - 1);
                            break;
                        }

                        curdep = getSecondsAtStop(nextstop, false);
                        // Interpolation is linear between stops. For example, 30 s into a 60 s gap
                        // adds half the progress distance to the next stop. curdep > curarr rules
                        // out division by zero.
                        if (curdep > curarr && time < curdep) {
                            //Der Zug fuhr an dieser zwischen curstop und nextstop

                            if (sectionFlagAt(curstop)) {
                                updateProgress += (time - curarr) * (ProgressProvider.toProgressValue(nextstop) - updateProgress) / (curdep - curarr);
                            }

                            break;
                        }

                        //Der Zug fuhr nie relevanten Sektion ab curstop.
                        curstop = nextstop;
                    }
                }
            }
        }

        // The result is assigned outside the lock. Before it, -1 means no progress.
        progress = updateProgress;
    }
}
