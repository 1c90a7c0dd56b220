/*
 * Starts a command shell with no arguments, sends it one command line followed by "exit", and
 * blocks in the constructor until the shell ends. Two Stream threads read the shell's error and
 * output streams at the same time, and each hands every line to the handling picked by mode. Each
 * constructor takes a different extra target for those readers: none, an item, an analyzer or a
 * list. Any failure is wrapped in an IllegalStateException, and killProc closes the process's
 * three pipes.
 */
package CmdExecute;

import BelriNo.InputFileAnalyze;

import Conversion.ItemExecuter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CmdExecuter {

    private Runtime rt;
    /**
     * Kept in a field so killProc can reach the pipes of the process started by the constructor.
     */
    private Process proc;
    BufferedWriter writer;

    public CmdExecuter(String arg, int mode) {
        try {
            String[] cmd = new String[1];
            cmd[0] = "cmd.exe";


            // create runtime to execute external command
            rt = Runtime.getRuntime();
            System.out.println("Execing " + cmd[0]);
            // The array holds only the shell name, so the shell gets no arguments and reads its
            // commands from standard input.
            proc = rt.exec(cmd);
            // any error message?
            Stream errorGobbler = new Stream(proc.getErrorStream(), "ERROR", mode);
            // any output?
            Stream outputGobbler = new Stream(proc.getInputStream(), "OUTPUT", mode);
            // kick them off
            errorGobbler.start();
            // Both readers start before anything is written or waited for. If a pipe filled up
            // with unread output, the shell would stall and waitFor would never return.
            outputGobbler.start();
            OutputStreamWriter osw = new OutputStreamWriter(proc.getOutputStream());

            this.writer = new BufferedWriter(osw);
            // Stdin must be closed after the command and "exit" are sent, or the shell keeps
            // waiting for input and waitFor blocks.
            writer(writer, arg);

            // any error?
            int exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);

        } catch (Throwable t) {
            // Any failure, including a shell that cannot start or an interrupted wait, is printed
            // and thrown on, so the caller does not go on as if the command had run.
            t.printStackTrace();
            throw new IllegalStateException(t);
        }
    }

    public CmdExecuter(String arg, int mode, ItemExecuter jobItemSingle) {
        try {
            String[] cmd = new String[1];
            cmd[0] = "cmd.exe";

            // create runtime to execute external command
            rt = Runtime.getRuntime();
            System.out.println("Execing " + cmd[0]);
            proc = rt.exec(cmd);

            // any error message?
            Stream errorGobbler = new Stream(proc.getErrorStream(), "ERROR", mode, jobItemSingle);

            // any output?
            Stream outputGobbler = new Stream(proc.getInputStream(), "OUTPUT", mode, jobItemSingle);
            // kick them off
            errorGobbler.start();
            outputGobbler.start();
            OutputStreamWriter osw = new OutputStreamWriter(proc.getOutputStream());

            this.writer = new BufferedWriter(osw);
            writer(writer, arg);
            // Waits 350 ms after sending the command so the shell has started it. setPriority on
            // the item's process handler then runs while the command is still going, before
            // waitFor.
            Thread.sleep(350);
            jobItemSingle.getPch().setPriority();

            // any error?
            int exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);


        } catch (Throwable t) {
            t.printStackTrace();
            throw new IllegalStateException(t);
        }

    }

    /**
     * Same steps as the first constructor, but both readers get the analyzer. In mode 100 each
     * line goes to its addInfo.
     */
    public CmdExecuter(String arg, int mode, InputFileAnalyze belriNo) {
        try {
            String[] cmd = new String[1];
            cmd[0] = "cmd.exe";

            // create runtime to execute external command

            rt = Runtime.getRuntime();
            System.out.println("Execing " + cmd[0]);
            proc = rt.exec(cmd);

            // any error message?
            Stream errorGobbler = new Stream(proc.getErrorStream(), "ERROR", mode, belriNo);

            // any output?
            Stream outputGobbler = new Stream(proc.getInputStream(), "OUTPUT", mode, belriNo);
            // kick them off
            errorGobbler.start();
            outputGobbler.start();
            OutputStreamWriter osw = new OutputStreamWriter(proc.getOutputStream());

            this.writer = new BufferedWriter(osw);
            writer(writer, arg);

            // any error?
            int exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);

        } catch (Throwable t) {
            t.printStackTrace();
            throw new IllegalStateException(t);
        }

    }

    /**
     * Same steps again, with the list handed to both readers.
     */
    public CmdExecuter(String arg, int mode, ArrayList<String> arrayList) {
        try {
            String[] cmd = new String[1];
            cmd[0] = "cmd.exe";

            rt = Runtime.getRuntime();
            System.out.println("Execing " + cmd[0]);
            proc = rt.exec(cmd);

            // any error message?
            Stream errorGobbler = new Stream(proc.getErrorStream(), "ERROR", mode, arrayList);

            // any output?
            Stream outputGobbler = new Stream(proc.getInputStream(), "OUTPUT", mode, arrayList);
            // kick them off
            errorGobbler.start();
            outputGobbler.start();
            OutputStreamWriter osw = new OutputStreamWriter(proc.getOutputStream());

            this.writer = new BufferedWriter(osw);
            writer(writer, arg);
            // any error?
            int exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);

        } catch (Throwable t) {
            t.printStackTrace();
            throw new IllegalStateException(t);
        }
    }

    /**
     * The stream is closed even on success, which flushes the buffered text and ends the shell's
     * input. An IOException is only printed, so the caller still goes on to waitFor.
     */
    public void writer(BufferedWriter writer, String arg) {
        try {
            writer.write(arg + "\n");
            writer.write("exit\n");

            writer.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public void killProc() {
        try {
            this.proc.getErrorStream().close();
            this.proc.getInputStream().close();
            // Closes the error and output pipes first, then the input pipe. The first close that
            // throws skips the rest, and its exception is logged.
            this.proc.getOutputStream().close();
        } catch (IOException ex) {
            Logger.getLogger(CmdExecuter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
