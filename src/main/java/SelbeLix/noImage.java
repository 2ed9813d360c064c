/*
 * Shows a non-modal dialog, titled as an image-loading error, with the given text and an OK
 * button. It shows itself at the end of its constructor; both OK and the close box hide and
 * dispose it.
 */
package SelbeLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class noImage extends Dialog {
	
	private static final long serialVersionUID = 2310554428585750368L;

	public noImage(Frame owner, String text) {
		super(owner, "FEHLER beim laden des Bildes", false);
		setSize(200, 100);
		setLayout(new BorderLayout());
		add(new Label(text), BorderLayout.CENTER);
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(p, BorderLayout.SOUTH);
		Button b = new Button("OK");
		p.add(b);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				doExit();
			}
		});
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doExit();
			}
		});
		setVisible(true);
	}
	
	/**
	 * Shared by the OK button and the close box so both end the dialog the same way.
	 */
	private void doExit() {
		setVisible(false);
		dispose();
	}
}
