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
import java.io.FileWriter;
import java.util.ArrayList;

public class Stap1Extract {

    private CmdExecuter cmd;
    /**
     * Track ids already handled. It is an instance field, so it keeps its contents across calls on
     * the same object. Both the mkv loop and the tsMuxeR loop read it and add to it, and once an
     * id is in it, later calls skip that track.
     */
    private ArrayList<String> subtitlesTrackIdsDone = new ArrayList<>();

    /*
     Audiostream + subs extracten vanuit MKV, of demuxen met tsMuxeR bij m2ts/ts
     */
    public void execute(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles, ConversionVideoModel video) {
        // The extension compare is exact and case-sensitive, and any other extension runs nothing
        // in this step.
        if (global.getFileExtension().equals("mkv")) {
            String arg1 = " tracks ";
            String code = "";
            // DTS and DTS-HD sources both go to "<title>.dts". Every other source is written as
            // "<title>.ac3", whatever its codec.
            if (!audio.isAudioSourceDTS() && !audio.isAudioSourceDTSHD()) {
                //Extract audiostream
                code = "\"" + toolsPath + ItemExecuter.MKVEXTRACT + "\"" + arg1 + "\"" + global.getSourceFile() + "\"" + " " + audio.getAudioSourceTrackNr() + ":\"" + jobPath + disc.getTitle() + ".ac3" + "\"";

            } else {
                //Extract audiostream
                code = "\"" + toolsPath + ItemExecuter.MKVEXTRACT + "\"" + arg1 + "\"" + global.getSourceFile() + "\"" + " " + audio.getAudioSourceTrackNr() + ":\"" + jobPath + disc.getTitle() + ".dts" + "\"";
            }
            //Bepalen welke subs we willen extracten + extension
            int itemnr = 1;
            // itemnr counts every subtitle, internal or not, so "input N" matches the 1-based list
            // position. For example, an external sub at position 1 and an internal one at position
            // 2 give "input 2.srt". Stap3Subtitle uses the same i + 1 numbering.
            for (ConversionSubtitleModel subtitle : subtitles) {
                if (subtitle.isSubtitlesInternal()) {
                    //Enkel de eerste keer opbouwen
                    if (!subtitlesTrackIdsDone.contains(subtitle.getSubtitleTrack())) {
                        // UTF-8 text, ASS and PGS subtitles are added to the mkvextract command.
                        // Other internal codecs are left out here, though their id is still
                        // recorded below.
                        if (subtitle.getSubtitleCodec().contains("S_TEXT/UTF8")) {
                            code += " " + subtitle.getSubtitleTrack() + ":\"" + jobPath + "input " + itemnr + ".srt" + "\"";
                        } else if (subtitle.getSubtitleCodec().contains("S_TEXT/ASS")) {
                            code += " " + subtitle.getSubtitleTrack() + ":\"" + jobPath + "input " + itemnr + ".ass" + "\"";
                        } else if (subtitle.getSubtitleCodec().contains("S_HDMV/PGS")) {
                            code += " " + subtitle.getSubtitleTrack() + ":\"" + jobPath + "input " + itemnr + ".sup" + "\"";
                        }
                    }
                    // The id is recorded even when the codec matched neither branch.
                    subtitlesTrackIdsDone.add(subtitle.getSubtitleTrack());
                }
                itemnr++;
            }
            System.out.println("Stap 1 code: " + code);
            job.getPch().setCurrentProcess(ItemExecuter.PROCESSMKVEXTRACT);
            this.cmd = new CmdExecuter(code, 111, job);
        } else if (global.getFileExtension().equals("m2ts") || global.getFileExtension().equals("ts")) {
            demuxWithTsMuxer(disc, job, jobPath, toolsPath, global, audio, subtitles, video);
        }

    }

    /**
     * Writes "<title>2.META" into jobPath, runs tsMuxeR on it with jobPath as output folder, then
     * renames the demuxed files. The "2" keeps it apart from Stap3Subtitle's "<title> N.META"
     * files.
     */
    public void demuxWithTsMuxer(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles, ConversionVideoModel video) {
        try {
            /*
             ts-muxeR.exe MUXOPT --no-pcr-on-video-pid --new-audio-pes --demux --vbr --vbv-len=500 DTS-HD, "F:\Bad Teacher_eng\BadTeacher.m2ts", track=2
             */
            //Maak bestand (BadTeacher2.META) dat wordt uitgevoerd
            File metaFile;
            metaFile = new File(jobPath + disc.getTitle() + "2" + ".META");
            BufferedWriter bw = new BufferedWriter(new FileWriter(metaFile));

            String line1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --demux --vbr  --vbv-len=500";
            //Schrijf naar bestand
            bw.write(line1);
            bw.newLine();
            String dtshd, dts, truehd, ac3;
            // DTS-HD is kept whole only for a DTS-HD target and is cut down to core DTS otherwise.
            // TrueHD is cut down to AC3 only for an AC3 target. A DTS source whose target is
            // neither AC3 nor DTS matches no branch and gets no audio line.
            if (audio.isAudioSourceDTSHD() && audio.isAudioTargetDTSHD()) {
                dtshd = "A_DTS, " + global.getSourceFile() + ", track=" + audio.getAudioSourceTrackNr();
                bw.write(dtshd);
            } else if (audio.isAudioSourceDTSHD() && (audio.isAudioTargetDTS() || audio.isAudioTargetAC3())) {
                dtshd = "A_DTS, " + global.getSourceFile() + ", down-to-dts, track=" + audio.getAudioSourceTrackNr();
                bw.write(dtshd);
            } else if (audio.isAudioSourceDTS() && (audio.isAudioTargetAC3() || audio.isAudioTargetDTS())) {
                dts = "A_DTS, " + global.getSourceFile() + ", track=" + audio.getAudioSourceTrackNr();
                bw.write(dts);
            } else if (audio.isAudioSourceTrueHD() && audio.isAudioTargetAC3()) {
                truehd = "A_AC3, " + global.getSourceFile() + ", down-to-ac3, track=" + audio.getAudioSourceTrackNr();
                bw.write(truehd);
            } else if (!audio.isAudioSourceDTS()) {
                // Every remaining non-DTS source is declared as an AC3 track.
                ac3 = "A_AC3, " + global.getSourceFile() + ", track=" + audio.getAudioSourceTrackNr();
                bw.write(ac3);
            }

            for (ConversionSubtitleModel subtitle : subtitles) {
                // Skips tracks already taken by an earlier call and external subtitles. Every
                // internal subtitle left is declared as PGS, whatever its codec.
                if ((!subtitlesTrackIdsDone.contains(subtitle.getSubtitleTrack())) && subtitle.isSubtitlesInternal()) {
                    bw.newLine();
                    //Subs toevoegen
                    String metaFileRow4 = "S_HDMV/PGS, " + global.getSourceFile() + ", fps=" + video.getVideoFPS() + ", track=" + subtitle.getSubtitleTrack();
                    bw.write(metaFileRow4);
                }
                // Every track id is recorded, external ones too.
                subtitlesTrackIdsDone.add(subtitle.getSubtitleTrack());
            }
            //Sluit bestand
            bw.close(); // BELANGRIJK!!!!!!!!

            //Moet eerst bestand nog aanmaken met bovenstaande commando's. Wordt dan gebruikt door tsMuxer
            String code = "\"" + toolsPath + ItemExecuter.TSMUXER + "\" " + "\"" + jobPath + disc.getTitle() + "2" + ".META" + "\" " + "\"" + jobPath + "\"";
            job.getPch().setCurrentProcess(ItemExecuter.PROCESSTSMUXER);
            this.cmd = new CmdExecuter(code, 112, job);

            //nodig om files te renamen
            Thread.sleep(250);
            // The rename expects tsMuxeR's output files to be in jobPath by now.
            renameFiles(disc, jobPath, global, audio, subtitles);
        } catch (Exception e) {
            // Any failure marks the disc job killed, not executing and done, so later steps do
            // nothing.
            disc.setJobKill(true);
            disc.setJobExecuting(false);
            disc.setJobDone(true);
            System.out.println("Error in stap 1");
        }
    }

    /**
     * Renames tsMuxeR's "<base>.track_<id>.<ext>" files to "<title>.ac3" or "<title>.dts" and to
     * "input N.sup". The boolean from renameTo is ignored, so a missing file leaves the names as
     * they were.
     */
    public void renameFiles(DiscExecuter disc, String jobPath, ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles) {
        //files hernoemen zodat de naam kort is (indien stap 1 met tsMuxeR gebeurde)
        //bvb. BadTeacher.track_2.ac3 wordt <titel>.ac3
        String name = getFixedNaam(new File(global.getSourceFile()).getName());
        // This uses the same DTS/AC3 split as the mkv branch, so step 2 finds the audio under one
        // name either way.
        if (!audio.isAudioSourceDTS() && !audio.isAudioSourceDTSHD()) {
            //Enkel ac3 hernoemen
            File file1 = new File(jobPath + name + ".track_" + audio.getAudioSourceTrackNr() + ".ac3");
            file1.renameTo(new File(jobPath + disc.getTitle() + ".ac3"));
        } else {
            //Enkel dts hernoemen
            File file1 = new File(jobPath + name + ".track_" + audio.getAudioSourceTrackNr() + ".dts");
            file1.renameTo(new File(jobPath + disc.getTitle() + ".dts"));
        }

        if (!subtitles.isEmpty()) {
            int itemnr = 1;
            for (ConversionSubtitleModel subtitle : subtitles) {
                // itemnr also advances for external subs, keeping N equal to the list position. A
                // duplicated internal track is renamed only once, because the first rename moves
                // the file.
                if (subtitle.isSubtitlesInternal()) {
                    //Meerdere subtitles houden rekening met de nummer -> innername 1,2,3,... (na "Input")
                    File file2 = new File(jobPath + name + ".track_" + subtitle.getSubtitleTrack() + ".sup");
                    file2.renameTo(new File(jobPath + "input " + itemnr + ".sup"));
                }
                itemnr++;
            }
        }
    }

    //Vooral in gebruik voor tsMuxer om een correcte sourceFileName te bepalen (voornaam van de Input file)
    public String getFixedNaam(String sourceFileName) {
        // Cuts at the last dot, as tsMuxeR does, so "Bad.Teacher.m2ts" gives "Bad.Teacher". A name
        // without a dot is returned unchanged, and a null argument throws NullPointerException.
        if (sourceFileName.contains(".")) {
            //bvb: BadTeacher.track_2.ac3 wat bij tsMuxeR wordt verkregen, BadTeacher is de echte filmnaam in dat geval
            return sourceFileName.substring(0, sourceFileName.lastIndexOf("."));
        }
        return sourceFileName;
    }
}
