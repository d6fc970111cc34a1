/*
 * Immutable value holder: all three fields are final and set once in the constructor.
 */
package app.cues;

import androidx.media3.common.text.Cue;

/** A cue with the times, in microseconds, that it starts and ends at. */
public final class CueEntry {
  public final Cue cue;
  public final long startTime;
  public final long endTime;

  public CueEntry(Cue cue, long startTime, long endTime) {
    this.cue = cue;
    this.startTime = startTime;
    this.endTime = endTime;
  }
}
