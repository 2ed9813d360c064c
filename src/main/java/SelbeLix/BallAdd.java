/*
 * Builds a form panel for entering a new ball's name, position, size and colour, checks the input
 * against the field it belongs to, and hands the new ball to registered listeners. Pressing ADD
 * runs test(). If any field is bad, test() opens an Error window with one status line per field.
 * Only when all four fields pass does actionBallAdd() parse the text, build the ball and deliver
 * it as the source of a "BallAdd" event. setPosition() lets outside code fill in and lock the
 * coordinates, and reset() clears the form and unlocks them again.
 */
package SelbeLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class BallAdd extends Panel { // Fenster um Kugel hinzuzufügen
	private static final long serialVersionUID = 9099133960350035092L;
	/**
	 * Listeners called in insertion order with each newly built ball; adding the same listener
	 * twice makes it get two calls.
	 */
	private ArrayList<ActionListener> action = new ArrayList<ActionListener>();
	/**
	 * Used only by test(), to reject names that a ball in this field already has.
	 */
	private feld myfeld;
	private TextField posx = new TextField();
	private TextField posy = new TextField();
	private TextField name = new TextField();
	private TextField size = new TextField();
	private Button reset = new Button("RESET");
	private Button add = new Button("ADD");
	/**
	 * Colour for the next ball; reset() keeps it, and it is replaced only when the picker closes
	 * with OK.
	 */
	private Color color = Color.RED;
	private Button bcolor = new Button("   ");
	
	public BallAdd(feld f){
		myfeld = f;
		setLayout(new BorderLayout());
		Panel p = new Panel();
		p.setLayout(new GridLayout(6,2,2,2));
		add(p, BorderLayout.NORTH);
		p.add(new Label("Name"));p.add(name);
		p.add(new Label("Pos X"));		p.add(posx);
		p.add(new Label("Pos Y"));		p.add(posy);
		p.add(new Label("Grösse"));		p.add(size);
		p.add(new Label("Farbe"));		p.add(bcolor);
		p.add(reset); p.add(add);
		reset.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				reset();
			}});
		add.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if (test()){
					actionBallAdd();
				}
			}});
		bcolor.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// The button stays disabled while a picker is open, so this button can't open a
				// second one. It is re-enabled on whatever command the picker sends, but only "OK"
				// changes the colour, which is taken from the event's source.
				bcolor.setEnabled(false);
				ColorPicker cp = new ColorPicker(color);
				cp.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						bcolor.setEnabled(true);
						if(e.getActionCommand().equals("OK")){
							color = (Color)e.getSource();
							update();
						}
					}
				});}});
		// Clears the fields and paints the colour button with the initial red.
		reset();
	}
	
	public void reset(){
		name.setText("");
		size.setText("");
		posx.setText("");
		posy.setText("");
		posx.setEditable(true);
		posy.setEditable(true);
		bcolor.setEnabled(true);
		update();
	}
	/**
	 * Every field is checked even after one fails, so all four message slots are filled. The name
	 * checks stop at the first problem, e.g. an empty name never reaches the duplicate lookup.
	 */
	public boolean test(){
		String[] errors = new String[4];
		boolean ok = true;
		if (name.getText().length()==0){
			errors[0]="Name: Bitte Name Angeben!";
			ok=false;}
		else if(myfeld.getBallByInitialName(name.getText())!=null){
			errors[0]="Name: Existiert schon!";
			ok=false;
		}
		else if(!name.getText().matches("^\\w+$")){
			errors[0]="Name: Enthält nicht erlaubte Zeichen";ok=false;}
		else{errors[0]="Name: OK";}
		// Accepts forms such as "12", "-3.", "-.5" or "4.25", all of which Double.parseDouble
		// reads later; "1e3" and "+2" are rejected.
		if (!posx.getText().matches("^-?(\\d+\\.?\\d*|\\.\\d+)$")){
			errors[1]="Position X: Bitte Zahl Angeben!";
			ok=false;}
		else{errors[1]="Position X: OK";}
		if (!posy.getText().matches("^-?(\\d+\\.?\\d*|\\.\\d+)$")){
			errors[2]="Position Y: Bitte Zahl Angeben!";
			ok=false;}
		else{errors[2]="Position Y: OK";}
		// Size takes no sign: "12" and "12.5" pass, "-3" and ".5" fail.
		if (!size.getText().matches("^\\d+(\\.\\d+)?$")){
			errors[3]="Grösse: Bitte Zahl Angeben!";
			ok=false;}
		else{errors[3]="Grösse: OK";}
		if (!ok){
			// Walks up the parents to the nearest Frame to own the error window; if there is none,
			// c ends up null.
			Component c = getParent();
			while(!(c instanceof Frame)&&c!=null){
				c=c.getParent();
			}
			new Error((Frame)c, errors);
		}		
		return ok;
	}
	public void setPosition(double x, double y){
		posx.setText(x+"");
		posy.setText(y+"");
		// Locked so the given coordinates can't be edited until reset(). A value such as 3.0
		// appears as "3.0", which the position pattern accepts.
		posx.setEditable(false);
		posy.setEditable(false);
	}
	public int getBallSize(){
		try{
			// Parses integers only, so a size like "12.5", which test() accepts, gives 0 here,
			// whereas actionBallAdd() cuts the fraction off.
			return Integer.valueOf(size.getText());
		}catch(NumberFormatException e){
			return 0;
		}
	}
	private void update(){
		bcolor.setBackground(color);
		bcolor.setForeground(color);
	}
	public String getBallName(){return name.getText();}
	
	public void addActionListener(ActionListener l){
		action.add(l);
	}
	public void removeActionListener(ActionListener l){
		action.remove(l);
	}
	private void actionBallAdd(){ // Erstellt neuen Ball und führt die Listeners mit dem neu erstellten Ball aus
		String n = name.getText();
		double x = Double.parseDouble(posx.getText());		
		double y = Double.parseDouble(posy.getText());
		// Drops a trailing fraction before integer parsing, e.g. "12.5" becomes "12". This relies
		// on test() having passed, so none of these parses throw.
		int s = Integer.parseInt((size.getText()).replaceAll("[\\.,]\\d+$", ""));
		ball b = new ball(n,x,y,s,0d,0d,color);
		for (ActionListener l:action){
			// Each listener gets its own event whose source is the new ball.
			l.actionPerformed(new ActionEvent(b,0, "BallAdd"));
		}
	}
}
