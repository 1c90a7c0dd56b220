package Conversion.Structure;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The disc's index.bdmv: first playback, top menu and one title per own track.
 */
public class BuildIndex {

    private int numberOfOwnTracks;
    private byte[] data;

    public void setNumberOfOwnTracks(int numberOfOwnTracks) {
        this.numberOfOwnTracks = numberOfOwnTracks;
    }

    /**
     * Reads the template; one whose number of titles differs from the own tracks is printed.
     */
    public void open(String path) {
        try {
            data = Files.readAllBytes(Paths.get(path));
            ByteBuffer bb = ByteBuffer.wrap(data);
            // Indexes: length, first playback and top menu objects of 12 bytes, then the titles.
            int titles = bb.getShort(bb.getInt(8) + 28) & 0xffff;
            if (titles != numberOfOwnTracks) {
                System.out.println("Index met " + titles + " titels voor " + numberOfOwnTracks + " tracks: " + path);
            }
        } catch (IOException ex) {
            System.out.println("Index niet gelezen: " + path);
            data = null;
        }
    }

    public void save(String path) {
        if (data != null) {
            BuildMpls.write(path, data);
        }
    }
}
