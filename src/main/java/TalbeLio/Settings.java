/*
 * Loads and saves user options in a nine-line text file under GUI_AC.FILEDIR, with one option per
 * line in a fixed order. The constructor creates the folder and a default file if needed, then
 * reads it back. saveSettings rewrites the lines in the same order and stores the output and temp
 * folders in the Register rather than in the file. The folder setters add a trailing slash where
 * one is missing.
 */
package TalbeLio;

import TalbeLio.Registry.Register;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Settings {
    
    private String language;
    private String country;
    private boolean deleteTemp;
    private boolean checkOnUpdates;
    private boolean addMenuToDisc;
    /**
     * Stored as the number read from the file; the default file writes 0.
     */
    private int defaultAudioLanguage;
    private boolean default720pOutput;
    private int defaultSubtitleLanguage;
    private boolean defaultIsoOutput;
    private String outputFolder;
    private String tempFolder;

    /**
     * mkdirs runs first because FileWriter cannot create a missing parent folder.
     */
    public Settings(){
        File s = new File(GUI_AC.FILEDIR + "/Settings.txt");
        File folder = new File(GUI_AC.FILEDIR);
        folder.mkdirs();
        if(s.exists()){
            openSettings();
        }
        else{
            // openSettings runs even if writing the defaults failed; it then prints its own
            // failure, and the fields keep their Java defaults.
            writeDefaultSettingsFile(s);
            openSettings();
        }
    }
    /**
     * Line order and spelling, including "Dafault", must match openSettings, which compares exact
     * strings and cuts numbers at fixed offsets.
     */
    private void writeDefaultSettingsFile(File s){
        FileWriter fw = null;
        try {
            fw = new FileWriter(s);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("en"); //Language
            bw.newLine();
            bw.write("US"); //Country
            bw.newLine();
            bw.write("Delete Temp: Yes"); //Delete Temp Default
            bw.newLine();
            bw.write("Check On Updates: Yes"); //Check for new updates on startup
            bw.newLine();
            bw.write("Add Menu To Disc: Yes"); //Add menu disc
            bw.newLine();
            bw.write("Dafault Audio Language: 0"); //Default audio track
            bw.newLine();
            bw.write("By Default 720p: No");
            bw.newLine();
            bw.write("Dafault Subtitle Language: 0");
            bw.newLine();
            bw.write("By Default Iso Output: Yes");
            // close flushes the buffer. The last line gets no newline.
            bw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads by position. Language and country are taken verbatim, and a yes/no option is true only
     * on an exact match, so "Delete Temp: yes" reads as false.
     */
    public void openSettings() {
        
        BufferedReader br = null;
        try {
            File settings = new File(GUI_AC.FILEDIR + "/Settings.txt");
            FileReader fr = new FileReader(settings);
            br = new BufferedReader(fr);
            setLanguage(br.readLine());
            setCountry(br.readLine());
            if(br.readLine().equals("Delete Temp: Yes")){
                setDeleteTemp(true);
            }
            else{
                setDeleteTemp(false);
            }
            if(br.readLine().equals("Check On Updates: Yes")){
                setCheckOnUpdates(true);
            }
            else{
                setCheckOnUpdates(false);
            }
            if(br.readLine().equals("Add Menu To Disc: Yes")){
                setAddMenuToDisc(true);
            }
            else{
                setAddMenuToDisc(false);
            }
            // Skips the 24-character prefix "Dafault Audio Language: ", so "Dafault Audio
            // Language: 3" gives 3. Text that is not a number throws NumberFormatException, which
            // is caught below.
            setDefaultAudioLanguage(Integer.valueOf(br.readLine().substring(24)));
            if(br.readLine().equals("By Default 720p: Yes")){
                setDefault720pOutput(true);
            }
            else{
                setDefault720pOutput(false);
            }
            // The prefix here is 27 characters, so "Dafault Subtitle Language: 12" gives 12.
            setDefaultSubtitleLanguage(Integer.valueOf(br.readLine().substring(27)));
            if(br.readLine().equals("By Default Iso Output: Yes")){
                setDefaultIsoOutput(true);
            }
            else{
                setDefaultIsoOutput(false);
            }
            br.close();
        } catch (Exception e) {
            // A short or unreadable file leaves the remaining options at their defaults; the
            // failure is printed and the file closed.
            e.printStackTrace();
            // br is still null when FileReader fails. The resulting NullPointerException is
            // swallowed by the inner catch.
            try {
                br.close();
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Overwrites the whole file in the layout openSettings expects. The numeric lines must keep
     * their prefixes so the fixed offsets stay valid.
     */
    public void saveSettings(Register register){
        File s;
        FileWriter fw;
        BufferedWriter bw;
        s = new File(GUI_AC.FILEDIR + "/Settings.txt");
        try {
            fw = new FileWriter(s);
            bw = new BufferedWriter(fw);
            bw.write(getLanguage());
            bw.newLine();
            bw.write(getCountry());
            bw.newLine();
            if(isDeleteTemp()){
                bw.write("Delete Temp: Yes");
            }else{
                bw.write("Delete Temp: No");
            }
            bw.newLine();
            if(isCheckOnUpdates()){
                bw.write("Check On Updates: Yes");
            }else{
                bw.write("Check On Updates: No");
            }
            bw.newLine();
            if(addMenuToDisc){
                bw.write("Add Menu To Disc: Yes");
            }else{
                bw.write("Add Menu To Disc: No");
            }
            bw.newLine();
            bw.write("Dafault Audio Language: " + defaultAudioLanguage);
            bw.newLine();
            if(default720pOutput){
                bw.write("By Default 720p: Yes");
            }else{
                bw.write("By Default 720p: No");
            }
            bw.newLine();
            bw.write("Dafault Subtitle Language: " + defaultSubtitleLanguage);
            bw.newLine();
            if(defaultIsoOutput){
                bw.write("By Default Iso Output: Yes");
            }else{
                bw.write("By Default Iso Output: No");
            }
            // Folder paths are kept in the Register, not in the text file; Startup reads them back
            // from there.
            register.writeKey(Register.KEYOUTPUT, getOutputFolder());
            register.writeKey(Register.KEYTEMP, tempFolder);
            bw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public boolean isDeleteTemp() {
        return deleteTemp;
    }

    public boolean isCheckOnUpdates() {
        return checkOnUpdates;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeleteTemp(boolean deleteTemp) {
        this.deleteTemp = deleteTemp;
    }

    public void setCheckOnUpdates(boolean checkOnUpdates) {
        this.checkOnUpdates = checkOnUpdates;
    }

    public boolean isAddMenuToDisc() {
        return addMenuToDisc;
    }

    public void setAddMenuToDisc(boolean addMenuToDisc) {
        this.addMenuToDisc = addMenuToDisc;
    }

    public int getDefaultAudioLanguage() {
        return defaultAudioLanguage;
    }

    public void setDefaultAudioLanguage(int defaultAudioLanguage) {
        this.defaultAudioLanguage = defaultAudioLanguage;
    }

    public boolean isDefault720pOutput() {
        return default720pOutput;
    }

    public void setDefault720pOutput(boolean default720pOutput) {
        this.default720pOutput = default720pOutput;
    }

    public int getDefaultSubtitleLanguage() {
        return defaultSubtitleLanguage;
    }

    public void setDefaultSubtitleLanguage(int defaultSubtitleLanguage) {
        this.defaultSubtitleLanguage = defaultSubtitleLanguage;
    }

    public boolean isDefaultIsoOutput() {
        return defaultIsoOutput;
    }

    public void setDefaultIsoOutput(boolean defaultIsoOutput) {
        this.defaultIsoOutput = defaultIsoOutput;
    }

    public String getOutputFolder() {
        return outputFolder;
    }

    public void setOutputFolder(String outputFolder) {
        // Appends "/" when the last character is a letter or digit: "C:/Out" becomes "C:/Out/",
        // while "C:/Out/" is unchanged. An empty string throws StringIndexOutOfBoundsException.
        if(Character.isLetterOrDigit(outputFolder.charAt(outputFolder.length()-1))){
            outputFolder = outputFolder + "/";
        }
        this.outputFolder = outputFolder;
    }

    public String getTempFolder() {
        return tempFolder;
    }

    public void setTempFolder(String tempFolder) {
        // Applies the same trailing-slash rule as setOutputFolder.
        if(Character.isLetterOrDigit(tempFolder.charAt(tempFolder.length()-1))){
            tempFolder = tempFolder + "/";
        }
        this.tempFolder = tempFolder;
    }
    
}
