package Conversion;

import TalbeLio.ProcessHandler;

import CmdExecute.CmdExecuter;

import Conversion.Modules.BitrateModule;
import Conversion.Structure.BuildStructure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JProgressBar;
import javax.swing.JTable;

/**
 * This is the class that represents a job in the Queuelist. A discexecuter can contain multiple ItemExecuter. This class
 * takes care of the execution of these ItemExecuters.
 */
public class DiscExecuter {

    /**
     * If there should be a menu set this.
     */
    private boolean menu;
    /**
     * This array contains multiple ItemExecuter, these are all the files that go on to the dics and ther settings.
     */
    private ArrayList<ItemExecuter> items;
    /**
     * For checking if the job is done this var is set. true=job done, false=still working.
     */
    private boolean jobDone = false;
    /**
     * For checking if the job is executing this var is set. true=job executing, false=not executing.
     */
    private boolean jobExecuting = false;
    /**
     * For checking if the job is killed this var is set. true=job killed, false=not killed.
     */
    private boolean jobKill = false;
    /**
     * ID given to this discexecuter to keep track of what is happening.
     */
    private int id;
    /**
     * Title for this job.
     */
    private String title;
    /**
     * Job options, set through the setters before executeItems runs.
     */
    private boolean deleteTempFiles;
    private double discSize;
    private boolean isoOutput;
    private String isoOutputLocation;
    private String isoVolumeLabel;
    private boolean folderOutput;
    private String folderOutputLocation;
    private String tempDirectory;
    private JProgressBar creatingMenu;
    private JProgressBar outputIsoFolder;
    private JTable QueueTable;
    private double totaleSpeelduur;
    private boolean avchdOutput;
    private int maxBitrate;
    private boolean forceSub1;
    private ProcessHandler pch;

    /**
     * Public constructor
     */
    public DiscExecuter(ProcessHandler pch) {
        this.items = new ArrayList<>();
        this.pch = pch;
    }

    /**
     * This function runs all the imported ItemExecuters and starts converting them.
     */
    public void executeItems() {
        // Any exception ends the job as killed and done, as an item's failure does, so the queue
        // moves on.
        try {
            updateTotaleSpeelduur();
            // Items run one after another, each in its own temp directory, until the job is killed.
            for (ItemExecuter j : this.getItems()) {
                if (isJobKill()) {
                    break;
                }
                System.out.println("Item word verwerkt " + j.getGlobal().getTempDirectory());
                j.execute();
            }

            String[] pl = new String[this.getItems().size()];
            String[] cl = new String[this.getItems().size()];

            for (int i = 0; i < this.getItems().size(); i++) {
                String rootDirectory = this.getItems().get(i).getGlobal().getTempDirectory();
                // Playlist and clip paths keep each item's 00000 names and stay in item order,
                // matching the renamed streams.
                pl[i] = rootDirectory + "/BDMV/PLAYLIST/00000.mpls";
                cl[i] = rootDirectory + "/BDMV/CLIPINF/00000.clpi";

                File f = new File(rootDirectory + "/BDMV/STREAM/00000.m2ts");
                // Every item produces 00000.m2ts, so each is renamed by its index before all
                // streams share one STREAM directory. Item 2 becomes 00002.m2ts.
                f.renameTo(new File(rootDirectory + "/BDMV/STREAM/0000" + i + ".m2ts"));
            }

            String dir1 = this.getTempDirectory() + "/BDMV";
            String dir2 = this.getTempDirectory() + "/CERTIFICATE";

            // A kill during item conversion also skips the disc build.
            if (this.isIsoOutput() && !isJobKill()) {

                // ISO output builds the structure in the job temp directory, and the image is then
                // made from it.
                BuildStructure bs = new BuildStructure(pl, cl, this.getTempDirectory());
                bs.setForcedsubs(this.isForceSub1());
                if (this.isMenu()) {
                    bs.buildOutputWithMenu();
                } else {
                    bs.buildOutputNoMenu();
                }
                // Streams move only after the structure is built, into the directory that
                // structure uses.
                this.moveVideoFilesToDisc();
                
                creatingMenu.setValue(100);
                creatingMenu.setString("100%");
                QueueTable.repaint();


                File tools = new File("Tools");
                String toolsPath = tools.getCanonicalPath();
                File cert = new File(dir2);
                // The image source lists both BDMV and CERTIFICATE, so this directory must exist
                // before makeIso runs.
                cert.mkdir();
                
                
                this.makeIso(toolsPath, dir1, dir2);
                outputIsoFolder.setValue(100);
                outputIsoFolder.setString("100%");
                QueueTable.repaint();

            } else if (!isJobKill()) {



                // Folder output builds the structure straight into the chosen output folder.
                BuildStructure bs = new BuildStructure(pl, cl, this.getFolderOutputLocation());
                bs.setForcedsubs(this.isForceSub1());
                if (this.isMenu()) {
                    bs.buildOutputWithMenu();
                } else {
                    bs.buildOutputNoMenu();
                }
                this.moveVideoFilesToDisc();
             
                creatingMenu.setValue(100);
                creatingMenu.setString("100%");
                QueueTable.repaint();

            }

            // The spec sheet lands beside the ISO or the folder, named after the title.
            if (!isJobKill()) {
                CreateSpecsFile specs = new CreateSpecsFile(this);
                specs.addSpecs();
                String output = this.isIsoOutput() ? this.getIsoOutputLocation() : this.getFolderOutputLocation();
                specs.save(new File(new File(output).getAbsoluteFile().getParentFile(), this.getTitle() + ".txt"));
            }

            // Runs on both branches and after a kill. Temp files are removed before the job is
            // marked done.
            this.pch.resetCurrentProcess();
            Thread.sleep(1000);

            this.deleteTempFiles();
            setJobDone(true);
            setJobExecuting(false);

        } catch (Exception e) {
            e.printStackTrace();
            setJobKill(true);
            setJobExecuting(false);
            setJobDone(true);
        }
    }

    /**
     * Removes the job temp directory and every item's temp directory, with or without a menu.
     */
    public void deleteTempFiles() {
        if (isDeleteTempFiles()) {
            this.deleteTempFiles(new File(this.getTempDirectory()));
            for (ItemExecuter j : items) {
                File f = new File(j.getGlobal().getTempDirectory());
                this.deleteTempFiles(f);
            }
        }


    }

    /**
     * Blocks until the image tool exits. The command line goes through the command shell, which
     * splits it on whitespace; that is why the tool path, sources, destination and label are
     * quoted. The two source directories are joined by "|".
     */
    public void makeIso(String toolsPath, String dir1, String dir2) {
        try {
            String arg = "\"" + toolsPath + ItemExecuter.IMGBURN + "\" "
                    + "/MODE BUILD /BUILDMODE IMAGEFILE /SRC \"" + dir1 + "\"|\"" + dir2 + "\"" + " /DEST \"" + this.getIsoOutputLocation()
                    + "\" /FILESYSTEM \"UDF\" /UDFREVISION \"2.50\" /VOLUMELABEL \"" + this.getIsoVolumeLabel()
                    + "\" /START /NOIMAGEDETAILS /CLOSE";

            System.out.println(arg);
            // The current process is registered before the launch.
            this.pch.setCurrentProcess(ItemExecuter.PROCESSIMGBURN);
            new CmdExecuter(arg, 200);

        } catch (Exception ex) {
            // Thrown on, so that no image is reported as made.
            System.out.println("Error while making iso");
            throw ex;
        }
    }

    /**
     * Recursive copy. A missing target directory is made with mkdir, so its parent must already
     * exist.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

        }
    }

    /**
     * Recomputes the total on every call before returning it.
     */
    public double getTotaleSpeelduur() {
        updateTotaleSpeelduur();
        return totaleSpeelduur;
    }

    public void updateTotaleSpeelduur() {
        double speelduur = 0;
        BitrateModule brm = new BitrateModule();
        String length;
        for (int i = 0; i < this.getItems().size(); i++) {
            length = this.getItems().get(i).getGlobal().getLength();
            if (length != null) {
                // Items whose length is null add nothing to the sum of seconds.
                speelduur += brm.getSpeelduurInSeconden(this.getItems().get(i).getGlobal().getLength());
            }
        }
        totaleSpeelduur = speelduur;
    }

    /**
     * Depth-first delete that stops at the first failure and returns false, leaving the remaining
     * entries in place. A path that does not exist returns false.
     */
    public boolean deleteTempFiles(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteTempFiles(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Throws IndexOutOfBoundsException when there are no items.
     */
    public ItemExecuter getLastItem() {
        return this.getItems().get(this.getItems().size() - 1);
    }

    public void removeLastItem() {
        this.getItems().remove(this.getItems().size() - 1);
    }

    /**
     * Expects the renamed 0000i.m2ts names. A failure on one item is logged and the loop moves on
     * to the next.
     */
    public void moveVideoFilesToDisc() {
        try {


            String dir = this.getTempDirectory() + "/BDMV/STREAM";
            File tempDir = new File(dir);

            for (int i = 0; i < this.getItems().size(); i++) {
                try {
                    
                                if (this.isIsoOutput()) {
                                    // ISO output waits 2 s before each move.
                                    Thread.sleep(2000);
                                    moveFile(new File(this.getItems().get(i).getGlobal().getTempDirectory() + "/BDMV/STREAM/0000" + i + ".m2ts"), tempDir);
                                } else {
                                    moveFile(new File(this.getItems().get(i).getGlobal().getTempDirectory() + "/BDMV/STREAM/0000" + i + ".m2ts"), new File(folderOutputLocation + "/BDMV/STREAM"));
                                }
                    
                    
                } catch (Exception ex) {
                    Logger.getLogger(DiscExecuter.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(DiscExecuter.class.getName()).log(Level.SEVERE, null, ex);

        }



    }

    public void moveFile(File sourcefile, File destination) {

        // Keeps the file name. Files.move also copies to another drive, where a rename fails; a
        // failed move is printed and thrown on to the caller.
        try {
            Files.move(sourcefile.toPath(), new File(destination, sourcefile.getName()).toPath());
        } catch (IOException ex) {
            System.out.println("File niet verplaatst");
            System.out.println(sourcefile.getPath());
            System.out.println(destination.getPath());
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Stops the job: deletes the temporary files and marks the job as killed and no longer executing.
     */
    public void killJob() {

        // Temp files are deleted before the flags change.
        this.deleteTempFiles();

        setJobKill(true);
        setJobExecuting(false);
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDeleteTempFiles() {
        return deleteTempFiles;
    }

    public void setDeleteTempFiles(boolean deleteTempFiles) {
        this.deleteTempFiles = deleteTempFiles;
    }

    public double getDiscSize() {
        return discSize;
    }

    public void setDiscSize(double discSize) {
        this.discSize = discSize;
    }

    public boolean isIsoOutput() {
        return isoOutput;
    }

    public void setIsoOutput(boolean isoOutput) {
        this.isoOutput = isoOutput;
    }

    public String getIsoOutputLocation() {
        return isoOutputLocation;
    }

    public void setIsoOutputLocation(String isoOutputLocation) {
        this.isoOutputLocation = isoOutputLocation;
    }

    public String getIsoVolumeLabel() {
        return isoVolumeLabel;
    }

    public void setIsoVolumeLabel(String isoVolumeLabel) {
        this.isoVolumeLabel = isoVolumeLabel;
    }

    public boolean isFolderOutput() {
        return folderOutput;
    }

    public void setFolderOutput(boolean folderOutput) {
        this.folderOutput = folderOutput;
    }

    public String getFolderOutputLocation() {
        return folderOutputLocation;
    }

    public void setFolderOutputLocation(String folderOutputLocation) {
        this.folderOutputLocation = folderOutputLocation;
    }

    public boolean isJobDone() {
        return jobDone;
    }

    public void setJobDone(boolean jobDone) {
        this.jobDone = jobDone;
    }

    public boolean isJobExecuting() {
        return jobExecuting;
    }

    public void setJobExecuting(boolean jobExecuting) {
        this.jobExecuting = jobExecuting;
    }

    public boolean isJobKill() {
        return jobKill;
    }

    public void setJobKill(boolean jobKill) {
        this.jobKill = jobKill;
    }

    public JProgressBar getCreatingMenu() {
        return creatingMenu;
    }

    public void setCreatingMenu(JProgressBar creatingMenu) {
        this.creatingMenu = creatingMenu;
    }

    public JProgressBar getOutputIsoFolder() {
        return outputIsoFolder;
    }

    public void setOutputIsoFolder(JProgressBar outputIsoFolder) {
        this.outputIsoFolder = outputIsoFolder;
    }

    public String getTempDirectory() {
        return tempDirectory;
    }

    public void setTempDirectory(String tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    public void setTotaleSpeelduur(double totaleSpeelduur) {
        this.totaleSpeelduur = totaleSpeelduur;
    }

    public ArrayList<ItemExecuter> getItems() {
        return items;
    }

    public JTable getQueueTable() {
        return QueueTable;
    }

    public void setQueueTable(JTable QueueTable) {
        this.QueueTable = QueueTable;
    }

    public boolean isAvchdOutput() {
        return avchdOutput;
    }

    public void setAvchdOutput(boolean avchdOutput) {
        this.avchdOutput = avchdOutput;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public boolean isForceSub1() {
        return forceSub1;
    }

    public void setForceSub1(boolean forceSub1) {
        this.forceSub1 = forceSub1;
    }
}
