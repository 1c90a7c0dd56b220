/*
 * Plain holder for one subtitle track's ID, codec and language, filled from MediaInfo rows by
 * InputFileAnalyze. All values are kept as raw strings and stay null until set.
 */
package BelriNo;

public class InputFileSubtitleData {

    private String subtitleID;
    private String subtitleCodec;
    private String subtitleLanguage;

    public String getSubtitleID() {
        return subtitleID;
    }

    public void setSubtitleID(String subtitleID) {
        this.subtitleID = subtitleID;
    }

    public String getSubtitleCodec() {
        return subtitleCodec;
    }

    public void setSubtitleCodec(String subtitleCodec) {
        this.subtitleCodec = subtitleCodec;
    }

    public String getSubtitleLanguage() {
        return subtitleLanguage;
    }

    public void setSubtitleLanguage(String subtitleLanguage) {
        this.subtitleLanguage = subtitleLanguage;
    }



}
