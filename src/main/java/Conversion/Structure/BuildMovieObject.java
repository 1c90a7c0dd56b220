package Conversion.Structure;

import java.nio.ByteBuffer;

/**
 * The disc's MovieObject.bdmv: one movie object per own track that plays its playlist, and the
 * objects of the menu.
 */
public class BuildMovieObject extends BdmvFile {

    private int numberOfOwnTracks;

    public void setNumberOfOwnTracks(int numberOfOwnTracks) {
        this.numberOfOwnTracks = numberOfOwnTracks;
    }

    /**
     * Reads the template; one with fewer movie objects than own tracks is printed.
     */
    public void open(String path) {
        read(path, "MOBJ");
        // MovieObjects: length, 4 reserved bytes, then the number of objects.
        if (data != null && (ByteBuffer.wrap(data).getShort(48) & 0xffff) < numberOfOwnTracks) {
            System.out.println("MovieObject met te weinig objecten voor " + numberOfOwnTracks + " tracks: " + path);
        }
    }

    public void save(String path) {
        write(path);
    }
}
