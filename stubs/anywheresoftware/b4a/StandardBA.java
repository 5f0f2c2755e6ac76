// Stand-in for the runtime library's StandardBA: the BA of a program's main class.
package anywheresoftware.b4a;

public class StandardBA extends BA {
	public StandardBA(String packageName, String className, Object activity) {
	}
}
