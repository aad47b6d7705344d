package com.syviza.webapp;

import java.util.TimerTask;

/**
 * Runs 2 s after the first back press: the exit prompt lapses. A TimerTask runs only once, so it
 * also stops onKeyDown from scheduling it again.
 */
class ExitPromptLapseTask extends TimerTask {
	final WebActivity activity;

	ExitPromptLapseTask(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WebActivity.exitPrompted = false;
		WebActivity.exitDisabled = true;
	}
}
