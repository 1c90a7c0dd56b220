package Conversion.Modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import AVCHDBitrateCalc.BitrateCalc;
import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import TalbeLio.ProcessHandler;

import org.junit.Test;

public class BitrateRulesTest {

    private final BitrateModule brm = new BitrateModule();

    @Test
    public void bitrateSubtractsOverheadAudioAndSubtitles() {
        // The example of BitrateModule's own comment: about 3730 Kbps without subtitles.
        assertEquals(3730, brm.getBitrate(7200, 4e9, 4e8, "448", -1));
        // Subtitles take their size times 1.35 from the output; a size of 0 takes nothing.
        assertEquals(3730, brm.getBitrate(7200, 4e9, 4e8, "448", 0));
        assertEquals(3715, brm.getBitrate(7200, 4e9, 4e8, "448", 1e7));
        assertEquals(5415.0, brm.getSpeelduurInSeconden("01:30:15.123"), 0);
        // Every audio rate has an overhead fit: on a BD25, more audio leaves less, but some, video.
        int last = Integer.MAX_VALUE;
        for (String audio : new String[]{"384", "448", "640", "768", "1509", "3018", "4608"}) {
            int video = brm.getBitrate(7200, 2.5e10, Double.parseDouble(audio) * 9e5, audio, -1);
            assertTrue(audio, video > 0 && video < last);
            last = video;
        }
        // A rate off the list, such as an untouched 192 Kbps AC3, leaves more than 384 does.
        int video384 = brm.getBitrate(7200, 2.5e10, 384 * 9e5, "384", -1);
        int video192 = brm.getBitrate(7200, 2.5e10, 192 * 9e5, "192", -1);
        assertTrue(video192 + " " + video384, video192 > video384 && video192 < video384 + 400);
    }

    @Test
    public void discBitrateFillsTheDisc() {
        BitrateCalc calc = new BitrateCalc();
        double seconds = 5400;
        int dvd5 = calc.berekenBitrate("448", true, -2, seconds);
        int dvd9 = calc.berekenBitrate("448", false, -2, seconds);
        // A whole DVD5 at 448 Kbps audio: the video takes what is left after audio and overhead.
        long expected = Math.round(BitrateCalc.DVD5SIZE / (0.001687 * 448000 / 8 * seconds / BitrateCalc.DVD5SIZE * 100 + 1.043283) * 8 / 1000 / seconds - 448) - 14;
        assertEquals(expected, dvd5);
        assertTrue(dvd9 > dvd5 * 1.7);
        // A negative subtitle size means none; a real one lowers the bitrate.
        assertEquals(dvd5, calc.berekenBitrate("448", true, -1, seconds));
        assertTrue(calc.berekenBitrate("448", true, 2.5E07, seconds) < dvd5);

        ItemExecuter item = new ItemExecuter(new DiscExecuter(new ProcessHandler()), new ProcessHandler());
        assertEquals(calc.berekenBitrate("448", false, 2.5E07, seconds) + "~" + dvd9 + "Kbps",
                item.berekenApproxBitrate(seconds, "448", false));
    }

    @Test
    public void bordersBringThePictureTo16By9() {
        BorderModule bm = new BorderModule();
        assertEquals("AddBorders(0,140,0,140)", bm.getBorders("1920", "800"));
        assertEquals("AddBorders(240,0,240,0)", bm.getBorders("1440", "1080"));
        assertEquals("AddBorders(0,0,0,0)", bm.getBorders("1280", "720"));
        // Odd borders are made even: 640x272 needs 44 rows each side.
        assertEquals("AddBorders(0,44,0,44)", bm.getBorders("640", "272"));
        assertEquals("AddBorders(152,0,152,0)", bm.getBorders("720", "576"));
    }
}
