/*
 * Converts the audio track left by step 1 to AC3 with eac3to, only when the target is AC3 and the
 * job has not been killed. The source codec decides the input: a DTS or DTS-HD source reads
 * <title>.dts, any other source reads <title>.ac3. Both branches build one quoted command line and
 * hand it to CmdExecuter with code 121. An exception while doing so marks the disc job killed and
 * done.
 */
package Conversion.Job.Stappen;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionGlobalModel;

import java.io.File;

import javax.swing.JPanel;

public class Stap2Audio extends JPanel {

    private CmdExecuter cmd;

    public void execute(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionGlobalModel global, ConversionAudioModel audio) {
        if (!disc.isJobKill()) {
            try {
                // Pauses 250 ms before choosing a branch; an interruption is printed and the step
                // continues.
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                System.out.println("Thread laten sleepen mislukt in stap 2");
            }

            //DTS->AC3
            if ((audio.isAudioSourceDTS() || audio.isAudioSourceDTSHD()) && audio.isAudioTargetAC3()) {
                dtsToAC3eac3to(disc, job, jobPath, toolsPath, audio);

                //AC3->AC3
            } else if (!(audio.isAudioSourceDTS() || audio.isAudioSourceDTSHD()) && audio.isAudioTargetAC3()) {
                ac3ToAc3eac3to(disc, job, jobPath, toolsPath, audio);
            }
        }
    }

    public void dtsToAC3eac3to(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionAudioModel audio) {
        try {
            // The target bitrate follows a dash, so a bitrate of 640 adds " -640" to the command.
            String code = "\"" + toolsPath + ItemExecuter.EAC3TO + "\" " + "\"" + jobPath
                    + disc.getTitle() + ".dts\" \"" + jobPath + disc.getTitle() + ".ac3" + "\"" + " -" + audio.getAudioTargetBitrate();
            System.out.println("Stap 2 code: " + code);
            job.getPch().setCurrentProcess(ItemExecuter.PROCESSEAC3TO);
            this.cmd = new CmdExecuter(code, 121, job);
        } catch (Exception e) {
            disc.setJobKill(true);
            disc.setJobExecuting(false);
            disc.setJobDone(true);
            System.out.println("Error in stap 2");
        }

    }

    public void ac3ToAc3eac3to(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionAudioModel audio) {
        try {
            // The source is moved to <title>_org.ac3 first, because otherwise eac3to's input and
            // output would both be <title>.ac3.
            File renamedac3file = new File(jobPath + disc.getTitle() + ".ac3");
            renamedac3file.renameTo(new File(jobPath + disc.getTitle() + "_org.ac3"));

            String code = "\"" + toolsPath + ItemExecuter.EAC3TO + "\" " + "\"" + jobPath
                    + disc.getTitle() + "_org.ac3\" \"" + jobPath + disc.getTitle() + ".ac3" + "\"" + " -" + audio.getAudioTargetBitrate();
            System.out.println("Stap 2 code: " + code);
            job.getPch().setCurrentProcess(ItemExecuter.PROCESSEAC3TO);
            this.cmd = new CmdExecuter(code, 121, job);
        } catch (Exception e) {
            disc.setJobKill(true);
            disc.setJobExecuting(false);
            disc.setJobDone(true);
            System.out.println("Error in stap 2");
        }

    }

}
