/*
 * Measures the sizes of the demuxed subtitle and audio files in the job folder and turns them into
 * a target video bitrate. execute stores each file length on its model, sums the subtitle sizes
 * (or uses -1 when the list is empty), then calls berekenBitrate. berekenBitrate gives the title a
 * share of the disc size in proportion to its play time and stores the bitrate from BitrateModule
 * on the video model, where the encode step reads it.
 */
package Conversion.Job.Stappen;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;
import Conversion.Modules.BitrateModule;

import java.io.File;
import java.util.ArrayList;

public class Stap4Bitrate {

    private CmdExecuter cmd;

    public void execute(DiscExecuter disc, ItemExecuter job, String JobPath, ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles, ConversionVideoModel video) {

        if (disc.isJobKill() == false) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                System.out.println("Thread laten sleepen mislukt in stap 4");
            }
            if (!subtitles.isEmpty()) {
                //ondertitel grootte ophalen
                int itemnr = 1;
                // Subtitle files are matched to the list by position: the first model gets "input
                // 1.sup", the second "input 2.sup", and so on, so list order must match the
                // numbering of the extracted files.
                for (ConversionSubtitleModel subtitle : subtitles) {
                    try {
                        //de andere bestanden groottes verkrijgen
                        File subtitlefile = new File(JobPath + "input " + itemnr + ".sup");
                        Thread.sleep(100);
                        // File.length returns 0 for a file that does not exist, so a missing
                        // subtitle counts as empty instead of raising an error.
                        subtitle.setSubtitleSize((double) subtitlefile.length());
                    } catch (Exception e) {
                        // After these flags are set the loop still goes on with the next subtitle.
                        disc.setJobKill(true);
                        disc.setJobExecuting(false);
                        disc.setJobDone(true);
                        System.out.println("Error in stap 4");
                    }
                    itemnr++;
                }
            }


            //audio grootte ophalen
            if (audio.isAudioTargetAC3() || audio.isAudioTargetTrueHD()) {
                //audio (ac3 of truehd, beide in <titel>.ac3) grootte ophalen
                try {
                    //de andere bestanden groottes verkrijgen
                    Thread.sleep(100);
                    // AC3 and TrueHD targets are both read from the title's .ac3 file; for any
                    // other target than these four formats the audio size stays as it was.
                    File audiofile = new File(JobPath + disc.getTitle() + ".ac3");
                    audio.setAudioSize(audiofile.length());
                } catch (Exception e) {
                    disc.setJobKill(true);
                    disc.setJobExecuting(false);
                    disc.setJobDone(true);
                    System.out.println("Error in stap 4");
                }
            } else if (audio.isAudioTargetDTS() || audio.isAudioTargetDTSHD()) {
                //audio(dts) grootte ophalen
                try {
                    //de andere bestanden groottes verkrijgen
                    Thread.sleep(100);
                    File audiofile = new File(JobPath + disc.getTitle() + ".dts");
                    audio.setAudioSize(audiofile.length());
                } catch (Exception e) {
                    disc.setJobKill(true);
                    disc.setJobExecuting(false);
                    disc.setJobDone(true);
                    System.out.println("Error in stap 4");
                }
            }
            //de bestanden groottes doorgeven naar de bitrate berekenaar
            Double subSize = 0d;
            // Two subtitles of 1,000,000 and 500,000 bytes give a subSize of 1,500,000; the -1
            // below marks "no subtitles", while subtitles whose files were all missing sum to 0
            // and are still counted.
            if (!subtitles.isEmpty()) {
                //ondertitels toevoegen aan berekening
                for (ConversionSubtitleModel subtitle : subtitles) {
                    subSize = subSize + subtitle.getSubtitleSize();
                }
            } else {
                //geen ondertitels in rekening brengen
                subSize = -1.0;
            }
            this.berekenBitrate(disc, job, global, audio, subSize, video);
            System.out.println("Total ondertitel grootte: " + subSize);
        }

    }

    public void berekenBitrate(DiscExecuter disc, ItemExecuter job, ConversionGlobalModel global, ConversionAudioModel audio, Double subSize, ConversionVideoModel video) {
        // The title gets the disc size times its share of the total play time: a 3,600 s title on
        // a disc with 7,200 s in total and a size of 25,000,000,000 gives 12,500,000,000.
        BitrateModule brm = new BitrateModule();
        //de item size berekenen voor de mainshow
        double itemSize = brm.getSpeelduurInSeconden(job.getGlobal().getLength()) / disc.getTotaleSpeelduur() * disc.getDiscSize();

        // Any negative subSize takes this branch and passes -1 to getBitrate; otherwise the summed
        // size is passed.
        if (subSize < 0) {
            //geen ondertitels instellen
            video.setVideoBitrate((brm.getBitrate(brm.getSpeelduurInSeconden(global.getLength()), itemSize, audio.getAudioSize(), audio.getAudioTargetBitrate(), -1)));
        } else {
            //ondertitels in rekening brengen toe voegen
            video.setVideoBitrate((brm.getBitrate(brm.getSpeelduurInSeconden(global.getLength()), itemSize, audio.getAudioSize(), audio.getAudioTargetBitrate(), subSize)));
        }
        System.out.println("Stap 4 Berekende Bitrate: " + video.getVideoBitrate());

    }
}
