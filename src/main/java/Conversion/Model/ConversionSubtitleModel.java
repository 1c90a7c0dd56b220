/*
 * Holds the subtitle settings of one conversion. These cover whether subtitles are internal or
 * come from a file, their track, language, codec and size, the font styling and a delay. Values
 * are stored and returned unchanged. Nothing makes the internal flag agree with the file location,
 * so both may be set together.
 */
package Conversion.Model;

public class ConversionSubtitleModel {

    private boolean subtitlesInternal;

    private String subtitleLocationFile;
    private String subtitleLanguage;
    private String subtitleCodec;
    private String subtitleTrack;
    /**
     * A boxed Double, so it stays null until set, and unboxing it into a double before a setter
     * call throws NullPointerException.
     */
    private Double subtitleSize;
    /**
     * All font settings are text and are passed on as given, with no check that size, border or
     * offset are numeric.
     */
    private String subtitleFontName;
    private String subtitleFontSize;
    private String subtitleFontColor;
    private String subtitleFontBorder;
    private String subtitleBottomOffset;
    /**
     * A plain int that defaults to 0, and this class fixes no unit for it.
     */
    private int delay;


    public boolean isSubtitlesInternal() {
        return subtitlesInternal;
    }

    public void setSubtitlesInternal(boolean subtitlesInternal) {
        this.subtitlesInternal = subtitlesInternal;
    }

    public String getSubtitleLocationFile() {
        return subtitleLocationFile;
    }

    public void setSubtitleLocationFile(String subtitleLocationFile) {
        this.subtitleLocationFile = subtitleLocationFile;
    }

    public String getSubtitleLanguage() {
        return subtitleLanguage;
    }

    public void setSubtitleLanguage(String subtitleLanguage) {
        this.subtitleLanguage = subtitleLanguage;
    }

    public String getSubtitleCodec() {
        return subtitleCodec;
    }

    public void setSubtitleCodec(String subtitleCodec) {
        this.subtitleCodec = subtitleCodec;
    }

    public String getSubtitleTrack() {
        return subtitleTrack;
    }

    public void setSubtitleTrack(String subtitleTrack) {
        this.subtitleTrack = subtitleTrack;
    }

    public Double getSubtitleSize() {
        return subtitleSize;
    }

    public void setSubtitleSize(Double subtitleSize) {
        this.subtitleSize = subtitleSize;
    }

    public String getSubtitleFontName() {
        return subtitleFontName;
    }

    public void setSubtitleFontName(String subtitleFontName) {
        this.subtitleFontName = subtitleFontName;
    }

    public String getSubtitleFontSize() {
        return subtitleFontSize;
    }

    public void setSubtitleFontSize(String subtitleFontSize) {
        this.subtitleFontSize = subtitleFontSize;
    }

    public String getSubtitleFontColor() {
        return subtitleFontColor;
    }

    public void setSubtitleFontColor(String subtitleFontColor) {
        this.subtitleFontColor = subtitleFontColor;
    }

    public String getSubtitleFontBorder() {
        return subtitleFontBorder;
    }

    public void setSubtitleFontBorder(String subtitleFontBorder) {
        this.subtitleFontBorder = subtitleFontBorder;
    }

    public String getSubtitleBottomOffset() {
        return subtitleBottomOffset;
    }

    public void setSubtitleBottomOffset(String subtitleBottomOffset) {
        this.subtitleBottomOffset = subtitleBottomOffset;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
