package SelbeLix;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: starts the program as a user does, finds its components and sends them what
 * a user would. The static settings of ball, feld and BallConf are put back after each test.
 */
abstract class GuiTest {
	private Map<Field, Object> saved = new HashMap<Field, Object>();

	@Before
	public void saveStatics() throws Exception {
		for (Class<?> c : new Class<?>[] { ball.class, feld.class, BallConf.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					saved.put(f, f.get(null));
				}
			}
		}
	}

	@After
	public void restoreStatics() throws Exception {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
		for (Map.Entry<Field, Object> e : saved.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
	}

	/** Starts the program through its main, as the README does. */
	static gui start() {
		SelbeLix_2.main(new String[0]);
		return (gui) frame("Bälle Demo");
	}

	static Frame frame(String title) {
		for (Frame f : Frame.getFrames()) {
			if (f.isDisplayable() && title.equals(f.getTitle())) {
				return f;
			}
		}
		throw new AssertionError("no window " + title);
	}

	static <T extends Component> ArrayList<T> all(Container c, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				found.add(type.cast(k));
			}
			if (k instanceof Container) {
				found.addAll(all((Container) k, type));
			}
		}
		return found;
	}

	static <T extends Component> T find(Container c, Class<T> type) {
		return all(c, type).get(0);
	}

	static Button button(Container c, String label) {
		for (Button b : all(c, Button.class)) {
			if (b.getLabel().equals(label)) {
				return b;
			}
		}
		throw new AssertionError("no button " + label);
	}

	static Checkbox checkbox(Container c, String label) {
		for (Checkbox b : all(c, Checkbox.class)) {
			if (b.getLabel().equals(label)) {
				return b;
			}
		}
		throw new AssertionError("no checkbox " + label);
	}

	static ArrayList<String> labels(Container c) {
		ArrayList<String> texts = new ArrayList<String>();
		for (Label l : all(c, Label.class)) {
			texts.add(l.getText());
		}
		return texts;
	}

	static void press(Button b) {
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	}

	static void check(Checkbox c, boolean state) {
		c.setState(state);
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	static void choose(Choice c, int i) {
		c.select(i);
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getItem(i), ItemEvent.SELECTED));
	}

	static void choose(List l, String part) {
		for (int i = 0; i < l.getItemCount(); i++) {
			if (l.getItem(i).contains(part)) {
				l.select(i);
				l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
				return;
			}
		}
		throw new AssertionError("no list entry " + part);
	}

	static void mouse(Component c, int id, int button, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, button));
	}

	/**
	 * Opens the colour picker with the given button, releases the left button at (x, y) on the
	 * wheel and closes the picker with OK or ABBRUCH. Returns the wheel's pixel there.
	 */
	static Color pick(Button colour, int x, int y, String close) throws Exception {
		press(colour);
		Frame picker = frame("Farbe Wählen");
		mouse(find(picker, ColorFeld.class), MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, x, y);
		press(button(picker, close));
		return new Color(ImageIO.read(GuiTest.class.getResource("/farbkreis.png")).getRGB(x, y));
	}

	/**
	 * The FEHLER dialog is modal and blocks the thread that opens it, so another thread waits for
	 * it, reads its lines and presses OK. A dialog hidden before its modal loop has begun never
	 * returns, so the press waits a little after the dialog shows.
	 */
	static FutureTask<ArrayList<String>> closeErrorLater() {
		FutureTask<ArrayList<String>> task = new FutureTask<ArrayList<String>>(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().equals("FEHLER")) {
						ArrayList<String> texts = labels(w);
						Thread.sleep(300);
						press(button(w, "OK"));
						return texts;
					}
				}
				Thread.sleep(50);
			}
			return null;
		});
		Thread t = new Thread(task);
		t.setDaemon(true);
		t.start();
		return task;
	}
}
