/*
 * Shows a modal error dialog titled FEHLER, with one label per given string stacked in a single
 * column and an OK button. Pressing OK or closing the window hides and disposes it. Because the
 * dialog is modal and made visible in the constructor, the constructor returns only after the user
 * dismisses it.
 */
package SelbeLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Error extends Dialog {

	private static final long serialVersionUID = 2310556228585650368L;

	public Error(Frame owner, String[] text) {
		super(owner,"FEHLER",true);
		
		// Fixed at 200 by 100 however many lines text holds.
		setSize(200,100);
		setLayout(new BorderLayout());
		
		Panel pp = new Panel();
		add(pp,BorderLayout.CENTER);
		// One row per string; text must not be null, since its length is read here.
		pp.setLayout(new GridLayout(text.length,1));
		for( String t : text ) pp.add(new Label(t)); 
			
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(p,BorderLayout.SOUTH);
		Button b = new Button("OK");
		p.add(b);
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doExit();
			}
		});
		
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doExit();
			}
		});
		
		setVisible(true);
	}

	private void doExit() {		
		setVisible(false);
		dispose();
	}
}
