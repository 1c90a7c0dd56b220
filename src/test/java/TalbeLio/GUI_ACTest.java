/*
 * Drives the main window GUI_AC the way a user would and checks the models, queue, discs and
 * settings it produces from a sample MKV made once for the class. Each test starts from a new
 * window after Settings.txt is removed. Other tests reach a running tool through the process
 * handler pch, reach the update check through the Update property, and carry saved settings from
 * one window to the next. Some tests rely on Linux: /bin/sh, pgrep and /proc.
 */
package TalbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;
import Enums.AudioTypes;
import Enums.EncodeProfile;
import TalbeLio.Registry.Register;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GUI_ACTest {

    /**
     * One folder for the whole class, holding the sample MKV and the files later tests add.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static File mkv;
    GUI_AC gui;

    @BeforeClass
    public static void makeSource() throws Exception {
        mkv = Media.mkv(tmp.getRoot());
    }

    @Before
    public void start() {
        // Removing Settings.txt before each new window means no test starts from values an earlier
        // test saved.
        new File(GUI_AC.FILEDIR, "Settings.txt").delete();
        gui = new GUI_AC();
    }

    /** Ticks the video and audio rows with 720p, FAST and AC3 448, as a user does. */
    void tickVideoAndAudio() {
        // doClick ticks a track as a click would; target and encoder are chosen by the text they
        // show.
        gui.videoRows.get(0).getVideoTrackinfo().doClick();
        gui.videoRows.get(0).getVideoTarget().setSelectedItem("720p");
        gui.videoRows.get(0).getVideoEncoder().setSelectedItem("FAST");
        gui.audioRows.get(0).getAudioTrackinfo().doClick();
        gui.audioRows.get(0).getAudioTarget().setSelectedItem(AudioTypes.AC3448KBPS.toString());
    }

    @Test
    public void openSourceShowsARowForEachTrack() {
        // The sample has one video track, one audio track and three subtitle tracks.
        gui.openSource(mkv.getPath());
        assertEquals(1, gui.videoRows.size());
        assertEquals(1, gui.audioRows.size());
        assertEquals(3, gui.subtitleRows.size());
        // Defaults on opening: a 1080p target, eng (English) for the audio and nld (Nederlands)
        // for the second subtitle.
        assertEquals("1080p", gui.videoRows.get(0).getVideoTarget().getSelectedItem());
        assertEquals("eng (English)", gui.audioRows.get(0).getAudioLanguage().getSelectedItem());
        assertEquals("nld (Nederlands)", gui.subtitleRows.get(1).getSubtitleLanguage().getSelectedItem());
        assertTrue(gui.subtitleRows.get(0).getSubtitleTrackinfo().getText().contains("S_TEXT/UTF8"));
        // Ticking an AC3 track shows its combos.
        gui.audioRows.get(0).getAudioTrackinfo().doClick();
        assertTrue(gui.audioRows.get(0).getAudioTarget().isVisible());
    }

    @Test
    public void tickedSubtitlesBecomeTheItemsSubtitles() throws Exception {
        gui.openSource(mkv.getPath());
        tickVideoAndAudio();
        // The external SRT becomes row 3, after the three source rows, and copySubtitle(1) adds a
        // copy of row 1, the ASS track, as row 4.
        gui.addExternalSubtitle(Media.srt(tmp.getRoot(), "extra.srt").getPath());
        gui.copySubtitle(1);
        // Ticked in this order: the external file, the copy of the ASS track, the SRT track.
        gui.subtitleRows.get(3).getSubtitleTrackinfo().doClick();
        // Delays and presets are kept per row, so index 3 gives the external file a delay of 500
        // and preset 2.
        gui.delays.get(3).setValue(500);
        gui.subtitleRows.get(3).getSubtitlePresets().setSelectedIndex(2);
        gui.subtitleRows.get(4).getSubtitleTrackinfo().doClick();
        gui.subtitleRows.get(0).getSubtitleTrackinfo().doClick();
        assertTrue(gui.addItem());

        ItemExecuter item = gui.disc.getLastItem();
        // The item keeps ticked rows in the order they were ticked, not in row order.
        assertEquals(3, item.getSubtitles().size());
        ConversionSubtitleModel external = item.getSubtitles().get(0);
        assertFalse(external.isSubtitlesInternal());
        assertTrue(external.getSubtitleLocationFile().endsWith("extra.srt"));
        assertEquals(500, external.getDelay());
        assertEquals("Arial 30 0x00ffff00 2 24", String.join(" ", external.getSubtitleFontName(), external.getSubtitleFontSize(),
                external.getSubtitleFontColor(), external.getSubtitleFontBorder(), external.getSubtitleBottomOffset()));
        ConversionSubtitleModel copy = item.getSubtitles().get(1);
        assertEquals("4 S_TEXT/ASS nld", copy.getSubtitleTrack() + " " + copy.getSubtitleCodec() + " " + copy.getSubtitleLanguage());
        assertEquals("3", item.getSubtitles().get(2).getSubtitleTrack());
        // All three ticked rows count as subtitles to convert.
        assertEquals(3, item.getNumberOfSubtitlesToConvert());
    }

    @Test
    public void composeADiscFromTheTickedTracks() {
        gui.openSource(mkv.getPath());
        tickVideoAndAudio();
        gui.autoChapters.setSelected(false);
        gui.chaptersText.setText("00:00:00.000\n00:00:01.500");
        assertTrue(gui.addItem());
        assertTrue(gui.addItem());
        // Two identical items are added and the last one removed, leaving one.
        gui.removeLastItem();
        assertEquals(1, gui.disc.getItems().size());

        ItemExecuter item = gui.disc.getLastItem();
        // For the sample film.mkv: extension "mkv" and name without extension "film".
        assertEquals("mkv film " + mkv.getPath(), item.getGlobal().getFileExtension() + " "
                + item.getGlobal().getSourceFileNameWithouthExtension() + " " + item.getGlobal().getSourceFile());
        // The sample lasts about three seconds, so only the hours, minutes and seconds are
        // compared.
        assertTrue(item.getGlobal().getLength().startsWith("00:00:03"));
        ConversionVideoModel video = item.getVideo();
        // The 640x272 source goes to the 720p target of 1280x720, keeping 23.976 fps.
        assertEquals("640x272 1280x720 23.976", video.getVideoResXSource() + "x" + video.getVideoResYSource() + " "
                + video.getVideoResXTarget() + "x" + video.getVideoResYTarget() + " " + video.getVideoFPS());
        assertEquals(EncodeProfile.FAST, video.getEncodingprofile());
        ConversionAudioModel audio = item.getAudio();
        assertTrue(audio.isAudioTargetAC3() && audio.isAudioConversionYes() && !audio.isAudioSourceDTS());
        assertEquals("448 2 eng", audio.getAudioTargetBitrate() + " " + audio.getAudioSourceTrackNr() + " " + audio.getAudioLanguage());
        assertEquals("00:00:00.000;00:00:01.500", item.getChapters().getChapterAsString());
        // The label after "Video bitrate: " matches the item's estimate for 3 seconds, 448 Kbps
        // audio and the true (DVD5) flag.
        assertEquals(item.berekenApproxBitrate(3, "448", true), gui.approxBitrate.getText().substring("Video bitrate: ".length()));
    }

    @Test
    public void audioTargetsSetTheFlagsAndBitratesTheStepsRead() {
        // Source tracks are built by hand, so each audio target's mapping can be checked without a
        // file.
        BelriNo.InputFileAudioData dts = new BelriNo.InputFileAudioData();
        dts.setAudioCodec("DTS");
        dts.setAudioBitrate("1509");
        dts.setAudioID("4352");
        // UNTOUCED keeps DTS as DTS with no conversion and takes the source's 1509 as the target
        // bitrate.
        ConversionAudioModel a = GUI_AC.audioModel(dts, AudioTypes.UNTOUCED, "eng (English)");
        assertTrue(a.isAudioSourceDTS() && a.isAudioTargetDTS() && !a.isAudioTargetAC3() && !a.isAudioConversionYes());
        assertEquals("1509", a.getAudioTargetBitrate());
        a = GUI_AC.audioModel(dts, AudioTypes.AC3640KBPS, "eng (English)");
        assertTrue(a.isAudioTargetAC3() && a.isAudioConversionYes() && !a.isAudioTargetDTS());
        assertEquals("640", a.getAudioTargetBitrate());

        BelriNo.InputFileAudioData truehd = new BelriNo.InputFileAudioData();
        truehd.setAudioCodec("TrueHD");
        a = GUI_AC.audioModel(truehd, AudioTypes.TRUEHDCORE, "und (Undetermined)");
        // The AC3 core comes without conversion; ItemExecuter then reads its bitrate with valdec.
        assertTrue(a.isAudioSourceTrueHD() && a.isAudioTargetAC3() && !a.isAudioConversionYes());
        // DTSHD sets 3018 as the target bitrate for a TrueHD source that has no bitrate set.
        a = GUI_AC.audioModel(truehd, AudioTypes.DTSHD, "und (Undetermined)");
        assertTrue(a.isAudioTargetDTSHD());
        assertEquals("3018", a.getAudioTargetBitrate());
    }

    @Test
    public void queueSetsEveryBarBeforeTheDiscRuns() {
        gui.openSource(mkv.getPath());
        tickVideoAndAudio();
        gui.addItem();
        gui.title.setText("Queued");
        // Index 1 of discSize is the DVD9 size, as the check below shows.
        gui.discSize.setSelectedIndex(1);
        gui.isoOutput.setSelected(false);
        gui.addDiscToQueue();

        assertEquals(1, gui.queue.size());
        DiscExecuter disc = gui.queue.get(0);
        assertEquals("Queued", disc.getTitle());
        assertEquals(AVCHDBitrateCalc.BitrateCalc.DVD9SIZE, disc.getDiscSize(), 0);
        assertFalse(disc.isIsoOutput());
        // The folder output location already exists once the disc is queued.
        assertTrue(new File(disc.getFolderOutputLocation()).isDirectory());
        assertEquals(15000, disc.getMaxBitrate());
        ItemExecuter item = disc.getItems().get(0);
        for (JProgressBar bar : new JProgressBar[]{item.getProgressStap1(), item.getProgressStap2(), item.getProgressStap3(),
            item.getProgressStap4(), item.getProgressStap5(), item.getProgressStap6(), disc.getCreatingMenu()}) {
            assertNotNull(bar);
        }
        // A folder has no bar of its own: only an ISO gets the row that DiscExecuter fills.
        assertNull(disc.getOutputIsoFolder());
        // Seven rows, the same number as the bars checked above.
        assertEquals(7, gui.queueTable.getRowCount());
        // Percentage 42 and eta "0:00:10" show as "42% - 0:00:10"; the middle argument 5 does not
        // appear in the text.
        item.updateBarEncoding2(42, 5, "0:00:10");
        assertEquals("42% - 0:00:10", item.getProgressStap5().getString());
        // The next disc starts empty.
        assertTrue(gui.disc.getItems().isEmpty());
    }

    @Test
    public void priorityPauseResumeAndKillReachTheRunningTool() throws Exception {
        // A shell script that sleeps a minute; the handler is pointed at it below by this file
        // name.
        File tool = new File(tmp.getRoot(), "slow.exe");
        Files.writeString(tool.toPath(), "#!/bin/sh\nsleep 60\n");
        tool.setExecutable(true);
        // The thread only builds the CmdExecuter and must be finished soon after the kill; the
        // quotes keep the tool's path together as a single argument.
        Thread run = new Thread(() -> new CmdExecute.CmdExecuter("\"" + tool + "\"", 200));
        run.start();
        gui.pch.setCurrentProcess("slow.exe");
        String pid = "";
        // Asks pgrep for the oldest process whose command line holds the tool's path, up to 50
        // times every 100 ms, about five seconds in all.
        for (int i = 0; i < 50 && pid.isEmpty(); i++) {
            Thread.sleep(100);
            pid = new String(new ProcessBuilder("pgrep", "-o", "-f", tool.getPath()).start().getInputStream().readAllBytes()).trim();
        }
        // "Below Normal" must give a nice value of 10, which is field 19 of /proc stat.
        gui.priority.setSelectedItem("Below Normal");
        assertEquals("10", stat(pid, 19));
        gui.pch.pause();
        // After pause the state is T (stopped); after resume it is S again, sleeping as sleep
        // waits.
        assertEquals("T", stat(pid, 3));
        gui.pch.resume();
        assertEquals("S", stat(pid, 3));
        gui.kill();
        run.join(5000);
        assertFalse(run.isAlive());
    }

    @Test
    public void aKilledDiscConvertsNoFurtherItem() throws Exception {
        gui.openSource(mkv.getPath());
        tickVideoAndAudio();
        gui.addItem();
        gui.addItem();
        gui.deleteTemp.setSelected(false);
        gui.addDiscToQueue();
        gui.startQueue();
        // Waits until the queue has a tool running, so the kill lands while an item is in
        // progress.
        while (gui.pch.getCurrentProcess() == null) {
            Thread.sleep(20);
        }
        gui.kill();
        gui.queueExecuter.join(60000);
        DiscExecuter disc = gui.queue.get(0);
        // Both flags are set, and the second item's temp folder does not exist even though
        // deleteTemp is off.
        assertTrue(disc.isJobKill() && disc.isJobDone());
        assertFalse(new File(disc.getItems().get(1).getGlobal().getTempDirectory()).exists());
    }

    /**
     * Splits after the ") " that closes the command name, which may hold spaces; state is field 3
     * and so index 0, which makes field 19 index 16.
     */
    static String stat(String pid, int field) throws Exception {
        return Files.readString(new File("/proc/" + pid + "/stat").toPath()).split("\\) ")[1].split(" ")[field - 3];
    }

    @Test
    public void settingsAreSavedAndReadAtTheNextStart() {
        // Keeps the current output folder so it can be written back at the end.
        String output = gui.outputFolder.getText();
        gui.language.setText("nl");
        gui.country.setText("BE");
        gui.setDeleteTemp.setSelected(false);
        gui.setCheckOnUpdates.setSelected(false);
        gui.setAddMenu.setSelected(false);
        gui.setDefault720p.setSelected(true);
        gui.setDefaultIso.setSelected(false);
        gui.setAudioLanguage.setSelectedIndex(3);
        gui.setSubtitleLanguage.setSelectedIndex(12);
        gui.outputFolder.setText(output + "Discs");
        // A new GUI_AC built after saveSettings shows what was saved.
        gui.saveSettings();

        GUI_AC next = new GUI_AC();
        assertEquals("nl BE", next.language.getText() + " " + next.country.getText());
        // Unticked setAddMenu and setDefaultIso show up as menu and isoOutput unticked in the new
        // window.
        assertFalse(next.setDeleteTemp.isSelected() || next.setCheckOnUpdates.isSelected() || next.menu.isSelected()
                || next.isoOutput.isSelected());
        assertTrue(next.setDefault720p.isSelected());
        assertEquals(3, next.settings.getDefaultAudioLanguage());
        assertEquals(12, next.setSubtitleLanguage.getSelectedIndex());
        // The saved folder comes back with a trailing slash added.
        assertEquals(output + "Discs/", next.outputFolder.getText());
        // Writes the first output folder back to the registry key so later tests find it as
        // before.
        new Register().writeKey(Register.KEYOUTPUT, output);
    }

    @Test
    public void anUpdateIsOfferedOnlyForAnotherVersion() throws Exception {
        File version = tmp.newFile("version.txt");
        // Points the update check at a local file URL; Update.getFile reads the trimmed first
        // line.
        System.setProperty(Update.UPDATEURL, version.toURI().toString());
        try {
            Files.writeString(version.toPath(), "Beta 09.06.07\n");
            // "Beta 09.06.07" brings no dialog and "Beta 10.01.01" does; once the file is deleted,
            // getFile returns null and no dialog appears.
            assertNull(dialogAtStart());
            Files.writeString(version.toPath(), "Beta 10.01.01\n");
            assertTrue(dialogAtStart().contains("A new version is available: Beta 10.01.01"));
            version.delete();
            assertNull(dialogAtStart());
        } finally {
            // Clearing the property in finally keeps later windows from reading this file.
            System.clearProperty(Update.UPDATEURL);
        }
    }

    /** Starts the window as the program does; returns the text of a dialog it shows, closed at once, or null. */
    static String dialogAtStart() throws Exception {
        // The window is built on its own thread, so this thread can find a dialog shown during
        // construction, close it, and then wait for construction to end.
        Thread start = new Thread(GUI_AC::new);
        start.start();
        while (start.isAlive()) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The text is the message of the JOptionPane that fills the dialog's content
                    // pane.
                    String text = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString();
                    w.dispose();
                    start.join();
                    return text;
                }
            }
            Thread.sleep(50);
        }
        // Null when construction ends with no dialog shown.
        return null;
    }
}
