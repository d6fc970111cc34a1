/*
 * Checks that MarqueeText, given two lines through setData, shows them as one text in the given
 * order with four spaces between them, so they scroll past one after the other.
 */
package com.android.live.tv.view.element;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MarqueeTextTest {
    @Test
    public void theGivenLinesAreShownOneAfterTheOther() {
        MarqueeText marquee = new MarqueeText(RuntimeEnvironment.getApplication());
        marquee.setData(List.of("Kick-off at 20:00", "Score 2-1"));
        assertEquals("Kick-off at 20:00    Score 2-1", marquee.getText().toString());
    }
}
