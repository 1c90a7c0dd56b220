/*
 * Holds the job-wide values of one conversion: the current job number, the source file and its
 * name apart from its extension, the running length and a temporary directory. There is no logic
 * here, and each value is stored and returned unchanged.
 */
package Conversion.Model;

public class ConversionGlobalModel {
    /**
     * Starts at 0 until a job number is set.
     */
    private int jobCurrent;
    private String sourceFile;
    private String fileExtension;
    private String sourceFileNameWithouthExtension;
    /**
     * Length is kept as text and nothing here checks its format.
     */
    private String length;
    private String tempDirectory;



    //getters & setters
    public int getJobCurrent() {
        return jobCurrent;
    }

    public void setJobCurrent(int jobCurrent) {
        this.jobCurrent = jobCurrent;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getSourceFileNameWithouthExtension() {
        return sourceFileNameWithouthExtension;
    }

    public void setSourceFileNameWithouthExtension(String sourceFileNameWithouthExtension) {
        this.sourceFileNameWithouthExtension = sourceFileNameWithouthExtension;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getTempDirectory() {
        return tempDirectory;
    }

    public void setTempDirectory(String tempDirectory) {
        this.tempDirectory = tempDirectory;
    }
}
