/*
 * Builds the controls for one video track row: a checkbox labelled with the track info, an encoder
 * combo box and a target combo box. They are placed side by side from the given x and y with a
 * shared height. Nothing is added to a container here, so the caller must add the components.
 * setBounds only positions them in a container without a layout manager.
 */
package TalbeLio.AVSPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class GuiVideo {

    private JCheckBox videoTrackinfo;
    private JComboBox videoEncoder;
    private JComboBox videoTarget;
    private String trackID;



    public GuiVideo(int x, int y, int height, String trackID, String trackinfo, String[] encoder, String[] target){

        this.trackID = trackID;

        videoTrackinfo = new JCheckBox(trackinfo);

        videoEncoder = new JComboBox(encoder);
        videoTarget = new JComboBox(target);

        // Horizontal layout: the checkbox spans x to x+210, the encoder x+215 to x+385, and the
        // target x+390 to x+490.
        videoTrackinfo.setBounds(x+0,y,210,height);
        videoEncoder.setBounds(x+215,y,170,height);
        videoTarget.setBounds(x+370+20,y,100,height);

        // Toggling the checkbox or choosing a target only prints to standard output; the encoder
        // box has no listener.
        videoTrackinfo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                System.out.println("Video: "+videoTrackinfo.getText());
            }
        });

        videoTarget.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                System.out.println("Video output: "+videoTarget.getSelectedItem().toString());
            }
        });



    }

    public JCheckBox getVideoTrackinfo() {
        return videoTrackinfo;
    }

    /**
     * A component swapped in here gets none of the bounds or listeners the constructor set.
     */
    public void setVideoTrackinfo(JCheckBox videoTrackinfo) {
        this.videoTrackinfo = videoTrackinfo;
    }

    public JComboBox getVideoEncoder() {
        return videoEncoder;
    }

    public void setVideoEncoder(JComboBox videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    public JComboBox getVideoTarget() {
        return videoTarget;
    }

    public void setVideoTarget(JComboBox videoTarget) {
        this.videoTarget = videoTarget;
    }



}
