// Stand-in for the runtime library's Shell: runs a program and raises <eventname>_processcompleted.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Shell {
	private String event;
	private ArrayList<String> command;
	private File workingDirectory;

	public void Initialize(String EventName, String Executable, List Args) {
		event = EventName.toLowerCase() + "_processcompleted";
		command = new ArrayList<>();
		command.add(Executable);
		for (Object arg : Args.getObject()) {
			command.add(String.valueOf(arg));
		}
	}

	public void setWorkingDirectory(String dir) {
		workingDirectory = new File(dir);
	}

	// raises the event with Success, ExitCode, StdOut and StdErr once the process has ended
	public void Run(BA ba, long TimeoutMs) {
		new Thread(() -> {
			Object[] result;
			try {
				// files, not pipes, so that large output cannot block the process
				File out = File.createTempFile("shell", ".out"), err = File.createTempFile("shell", ".err");
				Process p = new ProcessBuilder(command).directory(workingDirectory).redirectOutput(out).redirectError(err).start();
				// A TimeoutMs of -1 makes waitFor return false at once, so the process is killed,
				// whereas B4J's Shell treats -1 as no timeout.
				boolean ended = p.waitFor(TimeoutMs, TimeUnit.MILLISECONDS);
				if (!ended) {
					p.destroyForcibly().waitFor();
				}
				result = new Object[] {ended, p.exitValue(), new String(Files.readAllBytes(out.toPath())), new String(Files.readAllBytes(err.toPath()))};
				out.delete();
				err.delete();
			} catch (Exception e) {
				result = new Object[] {false, -1, "", e.getMessage()};
			}
			Object[] values = result;
			ba.events.add(() -> ba.raiseEvent(this, event, values));
		}).start();
	}
}
