/*
 * Each timer tick posts message 100, which moves the work from the Timer's thread to the
 * activity's handler.
 */
package com.velnevia.umbrella;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	
	final BaseActivity activity;
	
	RefreshTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(100);
	}
}
