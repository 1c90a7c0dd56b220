/*
 * Writes the AviSynth script for a title and encodes it with x264 in two passes. execute first
 * writes <title>.avs, then builds both command lines with getPass1 and getPass2, runs pass 1
 * through CmdExecuter and, unless the job was killed meanwhile, records progress and runs pass 2.
 * Pass 1 only writes the <title>.stats file and throws its video away; pass 2 reads those stats
 * and writes <title>.264, the stream the muxing step picks up. Both passes use the bitrate the
 * bitrate step stored on the video model and the disc's maximum bitrate.
 */
package Conversion.Job.Stappen;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionVideoModel;
import Conversion.Modules.BorderModule;

import Enums.EncodeProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class Stap5Encode {

    private CmdExecuter cmd;

    /**
     * Returns at once when the disc job is already killed; any exception while writing the script
     * or starting the encoder sets the kill, executing and done flags.
     */
    public void execute(DiscExecuter disc, ItemExecuter job, String JobPath, String toolPath, ConversionGlobalModel global, ConversionVideoModel video) {
        //Stap 5
        if (disc.isJobKill() == false) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                System.out.println("Thread laten sleepen mislukt in stap 5");
            }
            //avs source creatie
            try {
                // The script lines come in the order source, borders, an optional deinterlace, then
                // the resize. x264 reads this same file in both passes.
                File enc = new File(JobPath + disc.getTitle() + ".avs");
                BufferedWriter bw = new BufferedWriter(new FileWriter(enc));
                String encrow1;
                // The frame rate is compared as an exact string, so only "23.976" is replaced by
                // the longer literal; any other value, such as "25", goes into the source line
                // unchanged.
                if (video.getVideoFPS().equals("23.976")) {
                    encrow1 = "DirectShowsource(\"" + global.getSourceFile() + "\",fps=23.9759856527702,audio=false)";
                } else {
                    encrow1 = "DirectShowsource(\"" + global.getSourceFile() + "\",fps=" + video.getVideoFPS() + ",audio=false)";
                }
                System.out.println("Stap 5 VideoAVS Row 1: " + encrow1);
                bw.write(encrow1);
                bw.newLine();


                // The border line comes from BorderModule and depends only on the source width and
                // height.
                BorderModule bm = new BorderModule();
                String encrow4 = bm.getBorders(video.getVideoResXSource(), video.getVideoResYSource());

                bw.write(encrow4);
                bw.newLine();
                // Deinterlacing is only added for 720x576 and 720x480 sources, and it runs before
                // the resize, while the fields are still apart.
                if (video.getVideoResXSource().equals("720") && (video.getVideoResYSource().equals("576") || video.getVideoResYSource().equals("480"))) {
                    //Interlacing operatie, op een eigen regel
                    String encrow3 = "FieldDeinterlace()";
                    bw.write(encrow3);
                    bw.newLine();
                }
                // This line ends in an AviSynth comment, so nothing else may follow it on the same
                // line, and the script ends with no trailing newline.
                String encrow5 = "LanczosResize(" + video.getVideoResXTarget() + "," + video.getVideoResYTarget() + ") #Lanczos(Sharp)";
                bw.write(encrow5);
                // Closing the writer flushes the script, which has to be complete on disk before
                // x264 is started below.
                bw.close();


                System.out.println("Stap 5 VideoAVS Row 2: " + encrow4);
                System.out.println("Stap 5 VideoAVS Row 3: " + encrow5);


                //encoding methode
                String pass1 = getPass1(disc, job, JobPath, toolPath, global, video);
                String pass2 = getPass2(disc, job, JobPath, toolPath, global, video);

                System.out.println("Stap 5 code Pass 1: " + pass1);
                // The current process is set before each CmdExecuter is created, so the job
                // records x264 as the running process for each pass.
                job.getPch().setCurrentProcess(ItemExecuter.PROCESSX264);
                cmd = new CmdExecuter(pass1, 151, job);
                //wachten op stap 5
                Thread.sleep(500);
                // The kill flag is read again here so that a kill set after pass 1 was started
                // skips pass 2.
                if (disc.isJobKill() == false) {
                    global.setJobCurrent(52);
                    System.out.println("Stap 5 code Pass 2: " + pass2);
                    job.getPch().setCurrentProcess(ItemExecuter.PROCESSX264);
                    cmd = new CmdExecuter(pass2, 152, job);
                }
            } catch (Exception e) {
                disc.setJobKill(true);
                disc.setJobExecuting(false);
                disc.setJobDone(true);
                System.out.println("Error in stap 5");
            }
        }
    }

    /**
     * Builds the first-pass command: quoted x264 path, the video bitrate, the stats file, the
     * profile's settings and --output NUL with the .avs script as input. SLOW uses a 9000 VBV
     * buffer with keyframe interval bounds of 24 to 240; FAST uses 24000 with --qcomp 0.5. Any
     * other profile leaves the empty string.
     */
    private String getPass1(DiscExecuter disc, ItemExecuter job, String JobPath, String toolPath, ConversionGlobalModel global, ConversionVideoModel video) {
        int maxBitrate = disc.getMaxBitrate();
        String argenc1 = "";

        //pas encoder methode qoe toe
        if (video.getEncodingprofile() == EncodeProfile.SLOW) {

            // Pass 1 uses light analysis (--subme 2, --partitions none, --me dia) because only its
            // stats file is kept.
            argenc1 = "\"" + toolPath + ItemExecuter.X264_32BIT + "\"" + " --pass 1 --bitrate " + video.getVideoBitrate() + " --stats \"" + JobPath + disc.getTitle() + ".stats\" --level 4.1 --keyint 240 --min-keyint 24 --bframes 3 --weightb --direct auto --subme 2 --partitions none --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 9000 --vbv-maxrate " + maxBitrate + " --me dia --threads auto --thread-input --sar 1:1 --progress --no-ssim --output NUL \"" + JobPath + disc.getTitle() + ".avs\"\n";


        } else if (video.getEncodingprofile() == EncodeProfile.FAST) {

            argenc1 = "\"" + toolPath + ItemExecuter.X264_32BIT + "\"" + " --pass 1 --bitrate " + video.getVideoBitrate() + " --stats \"" + JobPath + disc.getTitle() + ".stats\" --level 4.1 --bframes 3 --weightb --direct auto --subme 2 --partitions none --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 24000 --vbv-maxrate " + maxBitrate + " --qcomp 0.5 --me dia --threads auto --thread-input --sar 1:1 --progress --no-psnr --no-ssim --output NUL \"" + JobPath + disc.getTitle() + ".avs\"\n";


        }
        return argenc1;
    }

    /**
     * Builds the second-pass command; its bitrate, stats path, VBV buffer and maximum rate match
     * pass 1 of the same profile, since x264 reads the pass-1 stats to spread that bitrate. Output
     * goes to <title>.264 instead of NUL, and any other profile again leaves the empty string.
     */
    private String getPass2(DiscExecuter disc, ItemExecuter job, String JobPath, String toolPath, ConversionGlobalModel global, ConversionVideoModel video) {
        int maxBitrate = disc.getMaxBitrate();
        String argenc2 = "";


        //pas encoder methode qoe toe
        if (video.getEncodingprofile() == EncodeProfile.SLOW) {

            // Compared with SLOW pass 1, this adds three reference frames with mixed refs,
            // trellis, all listed partitions with 8x8 DCT, --subme 7 and --me umh.
            argenc2 = "\"" + toolPath + ItemExecuter.X264_32BIT + "\"" + " --pass 2 --bitrate " + video.getVideoBitrate() + " --stats \"" + JobPath + disc.getTitle() + ".stats\" --level 4.1 --keyint 240 --min-keyint 24 --ref 3 --mixed-refs --no-fast-pskip --bframes 3 --weightb --direct auto --subme 7 --trellis 1 --partitions p8x8,b8x8,i4x4,i8x8 --8x8dct --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 9000 --vbv-maxrate " + maxBitrate + " --me umh --threads auto --thread-input --sar 1:1 --progress --no-ssim --output \"" + JobPath + disc.getTitle() + ".264\" \"" + JobPath + disc.getTitle() + ".avs\"\n";


        } else if (video.getEncodingprofile() == EncodeProfile.FAST) {

            // FAST pass 2 raises --subme to 5 and turns on partitions and 8x8 DCT, but sets no
            // --me or --ref option.
            argenc2 = "\"" + toolPath + ItemExecuter.X264_32BIT + "\"" + " --pass 2 --bitrate " + video.getVideoBitrate() + " --stats \"" + JobPath + disc.getTitle() + ".stats\" --level 4.1 --bframes 3 --weightb --direct auto --subme 5 --partitions p8x8,b8x8,i4x4,i8x8 --8x8dct --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 24000 --vbv-maxrate " + maxBitrate + " --qcomp 0.5 --threads auto --thread-input --sar 1:1 --progress --no-psnr --no-ssim --output \"" + JobPath + disc.getTitle() + ".264\" \"" + JobPath + disc.getTitle() + ".avs\"\n";


        }



        return argenc2;
    }
}
