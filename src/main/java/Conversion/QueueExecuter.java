/*
 * A thread that works through a shared list of discs, each time running executeItems on the first
 * disc that is not done, until every disc reports done. It then either starts a forced Windows
 * shutdown or exits the JVM, depending on flags that must be set before the loop ends. Any
 * exception ends the thread with a printed stack trace and no shutdown or exit.
 */
package Conversion;

import CmdExecute.CmdExecuter;

import java.util.ArrayList;

public class QueueExecuter extends Thread{
	private ArrayList<DiscExecuter> discs;
	private boolean shutDown;
	private boolean exitTalbeLio;
	private boolean firstRun;
	private boolean finished;
	int counter = 0;
	
	public QueueExecuter(ArrayList<DiscExecuter> discs){
		shutDown = false;
		exitTalbeLio = false;
		this.discs = discs;
		firstRun = true;
		finished = false;
	}
	
	public void run(){
		try {
				System.out.println("----OK------");
				setFinished(false);
				firstRun = false;
				// Index of the disc to try next; it is reset to 0 after each run so the scan
				// starts again from the front.
				int waargebleven = 0;
				// The size is read again on each scan so that a change in the list's size is
				// picked up.
				int aantaljobs = discs.size();
				// Keep executing the first unfinished disc until every disc is done
				while(!isFinished()){
					System.out.println("Finished: "+isFinished());
						// Example with [done, pending]: index 0 is done, so the scan advances the
						// index to 1 and stops at disc 1; the next pass runs disc 1. On an empty
						// list this get throws, and the catch only prints the trace.
						if(discs.get(waargebleven)!=null && !discs.get(waargebleven).isJobDone()){
							System.out.println("Uitvoeren waargebleven: "+waargebleven);
							discs.get(waargebleven).executeItems();
							waargebleven = 0;
							aantaljobs = discs.size();
						}else{
							aantaljobs = discs.size();
							for(int i = 0;i<aantaljobs;i++){
								if(!discs.get(i).isJobDone()){
									break;
								}else{
									if(i==aantaljobs-1){
										setFinished(true);
										break;
									}
									waargebleven++;
								}
							}
						}
				}
				System.out.println("Finished: yes, "+isFinished());
				if(shutDown){
					// Windows shutdown: /s powers off, /f forces applications closed, and /t 10
					// waits 10 seconds.
					String arg = "shutdown /s /f /t 10";
					new CmdExecuter(arg,200);
				}else{
					// The program exits only when no shutdown was requested.
					if(exitTalbeLio){
						System.exit(0);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isShutDown() {
		return shutDown;
	}

	public void setShutDown(boolean shutDown) {
		this.shutDown = shutDown;
	}

	public boolean isExitTalbeLio() {
		return exitTalbeLio;
	}

	public void setExitTalbeLio(boolean exitTalbeLio) {
		this.exitTalbeLio = exitTalbeLio;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	
}
