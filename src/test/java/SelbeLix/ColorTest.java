/*
 * Checks the colour picker opened by the blank-labelled button on the BallGlobal card. pick
 * releases the left button on the wheel and closes the picker with OK or ABBRUCH. The expected
 * colour is the pixel at the same point of the bundled wheel image, so the tests compare
 * ball.bgcolor with the image.
 */
package SelbeLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Button;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ColorTest extends GuiTest {

	@Test
	public void farbePicksTheBackgroundFromTheWheel() throws Exception {
		Button farbe = button(find(start(), BallGlobal.class), "   ");
		Color right = pick(farbe, 430, 250, "OK");
		assertEquals(right, ball.bgcolor);
		Color top = pick(farbe, 250, 70, "OK");
		assertEquals(top, ball.bgcolor);
		// The two OK picks must differ, or the ABBRUCH check below could not tell whether the
		// colour was kept or replaced.
		assertNotEquals(right, top);
		pick(farbe, 70, 250, "ABBRUCH");
		assertEquals(top, ball.bgcolor);
	}

	@Test
	public void draggingWithTheLeftButtonPreviewsTheColourInTheCentre() throws Exception {
		press(button(find(start(), BallGlobal.class), "   "));
		ColorFeld wheel = find(frame("Farbe Wählen"), ColorFeld.class);
		// Drag events carry no changed button, only the held one among the modifiers.
		wheel.dispatchEvent(new MouseEvent(wheel, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, 430, 250, 0, false, MouseEvent.NOBUTTON));
		BufferedImage shown = new BufferedImage(wheel.getWidth(), wheel.getHeight(), BufferedImage.TYPE_INT_RGB);
		wheel.paint(shown.getGraphics());
		BufferedImage image = ImageIO.read(getClass().getResource("/farbkreis.png"));
		// The preview is painted at the wheel's centre, (250, 250), in the colour of the image
		// pixel under the drag point.
		assertEquals(image.getRGB(430, 250), shown.getRGB(250, 250));
	}
}
