/*
 * Builds a CueIndex from three overlapping cues and checks which cues are active at a time, their
 * order and assigned lines, and how event times are found.
 */
package app.cues;

import static org.junit.Assert.assertEquals;

import androidx.media3.common.text.Cue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The cue index gives the cues active at a time and the next event after it. */
@RunWith(RobolectricTestRunner.class)
public class CueIndexTest {
    private static Cue cue(String text) {
        return new Cue.Builder().setText(text).build();
    }

    @Test
    public void cuesAndEventsAtATime() {
        // The intervals are late 2M to 4M, early 1M to 3M and top 2M to 2.5M with a fractional
        // line, so the event times are 1M, 2M, 2.5M, 3M and 4M.
        CueIndex index = new CueIndex(Arrays.asList(
                new CueEntry(cue("late"), 2_000_000, 4_000_000),
                new CueEntry(cue("early"), 1_000_000, 3_000_000),
                new CueEntry(new Cue.Builder().setText("top").setLine(0.1f, Cue.LINE_TYPE_FRACTION).build(),
                        2_000_000, 2_500_000)));

        List<Cue> cues = index.getCues(2_000_000);
        // Cues without a line come last, numbered by start time.
        assertEquals("top", cues.get(0).text.toString());
        // early starts before late, so it takes line -1 and late takes -2.
        assertEquals("early", cues.get(1).text.toString());
        assertEquals(-1f, cues.get(1).line, 0f);
        assertEquals("late", cues.get(2).text.toString());
        assertEquals(-2f, cues.get(2).line, 0f);
        // A cue ends before its end time.
        assertEquals(1, index.getCues(3_000_000).size());

        // The next event strictly after a time; none after the last.
        assertEquals(0, index.getNextEventTimeIndex(0));
        assertEquals(1_000_000, index.getEventTime(index.getNextEventTimeIndex(0)));
        assertEquals(2_500_000, index.getEventTime(index.getNextEventTimeIndex(2_000_000)));
        assertEquals(-1, index.getNextEventTimeIndex(4_000_000));
    }
}
