/*
 * Runs MediaInfo on an input file and sorts its text output into video, audio and subtitle track
 * records. The constructor builds the MediaInfo command with a template file from the Tools
 * directory and hands it to CmdExecuter along with this object. It then calls
 * analyzeWithMediaInfo, which waits briefly and walks the rows gathered through addInfo. Rows are
 * matched by their prefix (Length, Audio, Text), and each match opens a fixed run of following
 * rows whose values start at character 17. The helpers below pull a number, word or duration from
 * a fixed column of a single row.
 */
package BelriNo;

import CmdExecute.CmdExecuter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This file analyzes the input file (mkv)
 * @see InputFileSubtitleData
 * @see InputFileVideoData
 * @see InputFileAudioData
 * 
 */
public class InputFileAnalyze {

    /**
     * Raw output rows in arrival order, appended by addInfo and read by position in
     * analyzeWithMediaInfo.
     */
    private ArrayList<String> file = new ArrayList<String>();
    /**
     * Tool locations beneath the Tools directory; the constructor appends MEDIAINFO and
     * MEDIAINFOINPUT to that directory's canonical path.
     */
    public static final String MKVINFO = "/Mkvmerge/mkvinfo.exe";
    public static final String MEDIAINFO = "/MediaInfo/MediaInfo.exe";
    public static final String MEDIAINFOINPUT = "/MediaInfo/input.txt";
    public static final String EAC3TO = "/Eac3to/eac3to.exe";

    /**
     * Tracks found by analyzeWithMediaInfo; the audio and subtitle lists only receive tracks whose
     * codec passes the filters there.
     */
    private ArrayList<InputFileVideoData> mediaVideo = new ArrayList<InputFileVideoData>();
    private ArrayList<InputFileAudioData> mediaAudio = new ArrayList<InputFileAudioData>();
    private ArrayList<InputFileSubtitleData> mediaSubtitle = new ArrayList<InputFileSubtitleData>();

    /**
     * Create a new file analyze object, start CmdExecuter
     * @param path path of the input file
     * @see CmdExecuter
     */
    public InputFileAnalyze(String path){

        String fixedPath = path.replaceAll("''", "'\\'");

        try{

            //Create executed command

            File tools = new File("Tools");
            // Tools is resolved against the process working directory, so the program must be
            // started from the folder that contains it.
            String toolsPath = tools.getCanonicalPath();

            // The tool path and the input path are each wrapped in double quotes so paths with
            // spaces stay one argument, and --Inform points MediaInfo at the template file that
            // shapes its text output.
            String arg = "\""+toolsPath+InputFileAnalyze.MEDIAINFO+"\"" + " \"--Inform=file://"+toolsPath+InputFileAnalyze.MEDIAINFOINPUT+"\" "+"\""+fixedPath+"\"\n";

            new CmdExecuter(arg,100,this);

            analyzeWithMediaInfo();

        }catch(IOException ex){
            // On failure the constructor still returns normally, leaving the track lists empty or
            // partly filled.
            System.out.println("----------Dikke error");
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Analyze inputfile with MediaInfo
     */
    public void analyzeWithMediaInfo(){

        // Pauses 300 ms before reading file so rows from the command have time to arrive through
        // addInfo; rows added after the loop has passed them are never parsed.
        try{
            Thread.sleep(300);
        }catch(InterruptedException ex){
            Logger.getLogger(InputFileAnalyze.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Every value is taken from character 17 to the end of its row, so each row read must be
        // at least 17 characters long or substring throws.
        int fp = 17;
        for(int i=0;i<file.size() ;i++){

            String line = file.get(i);

            // A Length row opens a video block of eight rows: length, file extension, one skipped
            // row, then ID, codec, width, height and frame rate. The index ends on the last of
            // these rows, and the loop's increment moves past it.
            if(line.startsWith("Length")){

                InputFileVideoData video = new InputFileVideoData();

                video.setGlobalLength(file.get(i).substring(fp, file.get(i).length()));
                i++;
                video.setGlobalFileExtension(file.get(i).substring(fp, file.get(i).length()));
                i++;i++;
                video.setVideoID(file.get(i).substring(fp,file.get(i).length()));
                i++;
                video.setVideoCodec(file.get(i).substring(fp,file.get(i).length()));
                i++;
                video.setVideoResX(file.get(i).substring(fp,file.get(i).length()));
                i++;
                video.setVideoResY(file.get(i).substring(fp,file.get(i).length()));
                i++;
                video.setVideoFPS(file.get(i).substring(fp,file.get(i).length()));



                this.getMediaVideo().add(video);
            }else if(line.startsWith("Audio")){

                // An Audio row carries the track ID itself and is followed by codec, bitrate,
                // channels and language rows.
                InputFileAudioData audio = new InputFileAudioData();

                audio.setAudioID(file.get(i).substring(fp,file.get(i).length()));
                i++;
                audio.setAudioCodec(file.get(i).substring(fp,file.get(i).length()));
                i++;
                // Bitrate rows of 17 to 20 characters are stored as 0, and longer ones drop their
                // last three characters. For example, a 24-character row yields characters 17 to
                // 20.
                if((file.get(i).length() >= 17) && (file.get(i).length()<=20) ){

                    audio.setAudioBitrate("0");
                }else{

                    audio.setAudioBitrate(file.get(i).substring(fp,file.get(i).length()-3));
                }
                i++;
                audio.setAudioChannels(file.get(i).substring(fp,file.get(i).length()));
                i++;
                audio.setAudioLanguage(file.get(i).substring(fp,file.get(i).length()));

                // Only tracks whose codec equals one of these four names exactly are kept; any
                // others are parsed and then dropped.
                if(audio.getAudioCodec().equals("DTS-HD") || audio.getAudioCodec().equals("DTS") || audio.getAudioCodec().equals("AC3") || audio.getAudioCodec().equals("TrueHD")){
                    this.getMediaAudio().add(audio);
                }
            }else if(line.startsWith("Text")){

                // A Text row holds the subtitle ID and is followed by codec and language rows.
                InputFileSubtitleData subtitle = new InputFileSubtitleData();

                subtitle.setSubtitleID(file.get(i).substring(fp,file.get(i).length()));
                i++;
                subtitle.setSubtitleCodec(file.get(i).substring(fp, file.get(i).length()));
                i++;
                subtitle.setSubtitleLanguage(file.get(i).substring(fp, file.get(i).length()));

                // Subtitle filtering uses contains, unlike the exact audio match, so any codec
                // text holding UTF8, PGS or ASS passes.
                if(subtitle.getSubtitleCodec().contains("UTF8") || subtitle.getSubtitleCodec().contains("PGS") || subtitle.getSubtitleCodec().contains("ASS")){

                    this.getMediaSubtitle().add(subtitle);
                }
            }

        }

    }

    /**
     * Appends one output row; analyzeWithMediaInfo reads rows by position, so they must arrive in
     * the tool's own order.
     */
    public void addInfo(String row){
        file.add(row);
    }

    public String getXResolution(String row){

        return getInfoBeforeNextSpaceNumbers(row, 19);

    }

    public String getYResolution(String row){

        return getInfoBeforeNextSpaceNumbers(row, 20);

    }

    public String getChannels(String row){

        return getInfoBeforeNextSpaceNumbers(row, 16);

    }

    public String getLanguage(String row){

        return getInfoBeforeNextSpaceText(row, 15);
    }

    public String getCodec(String row){

        return getInfoBeforeNextSpaceText(row, 15);
    }

    public String getTracknumber(String row){

        return getInfoBeforeNextSpaceNumbers(row, 19);

    }

    /**
     * Collects letters, digits, slashes and underscores from startposition until the first space,
     * skipping any other characters. A tail of "AC-3 x" returns "AC3", and a tail starting with a
     * space gives an empty string.
     */
    public String getInfoBeforeNextSpaceText(String row, int startposition){

        String info = "";
        char[] chars = row.substring(startposition, row.length()).toCharArray();

        boolean done = false;

        for(char l : chars){

            if(!done){
                if(Character.isLetterOrDigit(l) || l=='/' || l=='_'){
                    info+=l;
                }else if(l==' '){

                    done=true;
                }
            }

        }

        return info;
    }

    /**
     * Same scan but keeping digits only, so a tail of "1,920 pixels" returns "1920". A
     * startposition past the end of the row makes substring throw.
     */
    public String getInfoBeforeNextSpaceNumbers(String row, int startposition){

        String info = "";
        char[] chars = row.substring(startposition, row.length()).toCharArray();
        boolean done = false;

        for(char l : chars){

            if(done){
                break;
            }
            if(Character.isDigit(l)){

                info+=l;
            }else if(l==' '){

                done=true;
            }

        }
        return info;
    }

    /**
     * Reads from column 14, keeping digits and dots, and stops at the first character that is
     * neither. For example, "12.5 s" gives "12.5".
     */
    public String getDuration(String row){

        String time = "";
        char[] chars = row.substring(14, row.length()).toCharArray();
        boolean done = false;

        for(char l : chars){

            if(done){
                break;
            }
            if(Character.isDigit(l) || l=='.'){

                time+=l;
            }else{
                if(Character.isLetter('s')){

                    done=true;
                }

            }
        }

        return time;
    }

    public ArrayList<InputFileVideoData> getMediaVideo() {
        return mediaVideo;
    }

    /**
     * Replacing a list redirects later additions, because analyzeWithMediaInfo adds through the
     * getters.
     */
    public void setMediaVideo(ArrayList<InputFileVideoData> mediaVideo) {
        this.mediaVideo = mediaVideo;
    }

    public ArrayList<InputFileAudioData> getMediaAudio() {
        return mediaAudio;
    }

    public void setMediaAudio(ArrayList<InputFileAudioData> mediaAudio) {
        this.mediaAudio = mediaAudio;
    }

    public ArrayList<InputFileSubtitleData> getMediaSubtitle() {
        return mediaSubtitle;
    }

    public void setMediaSubtitle(ArrayList<InputFileSubtitleData> mediaSubtitle) {
        this.mediaSubtitle = mediaSubtitle;
    }

}
