// Stand-in for the runtime library's Common keywords: logging, the message loop, WaitFor and File.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;

public class Common {
	public static final Files File = new Files();

	public static void LogDebug(String text) {
		System.out.println(text);
	}

	public static void LogImpl(String id, String text, int color) {
		System.out.println(text);
	}

	public static void StartMessageLoop(BA ba) throws Exception {
		while (true) {
			ba.events.take().call();
		}
	}

	public static void ExitApplication() {
		System.exit(0);
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
		ba.waits.put(sender, new Object[] {event.toLowerCase(), rsub});
	}

	public static class Files {
		public String getDirApp() {
			// Gives the working directory, whereas B4J's File.DirApp is the folder holding the
			// application's jar.
			return System.getProperty("user.dir");
		}

		public String Combine(String dir, String fileName) {
			return new java.io.File(dir, fileName).getPath();
		}
	}
}
