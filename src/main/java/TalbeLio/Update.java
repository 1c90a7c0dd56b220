package TalbeLio;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the newest version's text from the update address, the system property talbelio.update.
 */
public class Update {

    public static final String UPDATEURL = "talbelio.update";

    /**
     * @return the first line at the update address, or null when it can't be read
     */
    public String getFile() {
        try {
            URL url = new URL(System.getProperty(UPDATEURL, ""));
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            String version = br.readLine();
            br.close();
            return version == null ? null : version.trim();
        } catch (Exception e) {
            System.out.println("Error while checking for updates: " + e);
            return null;
        }
    }
}
