/*
 * Reads and writes string settings in the current user's Preferences root node; KEYOUTPUT and
 * KEYTEMP are key names for it.
 */
package TalbeLio.Registry;

import java.util.prefs.Preferences;

public class Register {

    public static final String KEYOUTPUT = "avchdcoutput";
    public static final String KEYTEMP = "avchdctemp";

    Preferences userPref = Preferences.userRoot();
    Preferences systemPref = Preferences.systemRoot();


    public void writeKey(String key, String value){
        userPref.put(key, value);
    }

    public String readKey(String key){
        return userPref.get(key, "not found");
    }

    public boolean exists(String key){
        // Absence is detected through the "not found" default, so a key actually stored with that
        // value also reports false.
        if(userPref.get(key, "not found").equals("not found")){
            return false;
        }else{
            return true;
        }
    }


}
