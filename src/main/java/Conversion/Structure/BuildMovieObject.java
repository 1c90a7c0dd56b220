package Conversion.Structure;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The disc's MovieObject.bdmv: one movie object per own track that plays its playlist, and the
 * objects of the menu.
 */
public class BuildMovieObject {

    private int numberOfOwnTracks;
    private byte[] data;

    public void setNumberOfOwnTracks(int numberOfOwnTracks) {
        this.numberOfOwnTracks = numberOfOwnTracks;
    }

    /**
     * Reads the template; one with fewer movie objects than own tracks is printed.
     */
    public void open(String path) {
        try {
            data = Files.readAllBytes(Paths.get(path));
            // MovieObjects: length, 4 reserved bytes, then the number of objects.
            int objects = ByteBuffer.wrap(data).getShort(48) & 0xffff;
            if (objects < numberOfOwnTracks) {
                System.out.println("MovieObject met " + objects + " objecten voor " + numberOfOwnTracks + " tracks: " + path);
            }
        } catch (IOException ex) {
            System.out.println("MovieObject niet gelezen: " + path);
            data = null;
        }
    }

    public void save(String path) {
        if (data != null) {
            BuildMpls.write(path, data);
        }
    }
}
