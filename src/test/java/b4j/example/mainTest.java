/*
 * Runs b4j.example.main as a separate JVM whose working directory is a temporary folder holding a
 * shell script named Padina.exe, and collects its merged stdout and stderr lines. run checks that
 * the child exits with 0 and that its first two lines are "Program started." and the script's
 * path, then returns the remaining lines to each test. The timestamp taken on the first line lets
 * the first test measure when the script was launched.
 */
package b4j.example;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class mainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	long started;

	List<String> run(String script) throws Exception {
		File exe = tmp.newFile("Padina.exe");
		Files.writeString(exe.toPath(), "#!/bin/sh\n" + script);
		exe.setExecutable(true);
		// The child uses the same java binary and class path, so it loads the compiled program and
		// the stub classes.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "b4j.example.main")
				.directory(tmp.getRoot()).redirectErrorStream(true).start();
		List<String> out = new ArrayList<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		for (String line; (line = reader.readLine()) != null; out.add(line)) {
			// The body runs before out.add, so out is empty only for the first line, and started
			// keeps the time "Program started." arrived.
			started = out.isEmpty() ? System.currentTimeMillis() : started;
		}
		assertEquals(0, p.waitFor());
		assertEquals(Arrays.asList("Program started.", exe.getPath()), out.subList(0, 2));
		return out.subList(2, out.size());
	}

	@Test(timeout = 30000)
	public void launchesPadinaOnceOnTheSixthTickAndLogsItsOutput() throws Exception {
		// Each launch appends its epoch time in milliseconds to launches, which lets the test
		// count launches and time them, and echoes the first argument it received.
		List<String> out = run("date +%s%3N >> launches\necho \"argument $1\"\n");
		// $1 must be the temporary folder's path.
		assertEquals(Arrays.asList("Success", "argument " + tmp.getRoot()), out.subList(0, 2));
		List<String> launches = Files.readAllLines(new File(tmp.getRoot(), "launches").toPath());
		assertEquals(1, launches.size());
		// the sixth tick comes about six seconds after start
		assertTrue(Long.parseLong(launches.get(0)) - started >= 5500);
	}

	@Test(timeout = 30000)
	public void logsTheErrorTextOfAPadinaThatFails() throws Exception {
		// The script writes to stderr and exits with 3, and the program must log that text after
		// "Error: " as its next line.
		assertEquals("Error: no airfoil", run("echo 'no airfoil' >&2\nexit 3\n").get(0));
	}
}
