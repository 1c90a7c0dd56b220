package BelriNo;

/**
 * Holds one audio track's id, codec, bitrate, channels and language as text. The parser keeps it
 * only if the codec is DTS-HD, DTS, AC3 or TrueHD.
 */
public class InputFileAudioData {

    /**
     * Each field stays null until its setter runs.
     */
    private String audioID;
    private String audioCodec;
    private String audioBitrate;
    private String audioChannels;
    private String audioLanguage;

    public String getAudioID() {
        return audioID;
    }

    public void setAudioID(String audioID) {
        this.audioID = audioID;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public String getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(String audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public String getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels(String audioChannels) {
        this.audioChannels = audioChannels;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }
}
