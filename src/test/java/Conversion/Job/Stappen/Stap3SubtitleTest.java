/*
 * Runs the subtitle step on an item with three internal subtitle rows, two of which name the same
 * SRT track, and checks that each text row gets its own output file. The step is given the temp
 * folder with a trailing slash and the canonical path of the Tools folder. The test also checks
 * that the run did not kill the job.
 */
package Conversion.Job.Stappen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;
import TalbeLio.Media;
import TalbeLio.ProcessHandler;

import java.io.File;

import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Stap3SubtitleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every row gets the same font, size, colour, border and bottom offset, so rows differ only in
     * track and codec.
     */
    static ConversionSubtitleModel internal(String track, String codec) {
        ConversionSubtitleModel subtitle = new ConversionSubtitleModel();
        subtitle.setSubtitlesInternal(true);
        subtitle.setSubtitleTrack(track);
        subtitle.setSubtitleCodec(codec);
        subtitle.setSubtitleFontName("Arial");
        subtitle.setSubtitleFontSize("30");
        subtitle.setSubtitleFontColor("0x00ffffff");
        subtitle.setSubtitleFontBorder("2");
        subtitle.setSubtitleBottomOffset("24");
        return subtitle;
    }

    @Test
    public void aRepeatedTrackIsCopiedToItsOwnListPosition() throws Exception {
        // The single temp folder holds the extracted input and also receives the outputs.
        File dir = tmp.getRoot();
        DiscExecuter disc = new DiscExecuter(new ProcessHandler());
        disc.setTitle("Subs");
        ItemExecuter job = new ItemExecuter(disc, new ProcessHandler());
        ConversionGlobalModel global = new ConversionGlobalModel();
        global.setTempDirectory(dir.getPath());
        job.setGlobal(global);
        job.setQueueTable(new JTable());
        job.setProgressStap3(new JProgressBar());
        ConversionVideoModel video = new ConversionVideoModel();
        video.setVideoResXTarget("1280");
        video.setVideoResYTarget("720");
        video.setVideoFPS("23.976");
        // A VobSub track, which no step converts, then one SRT track twice, extracted by step 1 as "input 2".
        job.getSubtitles().add(internal("2", "S_VOBSUB"));
        job.getSubtitles().add(internal("3", "S_TEXT/UTF8"));
        job.getSubtitles().add(internal("3", "S_TEXT/UTF8"));
        // Only one SRT file is on disk, yet the test expects an output for each of the two rows
        // that name track 3.
        Media.srt(dir, "input 2.srt");
        // The trailing slash lets file names be appended straight to the folder; null fills the
        // parameter between the global model and the subtitle list.
        new Stap3Subtitle().execute(disc, job, dir + "/", new File("Tools").getCanonicalPath(), global, null, job.getSubtitles(), video);

        assertFalse(disc.isJobKill());
        // Output names follow the row's list position counted from one: the second row gives
        // "input 2.sup" and the repeated third row gives "input 3.sup".
        assertTrue(new File(dir, "input 2.sup").exists() && new File(dir, "input 3.sup").exists());
    }
}
