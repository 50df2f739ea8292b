package de.talnolor.utils;

import talnolor.StringHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * The BarGraphCalculator helps to calculate display widths
 * for sections of a journey. The widths should be proportional to
 * the section's duration. However there are constraints for minimal
 * section sizes that must be taken into account.
 *
 * Every width assignment to a section is rated with penalties (badness).
 * Since the set of possible width assignments is huge, the best
 * assignment is searched with a modified Dijkstra search: at every step
 * the link with the lowest accumulated badness is expanded, until every
 * section has been assigned a width.
 */
public class BarGraphCalculator
{
  public SectionCandidate[] candidates;
  public SectionLink[] linksByIndex;
  public int[] previousByDuration;
  public int[] nextByDuration;
  public int sectionWidth;
  public int totalDuration;
  public PriorityQueue<SectionLink> queue;
  public int examinedCount;
  public boolean overflow;

  public final MetricsProvider metrics;
  public final RatingParameters ratingParameters;

  public interface RatingParameters
  {
    int getOverlapPenalty();
    int getNoLabelPenalty();
    int getNonMonotonicPenalty();
    /** penalty factor for a section width that is not proportional to its duration */
    int getSectionNonProportionalPenalty();
    int getGlobalNonProportionalPenalty();
    boolean isOverlappingLastLabelAllowed();
  }

  public interface MetricsProvider
  {
    int getSectionMinWidth();
    int getDecorationWidth(int sectionIndex);
    int getDuration(int sectionIndex);
    int getTotalDuration();
    int getSectionCount();
    int getLabeledWidth(int sectionIndex);
    int getTotalWidth();
  }

  public BarGraphCalculator(MetricsProvider m, RatingParameters cp)
  {
    this.metrics = m;
    this.ratingParameters = cp;
  }

  /**
   * Returns the decoration width of the section, or the
   * section width if no decoration width is set.
   */
  public final int getEffectiveWidth(int section_index)
  {
    int d = metrics.getDecorationWidth(section_index);
    return d > 0 ? d : sectionWidth;
  }

  /**
   * Perform the width calculation for the available sections
   *
   * @return the width of every section, or null if no assignment fits.
   */
  public int[] calculate()
  {
    // initialisation data
    int lastSection = metrics.getSectionCount() - 1;
    // The minimum width is shrunk only when count times minimum exceeds the total. The last
    // section keeps its effective width, and the rest share what is left.
    sectionWidth = metrics.getSectionMinWidth();
    // When too many sections are on screen adjust section minimum width
    if (metrics.getSectionCount() * sectionWidth > metrics.getTotalWidth())
    {
      // Divide totalWidth (without last section's width) by number of previous sections
      sectionWidth = (metrics.getTotalWidth() - getEffectiveWidth(lastSection)) / (metrics.getSectionCount() - 1);
    }
    // A duration of at least 1 avoids division by zero in the proportional penalties.
    totalDuration = Math.max(metrics.getTotalDuration(), 1);
    int defaultSectionWidth = 0;
    for (int i = 0; i < metrics.getSectionCount(); i++)
    {
        defaultSectionWidth += getEffectiveWidth(i);
    }
    // Overflow means even the unlabelled default widths do not fit, and the search is then
    // skipped.
    overflow = defaultSectionWidth > metrics.getTotalWidth();

    ArrayList<SectionCandidate> candidates = new ArrayList<>();

    // --- add candidates to list ---
    for (int i = 0; i < metrics.getSectionCount(); i++)
    {
      // A last section whose decoration is wider than the minimum gets only its decoration
      // candidate.
      boolean needsAllSpace = (i == metrics.getSectionCount()-1) &&
          metrics.getDecorationWidth(i) > sectionWidth;
      if (overflow)
      {
        if (!needsAllSpace)
          candidates.add(new SectionCandidate(i, metrics.getDuration(i), sectionWidth, false));
        if (metrics.getDecorationWidth(i) > sectionWidth)
        {
          candidates.add(new SectionCandidate(i, metrics.getDuration(i), metrics.getDecorationWidth(i), !needsAllSpace));
        }
      }
      else
      {
        // default candidate
        candidates.add(new SectionCandidate(i, metrics.getDuration(i), getEffectiveWidth(i), false));
        // only add label candidate if hidden
        if(metrics.getLabeledWidth(i) > getEffectiveWidth(i) ||
           (metrics.getDecorationWidth(i) == 0 && metrics.getLabeledWidth(i) > sectionWidth))
        {
          candidates.add(new SectionCandidate(i, metrics.getDuration(i), metrics.getLabeledWidth(i), true));
        }
      }
    }

    // --- sort the candidate list ---
    // sort by descending ratio of width to duration
    Collections.sort(candidates, new Comparator<SectionCandidate>()
    {
      public int compare(SectionCandidate l, SectionCandidate r)
      {
        // Sorting by descending width-to-duration ratio lets the search try the widest relative
        // candidates first.
        return isRatioGreater(l.width, l.duration, r.width, r.duration) ? -1
            : isRatioGreater(r.width, r.duration, l.width, l.duration) ? 1 : 0;
      }
    });
    // copy sorted list to candidate array, the code works with arrays of candidates
    this.candidates = new SectionCandidate[candidates.size()];
    this.candidates = candidates.toArray(this.candidates);

    // neighbours by duration, used for the non-monotonic penalty
    {
      ArrayList<Integer> sectionsByDuration = new ArrayList<>();
      for (int i = 0; i < metrics.getSectionCount(); i++)
      {
        sectionsByDuration.add(i);
      }
      Collections.sort(sectionsByDuration, new Comparator<Integer>()
      {
        public int compare(Integer l, Integer r)
        {
          int durDiff = metrics.getDuration(l) - metrics.getDuration(r);
          // Ties in duration are broken by labelled width, so the neighbour order is
          // deterministic.
          return durDiff == 0 ? metrics.getLabeledWidth(l) - metrics.getLabeledWidth(r) : durDiff;
        }
      });
      previousByDuration = new int[metrics.getSectionCount()];
      Arrays.fill(previousByDuration, -1);
      nextByDuration = new int[metrics.getSectionCount()];
      Arrays.fill(nextByDuration, -1);
      // Each section links to its neighbours in duration order, and -1 marks the ends.
      for (int i = 0; i < sectionsByDuration.size()-1; i++)
      {
        previousByDuration[sectionsByDuration.get(i+1)] = sectionsByDuration.get(i);
        nextByDuration[sectionsByDuration.get(i)] = sectionsByDuration.get(i+1);
      }

    }

    // --- Dijkstra search ---
    linksByIndex = null;
    if (overflow)
    {
      // In case of screen overflow fill screen with sections assuming
      // they are comparable  distribute width minimizing maximum width.
      int[] section_width = new int[metrics.getSectionCount()];
      // The last section gets at least an equal share. Each earlier section i then gets
      // remaining/(i+1), working backwards. For example, total 300, 3 sections and a last width of
      // 100 give 100 each.
      section_width[lastSection] = Math.max(
          getEffectiveWidth(lastSection), metrics.getTotalWidth() / section_width.length);
      int remaining_width = metrics.getTotalWidth();
      for (int i = metrics.getSectionCount()-2; i >= 0; i--)
      {
        remaining_width -= section_width[i+1];
        section_width[i] = remaining_width/(i+1);
      }
      return section_width;
    }
    else
    {
      // The queue is ordered by accumulated badness, so the cheapest partial assignment is
      // expanded first.
      queue =  new PriorityQueue<>(
        metrics.getSectionCount(),
        new Comparator<SectionLink>()
        {
          public int compare(SectionLink l, SectionLink r)
          {
            return l.badness - r.badness;
          }
        });
      examinedCount = 0;
      SectionLink best = new SectionLink();

      while (!best.unvisited.isEmpty())
      {
        // foreach assignable width
        for (int i = best.candidateIndex + 1; i < this.candidates.length; i++)
        {
          // skip candidates of sections that already have a width
          if (!best.unvisited.get(this.candidates[i].index))
            continue;
          // When the remaining width per remaining duration beats the candidate's ratio, the
          // section is scaled by duration. For example, remaining 200 over duration 40 gives a
          // 10-minute section 50.
          boolean hasRemainingSpace = best.remainingDuration > 0
              && isRatioGreater(best.remainingWidth, best.remainingDuration, this.candidates[i].width, this.candidates[i].duration);
          int sectionWidth = hasRemainingSpace
              ? metrics.getDuration(this.candidates[i].index) * best.remainingWidth/best.remainingDuration
              : this.candidates[i].width;
          SectionLink next = new SectionLink(best, i, sectionWidth);
          // only keep the link if the remaining width is not negative
          if (next.remainingWidth >= 0)
          {
            queue.add(next);
            examinedCount++;
          }
          // only a label candidate without remaining space continues with the next candidate
          boolean isLabel = this.candidates[i].isLabel;
          // A scaled width or a non-label candidate ends the scan. Only an unscaled label
          // candidate also tries the next cheaper candidate.
          if(hasRemainingSpace || !isLabel)
            break;
        }
        // An empty queue means no assignment fits, and the caller receives null.
        if(queue.isEmpty())
          return null;
        best = queue.remove();
      }

      // --- Construct result ---
      linksByIndex = new SectionLink[metrics.getSectionCount()];
      int[] section_width = new int[metrics.getSectionCount()];
      // The backward walk stops at the root link, whose candidateIndex is -1.
      while (best.candidateIndex >= 0)
      {
        linksByIndex[best.index] = best;
        section_width[best.index] = best.width;

        best = best.previous;
      }

      return section_width;
    }
  }

  /**
   * The names are misleading: this compares l_d/l_w > r_d/r_w by cross-multiplying. Callers pass
   * width first and duration second. When both durations are zero, the widths are compared
   * directly.
   */
  public static boolean isRatioGreater(int l_d, int l_w, int r_d, int r_w)
  {
    // Cross-multiplication avoids division but can overflow int with large values.
    return (l_w == 0 && r_w == 0)
      ? (l_d > r_d)
      : (l_d * r_w > l_w * r_d);
  }

  public String getStatistics()
  {
      if (linksByIndex == null)
      {
        return "=====\nStatistics not available.";
      }
      StringBuilder text = StringHelpers.newStringBuilder("=====\n");
      text.append(metrics.getSectionCount());
      text.append("section(s), total duration: ");
      text.append(this.totalDuration);
      text.append("min, total width: ");
      text.append(metrics.getTotalWidth());
      text.append(", min section width: ");
      text.append(metrics.getSectionMinWidth());
      text.append(", ");
      text.append(examinedCount);
      text.append(" candidate(s) examined");

      int globalPenalty = 0;
      int lastLabelPenalty = 0;
      boolean completeSeen = false;
      for (int i = 0; i < linksByIndex.length; i++)
      {
        SectionLink link = linksByIndex[i];
        // The link's own share is its badness minus its predecessor's accumulated badness.
        int badness = link.badness - (link.previous == null ? 0 : link.previous.badness);
        text.append("\n---\n(").append(i).append(") DU ");
        text.append(metrics.getDuration(i)).append(", OW ");
        text.append(metrics.getTotalWidth() * metrics.getDuration(i) / totalDuration).append(", CW ");
        text.append(link.width).append(", IW ");
        text.append(metrics.getDecorationWidth(i)).append(", LW ");
        text.append(metrics.getLabeledWidth(i));
        text.append("\n    Badness: ").append(badness).append(", ");
        text.append("OP ").append(link.width < getEffectiveWidth(link.index) ? ratingParameters.getOverlapPenalty() : 0).append(", ");
        text.append("NLP ").append(link.getNoLabelPenalty2()).append(", ");
        text.append("NMP ").append(link.getNonMonotonicPenalty2()).append(", ");
        text.append("NPP ").append(link.getNonProportionalPenalty(metrics.getDuration(link.index), link.width,
          ratingParameters.getSectionNonProportionalPenalty()));
        if (!completeSeen)
          globalPenalty += link.getGlobalPenalty();
        // Only the complete link carries the global and last-label penalties, so these values
        // replace the running sum.
        if (link.unvisited.isEmpty())
        {
          globalPenalty = link.getGlobalPenalty();
          lastLabelPenalty = link.getLastLabelPenalty();
          completeSeen = true;
        }
      }
      return text.append("\n---\nGlobal NPP ").append(globalPenalty).append(", Last Section NLP ").append(lastLabelPenalty).toString();
    }

  public class SectionCandidate
  {
    public int duration;
    public int index;
    public boolean isLabel;
    public int width;

    public SectionCandidate(int index, int duration, int width, boolean isLabel)
    {
      this.duration = duration;
      this.index = index;
      this.isLabel = isLabel;
      this.width = width;
    }
  }

  public class SectionLink
  {
    public final int index;
    public final int candidateIndex;
    public final SectionLink previous;
    public int width;
    /** accumulated penalties */
    public int badness;
    public int remainingDuration, remainingWidth;
    public BitSet unvisited;

    public final int getGlobalPenalty()
    {
      return remainingDuration <= 0 ? 0
      : getNonProportionalPenalty(
        remainingDuration, remainingWidth,
        BarGraphCalculator.this.ratingParameters.getGlobalNonProportionalPenalty());
    }

    public final int getLastLabelPenalty()
    {
      // When last-label overlap is not allowed, this penalty is dropped, and the per-section
      // penalty covers it instead.
      if (!BarGraphCalculator.this.ratingParameters.isOverlappingLastLabelAllowed()) return 0;
      SectionLink l = this;
      int lastSection = BarGraphCalculator.this.metrics.getSectionCount() - 1;
      // Walks back until it reaches the last section's link. The complete path always contains
      // that link.
      while (l.index != lastSection)
        l = l.previous;
      // Any leftover width could extend the last label, so it counts toward whether the label
      // fits.
      return !BarGraphCalculator.this.overflow
        && l.width + remainingWidth < BarGraphCalculator.this.metrics.getLabeledWidth(l.index)
          ? BarGraphCalculator.this.ratingParameters.getNoLabelPenalty()
          : 0;
    }

    // per section penalty for missing label.
    public final int getNoLabelPenalty2()
    {
      if (BarGraphCalculator.this.overflow) return 0;
      if (BarGraphCalculator.this.ratingParameters.isOverlappingLastLabelAllowed() &&
        // exclusion valid for the last section
        index == BarGraphCalculator.this.metrics.getSectionCount() - 1)
      {
        return 0;
      }
      return width < BarGraphCalculator.this.metrics.getLabeledWidth(index) ? BarGraphCalculator.this.ratingParameters.getNoLabelPenalty() : 0;
    }

    public final int getNonMonotonicPenalty2()
    {
      int monotonicPenalty = BarGraphCalculator.this.ratingParameters.getNonMonotonicPenalty();
      if (monotonicPenalty == 0) return 0;
      int result = 0;
      if (previousByDuration[index] >= 0)
      {
        result += getPairPenalty(previousByDuration[index]);
      }
      if (nextByDuration[index] >= 0)
      {
        result += getPairPenalty(nextByDuration[index]);
      }
      return result;
    }

    /**
     * Compares section to other section and returns distortion penalty
     * if the width assignment is not monotonic.
     */
    public final int getPairPenalty(int other_section_index)
    {
      if (BarGraphCalculator.this.metrics.getDuration(index) == BarGraphCalculator.this.metrics.getDuration(other_section_index)) return 0; // ignore sections with same duration
      if (unvisited.get(other_section_index)) return 0; // Neighbour pair hasn't width assigned, yet.
      SectionLink prev = previous;
      // Finds the width already assigned to the other section on this path.
      while (prev != null && prev.index != other_section_index)
        prev = prev.previous;
      if (prev==null) return 0; // No assigned width for other section

      boolean asc = BarGraphCalculator.this.metrics.getDuration(other_section_index) < BarGraphCalculator.this.metrics.getDuration(index);
      if (asc && prev.width <= width || !asc && prev.width >= width) return 0; // Monotonic distribution yields zero penalty

      float lesser_duration;
      float lesser_width;
      float longer_duration;
      float longer_width;
      if (asc)
      {
        lesser_duration = BarGraphCalculator.this.metrics.getDuration(index);
        // The floor of 1 keeps the ratio finite for zero-duration sections.
        lesser_duration = Math.max(lesser_duration,1); // no div by zero
        lesser_width = width;
        longer_duration = BarGraphCalculator.this.metrics.getDuration(prev.index);
        longer_duration = Math.max(longer_duration,1); // no div by zero
        longer_width = prev.width;
      }
      else
      {
        lesser_duration = BarGraphCalculator.this.metrics.getDuration(prev.index);
        lesser_duration = Math.max(lesser_duration,1); // no div by zero
        lesser_width = prev.width;
        longer_duration = BarGraphCalculator.this.metrics.getDuration(index);
        longer_duration = Math.max(longer_duration,1); // no div by zero
        longer_width = width;
      }

      return computePenalty(
        lesser_width/lesser_duration,
        longer_width/longer_duration,
        BarGraphCalculator.this.ratingParameters.getNonMonotonicPenalty());
    }

    // Proportional to duration penalty
    public final int getNonProportionalPenalty(int duration, int width, int maxPenalty)
    {
      // The ideal width is proportional to duration but never below the minimum section width. The
      // penalty is symmetric because it is applied in both directions.
      float iw = Math.max(BarGraphCalculator.this.sectionWidth, BarGraphCalculator.this.metrics.getTotalWidth() * duration / BarGraphCalculator.this.totalDuration);
      return computePenalty(iw, width, maxPenalty)+ computePenalty(width, iw, maxPenalty);
    }

    public final void addBadness(int addValue)
    {
      // Saturates at Integer.MAX_VALUE so that huge penalties do not wrap to negative values and
      // reorder the queue.
      badness = Integer.MAX_VALUE - addValue >= badness ? badness + addValue : Integer.MAX_VALUE;
    }

    public SectionLink()
    {
      index = -1;
      candidateIndex = -1;
      previous = null;
      badness = 0;
      remainingDuration = BarGraphCalculator.this.metrics.getTotalDuration();
      remainingWidth = BarGraphCalculator.this.metrics.getTotalWidth();

      unvisited = new BitSet(BarGraphCalculator.this.metrics.getSectionCount());
      // At the root, every section is unvisited and the full width and duration remain.
      unvisited.set(0, BarGraphCalculator.this.metrics.getSectionCount());
    }

    public SectionLink(SectionLink previous, int candidateIndex, int width)
    {
      this.previous = previous;
      this.candidateIndex = candidateIndex;
      this.index = BarGraphCalculator.this.candidates[candidateIndex].index;
      // Each link owns a copy of the set, so sibling branches do not share state.
      unvisited = (BitSet)previous.unvisited.clone();
      unvisited.clear(index);
      this.width = width;

      remainingDuration = previous.remainingDuration - BarGraphCalculator.this.metrics.getDuration(index);
      remainingWidth = previous.remainingWidth - width;

      badness = previous.badness;
      int ow = (this.width < BarGraphCalculator.this.getEffectiveWidth(index)) ? BarGraphCalculator.this.ratingParameters.getOverlapPenalty() : 0;
      addBadness(ow);
      addBadness(getNoLabelPenalty2());
      addBadness(getNonMonotonicPenalty2());
      addBadness(getNonProportionalPenalty(
        BarGraphCalculator.this.metrics.getDuration(index),
        this.width, BarGraphCalculator.this.ratingParameters.getSectionNonProportionalPenalty()));
      // Global and last-label penalties apply only once every section has a width.
      if (unvisited.isEmpty())
      {
        addBadness(getGlobalPenalty());
        addBadness(getLastLabelPenalty());
      }
    }

    /**
     * Computes the squared relative shortfall of val against max,
     * scaled by maxPenalty. Values not below max yield no penalty.
     */
    public static int computePenalty(float val, float max, int maxPenalty)
    {
      if (val >= max) return 0;

      // a zero value gets the maximum penalty
      if (val == 0.0F)
      {
        // Saturating with addBadness keeps this value from overflowing.
        return Integer.MAX_VALUE;
      }

      float a = (max - val) / val;
      // The penalty is quadratic in the shortfall. For example, val 50, max 100 and maxPenalty 10
      // give (1)^2*10=10.
      return (int) (a * a * maxPenalty);
    }

  }

}
