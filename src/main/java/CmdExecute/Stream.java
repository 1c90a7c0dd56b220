/*
 * A thread that reads one process stream line by line until it ends. For each line, the mode
 * number picks how progress figures are parsed out and passed to the item's update methods, or
 * whether the line goes to the analyzer or sets the audio bitrate. The mode must fit the
 * constructor used: modes that reach the item need the ItemExecuter constructor, and mode 100
 * needs the InputFileAnalyze one. Lines that match no pattern are ignored.
 */
package CmdExecute;

import BelriNo.InputFileAnalyze;

import Conversion.ItemExecuter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class Stream extends Thread {

    InputStream is;
    String type;
    InputFileAnalyze analyze;
    private ItemExecuter job;
    ArrayList<String> al;
    /**
     * Any mode not listed in run, 200 among them, reads lines and drops them, which still drains
     * the stream.
     */
    int mode = 0;

    Stream(InputStream is, String type, int mode) {
        this.is = is;
        this.type = type;
        this.mode = mode;
    }

    Stream(InputStream is, String type, int mode, ArrayList<String> al) {
        this.is = is;
        this.type = type;
        this.mode = mode;
        this.al = al;
    }

    Stream(InputStream is, String type, int mode, ItemExecuter job) {
        this.is = is;
        this.type = type;
        this.mode = mode;
        this.job = job;

    }

    Stream(InputStream is, String type, int mode, InputFileAnalyze analyze) {
        this.is = is;
        this.type = type;
        this.analyze = analyze;
        this.mode = mode;

    }

    @Override
    public void run() {
        try {

            // Decodes bytes with the platform default charset.
            InputStreamReader isr = new InputStreamReader(is);

            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // A line that does not hold the number or time where its mode expects them is
                // skipped, and reading goes on with the next line.
                try {


                    if (mode == 152) {
                        if (line.startsWith("[")) {
                            // From "[45.0] 00:12:34", the text between "[" and the first "." gives
                            // 45. The text from five characters before the last ":" to two after
                            // it gives "00:12:34".
                            this.job.updateStep5(Integer.parseInt(line.substring(1, line.indexOf("."))), line.substring(line.lastIndexOf(":") - 5, line.lastIndexOf(":") + 3));

                        }
                    } else if (mode == 151) {
                        if (line.startsWith("[")) {
                            // Same line format as mode 152, but reports to updateStep4.
                            this.job.updateStep4(Integer.parseInt(line.substring(1, line.indexOf("."))), line.substring(line.lastIndexOf(":") - 5, line.lastIndexOf(":") + 3));

                        }
                    } else if (mode == 111) {
                        if (line.contains("Progress: ")) {

                            // The number starts just past "Progress: ", wherever that stands:
                            // "Progress: 37%" gives 37.
                            this.job.updateStep1(Integer.parseInt(line.substring(line.indexOf("Progress: ") + 10, line.indexOf("%"))));

                        } else if (line.equals("Done!")) {
                            this.job.updateStep1(100);
                        }
                    } else if (mode == 112) {
                        // A line such as "42.5% complete" gives 42, the digits before the first
                        // ".". The "Demux complete" line reports 100.
                        if (line.contains("complete") & (!line.contains("Demux complete."))) {

                            this.job.updateStep1(Integer.parseInt(line.substring(0, line.indexOf("."))));

                        } else if (line.contains("Demux complete")) {
                            this.job.updateStep1(100);
                        }
                    } else if (mode == 120) {
                        if (line.contains(",") && line.contains("%")) {

                            // The number before the first comma is the value, so "37,5%" gives 37.
                            this.job.updateStep2(Integer.parseInt(line.substring(0, line.indexOf(","))));
                        } else if (line.contains("Done!")) {

                            this.job.updateStep2(100);
                        }
                    } else if (mode == 121) {
                        if (line.contains("Done.")) {
                            this.job.updateStep2(100);
                        } else {
                            // Every line other than "Done." calls updateStep21, so each output
                            // line counts once.
                            this.job.updateStep21();
                        }
                    } else if (mode == 130) {
                        if (line.contains("complete") & (!line.contains("Demux"))) {

                            // Parsed like mode 112, but any line containing "Demux" is excluded
                            // here.
                            this.job.updateStep3(Integer.parseInt(line.substring(0, line.indexOf("."))));

                        } else if (line.contains("Demux complete")) {
                            this.job.updateStep3(100);
                        }

                    } else if (mode == 160) {
                        if (line.contains("complete") & (!line.contains("Mux successful complete"))) {
                            // A line with "complete" gives the digits before the first "." to
                            // updateStep6. "Mux successful complete" reports 100.
                            this.job.updateStep6(Integer.parseInt(line.substring(0, line.indexOf("."))));
                        } else if (line.contains("Mux successful complete")) {
                            this.job.updateStep6(100);
                        }

                    } else if (mode == 100) {
                        this.analyze.addInfo(line);
                        System.out.println(line);
                    } else if (mode == 129) {
                        if (line.contains("bitrate")) {
                            // Takes the last word and drops its last four characters, so "target
                            // bitrate 192kbps" gives "192".
                            job.getAudio().setAudioTargetBitrate(line.substring(line.lastIndexOf(" ") + 1, line.length() - 4));
                        }
                    } else if (mode == 200) {
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                }
            }
        } catch (IOException ioe) {
            // A read failure, such as the stream being closed by killProc, is printed and ends the
            // thread.
            ioe.printStackTrace();
        }
    }
}
