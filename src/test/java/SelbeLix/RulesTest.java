/*
 * Checks the physics and data handling of ball and feld directly, mostly without a window. Balls
 * are built in code, given one interaction (gravity, rejection or bounce) and advanced with
 * doStep. Their positions and speeds are then compared with values worked out by hand. The static
 * settings in ball act on every ball, so tests set the world size and switches first and rely on
 * GuiTest to restore them. The last tests drive feld and BallAdd from other threads to check
 * locking and the FEHLER dialog.
 */
package SelbeLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.List;
import java.awt.TextField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RulesTest extends GuiTest {

	/**
	 * Builds a size-20 ball on the line y = 300, so two discs differ only along x.
	 */
	private static ball disc(String name, double x, double vx, double vy) {
		return new ball(name, x, 300, 20, vx, vy, Color.RED);
	}

	@Test
	public void gravityPullsInvertPushesRejectionPushes() {
		ball.worldwidth = ball.worldheight = 1000;
		ball b = disc("b", 400, 0, 0);
		// The pull is ball.gravity times b's mass over the squared distance, here 100. One doStep
		// from rest moves a by exactly that amount toward b.
		double pull = ball.gravity * b.getMass() / (100 * 100);
		ball a = disc("a", 300, 0, 0);
		a.gravity(b);
		a.doStep();
		assertArrayEquals(new double[] { 300 + pull, 300 }, a.getPosition(), 1e-12);
		// Inverting flips the sign, so a moves the same distance away from b.
		ball.invertgravity = true;
		a = disc("a", 300, 0, 0);
		a.gravity(b);
		a.doStep();
		assertEquals(300 - pull, a.getPosX(), 1e-12);
		ball.hasgravity = false;
		ball.hasrejection = true;
		a = disc("a", 300, 0, 0);
		a.gravity(b);
		a.rejection(b);
		a.doStep();
		// With gravity off, rejection alone pushes a away by ball.rejection × 50 × b's mass / 1e8
		// at distance 100.
		assertEquals(300 - ball.rejection * 50 * b.getMass() / 1e8, a.getPosX(), 1e-12);
	}

	@Test
	public void headOnBounceSwapsTheSpeedsAlongTheLine() {
		ball.worldwidth = ball.worldheight = 1000;
		ball.hasdamping = false;
		// The first pass runs without damping, and the end of that pass turns damping on at 0.5
		// for the second.
		for (double damping : new double[] { 1, 0.5 }) {
			// The discs are 15 apart and touch. Both bounce calls come before either step, so each
			// ball works from the other's speed before the exchange.
			ball a = disc("a", 300, 1, 0.5), b = disc("b", 315, -0.5, 0);
			a.bounce(b);
			b.bounce(a);
			a.doStep();
			b.doStep();
			// The x speeds are exchanged and scaled by the damping, while a keeps its y speed of
			// 0.5 undamped.
			assertArrayEquals(new double[] { -0.5 * damping, 0.5 }, a.getSpeed(), 1e-9);
			assertArrayEquals(new double[] { damping, 0 }, b.getSpeed(), 1e-9);
			ball.hasdamping = true;
			ball.damping = 0.5;
		}
	}

	@Test
	public void wallsTurnTheBallInwardEndlessLetsItFly() {
		ball.worldwidth = ball.worldheight = 100;
		// In a 100 by 100 world, this size-20 ball moving (2, -2) from (89, 11) reaches the corner
		// within two steps, and the walls reverse both parts of its speed.
		ball a = new ball("a", 89, 11, 20, 2, -2, Color.RED);
		a.doStep();
		a.doStep();
		assertArrayEquals(new double[] { -2, 2 }, a.getSpeed(), 0);
		ball.world = ball.World.ENDLESS;
		a = new ball("a", 89, 11, 20, 2, -2, Color.RED);
		a.doStep();
		a.doStep();
		assertArrayEquals(new double[] { 2, -2 }, a.getSpeed(), 0);
		// In ENDLESS the speed is kept, and two steps carry the ball to (93, 7).
		assertArrayEquals(new double[] { 93, 7 }, a.getPosition(), 0);
	}

	@Test
	public void createBallFromDataReadsWhatGetDataWrites() {
		// Fractional values, the speed flag and the colour must all survive a round trip through
		// getData and createBallFromData.
		ball b = new ball("Test", 12.5, 34.25, 999.5, 16, 0.5, -1.25, new Color(0x12, 0x34, 0x56));
		b.setShowSpeed(true);
		HashMap<String, String> data = new HashMap<String, String>();
		for (String line : b.getData().split("\n")) {
			// Each line reads ball.Test.<key>=<value>, and stripping the prefix leaves the key map
			// that createBallFromData reads.
			String[] kv = line.substring("ball.Test.".length()).split("=");
			data.put(kv[0], kv[1]);
		}
		assertEquals(b.getData(), ball.createBallFromData(data, "Test").getData());
		// With no color key, the ball falls back to red.
		data.remove("color");
		assertEquals(Color.RED, ball.createBallFromData(data, "Test").color);
	}

	@Test
	public void setDataReadsEveryGlobalKeyAndSkipsLinesWithoutDot() {
		feld f = new feld();
		// worldx=99 has no dot and is skipped along with the empty line, so worldx keeps the 5
		// from its global key.
		f.setData(new String[] { "global.bgcolor=#102030", "global.worldx=5", "global.worldy=-7",
				"global.damping=0.5", "global.hasdamping=false", "global.gravity=0.002", "global.hasgravity=false",
				"global.invertgravity=true", "global.rejection=0.3", "global.hasrejection=true",
				"global.hasbounce=false", "global.world=ENDLESS", "global.art=2", "global.scale=2.0", "worldx=99", "",
				"ball.Q.px=1.5", "ball.Q.size=8" });
		assertEquals(new Color(0x10, 0x20, 0x30), ball.bgcolor);
		assertEquals(5, ball.worldx);
		assertEquals(-7, ball.worldy);
		assertEquals(0.5, ball.damping, 0);
		assertEquals(0.002, ball.gravity, 0);
		assertEquals(0.3, ball.rejection, 0);
		assertEquals(2.0, ball.scale, 0);
		assertEquals(2, ball.art);
		assertFalse(ball.hasdamping || ball.hasgravity || ball.hasbounce);
		assertTrue(ball.invertgravity && ball.hasrejection);
		assertEquals(ball.World.ENDLESS, ball.world);
		assertEquals(1.5, f.getBallByInitialName("Q").getPosX(), 0);
		// Each World value is read by its enum name.
		f.setData(new String[] { "global.world=WALLS" });
		assertEquals(ball.World.WALLS, ball.world);
		f.setData(new String[] { "global.world=NOWALLS" });
		assertEquals(ball.World.NOWALLS, ball.world);
	}

	@Test
	public void getBallNamesLeavesSpecialBallsOut() {
		feld f = new feld();
		f.addBall(disc("a", 300, 0, 0));
		ball drag = disc("drag", 300, 0, 0);
		drag.setSpecial(true);
		f.addBall(drag);
		// The special ball is left out, so only a appears.
		assertArrayEquals(new String[] { "Ball 314159 (a)" }, f.getBallNames());
	}

	@Test
	public void aTickRemovesADeletedBallWhileTheEventThreadAddsOne() throws Exception {
		feld f = new feld();
		ball a = disc("a", 300, 0, 0);
		f.addBall(a);
		f.startAnimation();
		// Adding holds the field's lock on the event thread; a tick that meanwhile finds a deleted
		// ball must not wait for it.
		FutureTask<Void> add = new FutureTask<Void>(() -> {
			synchronized (f) {
				a.delete();
				Thread.sleep(200);
				f.addBall(disc("b", 400, 0, 0));
			}
			return null;
		});
		Thread t = new Thread(add);
		t.setDaemon(true);
		t.start();
		// The five-second limit turns a stuck tick or add into a failure instead of a hang, and
		// afterwards only b may remain.
		add.get(5, TimeUnit.SECONDS);
		assertArrayEquals(new String[] { "Ball 314159 (b)" }, f.getBallNames());
	}

	/**
	 * Fills the first fields in form order (name, X, Y, size), presses ADD and returns the FEHLER
	 * dialog's lines, which closeErrorLater reads before pressing OK.
	 */
	private static ArrayList<String> addRefused(BallAdd add, String... texts) throws Exception {
		ArrayList<TextField> fields = all(add, TextField.class);
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
		FutureTask<ArrayList<String>> dialog = closeErrorLater();
		press(button(add, "ADD"));
		return dialog.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void addRefusesAnEmptyFormAUsedNameAndOddCharacters() throws Exception {
		gui g = start();
		BallAdd add = find(g, BallAdd.class);
		// An empty form gives one line per field, in form order.
		assertEquals(Arrays.asList("Name: Bitte Name Angeben!", "Position X: Bitte Zahl Angeben!",
				"Position Y: Bitte Zahl Angeben!", "Grösse: Bitte Zahl Angeben!"), addRefused(add, "", "", "", ""));
		assertTrue(addRefused(add, "Erde", "10", "10", "10").contains("Name: Existiert schon!"));
		// Each field is judged on its own, so a bad name and a bad Y still report the size as OK.
		ArrayList<String> odd = addRefused(add, "a b", "10", "x", "10");
		assertTrue(odd.contains("Name: Enthält nicht erlaubte Zeichen"));
		assertTrue(odd.contains("Position Y: Bitte Zahl Angeben!"));
		assertTrue(odd.contains("Grösse: OK"));
		// Partial numbers such as "-", "1.2.3" and "12." are refused, while the name Neu passes.
		assertEquals(Arrays.asList("Name: OK", "Position X: Bitte Zahl Angeben!", "Position Y: Bitte Zahl Angeben!",
				"Grösse: Bitte Zahl Angeben!"), addRefused(add, "Neu", "-", "1.2.3", "12."));
		// None of the refused adds reached the list or the field, which both keep four balls.
		assertEquals(4, find(g, List.class).getItemCount());
		assertEquals(4, find(g, feld.class).getBallNames().length);
	}
}
