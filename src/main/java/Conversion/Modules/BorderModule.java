package Conversion.Modules;

/**
 * Brings a source picture to 16:9 with black borders, so that the resize after it does not
 * stretch the picture.
 */
public class BorderModule {

    /**
     * @return the AviSynth line that adds the borders, e.g. "AddBorders(0,140,0,140)" for 1920x800
     */
    public String getBorders(String resX, String resY) {
        int x = Integer.parseInt(resX.trim());
        int y = Integer.parseInt(resY.trim());
        int left = 0;
        int top = 0;
        if (x * 9 > y * 16) {
            //breder dan 16:9, boven en onder randen
            top = (x * 9 / 16 - y) / 2;
        } else {
            //smaller dan 16:9, links en rechts randen
            left = (y * 16 / 9 - x) / 2;
        }
        // Even border sizes keep the picture mod 2 for the YV12 colour space.
        top -= top % 2;
        left -= left % 2;
        return "AddBorders(" + left + "," + top + "," + left + "," + top + ")";
    }
}
