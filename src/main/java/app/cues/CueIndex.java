/*
 * Turns a list of cue entries into a media3 Subtitle. The constructor stores each entry's start
 * and end side by side and keeps a sorted copy of all those times as the event timeline. The
 * event-time methods read only the sorted copy, while getCues scans the unsorted pairs to find the
 * entries active at a time and gives bottom-up line numbers to those without a line.
 */
package app.cues;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.media3.extractor.text.Subtitle;

/**
 * {@link Subtitle} backed by cue entries that each have a start and an end time.
 */
public final class CueIndex implements Subtitle {

  public final List<CueEntry> cues;
  /**
   * Entry i has its start at 2i and its end at 2i+1, so this array stays aligned with cues;
   * entries [0,10) and [5,15) give {0,10,5,15}.
   */
  public final long[] rangeBounds;
  public final long[] sortedBounds;

  public CueIndex(List<CueEntry> cues) {
    this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
    this.rangeBounds = new long[cues.size() * 2];
    for (int i = 0; i < cues.size(); i++) {
      CueEntry entry = cues.get(i);
      rangeBounds[i * 2] = entry.startTime;
      rangeBounds[i * 2 + 1] = entry.endTime;
    }
    // Sorted copy of every bound with duplicates kept, {0,5,10,15} in the example above; its
    // indices are the event indices.
    sortedBounds = Arrays.copyOf(rangeBounds, rangeBounds.length);
    Arrays.sort(sortedBounds);
  }

  // Subtitle implementation.

  @Override
  public int getEventTimeCount() {
    return sortedBounds.length;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // Finds the first time strictly after timeUs. With {0,5,10,15} and timeUs 5 this gives index 2
    // (time 10), and from 15 on it gives 4, the array length, which becomes -1 below.
    int index =
        Util.binarySearchCeil(
            sortedBounds, timeUs, false, false);
    return index >= sortedBounds.length ? -1 : index;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index >= 0);
    Assertions.checkArgument(index < sortedBounds.length);
    return sortedBounds[index];
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    List<Cue> hits = new ArrayList<>();
    List<CueEntry> unsetLine = new ArrayList<>();
    for (int i = 0; i < cues.size(); i++) {
      // The start is inclusive and the end exclusive, so at exactly its end time an entry no
      // longer shows.
      if (rangeBounds[i * 2] <= timeUs && timeUs < rangeBounds[i * 2 + 1]) {
        CueEntry hit = cues.get(i);
        if (hit.cue.line == Cue.DIMEN_UNSET) {
          // Cues without a line get one below, in order of their start time.
          unsetLine.add(hit);
          continue;
        }
        hits.add(hit.cue);
      }
    }
    Collections.sort(unsetLine, CueIndex::compareByStart);
    for (int i = 0; i < unsetLine.size(); i++) {
      // Line -1 is the bottom line, and each later-starting cue sits one line higher; these cues
      // come after all cues that carry their own line.
      hits.add(unsetLine.get(i).cue.buildUpon().setLine(-1 - i, Cue.LINE_TYPE_NUMBER).build());
    }
    return hits;
  }

  public static int compareByStart(CueEntry o1, CueEntry o2) {
    return Long.compare(o1.startTime, o2.startTime);
  }
}
