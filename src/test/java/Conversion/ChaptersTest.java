/*
 * Checks that chapter times typed one per line are stored and joined with ';', and that input the
 * parser rejects leaves the stored chapters untouched.
 */
package Conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Conversion.Model.ConversionChaptersModel;

import org.junit.Test;

public class ChaptersTest {

    @Test
    public void chapterEntry() {
        ConversionChaptersModel chapters = new ConversionChaptersModel();
        // Lines may end in \n or \r\n and may carry a name after the time; only the time is kept.
        assertTrue(chapters.enterChapters("00:00:00.000\n00:05:00.000 Opening\r\n01:10:20.500"));
        assertEquals("00:00:00.000;00:05:00.000;01:10:20.500", chapters.getChapterAsString());
        // One bad line rejects the input and keeps the chapters that were there.
        assertFalse(chapters.enterChapters("00:00:00.000\n00:5:00.000"));
        // A wrong separator, a letter in place of a digit and empty input each return false.
        assertFalse(chapters.enterChapters("00-00-00.000"));
        assertFalse(chapters.enterChapters("0a:00:00.000"));
        assertFalse(chapters.enterChapters(""));
        assertEquals("00:00:00.000;00:05:00.000;01:10:20.500", chapters.getChapterAsString());
    }
}
