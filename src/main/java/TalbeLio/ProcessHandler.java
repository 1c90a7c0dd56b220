/*
 * Controls an external helper program in the Tools folder, which sets priority, suspends, resumes
 * or kills the process held in currentProcess. Each action builds a command line from the quoted
 * helper path, a flag and the process value, and hands it to CmdExecuter. Every action does
 * nothing while currentProcess is null. setCurrentProcess keeps the running flag in step with that
 * value.
 */
package TalbeLio;

import CmdExecute.CmdExecuter;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessHandler{
    private String currentProcess;
    private String process;
    private CmdExecuter cmd;
    private boolean running;
    private String priority = "Low";

    public ProcessHandler() {
        File tools = new File("Tools");
        try {
            // Resolves Tools against the working directory and wraps the path in quotes so that
            // spaces survive on the command line.
            process = "\"" + tools.getCanonicalPath()+ "/Process.exe\"";
        } catch (IOException ex) {
            Logger.getLogger(ProcessHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void setPriority(String priorityValue) {
        // Strips spaces, so "Above Normal" becomes "AboveNormal". The value is kept even with no
        // process set, and the no-argument overload reapplies it later.
        priority = priorityValue.replaceAll(" ", "");
        if (currentProcess != null){
            cmd = new CmdExecuter(process + " -p " + getCurrentProcess() + " " + priority, 200);
        }
    }
    public void setPriority() {
        if (currentProcess != null){
            cmd = new CmdExecuter(process + " -p " + getCurrentProcess() + " " + priority, 200);
        }
    }
    public void pause(){
        if (currentProcess != null){
            cmd = new CmdExecuter(process + " -s " + getCurrentProcess(), 200);
        }
    }
    public void resume(){
        if (currentProcess != null){
            cmd = new CmdExecuter(process + " -r " + getCurrentProcess(), 200);
        }
    }
    public void kill(){
        if (currentProcess != null){
            cmd = new CmdExecuter(process + " -k " + getCurrentProcess(), 200);
        }
    }

    public String getCurrentProcess() {
        return currentProcess;
    }

    public void setCurrentProcess(String currentProcess) {
        this.currentProcess = currentProcess;
        if (this.currentProcess == null){
            setRunning(false);
        }
        else{
            setRunning(true);
        }
    }
    /**
     * Clears the process but leaves running unchanged, unlike setCurrentProcess(null).
     */
    public void resetCurrentProcess() {
        this.currentProcess = null;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
    public String getPriority() {
        return priority;
    }
}
