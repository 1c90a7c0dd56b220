package Conversion.Structure;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The clip information (CLPI) of one stream, copied into the disc and its BACKUP folder.
 */
public class BuildClpi {

    private byte[] data;

    /**
     * Reads the clip info; an unreadable file or one without the HDMV signature is printed and
     * leaves nothing to save.
     */
    public void open(String path) {
        try {
            data = Files.readAllBytes(Paths.get(path));
            if (!new String(data, 0, 4, "US-ASCII").equals("HDMV")) {
                System.out.println("Geen clip info: " + path);
                data = null;
            }
        } catch (IOException ex) {
            System.out.println("Clip info niet gelezen: " + path);
            data = null;
        }
    }

    public void save(String path, String backupPath) {
        if (data != null) {
            BuildMpls.write(path, data);
            BuildMpls.write(backupPath, data);
        }
    }
}
