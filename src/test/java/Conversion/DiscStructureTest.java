/*
 * Builds discs from item folders that are already converted, then checks them with the
 * bd_list_titles and bd_info tools run as separate processes. It also checks how a playlist file
 * is rewritten to point at another clip. Every item folder is laid out from sample files under
 * Sources/MENU, so the tests need those files and both tools on the path.
 */
package Conversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionVideoModel;
import Conversion.Structure.BuildMpls;
import TalbeLio.ProcessHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiscStructureTest {

    /**
     * A fresh folder for each test, removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** Another drive than the temp folders, where this machine has one. */
    @Rule
    public TemporaryFolder otherDrive = new TemporaryFolder(new File("/dev/shm").isDirectory() ? new File("/dev/shm") : null);

    /** A converted item's temp folder as the muxer leaves it, made from the blank menu clip. */
    static void convertedItem(File dir) throws Exception {
        // Playlist, clip info and stream folders under BDMV.
        for (String d : new String[]{"PLAYLIST", "CLIPINF", "STREAM"}) {
            new File(dir, "BDMV/" + d).mkdirs();
        }
        // Every item starts with clip number 00000; the disc test later expects item i to come out
        // as 0000i.
        Files.copy(Path.of("Sources/MENU/NF/1/01200.MPL"), dir.toPath().resolve("BDMV/PLAYLIST/00000.mpls"));
        Files.copy(Path.of("Sources/MENU/NF/1/00001.CPI"), dir.toPath().resolve("BDMV/CLIPINF/00000.clpi"));
        Files.copy(Path.of("Sources/MENU/intro.MTS"), dir.toPath().resolve("BDMV/STREAM/00000.m2ts"));
    }

    /**
     * Stderr is merged into stdout, and the output is read in full before waitFor, so a full pipe
     * cannot stall the process.
     */
    static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    @Test
    public void discJobLaysOutOneTitlePerItem() throws Exception {
        // Every mix of 1 to 3 items, menu on or off and forced subtitles on or off makes twelve
        // runs, each in its own folder.
        for (int n = 1; n <= 3; n++) {
            for (boolean menu : new boolean[]{false, true}) {
                for (boolean forced : new boolean[]{false, true}) {
                    File root = tmp.newFolder();
                    DiscExecuter disc = new DiscExecuter(new ProcessHandler());
                    disc.setTempDirectory(new File(root, "disc").getPath());
                    disc.setFolderOutputLocation(new File(root, "out").getPath());
                    new File(root, "out").mkdirs();
                    disc.setMenu(menu);
                    disc.setForceSub1(forced);
                    disc.setCreatingMenu(new JProgressBar());
                    disc.setOutputIsoFolder(new JProgressBar());
                    disc.setQueueTable(new JTable());
                    // Converted items: their steps are over, so the job goes straight to the disc.
                    disc.setJobDone(true);
                    // Each item has its own temp folder and a one-second length.
                    for (int i = 0; i < n; i++) {
                        ItemExecuter item = new ItemExecuter(disc, new ProcessHandler());
                        ConversionGlobalModel global = new ConversionGlobalModel();
                        global.setTempDirectory(new File(root, "item" + i).getPath());
                        global.setLength("00:00:01");
                        convertedItem(new File(global.getTempDirectory()));
                        item.setGlobal(global);
                        disc.getItems().add(item);
                    }
                    // The checks that follow read the output folder straight after this call.
                    disc.executeItems();

                    String out = new File(root, "out").getPath();
                    String titles = run("bd_list_titles", out);
                    String info = run("bd_info", out);
                    for (int i = 0; i < n; i++) {
                        // Item i must be a title of one clip whose playlist is 0000i.mpls; the
                        // third item, for example, gives 00002.mpls.
                        assertTrue(titles, titles.contains("clips:   1 (playlist: 0000" + i + ".mpls)"));
                        assertTrue(new File(out, "BDMV/STREAM/0000" + i + ".m2ts").exists());
                        byte[] mpls = Files.readAllBytes(Path.of(out, "BDMV/PLAYLIST/0000" + i + ".mpls"));
                        // Bytes 70 to 74 of a playlist hold the five-digit clip name, which must
                        // match the item number.
                        assertEquals("0000" + i, new String(mpls, 70, 5));
                    }
                    assertTrue(info, info.contains("HDMV titles         : " + n));
                    assertTrue(info, info.contains("Top menu supported  : " + (menu ? "yes" : "no")));
                    // With a menu, a stream numbered n+1 exists (number n is skipped); without a
                    // menu it does not.
                    assertEquals(menu, new File(out, "BDMV/STREAM/0000" + (n + 1) + ".m2ts").exists());
                    // The CERTIFICATE/BACKUP folder must exist whatever the options.
                    assertTrue(new File(out, "CERTIFICATE/BACKUP").isDirectory());
                    assertTrue(disc.isJobDone());
                }
            }
        }
    }

    @Test
    public void discWithoutSubtitlesLeavesItsSpecFileBesideTheOutput() throws Exception {
        // The output folder is on another drive than the temp folders, so the stream cannot be renamed there.
        File root = otherDrive.newFolder();
        // The title "Specs" names both the output folder and the Specs.txt file written one level
        // up, beside it.
        DiscExecuter disc = new DiscExecuter(new ProcessHandler());
        disc.setTitle("Specs");
        disc.setTempDirectory(new File(root, "disc").getPath());
        disc.setFolderOutputLocation(new File(root, "Specs").getPath());
        new File(root, "Specs").mkdirs();
        disc.setCreatingMenu(new JProgressBar());
        disc.setOutputIsoFolder(new JProgressBar());
        disc.setQueueTable(new JTable());
        disc.setJobDone(true);
        ItemExecuter item = new ItemExecuter(disc, new ProcessHandler());
        ConversionGlobalModel global = new ConversionGlobalModel();
        // The item folder lies under tmp on the default drive, while the output lies under
        // otherDrive.
        global.setTempDirectory(new File(tmp.getRoot(), "item0").getPath());
        convertedItem(new File(global.getTempDirectory()));
        item.setGlobal(global);
        // These values come back in the spec file: 1280 and 720 as "1280x720", 8000 as "8000Kbps".
        ConversionVideoModel video = new ConversionVideoModel();
        video.setVideoCodec("V_MPEG4/ISO/AVC");
        video.setVideoResXTarget("1280");
        video.setVideoResYTarget("720");
        video.setVideoBitrate(8000);
        item.setVideo(video);
        ConversionAudioModel audio = new ConversionAudioModel();
        audio.setAudioTargetBitrate("448");
        audio.setAudioLanguage("eng");
        item.setAudio(audio);
        disc.getItems().add(item);
        disc.executeItems();

        // Specs.txt is read from root, the parent of the output folder.
        List<String> specs = Files.readAllLines(new File(root, "Specs.txt").toPath());
        assertTrue(specs.containsAll(Arrays.asList("Disc Menu: false", "Video Codec: V_MPEG4/ISO/AVC", "Video Resolution: 1280x720",
                "Video Bitrate: 8000Kbps", "Audio Bitrate: 448Kbps", "Audio Language: eng", "Subtitles: none")));
        // The stream still arrives in the output even though it has to cross drives.
        assertTrue(new File(root, "Specs/BDMV/STREAM/00000.m2ts").exists());
    }

    @Test
    public void playlistRewritePointsEveryPlayItemAtTheClip() throws Exception {
        File dir = tmp.newFolder();
        Path src = Path.of("Sources/MENU/F/3/01201.MPL");
        BuildMpls mpls = new BuildMpls();
        mpls.open(src.toString());
        // save writes the playlist and a second copy of it, naming the clip given as the last
        // argument.
        mpls.save(dir + "/a.mpls", dir + "/b.mpls", "00007");
        byte[] before = Files.readAllBytes(src);
        byte[] after = Files.readAllBytes(Path.of(dir + "/a.mpls"));
        // The source names clip 00004 at offset 70, and the copy names 00007.
        assertEquals("00004", new String(before, 70, 5));
        assertEquals("00007", new String(after, 70, 5));
        // Only the clip name changes, and the backup copy is the same playlist.
        before[74] = '7';
        assertArrayEquals(before, after);
        assertArrayEquals(after, Files.readAllBytes(Path.of(dir + "/b.mpls")));

        // A file that is no playlist is not copied.
        Files.copy(Path.of("Sources/MENU/F/3/00004.CPI"), dir.toPath().resolve("x.mpls"), StandardCopyOption.REPLACE_EXISTING);
        mpls.open(dir + "/x.mpls");
        mpls.save(dir + "/c.mpls", dir + "/d.mpls", "00001");
        // Neither the main file nor the backup is written.
        assertEquals(Arrays.asList(false, false), Arrays.asList(new File(dir, "c.mpls").exists(), new File(dir, "d.mpls").exists()));
    }
}
