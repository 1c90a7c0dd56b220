/*
 * Holds the audio settings of one conversion job as plain fields with getters and setters, and no
 * method reads one field to change another. Source and target codecs are separate boolean flags,
 * so several may be true at once and nothing here keeps them exclusive. Bitrates, track number and
 * language are kept as text, and the size as a double.
 */
package Conversion.Model;

public class ConversionAudioModel {
    /**
     * Every flag starts false, so a new model describes no conversion and no source or target
     * codec until setters are called.
     */
    private boolean audioConversionYes = false;
    private boolean audioSourceDTS = false;
    private boolean audioSourceDTSHD = false;
    private boolean audioSourceTrueHD = false;

    /**
     * Target flags are independent of the source flags, so a target may be set to the same codec
     * as the source.
     */
    private boolean audioTargetAC3 = false;
    private boolean audioTargetDTS = false;
    private boolean audioTargetTrueHD = false;
    private boolean audioTargetDTSHD = false;


    /**
     * Both bitrate strings are stored exactly as given and nothing here checks that they are
     * numeric, so parsing them later can throw NumberFormatException for non-numeric text.
     */
    private String audioTargetBitrate;
    private String audioSourceBitrate;
    /**
     * The track number is text too, so a value like "2" is passed on as written and never checked
     * as an integer.
     */
    private String audioSourceTrackNr;
    private String audioLanguage;
    /**
     * Defaults to 0.0 until set and, being a primitive, can never be null.
     */
    private double audioSize;

    //getters and setters
    public boolean isAudioConversionYes() {
        return audioConversionYes;
    }

    public void setAudioConversionYes(boolean audioConversionYes) {
        this.audioConversionYes = audioConversionYes;
    }

    public boolean isAudioSourceDTS() {
        return audioSourceDTS;
    }

    public void setAudioSourceDTS(boolean audioSourceDTS) {
        this.audioSourceDTS = audioSourceDTS;
    }

    public boolean isAudioSourceDTSHD() {
        return audioSourceDTSHD;
    }

    public void setAudioSourceDTSHD(boolean audioSourceDTSHD) {
        this.audioSourceDTSHD = audioSourceDTSHD;
    }

    public boolean isAudioSourceTrueHD() {
        return audioSourceTrueHD;
    }

    public void setAudioSourceTrueHD(boolean audioSourceTrueHD) {
        this.audioSourceTrueHD = audioSourceTrueHD;
    }

    public boolean isAudioTargetAC3() {
        return audioTargetAC3;
    }

    public void setAudioTargetAC3(boolean audioTargetAC3) {
        this.audioTargetAC3 = audioTargetAC3;
    }

    public boolean isAudioTargetDTS() {
        return audioTargetDTS;
    }

    public void setAudioTargetDTS(boolean audioTargetDTS) {
        this.audioTargetDTS = audioTargetDTS;
    }

    public String getAudioTargetBitrate() {
        return audioTargetBitrate;
    }

    public void setAudioTargetBitrate(String audioTargetBitrate) {
        this.audioTargetBitrate = audioTargetBitrate;
    }

    public String getAudioSourceBitrate() {
        return audioSourceBitrate;
    }

    public void setAudioSourceBitrate(String audioSourceBitrate) {
        this.audioSourceBitrate = audioSourceBitrate;
    }

    public String getAudioSourceTrackNr() {
        return audioSourceTrackNr;
    }

    public void setAudioSourceTrackNr(String audioSourceTrackNr) {
        this.audioSourceTrackNr = audioSourceTrackNr;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public double getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(double audioSize) { this.audioSize = audioSize;}

    public boolean isAudioTargetTrueHD() {
        return audioTargetTrueHD;
    }

    public void setAudioTargetTrueHD(boolean audioTargetTrueHD) {
        this.audioTargetTrueHD = audioTargetTrueHD;
    }

    public boolean isAudioTargetDTSHD() {
        return audioTargetDTSHD;
    }

    public void setAudioTargetDTSHD(boolean audioTargetDTSHD) {
        this.audioTargetDTSHD = audioTargetDTSHD;
    }
}
