/*
 * Shows the current values of one selected ball in read-only fields and lets the user change its
 * colour, visibility and speed display, delete it or ask to jump to it. setBall() moves a
 * throttling listener from the previous ball to the new one, so the ball's own events refresh the
 * panel, but only once every countmax events. update() either copies the ball's data into the
 * fields or, when there is no ball or it was deleted, shows zeros and disables the controls.
 * DELETE and JUMP presses are passed on to registered listeners as events whose source is the
 * ball.
 */
package SelbeLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

public class BallConf extends Panel {/// Fenster in welchem die Einstellungen der Kugel geändert werden können
	private static final long serialVersionUID = 198100283787453473L;
	private ball active = null; /// Zu bearbeitende Kugel
	/**
	 * Attached to whichever ball is active. Each event raises counter, and update() runs only once
	 * counter has reached countmax. With countmax 10 and counter starting at 0, events 1 to 10
	 * only count, event 11 refreshes and leaves counter at 1, and from then on every tenth event
	 * refreshes.
	 */
	private ActionListener lst = new ActionListener(){ /// Listener um automatisch auf Änderungen zu reagieren
		public void actionPerformed(ActionEvent e) {
			if (counter >= countmax){ /// Desto höher die countmax, desto weniger oft das Fenster erneuert wird
				update();
				counter = 0;
			}
			counter++;
			}
	};
	private ArrayList<ActionListener> action = new ArrayList<ActionListener>(); /// Eigene Action Liste um die
	/// veränderte Ball nach aussen zu geben
	private int counter =0; /// Counter für Listener -> desto höher, desto weniger oft die Ansicht (schnell wenn fliegt)
	/**
	 * Static, so a change applies to every BallConf at once; 0 makes every event refresh.
	 */
	public static int countmax = 10; /// max Wert von counter
	/// Anzeige- und Bedienelemente
	private Button bcolor = new Button("   ");
	private TextField name = new TextField();
	private TextField posx = new TextField();
	private TextField posy = new TextField();
	private TextField size = new TextField();
	private TextField speed = new TextField();
	private TextField angle = new TextField();
	private Checkbox visible = new Checkbox("",false);
	private Checkbox showspeed = new Checkbox("", false);
	private Button delete = new Button("DELETE");
	private Button jump = new Button("Jump to");
	
	public BallConf(){
		// The text fields stay read-only for good; the checkboxes start disabled until update()
		// finds a ball.
		name.setEditable(false); posx.setEditable(false); posy.setEditable(false); size.setEditable(false);
		speed.setEditable(false); angle.setEditable(false); visible.setEnabled(false); showspeed.setEnabled(false);
		setLayout(new BorderLayout());
		Panel p = new Panel();
		p.setLayout(new GridLayout(10,2,2,2));
		add(p, BorderLayout.NORTH);
		p.add(new Label("Name"));p.add(name);
		p.add(new Label("Farbe"));p.add(bcolor);
		p.add(new Label("POSITION X"));p.add(posx);
		p.add(new Label("POSITION Y"));p.add(posy);
		p.add(new Label("Grösse"));p.add(size);
		p.add(new Label("Speed"));p.add(speed);
		p.add(new Label("Winkel"));p.add(angle);
		p.add(new Label("Show Speed"));p.add(showspeed);
		p.add(new Label("Sichtbar"));p.add(visible);
		p.add(delete);p.add(jump);
		delete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Marks the ball deleted before telling listeners, who still receive it as the
				// event source.
				active.delete();
				actionDelete();
			}});
		jump.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				actionJump();
			}});
		bcolor.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ignored when no ball is selected. While the picker is open the button is
				// disabled, and on OK the chosen colour is written straight into the active ball's
				// color field.
				if (active != null){
					bcolor.setEnabled(false);
					ColorPicker cp = new ColorPicker(active.color);
					cp.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){
							bcolor.setEnabled(true);
							if(e.getActionCommand().equals("OK")){
								active.color = (Color)e.getSource();
								update();
							}
						}
					});
				}
			}});
	
		visible.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(active != null){
					// Pushes the checkbox state into the ball. The other direction happens only in
					// setBall(), because update() never sets the checkbox states.
					if(((Checkbox)e.getSource()).getState())
						active.setVisible(true);
					else{
						active.setVisible(false);
					}
				}
			}
		});
		showspeed.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(active != null){
					if(((Checkbox)e.getSource()).getState())
						active.setShowSpeed(true);
					else{
						active.setShowSpeed(false);
					}
				}
			}
		
	});
	// Starts in the empty state with the controls disabled.
	update();
	}
	
	public void setBall(ball b){ /// SET Kugel
		if (b != null){	/// Wenn nicht null, neue Kugel übernehmen
			// Detaches the throttling listener from the old ball first, so that ball no longer
			// refreshes this panel.
			if (active != null) active.removeActionListener(lst);
			active=b;
			active.addActionListener(lst); /// Listener hinzufügen
			visible.setState(active.isVisible());
			showspeed.setState(active.getShowSpeed());
		}
		else{
			// Passing null detaches the listener and clears the selection.
			active.removeActionListener(lst);
			active=null;
		}
		update();
	}
	public ball getBall(){return active;} /// GET Kugel
	
	public synchronized void update(){ /// Bei Änderungen aufrufen
		// A deleted ball is treated like no ball, so the panel blanks even while that ball stays
		// selected.
		if (active != null && !active.deleted()){ /// Update ist möglich um angezeigte Daten anzupassen
			name.setText(active.getInitialName());
			// Positions are cut to whole numbers, e.g. 12.7 shows as 12.
			posx.setText((int)active.getPosX()+"");
			posy.setText((int)active.getPosY()+"");
			size.setText(active.getSize()+"");
			speed.setText(active.getSpeedSize()+"");
			angle.setText(active.getAngleSpeed()+"");
			visible.setEnabled(true);
			showspeed.setEnabled(true);
			bcolor.setBackground(active.color);
			bcolor.setForeground(active.color);
			delete.setEnabled(true);
			jump.setEnabled(true);
		}
		else{ /// Update nicht möglich da Ball==NULL oder Kugel gelöscht wurde, Werte werden
			///Durch 0 ersetzt
			name.setText("");
			posx.setText("0");
			posy.setText("0");
			size.setText("0");
			speed.setText("0.0");
			angle.setText("0.0");
			visible.setEnabled(false);
			showspeed.setEnabled(false);
			// Also takes the checkboxes out of keyboard focus.
			visible.setFocusable(false);
			showspeed.setFocusable(false);
			delete.setEnabled(false);
			jump.setEnabled(false);
		}
		repaint(); /// Fenster neu anzeigen
	}

	
	public void addActionListener(ActionListener l){
		action.add(l);
	}
	public void removeActionListener(ActionListener l){
		action.remove(l);
	}
	private void actionDelete(){
		for (ActionListener l:action){
			// Each listener gets the ball that was active at the press, already marked deleted,
			// with the command "DELETE".
			l.actionPerformed(new ActionEvent(active,0, "DELETE"));
		}
	}
	private void actionJump(){
		for (ActionListener l:action){
			// Listeners decide what a jump does; this panel only reports the active ball with the
			// command "JUMP".
			l.actionPerformed(new ActionEvent(active,0, "JUMP"));
		}
	}
}
