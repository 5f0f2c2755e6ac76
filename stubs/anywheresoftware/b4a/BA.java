// Stand-in for the runtime library's BA: subs, events and the message loop's queue.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BA {
	public final LinkedBlockingQueue<Callable<?>> events = new LinkedBlockingQueue<>();
	// sender -> {event, ResumableSub}, from WaitFor
	public final HashMap<Object, Object[]> waits = new HashMap<>();
	private final HashMap<String, Method> subs = new HashMap<>();

	public void loadHtSubs(Class<?> c) {
		for (Method m : c.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				subs.put(m.getName().toLowerCase(), m);
			}
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * allowDuringPause and throwErrorIfMissing are ignored, so a missing sub always gives null;
	 * the library's BA throws in that case when throwErrorIfMissing is true.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		event = event.toLowerCase();
		try {
			Object[] wait = waits.get(sender);
			if (wait != null && event.equals(wait[0])) {
				waits.remove(sender);
				((ResumableSub) wait[1]).resume(this, params);
				return null;
			}
			Method sub = subs.get("_" + event);
			return sub == null ? null : sub.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
		}
	}

	public static void printException(Throwable e, boolean context) {
		e.printStackTrace();
	}

	public abstract static class ResumableSub {
		public int state;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
