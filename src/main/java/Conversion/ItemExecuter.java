/*
 * Runs one disc's conversion job through six steps in fixed order: extract, audio, subtitles,
 * bitrate, encode and mux. Each step gets the job folder, the tools folder, the shared models and
 * this panel, and reports progress back through the update methods. The models, the queue table
 * and the step bars come in through setters and must be set before execute or any update call,
 * because those use them without checks. Any exception during the steps marks the disc as killed
 * and done. It also builds a bitrate range text for display and counts the subtitles that need
 * text conversion.
 */
package Conversion;

import AVCHDBitrateCalc.BitrateCalc;

import TalbeLio.ProcessHandler;

import CmdExecute.CmdExecuter;

import Conversion.Job.Stappen.Stap1Extract;
import Conversion.Job.Stappen.Stap2Audio;
import Conversion.Job.Stappen.Stap3Subtitle;
import Conversion.Job.Stappen.Stap4Bitrate;
import Conversion.Job.Stappen.Stap5Encode;
import Conversion.Job.Stappen.Stap6Muxing;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionChaptersModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;

public class ItemExecuter extends JPanel {
	//EXE paths
	public static final String MKVEXTRACT = "/mkvtoolnix/mkvextract.exe";
	/**
	 * Tool paths are relative to the Tools folder, and callers put the absolute Tools path in
	 * front of them, as getAC3Bitrate does with "tools+AC3FILTERVALDEC".
	 */
	public static final String TSMUXER = "/tsMuxeR_1.10.6/tsMuxeR.exe";
	public static final String DTSAVS = "/Audio/DTS.avs";
	public static final String AC3AVS = "/Audio/ac3gain.avs";
	public static final String BEPIPE = "/Audio/bepipe.exe";
	public static final String AFTEN = "/Audio/aften.exe";
	public static final String X264_32BIT = "/X264/32bit/x264.exe";
	public static final String X264_64BIT = "/X264/64bit/x264.exe";
	public static final String AC3FILTERVALDEC = "/ac3filter/valdec.exe";
	public static final String IMGBURN = "/ImgBurn/ImgBurn.exe";
	public static final String EAC3TO = "/eac3to/eac3to.exe";
	public static final String SSA2SRT = "/SSAtoSRT/ssatosrt.exe";
	/**
	 * These are bare executable names, with no folder, unlike the Tools-relative paths above.
	 */
	public static final String PROCESSMKVEXTRACT = "mkvextract.exe";
	public static final String PROCESSTSMUXER = "tsMuxeR.exe";
	public static final String PROCESSBEPIPE = "bepipe.exe";
	public static final String PROCESSAFTEN = "aften.exe";
	public static final String PROCESSX264 = "x264.exe";
	public static final String PROCESSAC3FILTERVALDEC = "valdec.exe";
	public static final String PROCESSIMGBURN = "ImgBurn.exe";
	public static final String PROCESSEAC3TO = "eac3to.exe";
	public static final String PROCESSSSA2SRT = "ssatosrt.exe";
	
	//GUI elements
	private JProgressBar progressStap1, progressStap2, progressStap3,progressStap4
	,progressStap5,progressStap6;
	/**
	 * One-based index of the subtitle now being converted; updateBarSubtitles uses it to offset
	 * progress by 100 units for each subtitle already finished.
	 */
	private int convertingSubtitleNumber;
	private JTable queueTable;
	
	//Conversion models
	private ConversionChaptersModel chapters;
	/**
	 * Starts as an empty list, so the isEmpty check in execute and the counting methods work even
	 * if setSubtitles is never called.
	 */
	private ArrayList<ConversionSubtitleModel> subtitles;
	private ConversionAudioModel audio;
	private ConversionVideoModel video;
	private ConversionGlobalModel global;
	
	private BitrateCalc calc;
	/**
	 * Holds the job state flags that execute reads and sets (done, executing, kill), which
	 * QueueExecuter also checks.
	 */
	private DiscExecuter disc;
	
	//Job steps
	private Stap1Extract stap1;
	private Stap2Audio stap2;
	private Stap3Subtitle stap3;
	private Stap4Bitrate stap4;
	private Stap5Encode stap5;
	private Stap6Muxing stap6;
	
	//Process handler
	private ProcessHandler pch;
	
	//#######STAP 0 ITEMEXECUTER MET ERROR HANDLING GEBRUIKT VOOR STAP 1 T/M STAP 6
	
	public ItemExecuter(DiscExecuter disc,ProcessHandler pch){
		// Only the calculator and the six step objects are created here; the models, the table and
		// the bars must still be set through the setters.
		calc = new BitrateCalc();
		this.disc = disc;
		stap1 = new Stap1Extract();
		stap2 = new Stap2Audio();
		stap3 = new Stap3Subtitle();
		stap4 = new Stap4Bitrate();
		stap5 = new Stap5Encode();
		stap6 = new Stap6Muxing();
		subtitles = new ArrayList<ConversionSubtitleModel>();
		this.pch = pch;
	}

	public void execute(){
		String tools = "";
		String jobDir = "";
		// A disc already marked done is skipped entirely, so execute does nothing for it.
		if(!disc.isJobDone()){
			try {
				File fTools = new File("Tools");
				// The Tools path resolves against the process working directory; an IOException
				// here falls into the catch below and aborts the job.
				tools = fTools.getCanonicalPath();
				File fJobDir = new File(global.getTempDirectory());
				// The trailing slash lets steps append file names directly to jobDir.
				jobDir = global.getTempDirectory()+"/";
				// mkdirs also creates missing parent folders, and its result is ignored, so a
				// folder that already exists is fine.
				fJobDir.mkdirs();
				Thread.sleep(1000);
				// setJobCurrent records which of the six steps is running, numbered 1 to 6 in the
				// same order as the calls.
				global.setJobCurrent(1);
				disc.setJobExecuting(true);
				stap1.execute(disc, this, jobDir, tools, global, getAudio(), getSubtitles(), video);
				global.setJobCurrent(2);
				// Step 2 runs only when audio conversion is requested; otherwise a TrueHD source
				// with an AC3 target and no DTS or DTS-HD source only gets its AC3 bitrate
				// measured.
				if(getAudio().isAudioConversionYes()){
					stap2.execute(disc, this, jobDir, tools, global, getAudio());
				}else if(!getAudio().isAudioSourceDTS() && !getAudio().isAudioSourceDTSHD() &&
						getAudio().isAudioSourceTrueHD() && getAudio().isAudioTargetAC3()){
					getAC3Bitrate(jobDir, tools);
					System.out.println("Gevonden bitrate na TrueHDtoAC3: "+getAudio().getAudioTargetBitrate());
				}
				global.setJobCurrent(3);
				// Step 3 is skipped when there are no subtitles; steps 4 to 6 always run.
				if(!subtitles.isEmpty()){
					stap3.execute(disc, this, jobDir, tools, global, getAudio(), subtitles, video);
				}
				global.setJobCurrent(4);
				stap4.execute(disc, this, jobDir, global, getAudio(), subtitles, video);
				global.setJobCurrent(5);
				stap5.execute(disc, this, jobDir, tools, global, video);
				global.setJobCurrent(6);
				stap6.execute(disc, this, jobDir, tools, global, chapters, getAudio(), getSubtitles(), video);
			} catch (Exception ex) {
				// Any exception from any step stops the remaining steps and sets kill,
				// not-executing and done, so the queue moves past this disc.
				disc.setJobKill(true);
				disc.setJobExecuting(false);
				disc.setJobDone(true);
				System.out.println("Error in stap 0");
				return;
			}	
		}
	}

	/**
	 * Builds text of the form "<first>~<second>Kbps" from two calculator results that differ only
	 * in the third argument (2.5E07, then -2); dvd5I is passed straight on as the second argument.
	 */
	public String berekenApproxBitrate(double speelduurI,String audioI,boolean dvd5I){
		String approx = "";
		if(dvd5I){
			approx += calc.berekenBitrate(audioI,true,2.5E07,speelduurI);
			approx += "~";
			approx += calc.berekenBitrate(audioI,true,-2,speelduurI);
		}else{
			approx += calc.berekenBitrate(audioI,false,2.5E07,speelduurI);
			approx += "~";
			approx += calc.berekenBitrate(audioI,false,-2,speelduurI);
		}
		approx += "Kbps";
		return approx;
	}
	
	public int getNumberOfSubtitles(){
		return subtitles.size();
	}
	
	/**
	 * Runs the ac3filter valdec tool on "<jobDir><title>.ac3" with flags -i -n; both paths are
	 * quoted so that spaces in them do not split the command.
	 */
	public void getAC3Bitrate(String jobDir,String tools){
		final String cmd;
		cmd = "\""+tools+AC3FILTERVALDEC+"\""+" \""+jobDir+disc.getTitle()+".ac3\" -i -n";
		new CmdExecuter(cmd, 129, this);
	}

	/**
	 * Counts subtitles that need conversion: internal tracks whose codec name contains "UTF" or
	 * "ASS", and external files whose name ends in "srt" or "ass" in any case. Example: an
	 * internal UTF8 track, an external "x.SRT" and an external "y.sup" give 2.
	 */
	public int getNumberOfSubtitlesToConvert(){
		int aantal = 0;
		for(int i = 0;i<subtitles.size();i++){
			if(subtitles.get(i).isSubtitlesInternal()){
				if(subtitles.get(i).getSubtitleCodec().contains("UTF") || subtitles.get(i).getSubtitleCodec().contains("ASS")){
					aantal++;
				}
			}else{
				if(subtitles.get(i).getSubtitleLocationFile().toLowerCase().endsWith("srt") ||
						subtitles.get(i).getSubtitleLocationFile().toLowerCase().endsWith("ass")){
					aantal++;
				}
			}
		}
		return aantal;

	}

	/**
	 * The bars are shown inside queue table cells, so the table is repainted for the change to
	 * appear.
	 */
	public void updateBar(JProgressBar theBar,int percentage){
		theBar.setValue(percentage);
		theBar.setString(""+percentage+"%");
		queueTable.repaint();
	}

	public void updateBarTextOnly(JProgressBar theBar,String text){
		theBar.setString(text);
		queueTable.repaint();
	}

	public void updateBarEncoding(JProgressBar theBar,int percentage,String timeR){
		theBar.setValue(percentage);
		theBar.setString(""+percentage+"%"+" - "+timeR);
		queueTable.repaint();
	}
	
	/**
	 * row is one-based, and column 3 of the queue table must hold a JProgressBar; unlike the other
	 * update methods, this one does not repaint the table.
	 */
	public void updateBarEncoding2(int percentage,int row,String timeR){
		JProgressBar theBar = (JProgressBar)queueTable.getValueAt(row-1, 3);
		theBar.setValue(percentage);
		theBar.setString(theBar.getValue()+"%"+" - "+timeR+"");
	}

	/**
	 * With 3 subtitles to convert and subtitle 2 at 50%, p = 100 + 50 = 150 and the text reads 150
	 * / 3 = 50% (integer division), so the bar value rises to count times 100.
	 */
	public void updateBarSubtitles(JProgressBar theBar,int percentage){
		// Progress spans all subtitles: 100 units per subtitle being converted
		int p = ((convertingSubtitleNumber-1)*100)+percentage;
		theBar.setValue(p);
		theBar.setString(p/getNumberOfSubtitlesToConvert()+"%");
		queueTable.repaint();
	}

	public void updateStep1(int percentage){
		updateBar(getProgressStap1(), percentage);
	}

	public void updateStep2(int percentage){
		updateBar(getProgressStap2(), percentage);
	}
	
	/**
	 * Shows "Running..." unless the bar already reads "100%", so a finished step 2 is not
	 * overwritten.
	 */
	public void updateStep21(){
		if(!getProgressStap2().getString().equals("100%")){
			updateBarTextOnly(getProgressStap2(), "Running...");
		}
	}

	public void updateStep3(int percentage){
		updateBarSubtitles(getProgressStap3(), percentage);
	}

	public void updateStep4(int percentage,String time){
		updateBarEncoding(getProgressStap4(), percentage, time);
	}

	public void updateStep5(int percentage,String time){
		updateBarEncoding(getProgressStap5(), percentage, time);
	}

	public void updateStep6(int percentage){
		updateBar(getProgressStap6(), percentage);
	}

	public JTable getQueueTable() {
		return queueTable;
	}

	public void setQueueTable(JTable queueTable) {
		this.queueTable = queueTable;
	}

	public ConversionChaptersModel getChapters() {
		return chapters;
	}

	public void setChapters(ConversionChaptersModel chapters) {
		this.chapters = chapters;
	}

	public ConversionAudioModel getAudio() {
		return audio;
	}

	public void setAudio(ConversionAudioModel audio) {
		this.audio = audio;
	}

	public ConversionVideoModel getVideo() {
		return video;
	}

	public void setVideo(ConversionVideoModel video) {
		this.video = video;
	}

	public ConversionGlobalModel getGlobal() {
		return global;
	}

	public void setGlobal(ConversionGlobalModel global) {
		this.global = global;
	}

	public void setProgressStap1(JProgressBar progressStap1) {
		this.progressStap1 = progressStap1;
	}

	public void setProgressStap2(JProgressBar progressStap2) {
		this.progressStap2 = progressStap2;
	}

	public void setProgressStap3(JProgressBar progressStap3) {
		this.progressStap3 = progressStap3;
	}

	public void setProgressStap4(JProgressBar progressStap4) {
		this.progressStap4 = progressStap4;
	}

	public void setProgressStap5(JProgressBar progressStap5) {
		this.progressStap5 = progressStap5;
	}

	public void setProgressStap6(JProgressBar progressStap6) {
		this.progressStap6 = progressStap6;
	}

	public JProgressBar getProgressStap1() {
		return progressStap1;
	}

	public JProgressBar getProgressStap2() {
		return progressStap2;
	}

	public JProgressBar getProgressStap3() {
		return progressStap3;
	}

	public JProgressBar getProgressStap4() {
		return progressStap4;
	}

	public JProgressBar getProgressStap5() {
		return progressStap5;
	}

	public JProgressBar getProgressStap6() {
		return progressStap6;
	}

	public ArrayList<ConversionSubtitleModel> getSubtitles() {
		return subtitles;
	}

	public void setSubtitles(ArrayList<ConversionSubtitleModel> subtitles) {
		this.subtitles = subtitles;
	}	

	public int getConvertingSubtitleNumber() {
		return convertingSubtitleNumber;
	}

	public void setConvertingSubtitleNumber(int convertingSubtitleNumber) {
		this.convertingSubtitleNumber = convertingSubtitleNumber;
	}

	public ProcessHandler getPch() {
		return pch;
	}
	
}
