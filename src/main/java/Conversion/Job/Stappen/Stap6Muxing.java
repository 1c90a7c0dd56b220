/*
 * Writes the tsMuxeR META file for a title and runs tsMuxeR on it to mux the encoded video, audio
 * and subtitles into the job folder. The file holds a MUXOPT line, a line for the .264 stream from
 * the encode step, an audio line and one line per subtitle, in that order. The audio and subtitle
 * paths use the same names the bitrate step measured: <title>.ac3 or <title>.dts, and "input
 * N.sup". Any exception sets the disc's kill, executing and done flags.
 */
package Conversion.Job.Stappen;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionChaptersModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Stap6Muxing {

    private CmdExecuter cmd;

    public void execute(DiscExecuter disc, ItemExecuter job, String JobPath, String toolPath, ConversionGlobalModel global, ConversionChaptersModel chapters, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles, ConversionVideoModel video) {
        //Stap 6
        if (disc.isJobKill() == false) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                System.out.println("Thread laten sleepen mislukt in stap 6");
            }
            try {
                //meta bestand creatie
                String mode = "avchd";
                // AVCHD is the starting value; only a disc not set for AVCHD output switches the
                // mode to blu-ray, which becomes the --avchd or --blu-ray option below.
                if (disc.isAvchdOutput() == false) {
                    mode = "blu-ray";
                }
                String metaFileRow1 = "";
                // With auto chapters the value 5 goes to tsMuxeR's auto-chapters option; otherwise
                // the chapter model's string is passed as the custom chapter list.
                if (chapters.isAutoChapters()) {
                    //Auto chapter aanmaak
                    metaFileRow1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --" + mode + " --vbr  --auto-chapters=5 --vbv-len=500";
                } else {
                    //Manuele chapters aanmaken
                    metaFileRow1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --" + mode + " --vbr  --custom-chapters=" + chapters.getChapterAsString() + " --vbv-len=500";
                }
                System.out.println("Stap 6 MetaFile Row 1: " + metaFileRow1);
                String metaFileRow2;
                // The video row points to the <title>.264 file that pass 2 of the encode step
                // writes.
                metaFileRow2 = "V_MPEG4/ISO/AVC, \"" + JobPath + disc.getTitle() + ".264\", insertSEI, contSPS";
                System.out.println("Stap 6 MetaFile Row 2: " + metaFileRow2);
                // This stays empty when the audio target is none of AC3, TrueHD, DTS or DTS-HD,
                // which leaves an empty line in the file. TrueHD is in the .ac3 file of step 1 and
                // tsMuxeR takes it as A_AC3; DTS-HD uses the .dts name, as in step 4.
                String metaFileRow3 = "";
                if (audio.isAudioTargetAC3() == true || audio.isAudioTargetTrueHD() == true) {
                    metaFileRow3 = "A_AC3, \"" + JobPath + disc.getTitle() + ".ac3\", lang=" + audio.getAudioLanguage();
                } else if (audio.isAudioTargetDTS() == true || audio.isAudioTargetDTSHD() == true) {
                    metaFileRow3 = "A_DTS, \"" + JobPath + disc.getTitle() + ".dts\", lang=" + audio.getAudioLanguage();

                }
                System.out.println("Stap 6 MetaFile Row 3: " + metaFileRow3);

                File metaFile = new File(JobPath + disc.getTitle() + ".META");
                BufferedWriter bw = new BufferedWriter(new FileWriter(metaFile));
                bw.write(metaFileRow1);
                bw.newLine();
                bw.write(metaFileRow2);
                bw.newLine();



                // The audio row is written without a line break; each subtitle row below starts
                // with one, so with no subtitles the file ends right after the audio row.
                bw.write(metaFileRow3);

                String metaFileRow4 = "";

                //ondertitels toevoegen
                if (!subtitles.isEmpty()) {
                    // Numbering starts at 1 and follows list order, matching the "input N.sup"
                    // files sized in the bitrate step.
                    int itemnr = 1;
                    for (ConversionSubtitleModel subtitle : subtitles) {
                        bw.newLine();
                        //Voorzien voor manuele delay
                        if (subtitle.getDelay() == 0) {
                            // Each subtitle row takes the target resolution and frame rate of the
                            // video, not the source values.
                            metaFileRow4 = "S_HDMV/PGS, \"" + JobPath + "input " + itemnr + ".sup\", bottom-offset=0,font-border=0,text-align=center,video-width=" + video.getVideoResXTarget() + ",video-height=" + video.getVideoResYTarget() + ",fps=" + video.getVideoFPS() + ", lang=" + subtitle.getSubtitleLanguage();
                            bw.write(metaFileRow4);
                        } else {
                            // A non-zero delay adds a timeshift in milliseconds, so a delay of 500
                            // writes "timeshift=500ms"; a delay of 0 leaves the option out.
                            metaFileRow4 = "S_HDMV/PGS, \"" + JobPath + "input " + itemnr + ".sup\", timeshift=" + subtitle.getDelay() + "ms, bottom-offset=0,font-border=0,text-align=center,video-width=" + video.getVideoResXTarget() + ",video-height=" + video.getVideoResYTarget() + ",fps=" + video.getVideoFPS() + ", lang=" + subtitle.getSubtitleLanguage();
                            bw.write(metaFileRow4);
                        }

                        itemnr++;
                        System.out.println("Stap 6 MetaFile Row 4: " + metaFileRow4);
                    }
                }
                // The file is closed here so it is complete on disk before tsMuxeR reads it.
                bw.close();
                //muxer commando
                String code = "";
                // tsMuxeR gets the META file and the job folder as its output location, both
                // quoted so paths with spaces stay one argument.
                code = "\"" + toolPath + ItemExecuter.TSMUXER + "\" \"" + JobPath + disc.getTitle() + ".META\" \"" + JobPath + "\"";
                System.out.println("Stap 6 code: " + code);
                job.getPch().setCurrentProcess(ItemExecuter.PROCESSTSMUXER);
                cmd = new CmdExecuter(code, 160, job);

            } catch (Exception e) {
                disc.setJobKill(true);
                disc.setJobExecuting(false);
                disc.setJobDone(true);
                System.out.println("Error in stap 6");
            }
        }
    }
}
