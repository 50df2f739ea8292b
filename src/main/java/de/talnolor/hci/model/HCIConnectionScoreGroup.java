package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a trip search's connections with its scorings, messages and subgroups.
 */
public class HCIConnectionScoreGroup
{

    private String grpid;
    private String initScoringType;
    private List<Scoring> conScoringL = new ArrayList<Scoring>();
    private List<HCIConnectionScoreGroup> subL = new ArrayList<HCIConnectionScoreGroup>();
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    public String getGrpid()
    {
        return grpid;
    }

    public String getInitScoringType()
    {
        return initScoringType;
    }

    public List<Scoring> getConScoringL()
    {
        return conScoringL;
    }

    public List<HCIConnectionScoreGroup> getSubL()
    {
        return subL;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    /** The scores of one scoring type. */
    public static class Scoring
    {

        private String type;
        private List<Score> conScoreL = new ArrayList<Score>();

        public String getType()
        {
            return type;
        }

        public List<Score> getConScoreL()
        {
            return conScoreL;
        }

    }

    /** One score and the connections (indexes into the result's connection list) that have it. */
    public static class Score
    {

        private long score;
        private List<Integer> conRefL = new ArrayList<Integer>();

        public long getScore()
        {
            return score;
        }

        public List<Integer> getConRefL()
        {
            return conRefL;
        }

    }

}
