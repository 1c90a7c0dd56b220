package Conversion.Structure;

import java.nio.ByteBuffer;

/**
 * The disc's index.bdmv: first playback, top menu and one title per own track.
 */
public class BuildIndex extends BdmvFile {

    private int numberOfOwnTracks;

    public void setNumberOfOwnTracks(int numberOfOwnTracks) {
        this.numberOfOwnTracks = numberOfOwnTracks;
    }

    /**
     * Reads the template; one whose number of titles differs from the own tracks is printed.
     */
    public void open(String path) {
        read(path, "INDX");
        if (data != null) {
            ByteBuffer bb = ByteBuffer.wrap(data);
            // Indexes: length, first playback and top menu objects of 12 bytes, then the titles.
            int titles = bb.getShort(bb.getInt(8) + 28) & 0xffff;
            if (titles != numberOfOwnTracks) {
                System.out.println("Index met " + titles + " titels voor " + numberOfOwnTracks + " tracks: " + path);
            }
        }
    }

    public void save(String path) {
        write(path);
    }
}
