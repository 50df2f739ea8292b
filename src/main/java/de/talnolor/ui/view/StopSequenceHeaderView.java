/*
 * Header view that reads its start station, target station and date from a journey's stop
 * sequence: the first and last stops' location names and the journey's date formatted as a nice
 * date. Each getter returns null when no sequence is set, or when the sequence has no stops or no
 * date. setData stores the sequence and posts a HeaderViewUpdater, which runs later on the view's
 * UI thread.
 */
package de.talnolor.ui.view;

import de.talnolor.utils.StringUtils;

import talnolor.TalnolorDateTime;
import talnolor.HeaderViewUpdater;
import talnolor.JourneyWithAttributes;

public class StopSequenceHeaderView extends ConnectionHeaderView
{
    public JourneyWithAttributes stopSequence;

    @Override
    public final String getTargetStation()
    {
        if (stopSequence != null && stopSequence.getStopCount() >= 1)
        {
            return stopSequence.getStop(stopSequence.getStopCount() - 1).getLocation().getName();
        }
        return null;
    }

    @Override
    public final String getTargetDate()
    {
        if (stopSequence == null)
        {
            return null;
        }

        TalnolorDateTime date = stopSequence.getDate();
        if (date != null)
        {
            return StringUtils.getNiceDate(getContext(), date);
        }

        return null;
    }

    @Override
    public final String getStartStation()
    {
        if (stopSequence != null && stopSequence.getStopCount() >= 1)
        {
            return stopSequence.getStop(0).getLocation().getName();
        }
        return null;
    }

    public void setData(JourneyWithAttributes data)
    {
        stopSequence = data;
        post(new HeaderViewUpdater(this));
    }

    protected StopSequenceHeaderView()
    {
        super(null, null);
    }
}
