package Conversion.Job.Stappen;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Step 3 turns each subtitle into a PGS .sup named "input N", where N is its 1-based list
 * position. Internal subs start from the step-1 files, and external ones are copied into the temp
 * directory first.
 */
public class Stap3Subtitle {

    private CmdExecuter cmd;
    /**
     * Subtitles handled so far, in order. makeCopyIfNecceseryInternalFile looks in it for an
     * earlier entry of the same track.
     */
    private ArrayList<ConversionSubtitleModel> processed = new ArrayList<>();
    /**
     * Subtitles sent to the muxer so far; the progress bar spans the ones that are converted.
     */
    private int converted = 0;

    /*
     (tsmuxer:) //textsub;fps;fontname;fontsize;rgb-color;bdnmode;charset;bottom-offset;font-attr;subtitle-delay;fadein/out-delay
     P_HDMV/PGS, "politiki sx = 2_3_eng - 01.00.srt", font-name="Arial", font-size=30, bottom-offset=35, font-border=1, text-align=center, video-width=1280, video-height=720, fps=23.976, embedded-fonts=Sreda.ttf
     */
    public void execute(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles, ConversionVideoModel video) {
        if (!disc.isJobKill()) {

            //Stap 1 moet afgerond zijn
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                System.out.println("Thread laten sleepen mislukt in stap 3");
            }

            try {

                // The bound is job.getNumberOfSubtitles(), not subtitles.size(). A larger count
                // throws, and the catch below kills the job.
                for (int i = 0; i < job.getNumberOfSubtitles(); i++) {
                    // Codec tests are substring matches and are tried in order, so "UTF" catches
                    // S_TEXT/UTF8 before the ASS test.
                    if ((subtitles.get(i)).isSubtitlesInternal() && subtitles.get(i).getSubtitleCodec().contains("UTF")) {
                        // This must run before processed.add, or the subtitle would find itself
                        // as the earlier entry of its track.
                        makeCopyIfNecceseryInternalFile(subtitles.get(i), job);
                        processed.add(subtitles.get(i));
                        //SRT naar PGS
                        convertSRTtoPGS(disc, job, jobPath, toolsPath, subtitles.get(i), video, i + 1);

                        //PGS
                    } else if ((subtitles.get(i).isSubtitlesInternal()) && (subtitles.get(i).getSubtitleCodec().contains("PGS"))) {
                        makeCopyIfNecceseryInternalFile(subtitles.get(i), job);
                        processed.add(subtitles.get(i));

                        //ASS
                    } else if (subtitles.get(i).isSubtitlesInternal() && subtitles.get(i).getSubtitleCodec().contains("ASS")) {
                        makeCopyIfNecceseryInternalFile(subtitles.get(i), job);
                        processed.add(subtitles.get(i));
                        //Eerst omzetten naar SRT
                        convertASStoSRT(disc, job, jobPath, toolsPath, i + 1);
                        // A fixed 5 s pause separates the ssatosrt run from the tsMuxeR run that
                        // reads its .srt.
                        Thread.sleep(5000);
                        //SRT naar PGS
                        convertSRTtoPGS(disc, job, jobPath, toolsPath, subtitles.get(i), video, i + 1);

                        //SRT
                    } else if (!subtitles.get(i).isSubtitlesInternal() && ((subtitles.get(i)).getSubtitleLocationFile()).toLowerCase().endsWith("srt")) {
                        // The extension test ignores case, so "Movie.SRT" matches. An external
                        // file with any other extension is skipped and not added to processed.
                        processed.add(subtitles.get(i));
                        File destinationSRT = new File(job.getGlobal().getTempDirectory() + "/input " + (i + 1) + ".srt");
                        copyFile(new File((subtitles.get(i)).getSubtitleLocationFile()), destinationSRT);
                        //Zet tsMuxeR om andere PGS te maken mbv SRT
                        convertSRTtoPGS(disc, job, jobPath, toolsPath, subtitles.get(i), video, i + 1);

                        //SUP
                    } else if (!subtitles.get(i).isSubtitlesInternal() && (subtitles.get(i).getSubtitleLocationFile()).toLowerCase().endsWith("sup")) {
                        // An external .sup is already PGS, so it is only copied.
                        processed.add(subtitles.get(i));
                        File destinationSUP = new File(global.getTempDirectory() + "/input " + (i + 1) + ".sup");
                        copyFile(new File(subtitles.get(i).getSubtitleLocationFile()), destinationSUP);

                        //ASS
                    } else if (!subtitles.get(i).isSubtitlesInternal() && (subtitles.get(i).getSubtitleLocationFile()).toLowerCase().endsWith("ass")) {
                        processed.add(subtitles.get(i));
                        File destinationASS = new File(global.getTempDirectory() + "/input " + (i + 1) + ".ass");
                        copyFile(new File((subtitles.get(i)).getSubtitleLocationFile()), destinationASS);

                        //Eerst omzetten naar SRT
                        convertASStoSRT(disc, job, jobPath, toolsPath, i + 1);
                        Thread.sleep(5000);
                        //Zet tsMuxeR om andere PGS te maken mbv SRT
                        convertSRTtoPGS(disc, job, jobPath, toolsPath, subtitles.get(i), video, i + 1);

                    }
                }
            } catch (Exception e) {
                disc.setJobKill(true);
                disc.setJobExecuting(false);
                disc.setJobDone(true);
                System.out.println("Error in stap 3 Execute");
            }
        }
    }

    /*
     Indien dezelfde interne track al eerder verwerkt werd, wordt het bestaande "input i" bestand
     in de tempfolder gekopieerd naar het volgende nummer.
     */
    public void makeCopyIfNecceseryInternalFile(ConversionSubtitleModel subtitle, ItemExecuter job) {
        // source is the 1-based list position of the first earlier entry with the same track id,
        // and target that of this subtitle, as the "input N" files are numbered. For example, with
        // tracks 3 and 5 at positions 1 and 2, a second track 5 at position 4 copies "input 2" to
        // "input 4". Nothing is copied for a first occurrence or for a codec other than UTF, ASS
        // or PGS.
        int source = 0;
        int target = job.getSubtitles().indexOf(subtitle) + 1;
        boolean found = false;
        for (int i = 0; i < processed.size(); i++) {
            if ((subtitle.getSubtitleTrack()).equals(processed.get(i).getSubtitleTrack())) {
                source = job.getSubtitles().indexOf(processed.get(i)) + 1;
                found = true;
                break;
            }
        }

        if (found) {
            if (subtitle.getSubtitleCodec().contains("UTF")) {
                File destination = new File(job.getGlobal().getTempDirectory() + "/input " + target + ".srt");
                copyFile(new File(job.getGlobal().getTempDirectory() + "/input " + source + ".srt"), destination);

            } else if (subtitle.getSubtitleCodec().contains("ASS")) {
                File destination = new File(job.getGlobal().getTempDirectory() + "/input " + target + ".ass");
                copyFile(new File(job.getGlobal().getTempDirectory() + "/input " + source + ".ass"), destination);

            } else if (subtitle.getSubtitleCodec().contains("PGS")) {
                File destination = new File(job.getGlobal().getTempDirectory() + "/input " + target + ".sup");
                copyFile(new File(job.getGlobal().getTempDirectory() + "/input " + source + ".sup"), destination);
            }
        }
    }

    /**
     * Converts "input N.ass" in jobPath to "input N.srt" beside it.
     */
    private void convertASStoSRT(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, int itemnrSub) {
        try {
            String code = "\"" + toolsPath + ItemExecuter.SSA2SRT + "\" \"" + jobPath + "input " + itemnrSub + ".ass" + "\" " + "\"" + jobPath + "input " + itemnrSub + ".srt" + "\"";
            System.out.println("Stap 3 convertASStoSRT: " + code);
            job.getPch().setCurrentProcess(ItemExecuter.PROCESSSSA2SRT);
            this.cmd = new CmdExecuter(code, 200, job);
        } catch (Exception ex) {
            disc.setJobKill(true);
            disc.setJobExecuting(false);
            disc.setJobDone(true);
            System.out.println("Error in stap 3 convertASStoSRT");
        }
    }

    //itemnr staat achteraan in de srt bestandsnaam -->> input 1.srt, input 2.srt, ...
    private void convertSRTtoPGS(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionSubtitleModel subtitle, ConversionVideoModel video, int itemnr) {
        // Writes "<title> N.META" and runs tsMuxeR on it with jobPath as output. The .srt is read
        // from the temp directory, while convertASStoSRT writes into jobPath, so the ASS route
        // needs both to be the same folder.
        BufferedWriter bw = null;
        try {
            File metaFile;
            metaFile = new File(jobPath + disc.getTitle() + " " + itemnr + ".META");
            bw = new BufferedWriter(new FileWriter(metaFile));

            /*
             MUXOPT --no-pcr-on-video-pid --new-audio-pes --demux --vbr  --vbv-len=500
             S_TEXT/UTF8, "WarHorse.srt",font-name="Arial",font-size=22,font-color=0x00ffffff,font-charset=0,bottom-offset=!!!!WAARDE!!!!,font-border=2,text-align=center,video-width=1280,video-height=720,fps=23.976
             */
            String metaFileRow1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --demux --vbr  --vbv-len=500";
            //Schrijf naar bestand
            bw.write(metaFileRow1);
            System.out.println("Stap 3 subMeta Row 1: " + metaFileRow1);
            bw.newLine();

            File sourceSRT = new File(job.getGlobal().getTempDirectory() + "/input " + itemnr + ".srt");
            // getCanonicalPath can throw IOException, which kills the job. Font, size, colour,
            // offset and border come from the subtitle model without checks.
            String metaFileRow2 = "S_TEXT/UTF8, " + "\"" + sourceSRT.getCanonicalPath() + "\"" + ",font-name=\"" + subtitle.getSubtitleFontName();
            metaFileRow2 += "\",font-size=" + subtitle.getSubtitleFontSize() + ",font-color=" + subtitle.getSubtitleFontColor() + ",font-charset=0,bottom-offset=";
            metaFileRow2 += subtitle.getSubtitleBottomOffset() + ",font-border=" + subtitle.getSubtitleFontBorder() + ",text-align=center,";
            metaFileRow2 += "video-width=" + video.getVideoResXTarget() + ",video-height=" + video.getVideoResYTarget() + ",fps=" + video.getVideoFPS();

            bw.write(metaFileRow2);
            System.out.println("Stap 3 subMeta Row 2: " + metaFileRow2);

            //Sluit bestand
            bw.close(); // BELANGRIJK!!!!!!!!

            //Moet eerst bestand nog aanmaken met bovenstaande commando's. Wordt dan gebruikt door tsMuxeR
            job.setConvertingSubtitleNumber(++converted);
            String code = "\"" + toolsPath + ItemExecuter.TSMUXER + "\" " + "\"" + jobPath + disc.getTitle() + " " + itemnr + ".META" + "\" " + "\"" + jobPath + "\"";
            System.out.println("Stap 3 code: " + code);
            job.getPch().setCurrentProcess(ItemExecuter.PROCESSTSMUXER);
            this.cmd = new CmdExecuter(code, 130, job);
        } catch (IOException ex) {
            disc.setJobKill(true);
            disc.setJobExecuting(false);
            disc.setJobDone(true);
            System.out.println("Error in stap 3 extractSub");
        }
    }

    /**
     * Waits 500 ms, then copies the whole file through channels. FileOutputStream overwrites an
     * existing destination. Errors are printed and thrown on, which ends the job.
     */
    private void copyFile(File source, File destination) {
        //Anders wordt een laatste srt bestand in vorige stap mogelijk niet geclosed. Wacht dus even
        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        try {
            FileChannel inChannel = new FileInputStream(source).getChannel();
            FileChannel outChannel = null;
            try {
                outChannel = new FileOutputStream(destination).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
                System.out.println("copying done");
            } catch (IOException e) {
                throw e;
            } finally {
                if (inChannel != null) {
                    inChannel.close();
                }

                if (outChannel != null) {
                    outChannel.close();
                }

            }
        } catch (Exception e) {
            System.out.println("Error in stap 3CF");
            throw new IllegalStateException(e);
        }
    }

    public void convert1080pTo720p() {

    }
}
