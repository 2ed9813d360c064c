/*
 * Shows a colour-wheel image and turns mouse positions on it into colours. A left-button drag
 * updates only the preview colour showc, which is drawn as a 180-pixel disc in the middle with a
 * hex label. A left-button release also sets the picked colour and sends it to every registered
 * listener as an ActionEvent whose source is the Color. getColor(x, y) does the mapping, moves the
 * marker and repaints at once. If the image cannot be loaded, the component is 10 by 10, paints
 * nothing, and getColor(x, y) returns the current colour.
 */
package SelbeLix;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

class ColorFeld extends Container {

	private static final long serialVersionUID = -8832953005394407116L;
	/**
	 * Looked up first as a file relative to the working directory, then as a resource at the
	 * classpath root.
	 */
	private String file = "farbkreis.png";
	private ArrayList<ActionListener> action = new ArrayList<ActionListener>();	
	private BufferedImage farbkreis;
	private Color color = Color.RED;
	private Color showc = color;
	/**
	 * Marker position in component pixels, set only by getColor(x, y).
	 */
	private int posx, posy;	
	
	private class MouseClick implements MouseListener {
		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {
			if( e.getButton() == MouseEvent.BUTTON1 ) {
				color = getColor(e.getX(), e.getY());
				performAction();
			}
		}
	}
	
	private class MouseMove implements MouseMotionListener {		
		public void mouseMoved(MouseEvent e) {}
		public void mouseDragged(MouseEvent e) {
			// Only drags with the left button held change the preview; the picked colour stays the
			// same until the button is released.
			if( (e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0 ) 
				showc = getColor(e.getX(), e.getY());
		}		
	}

	public ColorFeld(Color c) {
		if( c != null ) color = c;
		int width = 10, height = 10;
		try {
			farbkreis = ImageIO.read(new File(file));
		} catch(IOException e) {
			System.out.println(e);
			String msg = ""+e;	
			try {
				// Uses ColorPicker's class loader; a null URL is only reported, which leaves
				// farbkreis null.
				URL rsurl = ColorPicker.class.getResource("/"+file);
				if( rsurl != null ) {
					farbkreis = ImageIO.read(rsurl);
				} else {
					System.out.println("File not Found" );
					msg+=" ... File not Found";
				}
			} catch( IOException ee) {
				System.out.println(e);
				// noImage is constructed only when the resource exists but fails to read, and the
				// message carries both errors.
				new noImage(null,msg+" ... "+ee);
			}
		}
		if( farbkreis != null ) 
		{
			width = farbkreis.getWidth();
			height = farbkreis.getHeight();
		}
		// The component takes the image size so the wheel fills it, and ColorPicker takes its
		// window width from this.
		setSize(width,height);
		addMouseListener(new MouseClick());
		addMouseMotionListener(new MouseMove());		
	}	
	
	public void paint(Graphics g) {
		if( farbkreis != null ) {
			g.drawImage(farbkreis, 0, 0, getBackground(),this);
			g.setColor(showc);
			int dd = 180;
			// Centres the preview disc; with a 400-pixel image, px = 200 - 90 = 110.
			int px = farbkreis.getWidth()/2-dd/2;
			int py = farbkreis.getHeight()/2-dd/2;
			g.fillOval(px, py, dd, dd);
			draw_x(posx,posy,g);
			draw_text(20,20,g);
		}
	}
	
	private void draw_x(int x, int y, Graphics g) {
		g.setColor(Color.BLACK);
		g.drawOval(x-7,y-7,14,14);
		g.drawLine(x-2,y,x-7,y);
		g.drawLine(x+2,y,x+7,y);
		g.drawLine(x,y-2,x,y-7);
		g.drawLine(x,y+2,x,y+7);
		g.setColor(Color.WHITE);
		g.drawOval(x-8,y-8,16,16);
		g.drawOval(x-1,y-1,3,3);
	}
	
	private void draw_text(int x, int y, Graphics g) {
		g.setColor(Color.BLACK);
		String c = String.format("#%02X%02X%02X",
                showc.getRed(),
                showc.getGreen(),
                showc.getBlue());
		// The box is sized from a fixed sample string, so its width stays the same whatever colour
		// is shown.
		Rectangle2D r = g.getFontMetrics().getStringBounds("#CCCCCC", g);
		g.draw3DRect(x, y, (int)(r.getWidth()+4), (int)(r.getHeight()+4), false);
		g.drawString(c, x+2, y+(int)(r.getHeight()));	
	}
	
	/**
	 * Treats the image as a wheel of radius size centred at (size, size) and keeps the marker in
	 * the ring between size2 and size. With a 400 by 400 image, size = 200 and size2 = 40. A click
	 * at (450, 200) lies outside, w = atan2(250, 0) = pi/2, so posx = 400 and posy = 200, and the
	 * edge clamp then gives posx = 391. This sets showc and repaints but does not change the
	 * picked colour.
	 */
	public Color getColor(int x, int y) {
		if( farbkreis == null ) return getColor();
		int size = (farbkreis.getWidth() + farbkreis.getHeight()) / 4;
		int size2 = size-160;
		int rx = size-x; int ry = size-y;
		// The arguments are swapped from the usual atan2(y, x), which is why sin gives the x
		// offset and cos the y offset below.
		double w = Math.atan2(x-size,y-size);
		if( rx*rx+ry*ry >= size*size ) {
			posx= size+(int)(Math.sin(w)*size);
			posy= size+(int)(Math.cos(w)*size);
		} else if( rx*rx+ry*ry < size2*size2 ) {
			posx= size+(int)(Math.sin(w)*size2);
			posy= size+(int)(Math.cos(w)*size2);			
		} else
		{
			posx = x; posy = y;
		}
		// Keeps the marker at least 8 pixels from each edge, so x stays within 8 to width-9 and
		// the 8-pixel outer ring is drawn fully.
		if( posx+8 >= farbkreis.getWidth() ) posx = farbkreis.getWidth()-9;
		if( posy+8 >= farbkreis.getHeight() ) posy = farbkreis.getHeight()-9;
		if( posx < 8 ) posx = 8;
		if( posy < 8 ) posy = 8;		
		Color c = null;
		try {
			// A lookup outside the image throws, and the current picked colour is used instead.
			c = new Color(farbkreis.getRGB(posx, posy));
		} catch( Exception e ) { c = getColor();	}
		showc = c;
		Graphics g = getGraphics();
		paint(g);
		g.dispose();
		return c;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color c) {
		color = c;
	}
	
	/* ---------- Action ----------- */

	public void addActionListener(ActionListener l) {
		action.add(l);
	}

	public void removeActionListener(ActionListener l) {
		action.remove(l);
	}

	/**
	 * Each event carries the picked colour as its source and the fixed command "ColorChanged".
	 */
	public void performAction() {
		for (ActionListener l : action)
			l.actionPerformed(new ActionEvent(color, 0, "ColorChanged"));
	}
}
