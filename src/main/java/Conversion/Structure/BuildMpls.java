package Conversion.Structure;

import java.nio.ByteBuffer;

/**
 * A movie playlist (MPLS) whose play items are pointed at another clip before it is saved.
 */
public class BuildMpls extends BdmvFile {

    public void open(String path) {
        read(path, "MPLS");
    }

    /**
     * Writes the playlist to path and backupPath with the clip name of every play item set to
     * clipName, so that item i of the disc plays its own stream 0000i.m2ts.
     */
    public void save(String path, String backupPath, String clipName) {
        if (data == null) {
            return;
        }
        ByteBuffer bb = ByteBuffer.wrap(data);
        // PlayList: length, 2 reserved bytes, number of play items, number of sub paths.
        int pos = bb.getInt(8) + 6;
        int items = bb.getShort(pos) & 0xffff;
        pos += 4;
        byte[] name = clipName.getBytes();
        for (int i = 0; i < items; i++) {
            // A play item starts with its length and then the five characters of its clip name.
            System.arraycopy(name, 0, data, pos + 2, 5);
            pos += 2 + (bb.getShort(pos) & 0xffff);
        }
        write(path);
        write(backupPath);
    }
}
