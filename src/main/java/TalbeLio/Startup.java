/*
 * Prepares folders at startup and optionally reports a version difference, using itself as the
 * dialog's parent component. The constructor first ensures the Register holds temp and output
 * paths, copies them into Settings and creates both directories. It then checks the version only
 * if Settings allows it, so Settings must already be loaded when it is passed in.
 */
package TalbeLio;

import TalbeLio.Registry.Register;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Startup extends JPanel{
    
    Settings settings;
    Update update;
    Register register;
    ResourceBundle messages;

    public Startup(Settings settings, Register register, ResourceBundle messages) {
        this.settings = settings;
        this.register = register;
        this.messages = messages;
        update = new Update();
        
        startup();
        checkVersion();
    }
    public void startup(){
        // Both defaults are written only when the temp key is absent; whether the output key
        // exists is not checked.
        if(!register.exists(Register.KEYTEMP))
        {
            register.writeKey(Register.KEYTEMP, GUI_AC.FILEDIR + "/Temp");
            register.writeKey(Register.KEYOUTPUT, GUI_AC.FILEDIR + "/Output");
        }
        // The Settings setters add a trailing slash, but the directories are created from the raw
        // Register values.
        settings.setTempFolder(register.readKey(Register.KEYTEMP));
        settings.setOutputFolder(register.readKey(Register.KEYOUTPUT));
        File temp = new File(register.readKey(Register.KEYTEMP));
        temp.mkdirs();
        File output = new File(register.readKey(Register.KEYOUTPUT));
        output.mkdirs();
    }
    public void checkVersion(){
        if(settings.isCheckOnUpdates()){
            String newversion = update.getFile();
            String oldversion = "Beta 09.06.07";
            // Any text from getFile that differs from the built-in version string, not only a
            // newer one, shows the dialog; a failed read gives null and no dialog.
            if(newversion != null && !oldversion.equals(newversion)){
                // Builds the text from resource-bundle keys, with the built-in version on the
                // first line and the fetched one on the second.
                String message = messages.getString("newUpdateAvailable1") +" " + oldversion + " \n" + messages.getString("newUpdateAvailable2") + " " + newversion;
                String message2 = "\n" + messages.getString("newUpdateAvailable3");
                JOptionPane.showMessageDialog(this, message + message2, messages.getString("information"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
    
}
