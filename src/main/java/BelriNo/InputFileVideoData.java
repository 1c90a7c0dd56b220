/*
 * Holds one video track's values as MediaInfo text strings, including the file-wide length and
 * extension that InputFileAnalyze stores on each video record. Values are neither parsed nor
 * checked, and each field is null until set.
 */
package BelriNo;

/**
 * This class holds all InputFile video data
 */
public class InputFileVideoData {

	private String globalLength;
	private String videoID;
	private String videoCodec;
	private String videoResX;
	private String videoResY;
	private String videoFPS;
    private String globalFileExtension;

	/**
	 * Arguments follow the setter order, with the file extension second, not the field declaration
	 * order.
	 */
	public InputFileVideoData(String globalLength, String globalFileExtension, String videoID, String videoCodec, String videoResX, String videoResY, String videoFPS){

        setGlobalLength(globalLength);
        setGlobalFileExtension(globalFileExtension);
        setVideoID(videoID);
        setVideoCodec(videoCodec);
        setVideoResX(videoResX);
        setVideoResY(videoResY);
        setVideoFPS(videoFPS);

	}

    /**
     * Leaves every field null; InputFileAnalyze uses this form and fills the fields with setters
     * one row at a time.
     */
    public InputFileVideoData(){


    }

    public String getGlobalLength() {
        return globalLength;
    }
    
    public String getVideoID() {
        return videoID;
    }

    public String getVideoCodec() {
        return videoCodec;
    }
    
    public String getVideoResX() {
        return videoResX;
    }
    
    public String getVideoResY() {
        return videoResY;
    }
    
    public String getVideoFPS(){
    	return videoFPS;
    }

    public void setGlobalLength(String globalLength) {
        this.globalLength = globalLength;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoResX(String videoResX) {
        this.videoResX = videoResX;
    }

    public void setVideoResY(String videoResY) {
        this.videoResY = videoResY;
    }

    public void setVideoFPS(String videoFPS) {
        this.videoFPS = videoFPS;
    }

    public String getGlobalFileExtension() {
        return globalFileExtension;
    }

    public void setGlobalFileExtension(String globalFileExtension) {
        this.globalFileExtension = globalFileExtension;
    }

}
