package Conversion.Structure;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A movie playlist (MPLS) whose play items are pointed at another clip before it is saved.
 */
public class BuildMpls {

    private byte[] data;

    /**
     * Reads the playlist; an unreadable file or one without the MPLS signature is printed and
     * leaves nothing to save.
     */
    public void open(String path) {
        try {
            data = Files.readAllBytes(Paths.get(path));
            if (!new String(data, 0, 4, "US-ASCII").equals("MPLS")) {
                System.out.println("Geen playlist: " + path);
                data = null;
            }
        } catch (IOException ex) {
            System.out.println("Playlist niet gelezen: " + path);
            data = null;
        }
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
        write(path, data);
        write(backupPath, data);
    }

    static void write(String path, byte[] data) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(data);
            out.close();
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }
    }
}
