package Conversion.Modules;

/**
 * Works out how much video bitrate fits a target output size after container overhead, audio and
 * subtitles. The result is in kbit/s when sizes are in bytes and duration is in seconds.
 */
public class BitrateModule {

    public int getBitrate(double speelduur, double outputSize, double audioSize, String audioBitrate, double subtitleSize) {
        double audioBitrateDouble = getDouble(audioBitrate);
        double overhead = 0;
        // getDouble has already parsed audioBitrate, so non-numeric text throws
        // NumberFormatException before this point. Example: 4,000,000,000 output, 400,000,000
        // audio, "448", 7200 s, no subtitles. Overhead is 1.060153, so 4e9/1.060153*8/1000/7200 is
        // about 4192, minus 448, rounded, minus 14 gives about 3730. A rate off the list, such as
        // 192, takes the fit of the next listed rate up, and one above 4608 that of 4608.
        if (audioBitrateDouble <= 384) overhead = getOverhead384(audioSize, outputSize);
        else if (audioBitrateDouble <= 448) overhead = getOverhead448(audioSize, outputSize);
        else if (audioBitrateDouble <= 640) overhead = getOverhead640(audioSize, outputSize);
        else if (audioBitrateDouble <= 768) overhead = getOverhead768(audioSize, outputSize);
        else if (audioBitrateDouble <= 1509) overhead = getOverhead1509(audioSize, outputSize);
        else if (audioBitrateDouble <= 3018) overhead = getOverhead3018(audioSize, outputSize);
        else overhead = getOverhead4608(audioSize, outputSize);

        // -1 selects the branch without subtitles. A size of 0 takes the other branch and
        // subtracts nothing. Both branches subtract a fixed 14 at the end.
        if (subtitleSize == -1) {
            //geen internal subtitles, so we don't calclulate the subtitlesize in the equasion
            return (int)(Math.round((outputSize/overhead*8/1000/speelduur)- getDouble(audioBitrate)) - 14);
        }
        //internal subtitles: their size is subtracted from the available output size
        return (int)(Math.round(((outputSize/overhead) - subtitleSize * 1.35)*8/1000 / speelduur - audioBitrateDouble)-14);


    }

    /**
     * @param speelduur De speelduur van de video file in de aanwezige formaat HH:mm:ss
     * @return de speelduur in seconden
     */
    public double getSpeelduurInSeconden(String speelduur) {
        //'00:00:00'-formaat omzetten naar double in seconden
            Double hh = Double.parseDouble(speelduur.substring(0, 2)) * 3600;
            // Reads fixed positions, so input must be HH:mm:ss with two-digit fields. E.g.
            // "01:30:15" gives 3600+1800+15 = 5415. Characters after position 8 are ignored.
            Double mm = Double.parseDouble(speelduur.substring(3, 5)) * 60;
            Double ss = Double.parseDouble(speelduur.substring(6, 8));

        return hh + mm + ss;

    }

    /**
     * @param input van de string om naar double om te zetten
     * @return double van de input
     */
    private double getDouble(String input) {
        // Throws NumberFormatException on non-numeric text and NullPointerException on null.
        return Double.valueOf(input);
    }

    /**
     * Audio share of the output as a percentage, e.g. 400 of 4000 gives 10.
     */
    private double getPercentageAudioVerbruik(double audioSize, double outputSize) {
        return (audioSize / outputSize) * 100;
    }

    /**
     * Linear overhead factor of about 1.04 plus a small slope per audio percent, and output size
     * is divided by it. At 10% this gives 0.02539+1.043031 = 1.068421.
     */
    private double getOverhead384(double audioSize, double outputSize) {
        return (0.002539 * getPercentageAudioVerbruik(audioSize, outputSize)) + 1.043031;
    }

    private double getOverhead448(double audioSize, double outputSize) {
        return (0.001687 * getPercentageAudioVerbruik(audioSize, outputSize)) + 1.043283;
    }
    private double getOverhead640(double audioSize, double outputSize) {
        return (0.001872* getPercentageAudioVerbruik(audioSize, outputSize)) + 1.042993;
    }
    /**
     * 768 lies between the fits of 640 and 1509, and 4608 goes on from those of 1509 and 3018.
     */
    private double getOverhead768(double audioSize, double outputSize) {
        return (0.001825 * getPercentageAudioVerbruik(audioSize, outputSize)) + 1.042953;
    }
    private double getOverhead1509(double audioSize, double outputSize) {
        return (0.001551 * getPercentageAudioVerbruik(audioSize, outputSize)) + 1.042719;
    }
    private double getOverhead3018(double audioSize, double outputSize) {
        return (0.00133 * getPercentageAudioVerbruik(audioSize, outputSize)) + 1.042796;
    }
    private double getOverhead4608(double audioSize, double outputSize) {
        return (0.001097 * getPercentageAudioVerbruik(audioSize, outputSize)) + 1.042877;
    }
}
