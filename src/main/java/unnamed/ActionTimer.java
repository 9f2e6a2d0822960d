package unnamed;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Calls an ActionListener on the AWT event thread every ms milliseconds while started, with the
 * timer's name as the action command. A pause stops it until resumed, if it was running.
 */
public class ActionTimer {
	public Timer timer;
	public boolean paused;

	public ActionTimer(ActionListener listener, String name, long ms) {
		timer = new Timer((int) ms, listener);
		timer.setActionCommand(name);
	}

	public void setRepeats(boolean b) {
		timer.setRepeats(b);
	}

	public void startTimer() {
		paused = false;
		timer.start();
	}

	public void stopTimer() {
		paused = false;
		timer.stop();
	}

	public void pauseTimer() {
		paused = timer.isRunning();
		timer.stop();
	}

	public void resumeTimer() {
		if (paused)
			timer.start();
		paused = false;
	}
}
