package Conversion.Structure;

/**
 * The clip information (CLPI) of one stream, copied into the disc and its BACKUP folder.
 */
public class BuildClpi extends BdmvFile {

    public void open(String path) {
        read(path, "HDMV");
    }

    public void save(String path, String backupPath) {
        write(path);
        write(backupPath);
    }
}
