/*
 * Exercises the running program through its controls. Each test starts it through GuiTest.start or
 * builds a gui directly, then finds components by type or label and sends them the events a user
 * would. It then checks the balls on the field and the static settings in ball. Those statics are
 * shared by every test, so GuiTest saves them before each test, restores them afterwards and
 * disposes all windows. The timing tests rely on sleeps, so the animation thread must actually run
 * between Run and Halt.
 */
package SelbeLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class JobsTest extends GuiTest {

	@Test
	public void runMovesTheBallsAndHaltFreezesThem() throws Exception {
		gui g = start();
		ball erde = find(g, feld.class).getBallByInitialName("Erde");
		Button run = button(g, "Run"), halt = button(g, "Halt");
		press(run);
		assertFalse(run.isEnabled());
		assertTrue(halt.isEnabled());
		// Erde starts at y 380 in the bundled world, so after 300 ms of running its y must be more
		// than 1 away from that.
		Thread.sleep(300);
		assertNotEquals(380.0, erde.getPosY(), 1);
		press(halt);
		assertTrue(run.isEnabled());
		assertFalse(halt.isEnabled());
		// The short wait lets a tick already under way finish, so two samples taken 200 ms apart
		// must then match exactly.
		Thread.sleep(100);
		double[] p = erde.getPosition();
		Thread.sleep(200);
		assertArrayEquals(p, erde.getPosition(), 0);
	}

	@Test
	public void zuruecksetzenEmptiesTheWorld() {
		gui g = start();
		press(button(g, "Run"));
		// The offset is moved off zero so that the reset can be seen putting it back.
		ball.worldx = 40;
		ball.worldy = 30;
		press(button(g, "Zurücksetzen"));
		assertEquals(0, find(g, List.class).getItemCount());
		assertEquals(0, find(g, feld.class).getBallNames().length);
		assertEquals(0, ball.worldx);
		assertEquals(0, ball.worldy);
		// Run was disabled by the earlier press, so being enabled again shows the reset also left
		// the running state.
		assertTrue(button(g, "Run").isEnabled());
	}

	@Test
	public void globalCardChangesTheSettings() {
		gui g = start();
		BallGlobal global = find(g, BallGlobal.class);
		check(checkbox(global, "Gravitation"), false);
		assertFalse(ball.hasgravity);
		check(checkbox(global, "Invertieren"), true);
		assertTrue(ball.invertgravity);
		check(checkbox(global, "Abstossung"), true);
		assertTrue(ball.hasrejection);
		check(checkbox(global, "Dämpung"), false);
		assertFalse(ball.hasdamping);
		check(checkbox(global, "Kollision"), false);
		assertFalse(ball.hasbounce);
		// The spinners are taken in component order, and the asserted fields show that order is
		// gravity, rejection, damping, scale.
		ArrayList<SpinnButton> spinners = all(global, SpinnButton.class);
		press(button(spinners.get(0), ">"));
		assertEquals(0.0002, ball.gravity, 1e-12);
		press(button(spinners.get(1), ">"));
		assertEquals(0.0401, ball.rejection, 1e-12);
		press(button(spinners.get(2), "<"));
		assertEquals(0.989, ball.damping, 1e-12);
		ArrayList<Choice> choices = all(global, Choice.class);
		// Entry 2 of the first Choice alone leaves art at 0, and only with Kunst checked does art
		// become 3, so the two controls act together.
		choose(choices.get(0), 2);
		assertEquals(0, ball.art);
		check(checkbox(global, "Kunst"), true);
		assertEquals(3, ball.art);
		choose(choices.get(1), 1);
		assertEquals(ball.World.ENDLESS, ball.world);
		choose(choices.get(1), 0);
		assertEquals(ball.World.WALLS, ball.world);
		feld f = find(g, feld.class);
		// A wrong width is planted so that Cleanup can be seen setting it back to the field's
		// width.
		ball.worldwidth = 1;
		press(button(global, "Cleanup"));
		assertEquals(f.getWidth(), ball.worldwidth);
		press(button(spinners.get(3), ">"));
		assertEquals(1.1, ball.scale, 1e-12);
		// The world width is the field's width times the scale, cut to an int; for example, a
		// 1000-pixel field gives 1100.
		assertEquals((int) (f.getWidth() * 1.1), ball.worldwidth);
	}

	@Test
	public void addBallAddsItToFieldAndList() throws Exception {
		gui g = start();
		BallAdd add = find(g, BallAdd.class);
		ArrayList<TextField> fields = all(add, TextField.class);
		// A right click fills X and Y with the click point and locks those two fields against
		// editing.
		mouse(find(g, feld.class), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3, 100, 120);
		assertEquals("100.0", fields.get(1).getText());
		assertEquals("120.0", fields.get(2).getText());
		assertFalse(fields.get(1).isEditable());
		fields.get(0).setText("Neu");
		fields.get(3).setText("40");
		Color c = pick(button(add, "   "), 250, 430, "OK");
		press(button(add, "ADD"));
		assertTrue(Arrays.asList(find(g, List.class).getItems()).contains("Ball 1256637 (Neu)"));
		ball neu = find(g, feld.class).getBallByInitialName("Neu");
		assertArrayEquals(new double[] { 100, 120 }, neu.getPosition(), 0);
		assertEquals(40, neu.getSize());
		// The new ball takes the colour picked from the wheel at (250, 430).
		assertEquals(c, neu.color);
		// RESET clears the name and unlocks the position fields that the click had locked.
		press(button(add, "RESET"));
		assertEquals("", fields.get(0).getText());
		assertTrue(fields.get(1).isEditable());
	}

	@Test
	public void clickOrListSelectsABall() throws Exception {
		gui g = start();
		ArrayList<TextField> shown = all(find(g, BallConf.class), TextField.class);
		List list = find(g, List.class);
		choose(list, "(Sonne)");
		assertEquals("Sonne", shown.get(0).getText());
		// A left press at Erde's position selects it on the edit card and in the list at once.
		mouse(find(g, feld.class), MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 150, 380);
		assertEquals("Erde", shown.get(0).getText());
		assertEquals("Ball 314159 (Erde)", list.getSelectedItem());
		// With countmax set to 1, the edit card is expected to follow Erde while it moves, so
		// within 400 ms its Y field no longer reads 380.
		BallConf.countmax = 1;
		press(button(g, "Run"));
		Thread.sleep(400);
		assertNotEquals("380", shown.get(2).getText());
	}

	@Test
	public void editBallChangesAndDeletesIt() throws Exception {
		gui g = start();
		BallConf conf = find(g, BallConf.class);
		List list = find(g, List.class);
		ball erde = find(g, feld.class).getBallByInitialName("Erde");
		choose(list, "(Erde)");
		// The first checkbox of the edit card turns on the speed display, and the second hides the
		// ball.
		check(all(conf, Checkbox.class).get(0), true);
		assertTrue(erde.getShowSpeed());
		check(all(conf, Checkbox.class).get(1), false);
		assertFalse(erde.isVisible());
		Color c = pick(button(conf, "   "), 430, 250, "OK");
		assertEquals(c, erde.color);
		// Jump to centres the view on Erde, so each offset is Erde's coordinate minus half the
		// world size, for example 150 - worldwidth/2.
		press(button(conf, "Jump to"));
		assertEquals(150 - ball.worldwidth / 2, ball.worldx);
		assertEquals(380 - ball.worldheight / 2, ball.worldy);
		press(button(conf, "DELETE"));
		assertFalse(Arrays.asList(list.getItems()).contains("Ball 314159 (Erde)"));
		assertNull(find(g, feld.class).getBallByInitialName("Erde"));
	}

	@Test
	public void middleButtonDragsABallOrTheWorld() {
		gui g = start();
		feld f = find(g, feld.class);
		// A middle-button press at Mond (480, 620) and release at (500, 600) moves Mond there, and
		// the count stays at four, so the drag leaves no extra ball behind.
		mouse(f, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON2, 480, 620);
		mouse(f, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, 500, 600);
		mouse(f, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON2, 500, 600);
		assertArrayEquals(new double[] { 500, 600 }, f.getBallByInitialName("Mond").getPosition(), 0);
		assertEquals(4, f.getBallNames().length);
		// No ball lies at (50, 50), so the drag moves the world instead; a drag of (+20, +10) ends
		// with the offset at (-20, -10), and the global card's labels show it.
		mouse(f, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON2, 50, 50);
		mouse(f, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, 70, 60);
		mouse(f, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON2, 70, 60);
		assertEquals(-20, ball.worldx);
		assertEquals(-10, ball.worldy);
		assertTrue(labels(find(g, BallGlobal.class)).containsAll(Arrays.asList("-20", "-10")));
	}

	@Test
	public void saveThenLoadBringsTheWorldBack() throws Exception {
		// The bundled config is copied to a temporary file and loaded, so Save writes to that copy
		// and the line can be read back.
		File conf = File.createTempFile("SelbeLix", ".conf");
		conf.deleteOnExit();
		Files.copy(GuiTest.class.getResourceAsStream("/SelbeLix.conf"), conf.toPath(), StandardCopyOption.REPLACE_EXISTING);
		gui g = start();
		press(button(g, "Zurücksetzen"));
		g.loadConf(conf.getPath());
		feld f = find(g, feld.class);
		f.getBallByInitialName("Erde").setPosition(200, 210);
		press(button(g, "Save"));
		// Saved ball lines have the form ball.<name>.<key>=<value>, each ending in a newline.
		assertTrue(Files.readString(conf.toPath()).contains("ball.Erde.px=200.0\n"));
		press(button(g, "Zurücksetzen"));
		// Load rereads the file loaded last, bringing back all four balls with Erde at its saved
		// position.
		press(button(g, "Load"));
		assertEquals(4, find(g, List.class).getItemCount());
		assertArrayEquals(new double[] { 200, 210 }, f.getBallByInitialName("Erde").getPosition(), 0);
		press(button(g, "Zurücksetzen"));
		// Loading a file that does not exist leaves the world empty and throws nothing.
		g.loadConf("fehlt.conf");
		assertEquals(0, find(g, List.class).getItemCount());
	}

	@Test
	public void exitAndClosingEndTheProgram() {
		ArrayList<String> heard = new ArrayList<String>();
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				heard.add(e.getActionCommand());
			}
		};
		gui g = new gui(300, 300);
		g.addActionListener(l);
		// The EXIT button and the window's closing event must each dispose the window and pass the
		// command EXIT on to the listener.
		press(button(g, "EXIT"));
		assertFalse(g.isDisplayable());
		gui h = new gui(300, 300);
		h.addActionListener(l);
		h.dispatchEvent(new WindowEvent(h, WindowEvent.WINDOW_CLOSING));
		assertFalse(h.isDisplayable());
		assertEquals(Arrays.asList("EXIT", "EXIT"), heard);
	}

	@Test
	public void givenBallsAreShownInSizeOrder() {
		ArrayList<ball> balls = new ArrayList<ball>();
		balls.add(new ball("c", 50, 50, 30, 0, 0, Color.RED));
		balls.add(new ball("a", 100, 50, 10, 0, 0, Color.RED));
		balls.add(new ball("b", 150, 50, 20, 0, 0, Color.RED));
		// The list orders the given balls by size, smallest first, whatever their input order: a
		// is 10, b is 20 and c is 30.
		gui g = new gui(400, 400, balls);
		assertArrayEquals(new String[] { "Ball 78539 (a)", "Ball 314159 (b)", "Ball 706858 (c)" },
				find(g, List.class).getItems());
		assertEquals(3, find(g, feld.class).getBallNames().length);
	}
}
