package TalbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Enums.AudioTypes;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConversionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String bdInfo(String path) throws Exception {
        Process p = new ProcessBuilder("bd_list_titles", path).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /** Opens the source, ticks every track and adds it to the disc, as a user does. */
    static void addSource(GUI_AC gui, File source, AudioTypes target, File... subtitleFiles) {
        gui.openSource(source.getPath());
        for (File f : subtitleFiles) {
            gui.addExternalSubtitle(f.getPath());
        }
        gui.videoRows.get(0).getVideoTrackinfo().doClick();
        gui.videoRows.get(0).getVideoTarget().setSelectedItem("720p");
        gui.videoRows.get(0).getVideoEncoder().setSelectedItem("FAST");
        gui.audioRows.get(0).getAudioTrackinfo().doClick();
        gui.audioRows.get(0).getAudioTarget().setSelectedItem(target.toString());
        gui.subtitleRows.forEach(s -> s.getSubtitleTrackinfo().doClick());
        assertTrue(gui.addItem());
    }

    @Test
    public void mkvAndM2tsSourcesBecomeDiscs() throws Exception {
        new File(GUI_AC.FILEDIR, "Settings.txt").delete();
        GUI_AC gui = new GUI_AC();
        File mkv = Media.mkv(tmp.newFolder());
        File m2ts = Media.m2ts(tmp.newFolder());

        // A folder without a menu from the MKV: AC3 to AC3 448, its SRT, ASS and PGS tracks.
        addSource(gui, mkv, AudioTypes.AC3448KBPS);
        gui.title.setText("FromMkv");
        gui.menu.setSelected(false);
        gui.isoOutput.setSelected(false);
        gui.addDiscToQueue();
        // An ISO with a menu from the M2TS: DTS to AC3 640, its PGS track and an external SRT.
        addSource(gui, m2ts, AudioTypes.AC3640KBPS, Media.srt(tmp.getRoot(), "extra.srt"));
        gui.title.setText("FromM2ts");
        gui.menu.setSelected(true);
        gui.isoOutput.setSelected(true);
        gui.addDiscToQueue();
        gui.startQueue();
        gui.queueExecuter.join(600000);

        for (DiscExecuter disc : gui.queue) {
            assertTrue(disc.isJobDone());
            assertFalse(disc.isJobKill());
        }
        String output = gui.settings.getOutputFolder();
        String folder = bdInfo(output + "FromMkv");
        assertTrue(folder, folder.contains("(playlist: 00000.mpls) V:1 A:1  PG:3"));
        String iso = bdInfo(output + "FromM2ts.iso");
        assertTrue(iso, iso.contains("(playlist: 00000.mpls) V:1 A:1  PG:2"));
        assertTrue(iso, iso.contains("(playlist: 01201.mpls)"));
        assertTrue(Files.readString(new File(output + "FromM2ts.txt").toPath()).contains("Audio Bitrate: 640Kbps"));
        assertTrue(gui.queueTable.getValueAt(5, 3).toString(), gui.queue.get(0).getItems().get(0).getProgressStap6().getValue() == 100);
        // Only the external SRT, second in the list, is converted: its bar ends at 100%.
        assertEquals("100%", gui.queue.get(1).getItems().get(0).getProgressStap3().getString());
    }

    @Test
    public void trueHdAndDts768DiscsComeOutWithTheirAudio() throws Exception {
        new File(GUI_AC.FILEDIR, "Settings.txt").delete();
        GUI_AC gui = new GUI_AC();
        File dir = tmp.newFolder();
        // Two items on an ISO without a menu, whose title has a space; the temp files go.
        addSource(gui, Media.mkv(dir, "dca"), AudioTypes.DTS768);
        addSource(gui, Media.m2ts(dir, "truehd"), AudioTypes.TRUEHDCORE);
        gui.title.setText("Half Rate");
        gui.menu.setSelected(false);
        gui.isoOutput.setSelected(true);
        gui.deleteTemp.setSelected(true);
        gui.addDiscToQueue();
        // A TrueHD track kept whole on a Blu-ray folder, whose temp files stay.
        addSource(gui, Media.mkv(dir, "truehd"), AudioTypes.TRUEHD);
        gui.title.setText("Lossless");
        gui.discType.setSelectedIndex(1);
        gui.isoOutput.setSelected(false);
        gui.deleteTemp.setSelected(false);
        gui.addDiscToQueue();
        gui.startQueue();
        gui.queueExecuter.join(600000);

        String output = gui.settings.getOutputFolder();
        String iso = bdInfo(output + "Half Rate.iso");
        assertTrue(iso, iso.contains("(playlist: 00000.mpls) V:1 A:1") && iso.contains("(playlist: 00001.mpls) V:1 A:1"));
        String folder = bdInfo(output + "Lossless");
        assertTrue(folder, folder.contains("(playlist: 00000.mpls) V:1 A:1"));
        // The 720x576 source is deinterlaced before it is resized.
        String avs = Files.readString(new File(gui.queue.get(1).getItems().get(0).getGlobal().getTempDirectory(), "Lossless.avs").toPath());
        assertTrue(avs, avs.indexOf("FieldDeinterlace") > 0 && avs.indexOf("FieldDeinterlace") < avs.indexOf("LanczosResize"));
        DiscExecuter half = gui.queue.get(0);
        assertFalse(new File(half.getTempDirectory()).exists());
        for (ItemExecuter item : half.getItems()) {
            assertFalse(new File(item.getGlobal().getTempDirectory()).exists());
        }
    }
}
