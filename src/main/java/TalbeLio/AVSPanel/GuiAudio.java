/*
 * Builds one row of Swing controls for an audio track: a checkbox labelled with the track
 * description, plus a language combo and a target combo placed to its right. Both combos start
 * hidden and appear only while the checkbox is ticked. Ticking is honoured only for labels naming
 * certain codecs; any other tick is undone at once. The language combo is preselected by matching
 * language words in the label text.
 */
package TalbeLio.AVSPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class GuiAudio{
    
    private JCheckBox audioTrackinfo;
    private JComboBox audioLanguage;
    private JComboBox audioTarget;
    private String trackID;

    /**
     * Lays the row out from (x, y): the checkbox is 210 wide at x, the language combo 150 wide at
     * x+215 and the target combo 120 wide at x+370, leaving 5-pixel gaps. For example, x=10 puts
     * them at 10, 225 and 380.
     */
    public GuiAudio(int x, int y, int height, String trackID, String trackinfo, String[] language, String[] target){
        this.trackID = trackID;
        audioTrackinfo = new JCheckBox(trackinfo);
        audioLanguage = new JComboBox(language);
        audioTarget = new JComboBox(target);
        audioLanguage.setVisible(false);
        audioTarget.setVisible(false);
        audioTrackinfo.setBounds(x + 0, y, 210, height);
        audioLanguage.setBounds(x + 215, y, 150, height);
        audioTarget.setBounds(x + 370, y, 120, height);
        // Must run after the checkbox exists, because it reads the label text. An item missing
        // from the language array leaves the non-editable combo's selection unchanged.
        setLanguage();
        audioTrackinfo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                trackinfoClicked();
            }
        });
    }
    public void trackinfoClicked(){
        System.out.println("Subtitle: " + audioTrackinfo.getText());
        // Plain substring tests on the label. "DTS-HD MA 5.1" passes through the "DTS" test, while
        // "AAC 2.0" falls to the else branch.
        if(audioTrackinfo.getText().contains("TrueHD")
                || (audioTrackinfo.getText().contains("DTS-HD"))
                || (audioTrackinfo.getText().contains("DTS"))
                || (audioTrackinfo.getText().contains("AC3"))){
            audioLanguage.setVisible(audioTrackinfo.isSelected());
            audioTarget.setVisible(audioTrackinfo.isSelected());
        }
        else{
            // Unticks the box again, so for other codecs the combos stay hidden and the row can
            // never remain selected.
            audioTrackinfo.setSelected(false);
            audioLanguage.setVisible(audioTrackinfo.isSelected());
            audioTarget.setVisible(audioTrackinfo.isSelected());
        }
    }
    /**
     * The first matching word wins, in this order, so a label containing both "English" and
     * "French" gets eng. Only the exact phrase "Norwegian Nynorsk" maps to nor; a label with just
     * "Norwegian" gets und.
     */
    public void setLanguage(){
        if(audioTrackinfo.getText().contains("Chinese")){
          audioLanguage.setSelectedItem("chi (华语)");
          }
        else if (audioTrackinfo.getText().contains("Dutch")){
           audioLanguage.setSelectedItem("nld (Nederlands)");
           }
        else if (audioTrackinfo.getText().contains("English")){
           audioLanguage.setSelectedItem("eng (English)");
           }
        else if (audioTrackinfo.getText().contains("Finnish")){
           audioLanguage.setSelectedItem("fin (Suomalainen)");
           }
        else if (audioTrackinfo.getText().contains("French")){
           audioLanguage.setSelectedItem("fre (Français)");
           }
        else if (audioTrackinfo.getText().contains("German")){
           audioLanguage.setSelectedItem("ger (Deutch)");
           }
        else if (audioTrackinfo.getText().contains("Italian")){
           audioLanguage.setSelectedItem("ita (Italiano)");
           }
        else if (audioTrackinfo.getText().contains("Japanese")){
           audioLanguage.setSelectedItem("jpn (日本語)");
           }
        else if (audioTrackinfo.getText().contains("Norwegian Nynorsk")){
           audioLanguage.setSelectedItem("nor (Norsk)");
           }
        else if (audioTrackinfo.getText().contains("Portuguese")){
           audioLanguage.setSelectedItem("por (Português)");
           }
        else if (audioTrackinfo.getText().contains("Russian")){
           audioLanguage.setSelectedItem("rus (P\u0443\u0441\u0441\u043a\u0438\u0439)");
           }
        else if (audioTrackinfo.getText().contains("Spanish")){
           audioLanguage.setSelectedItem("spa (Español)");
           }
        else if (audioTrackinfo.getText().contains("Swedish")){
           audioLanguage.setSelectedItem("swe (Svensk)");
           }
        else if (audioTrackinfo.getText().contains("Polish")){
           audioLanguage.setSelectedItem("pol (Polski)");
           }
        else{
            audioLanguage.setSelectedItem("und (Undetermined)");
        }
    }

    public JCheckBox getAudioTrackinfo() {
        return audioTrackinfo;
    }

    public void setAudioTrackinfo(JCheckBox audioTrackinfo) {
        this.audioTrackinfo = audioTrackinfo;
    }

    public JComboBox getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(JComboBox audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public JComboBox getAudioTarget() {
        return audioTarget;
    }

    public void setAudioTarget(JComboBox audioTarget) {
        this.audioTarget = audioTarget;
    }

}
