package Conversion.Structure;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A Blu-ray navigation file, read whole, checked by its signature and written back.
 */
class BdmvFile {

    protected byte[] data;

    /**
     * Reads the file; an unreadable one or one without the signature is printed and leaves nothing
     * to save.
     */
    void read(String path, String signature) {
        try {
            data = Files.readAllBytes(Paths.get(path));
            if (data.length < 4 || !new String(data, 0, 4, "US-ASCII").equals(signature)) {
                System.out.println("Geen " + signature + " bestand: " + path);
                data = null;
            }
        } catch (IOException ex) {
            System.out.println("Niet gelezen: " + path);
            data = null;
        }
    }

    void write(String path) {
        if (data == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }
    }
}
