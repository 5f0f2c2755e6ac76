// Stand-in for the runtime library's Timer: raises <eventname>_tick on the BA's message loop.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import java.util.TimerTask;

public class Timer {
	private static final java.util.Timer clock = new java.util.Timer(true);
	private BA ba;
	private String event;
	private long interval;
	private boolean enabled;
	private TimerTask ticks;

	public void Initialize(BA ba, String EventName, long Interval) {
		this.ba = ba;
		event = EventName.toLowerCase() + "_tick";
		interval = Interval;
	}

	public void setEnabled(boolean Enabled) {
		if (Enabled == enabled) {
			return;
		}
		enabled = Enabled;
		if (enabled) {
			ticks = new TimerTask() {
				public void run() {
					// a tick still queued when the timer is disabled is dropped
					ba.events.add(() -> enabled ? ba.raiseEvent(Timer.this, event) : null);
				}
			};
			clock.scheduleAtFixedRate(ticks, interval, interval);
		} else {
			ticks.cancel();
		}
	}
}
