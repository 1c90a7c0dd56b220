/*
 * Holds the video settings of one conversion: bitrate, codec, stream id, source and target
 * resolution, frame rate and an encoding profile. Each value is stored and returned unchanged with
 * no cross-checks, so a target resolution can be set without a source one.
 */
package Conversion.Model;

import Enums.EncodeProfile;

public class ConversionVideoModel {
    /**
     * Starts at 0, so a model whose bitrate was never set reports 0 and does not fail.
     */
    private int videoBitrate= 0;
    private String videoCodec;

    private String videoId;
    /**
     * Width and height are kept as separate strings, not numbers, so any arithmetic on them needs
     * parsing first.
     */
    private String videoResXSource;
    private String videoResYSource;
    private String videoResXTarget;
    private String videoResYTarget;
    private String videoFPS;


    /**
     * Stays null until setEncodingprofile is called.
     */
    private EncodeProfile encodingprofile;

    //Getters and Setters
    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getVideoResXSource() {
        return videoResXSource;
    }

    public void setVideoResXSource(String videoResXSource) {
        this.videoResXSource = videoResXSource;
    }

    public String getVideoResYSource() {
        return videoResYSource;
    }

    public void setVideoResYSource(String videoResYSource) {
        this.videoResYSource = videoResYSource;
    }

    public String getVideoResXTarget() {
        return videoResXTarget;
    }

    public void setVideoResXTarget(String videoResXTarget) {
        this.videoResXTarget = videoResXTarget;
    }

    public String getVideoResYTarget() {
        return videoResYTarget;
    }

    public void setVideoResYTarget(String videoResYTarget) {
        this.videoResYTarget = videoResYTarget;
    }

    public String getVideoFPS() {
        return videoFPS;
    }

    public void setVideoFPS(String videoFPS) {
        this.videoFPS = videoFPS;
    }

    public EncodeProfile getEncodingprofile() {return encodingprofile;}

    public void setEncodingprofile(EncodeProfile encodingprofile) { this.encodingprofile = encodingprofile;}

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
