/*
 * Starts the program with no config in the working directory, and checks that the list and the
 * field both show exactly the four balls of the bundled config.
 */
package SelbeLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.awt.List;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class StartTest extends GuiTest {

	@Test
	public void startShowsTheBundledWorld() {
		// The working directory (target/) holds no SelbeLix.conf, so the bundled one is read.
		assertFalse(new File("SelbeLix.conf").exists());
		gui g = start();
		String[] names = find(g, List.class).getItems();
		// Both arrays are sorted, so the comparison does not depend on the order either one uses.
		Arrays.sort(names);
		assertArrayEquals(new String[] { "Ball 201061 (Mars)", "Ball 2827433 (Sonne)", "Ball 314159 (Erde)",
				"Ball 706858 (Mond)" }, names);
		String[] onfield = find(g, feld.class).getBallNames();
		Arrays.sort(onfield);
		assertArrayEquals(names, onfield);
	}
}
