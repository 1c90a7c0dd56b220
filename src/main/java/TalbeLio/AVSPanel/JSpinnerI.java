/*
 * A JSpinner that also carries an integer track id, which is zero until setTrackid is called.
 */
package TalbeLio.AVSPanel;

import javax.swing.JSpinner;

public class JSpinnerI extends JSpinner {

    private int trackid;

    public int getTrackid() {
        return trackid;
    }

    public void setTrackid(int trackid) {
        this.trackid = trackid;
    }

}
