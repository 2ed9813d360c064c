package SelbeLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Button;
import java.awt.Color;

import org.junit.Test;

public class ColorTest extends GuiTest {

	@Test
	public void farbePicksTheBackgroundFromTheWheel() throws Exception {
		Button farbe = button(find(start(), BallGlobal.class), "   ");
		Color right = pick(farbe, 430, 250, "OK");
		assertEquals(right, ball.bgcolor);
		Color top = pick(farbe, 250, 70, "OK");
		assertEquals(top, ball.bgcolor);
		assertNotEquals(right, top);
		pick(farbe, 70, 250, "ABBRUCH");
		assertEquals(top, ball.bgcolor);
	}
}
