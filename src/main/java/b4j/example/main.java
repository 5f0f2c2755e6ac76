/*
 * Counts one-second timer ticks and, on the sixth tick, runs an executable from the application
 * directory, waits for it to finish, logs its output or error, and then exits. main sets up the
 * process globals once and raises appstart. That starts the timer and blocks in the message loop,
 * which delivers the ticks. ResumableSub_RunExeFile is a state machine: resume starts the process
 * and returns, and is called again with the completion results.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.StandardBA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.Shell;

public class main {
	public static main mostCurrent = new main();
	public static BA ba = new StandardBA("b4j.example", "b4j.example.main", null);
	
	public static Common __c;
	public static Timer _timer1;
	public static int _counter;
	private static boolean processGlobalsRun;

	static {
		// Registers this class's methods with ba before any event is raised.
		ba.loadHtSubs(main.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.main", ba);
		}
		__c = null;
		_timer1 = null;
		_counter = 0;
	}

	public static Class<?> getObject() {
		return main.class;
	}
	
	public static void main (String[] args) throws Exception{
		try {
			Common.LogDebug("Program started.");
			// Must run before appstart, because _appstart dereferences _timer1, which stays null
			// until _process_globals creates it.
			initializeProcessGlobals();
			ba.raiseEvent(null, "appstart", new Object[]{args});
		} catch (Throwable e) {
			BA.printException(e, true);
			return;
		}
		finally {
			Common.LogDebug("Program terminated (StartMessageLoop was not called).");
		}
		
	}
	public static String  _appstart(String[] _args) throws Exception{
		// Timer1 ticks once per second
		_timer1.Initialize(ba,"Timer1",1000L);
		_timer1.setEnabled (true);
		 
		// Blocks while the loop delivers tick events; the return is reached only after the loop
		// ends.
		Common.StartMessageLoop(ba);
		return "";
	}

	public static void  initializeProcessGlobals() {
		// The flag turns repeated calls into no-ops, so the globals are reset at most once.
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				_process_globals();
			} catch (Exception e) {
				// Wrapped because this method declares no checked exceptions.
				throw new RuntimeException(e);
			}
		}
	}

	public static String  _process_globals() throws Exception{
		_timer1 = new Timer();
		_counter = 0;
		return "";
	}

	public static String  _timer1_tick() throws Exception{
		_counter ++;
		// after more than 5 ticks, stop the timer and launch the executable
		if (_counter>5) {
			_timer1.setEnabled(false) ;
			_runexefile();
		}
		return "";
	}

	public static void  _runexefile() throws Exception{
		// A fresh instance has state 0, so this first resume starts the process.
		new ResumableSub_RunExeFile(null).resume(ba, null);
	}

	public static class ResumableSub_RunExeFile extends BA.ResumableSub {
	
		public ResumableSub_RunExeFile(main parent) {
			this.parent = parent;		
		}
		main parent ;
	
		Shell _xfoil = null;
		List _params = null;
		String _filerun = "";
		boolean _success = false;
		int _exitcode = 0;
		String _stdout = "";
		String _stderr = "";

		@Override
		public void resume(BA ba,Object[] result) throws Exception{
			while (true) {
				// Each break loops again until a case returns. States: 0 launch, 7 results, 1
				// branch, 3 success, 5 error, 6 exit, -1 done.
				switch (state) {
					case -1:
						return;
					case  0:
						this.state = 1;
						_xfoil = new Shell();
						_params = new List();
						_filerun = "";
						// the application directory is passed as the only argument
						_params.Initialize();
						_params.Add(Common.File.getDirApp());
						_filerun = Common.File.Combine(Common.File.getDirApp(),"Padina.exe");
						Common.LogImpl("4917512",_filerun,0);
						_xfoil.Initialize("Sh1",_filerun,_params);
						_xfoil.setWorkingDirectory(Common.File.getDirApp());
						_xfoil.Run(ba,1000L);
						// resumes in state 7 once the process has completed
						Common.WaitFor("sh1_processcompleted", ba, this, _xfoil);
						// Set after registering the wait, so the next resume enters case 7.
						this.state = 7;
						return;
					case 7:
						this.state = 1;
						// The results arrive in order: success flag, exit code, stdout, stderr.
						_success = (Boolean) result[0];
						_exitcode = (Integer) result[1];
						_stdout = (String) result[2];
						_stderr = (String) result[3];
						break;
					case 1:
						this.state = 6;
						// Both conditions must hold. For example, a completed run with exit code 1
						// goes to state 5.
						if (_success && _exitcode==0) { 
							this.state = 3;
						}else {
							this.state = 5;
						}
						break;
					case 3:
						this.state = 6;
						Common.LogImpl("4917520","Success",0);
						Common.LogImpl("4917521",_stdout,0);
						break;
					case 5:
						this.state = 6;
						Common.LogImpl("4917523","Error: "+_stderr,0);
						break;
					case 6:
						this.state = -1;
						// Both branches end here, so the application exits after one run.
						Common.ExitApplication();
						break;
				}
			}
		}
	}

	public static void _processcompleted (boolean success,int exitcode,String stdout,String stderr) throws Exception{
	}
}
