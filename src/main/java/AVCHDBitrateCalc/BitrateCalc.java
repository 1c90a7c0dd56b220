package AVCHDBitrateCalc;

import Conversion.Modules.BitrateModule;

/**
 * Video bitrate that fits a whole DVD5 or DVD9 disc, worked out by BitrateModule.
 */
public class BitrateCalc {

    /**
     * Usable bytes of a single layer (DVD5) and a dual layer (DVD9) disc.
     */
    public static final double DVD5SIZE = 4707319808d;
    public static final double DVD9SIZE = 8543666176d;

    private BitrateModule brm = new BitrateModule();

    /**
     * @param audioBitrate audio bitrate in Kbps, as BitrateModule knows it
     * @param dvd5 true for a DVD5 disc, false for a DVD9 disc
     * @param subtitleSize subtitle size in bytes, a negative one means no subtitles
     * @param speelduur play time in seconds
     * @return the video bitrate in Kbps
     */
    public int berekenBitrate(String audioBitrate, boolean dvd5, double subtitleSize, double speelduur) {
        double discSize = dvd5 ? DVD5SIZE : DVD9SIZE;
        double audioSize = Double.parseDouble(audioBitrate) * 1000 / 8 * speelduur;
        return brm.getBitrate(speelduur, discSize, audioSize, audioBitrate, subtitleSize < 0 ? -1 : subtitleSize);
    }
}
