/*
 * Opens a window holding a ColorFeld with OK and ABBRUCH buttons and forwards what happens to its
 * own listeners. A release in the field sends command "CC" with id 0, OK sends "OK" with id 1, and
 * the cancel button or closing the window sends "AB" with id 2. OK, cancel and close then hide and
 * dispose the window. Each event's source is the field's picked colour, and the window shows
 * itself from the constructor.
 */
package SelbeLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

public class ColorPicker extends Frame {

	private static final long serialVersionUID = 2446945432520880093L;
	private ArrayList<ActionListener> action = new ArrayList<ActionListener>();	
	private ColorFeld cf;
	
	ColorPicker(Color c) {
		this();
		
		// The window keeps the 600-pixel height and takes its width from the field, which is sized
		// to the wheel image.
		setSize(600,600);
		cf = new ColorFeld(c);
		setSize(cf.getWidth(),getHeight());					
		setTitle("Farbe Wählen");
		setLayout(new BorderLayout());
		
		add(cf,BorderLayout.CENTER);
		cf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performAction(0);			
			}			
		});		
		
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(p,BorderLayout.SOUTH);
		Button ok = new Button("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performAction(1);
				doExit();
			}
		});		
		p.add(ok);
		Button abbr = new Button("ABBRUCH");
		abbr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performAction(2);
				doExit();
			}
		});		
		p.add(abbr);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				performAction(2);
				doExit();
			}
		});
		
		cf.setVisible(true);
		setVisible(true);
		repaint();
	}
	
	/**
	 * Leaves cf unset; getColor and setColor need the field that the other constructor creates.
	 */
	ColorPicker() {}
	
	public Color getColor(int x, int y) {
		return cf.getColor(x, y);
	}
	
	public Color getColor() {
		return cf.getColor();
	}	
	
	public void setColor(Color c) {
		cf.setColor(c);
	}
	
	private void doExit() {		
		setVisible(false);
		dispose();
	}
	
	/* ---------- Action ----------- */

	public void addActionListener(ActionListener l) {
		action.add(l);
	}

	public void removeActionListener(ActionListener l) {
		action.remove(l);
	}

	/**
	 * Maps 1 to "OK", 2 to "AB" and any other value to "CC", and passes the number on as the event
	 * id.
	 */
	public void performAction(int i) {
		String cmd = "CC";
		if( i == 1 ) cmd = "OK";
		if( i == 2 ) cmd = "AB";
		for (ActionListener l : action)
			l.actionPerformed(new ActionEvent(cf.getColor(), i, cmd));
	}
}
