package TalbeLio;

/**
 * The main window.
 */
public class GUI_AC {

    /**
     * Folder of Settings.txt, beside the temp and output folders that Startup makes.
     */
    public static final String FILEDIR = System.getProperty("user.home") + "/AVCHDCoder";
}
