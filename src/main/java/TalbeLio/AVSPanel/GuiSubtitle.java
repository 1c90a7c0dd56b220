/*
 * Builds one row of Swing controls for a subtitle: a checkbox plus a language combo and a presets
 * combo, laid out like the audio row. The first constructor is for a track inside the source and
 * keeps its id and codec; the second is for an external file and keeps its path. Ticking a row
 * shows its combos, hides presets for image subtitles, and adds the label text to a list model
 * shared with the caller. Unticking removes that text again. Rows can be shifted down one step,
 * and setCopyID renames a row by appending a numbered suffix.
 */
package TalbeLio.AVSPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class GuiSubtitle{
    
    private JCheckBox subtitleTrackinfo;
    private JComboBox subtitleLanguage;
    private JComboBox subtitlePresets;
    private String trackID;
    private String trackCodec;
    /**
     * Shared list model supplied by the caller, keyed by label text. removeElement drops only the
     * first entry equal to the current label.
     */
    private DefaultListModel dlm;
    /**
     * True for a track from the source (first constructor) and false for an external file (second
     * constructor).
     */
    private Boolean internal;
    private String path;
    /**
     * Stays 0 until setCopyID is called.
     */
    private int copyID;
    private String subtitleTrackinfoId;
    
    /**
     * Uses the same offsets as the audio row: the checkbox at x, the language combo at x+215 and
     * the presets combo at x+370.
     */
    public GuiSubtitle(int x, int y, int height, String trackID, String trackCodec, String trackinfo, String[] language, String[] presets, DefaultListModel dlm) {
        this.trackID = trackID;
        this.trackCodec = trackCodec;
        this.dlm = dlm;
        internal = true;
        subtitleTrackinfo = new JCheckBox(trackinfo);
        subtitleLanguage = new JComboBox(language);
        subtitlePresets = new JComboBox(presets);
        // setLanguage reads the checkbox label, so it has to run after the checkbox is created.
        setLanguage();
        subtitleTrackinfo.setBounds(x + 0, y, 210, height);
        subtitleLanguage.setBounds(x + 215, y, 150, height);
        subtitlePresets.setBounds(x + 370, y, 120, height);
        // Both combos start hidden, as in the external-file constructor, until the row is ticked.
        subtitleLanguage.setVisible(false);
        subtitlePresets.setVisible(false);
        subtitleTrackinfo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                trackinfoClick();
            }
        });
        // This listener only prints the chosen index and item. The selection itself is read
        // through getSubtitlePresets.
        subtitlePresets.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("Subtitle: " + subtitlePresets.getSelectedIndex());
                System.out.println("Subtitle: " + subtitlePresets.getSelectedItem());
            }
        });
    }
    /**
     * For external files, trackID and trackCodec stay null and the label is the filename.
     * setLanguage therefore matches words in the name; for example, "movie.English.srt" selects
     * eng.
     */
    public GuiSubtitle(String filename, String path, int x, int y, int height, String[] language, String[] presets, DefaultListModel dlm){
        this.path = path;
        this.dlm = dlm;
        internal = false;
        subtitleTrackinfo = new JCheckBox(filename);
        subtitleLanguage = new JComboBox(language);
        subtitlePresets = new JComboBox(presets);
        setLanguage();
        subtitleTrackinfo.setBounds(x + 0, y, 210, height);
        subtitleLanguage.setBounds(x + 215, y, 150, height);
        subtitlePresets.setBounds(x + 370, y, 120, height);
        subtitleLanguage.setVisible(false);
        subtitlePresets.setVisible(false);
        subtitleTrackinfo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("Subtitle: " + subtitleTrackinfo.getText());
                subtitleLanguage.setVisible(subtitleTrackinfo.isSelected());
                subtitlePresets.setVisible(subtitleTrackinfo.isSelected());
                // The suffix test is case-insensitive, so "Film.SUP" also hides the presets combo.
                // Any name ending in those three letters matches, with or without a dot.
                if (subtitleTrackinfo.getText().toLowerCase().endsWith("sup")){
                    subtitlePresets.setVisible(false);
                }
                if (subtitleTrackinfo.isSelected()){
                    dlm.addElement(subtitleTrackinfo.getText());
                }else{
                    dlm.removeElement(subtitleTrackinfo.getText());
                }
            }
        });
    }
    /**
     * Visibility follows the tick, but the presets combo is hidden whenever the label contains
     * "PGS". This test is case-sensitive, unlike the filename check in the external constructor.
     */
    public void trackinfoClick(){
        System.out.println("Subtitle: " + subtitleTrackinfo.getText());
        subtitleLanguage.setVisible(subtitleTrackinfo.isSelected());
        subtitlePresets.setVisible(subtitleTrackinfo.isSelected());
        if (subtitleTrackinfo.getText().indexOf("PGS") != -1){
            subtitlePresets.setVisible(false);
        }
        // The list entry is the label text at the moment of the click. Unticking removes whatever
        // text the label holds at that moment.
        if (subtitleTrackinfo.isSelected()){
            dlm.addElement(subtitleTrackinfo.getText());
        }else{
            dlm.removeElement(subtitleTrackinfo.getText());
        }
    }
    /**
     * Moves all three controls 25 pixels down and keeps their x; for example, y=40 becomes 65.
     */
    public void moveOneRowDown(){
        subtitleTrackinfo.setLocation((int)subtitleTrackinfo.getLocation().getX(), (int)subtitleTrackinfo.getLocation().getY()+25);
        subtitleLanguage.setLocation((int)subtitleLanguage.getLocation().getX(), (int)subtitleLanguage.getLocation().getY()+25);
        subtitlePresets.setLocation((int)subtitlePresets.getLocation().getX(), (int)subtitlePresets.getLocation().getY()+25);
    }
    /**
     * Uses the same word-to-item matching and order as the audio row; a label with no listed word
     * gets und.
     */
    public void setLanguage(){
        if(subtitleTrackinfo.getText().contains("Chinese")){
          subtitleLanguage.setSelectedItem("chi (华语)");
          }
        else if (subtitleTrackinfo.getText().contains("Dutch")){
           subtitleLanguage.setSelectedItem("nld (Nederlands)");
           }
        else if (subtitleTrackinfo.getText().contains("English")){
           subtitleLanguage.setSelectedItem("eng (English)");
           }
        else if (subtitleTrackinfo.getText().contains("Finnish")){
           subtitleLanguage.setSelectedItem("fin (Suomalainen)");
           }
        else if (subtitleTrackinfo.getText().contains("French")){
           subtitleLanguage.setSelectedItem("fre (Français)");
           }
        else if (subtitleTrackinfo.getText().contains("German")){
           subtitleLanguage.setSelectedItem("ger (Deutch)");
           }
        else if (subtitleTrackinfo.getText().contains("Italian")){
           subtitleLanguage.setSelectedItem("ita (Italiano)");
           }
        else if (subtitleTrackinfo.getText().contains("Japanese")){
           subtitleLanguage.setSelectedItem("jpn (日本語)");
           }
        else if (subtitleTrackinfo.getText().contains("Norwegian Nynorsk")){
           subtitleLanguage.setSelectedItem("nor (Norsk)");
           }
        else if (subtitleTrackinfo.getText().contains("Portuguese")){
           subtitleLanguage.setSelectedItem("por (Português)");
           }
        else if (subtitleTrackinfo.getText().contains("Russian")){
           subtitleLanguage.setSelectedItem("rus (P\u0443\u0441\u0441\u043a\u0438\u0439)");
           }
        else if (subtitleTrackinfo.getText().contains("Spanish")){
           subtitleLanguage.setSelectedItem("spa (Español)");
           }
        else if (subtitleTrackinfo.getText().contains("Swedish")){
           subtitleLanguage.setSelectedItem("swe (Svensk)");
           }
        else if (subtitleTrackinfo.getText().contains("Polish")){
           subtitleLanguage.setSelectedItem("pol (Polski)");
           }
        else{
            subtitleLanguage.setSelectedItem("und (Undetermined)");
        }
    }
    public JCheckBox getSubtitleTrackinfo() {
        return subtitleTrackinfo;
    }

    public void setSubtitleTrackinfo(JCheckBox subtitleTrackinfo) {
        this.subtitleTrackinfo = subtitleTrackinfo;
    }

    public JComboBox getSubtitleLanguage() {
        return subtitleLanguage;
    }

    public void setSubtitleLanguage(JComboBox subtitleLanguage) {
        this.subtitleLanguage = subtitleLanguage;
    }

    public JComboBox getSubtitlePresets() {
        return subtitlePresets;
    }

    public void setSubtitlePresets(JComboBox subtitlePresets) {
        this.subtitlePresets = subtitlePresets;
    }

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public Boolean getInternal() {
        return internal;
    }

    public void setInternal(Boolean internal) {
        this.internal = internal;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTrackCodec() {
        return trackCodec;
    }

    public void setTrackCodec(String trackCodec) {
        this.trackCodec = trackCodec;
    }

    public int getCopyID() {
        return copyID;
    }

    /**
     * Appends the id to the label: "English PGS" with copyID 2 becomes "English PGS (-2-)". Each
     * call appends again, and the new text is what the list model will match from then on.
     */
    public void setCopyID(int copyID) {
        this.copyID = copyID;
        subtitleTrackinfoId = subtitleTrackinfo.getText()+ " (-" + copyID + "-)";
        subtitleTrackinfo.setText(subtitleTrackinfoId);
    }

}
