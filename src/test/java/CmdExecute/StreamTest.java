/*
 * Runs a Stream reader in three modes over canned tool output and checks the progress text it
 * leaves on the job's bar. Each input starts with a line out of format, so the check also shows
 * that reading goes on past such a line.
 */
package CmdExecute;

import static org.junit.Assert.assertEquals;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import TalbeLio.ProcessHandler;

import java.io.ByteArrayInputStream;

import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.Test;

public class StreamTest {

    /** Feeds the lines to a reader of the given mode and returns the step's bar text. */
    static String progress(int mode, String lines) throws Exception {
        // The job gets a queue table and bars one and five, where the reader shows progress; the
        // helper reads bar five for mode 152 and bar one for every other mode.
        ItemExecuter job = new ItemExecuter(new DiscExecuter(new ProcessHandler()), new ProcessHandler());
        job.setQueueTable(new JTable());
        job.setProgressStap1(new JProgressBar());
        job.setProgressStap5(new JProgressBar());
        Stream stream = new Stream(new ByteArrayInputStream(lines.getBytes()), "OUTPUT", mode, job);
        stream.start();
        // Waits at most five seconds for the reader thread to reach the end of the stream.
        stream.join(5000);
        return (mode == 152 ? job.getProgressStap5() : job.getProgressStap1()).getString();
    }

    @Test
    public void linesOutOfFormatAreSkippedAndReadingGoesOn() throws Exception {
        // 45.2% shows as "45%", with the fraction cut off.
        assertEquals("45%", progress(112, "Processing complete\n45.2% complete\n"));
        assertEquals("37%", progress(111, "Progress: none\nmkvextract: Progress: 37%\n"));
        // 42.0% shows as 42%, and the eta 0:01:02 follows after a dash.
        assertEquals("42% -  0:01:02", progress(152, "[info]\n[42.0%] 10/24 frames, 23.98 fps, eta 0:01:02\n"));
    }
}
