// Stand-in for the runtime library's List.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
	private ArrayList<Object> items;

	public void Initialize() {
		items = new ArrayList<>();
	}

	public void Add(Object item) {
		items.add(item);
	}

	/**
	 * Before Initialize this gives null in this stub, unlike the runtime library, which throws.
	 */
	public java.util.List<Object> getObject() {
		return items;
	}
}
