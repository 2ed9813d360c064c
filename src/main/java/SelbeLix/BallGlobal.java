/*
 * Builds an AWT settings panel that edits the shared simulation settings held as fields of ball.
 * Each checkbox, spinner and choice has a listener that writes its value straight into one ball
 * field, while update() copies those fields back into the controls. refill() refreshes the
 * world-size labels and the colour swatch, then fires every listener registered on the cleanup
 * button, which is where addActionListener puts outside listeners. Those listeners therefore hear
 * about scale and background changes as well as presses of that button. The controls are stacked
 * top to bottom in a GridBagLayout panel, one subpanel per row.
 */
package SelbeLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class BallGlobal extends Panel {
	
	private static final long serialVersionUID = -1224909677846059748L;
	
	private Button cleanup = new Button("Cleanup");
	private Label wx = new Label("0",Label.LEFT),wy = new Label("0",Label.LEFT);
	private Button bgcolor = new Button("   ");
	/**
	 * Initial states come from the ball fields at construction time, and update() brings them back
	 * in line if those fields change later.
	 */
	private Checkbox cbgravity = new Checkbox("Gravitation",ball.hasgravity);
	private SpinnButton spgravity = new SpinnButton(0,1,0.0001);
	private Checkbox cbinvertgravity = new Checkbox("Invertieren",ball.invertgravity);
	private Checkbox cbrejection = new Checkbox("Abstossung",ball.hasrejection);
	private SpinnButton sprejection = new SpinnButton(0,1,0.0001);
	private Checkbox cbdamping = new Checkbox("Dämpung",ball.hasdamping);
	private SpinnButton spdamping = new SpinnButton(0,1,0.001);
	/**
	 * Checked whenever ball.art is non-zero; the chosen art style itself is kept in cart.
	 */
	private Checkbox cbart = new Checkbox("Kunst",ball.art!=0);
	private Choice cart = new Choice();
	private Choice cwall = new Choice();
	private Checkbox cbbounce = new Checkbox("Kollision",ball.hasbounce);
	private SpinnButton spscale = new SpinnButton(0,50,0.1);
	
	/**
	 * Call this after ball is changed elsewhere; it reads each shown field once and pushes it into
	 * the matching control.
	 */
	public void update()
	{
		spgravity.setValue(ball.gravity);	
		spscale.setValue(ball.scale);
		
		sprejection.setValue(ball.rejection);		
		spdamping.setValue(ball.damping);	
				
		cbgravity.setState(ball.hasgravity);	
		cbinvertgravity.setState(ball.invertgravity);
		
		cbrejection.setState(ball.hasrejection);	
		cbdamping.setState(ball.hasdamping);	
		cbart.setState(ball.art!=0);	
		// ball.art counts from 1 and uses 0 for off, so art 2 selects item index 1 ("Flicker 1");
		// when art is 0 the choice keeps its last selection.
		if( ball.art!=0 ) cart.select(ball.art-1);
		// WALLS selects item 0 and ENDLESS selects item 1.
		if( ball.world == ball.World.WALLS ) cwall.select(0);
		if( ball.world == ball.World.ENDLESS ) cwall.select(1);
		if( ball.world == ball.World.NOWALLS ) cwall.select(1); // Schalter entfallen
		cbbounce.setState(ball.hasbounce);
		
		// Same refresh as the first half of refill(), but no listeners are notified.
		wx.setText(""+ball.worldx);
		wy.setText(""+ball.worldy);
		
		// Background and foreground both take the colour, so the blank label vanishes and the
		// button shows as a plain swatch.
		bgcolor.setBackground(ball.bgcolor);
		bgcolor.setForeground(ball.bgcolor);
	}	

	/**
	 * The two choices are filled first because update() at the end selects items in them, and
	 * selecting in an empty Choice throws. Then one listener is wired per control, the rows are
	 * laid out, and refill() and update() show the current ball state.
	 */
	BallGlobal()
	{
		cart.addItem("Linien");
		cart.addItem("Flicker 1");
		cart.addItem("Flicker 2");		
		cwall.addItem("Wände");
		cwall.addItem("Unendlich");		
		cbgravity.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				if( ((Checkbox)e.getSource()).getState() )
				   ball.hasgravity = true;
				else
				   ball.hasgravity = false;
			}
		});
		// Each spinner event overwrites the ball field with the spinner's current value; this code
		// does no range check.
		spgravity.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ball.gravity = ((SpinnButton)e.getSource()).getValue();
			}
		});
		cbinvertgravity.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				if( ((Checkbox)e.getSource()).getState() )
				   ball.invertgravity = true;
				else
				   ball.invertgravity = false;
			}
		});
		cbrejection.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				if( ((Checkbox)e.getSource()).getState() )
				   ball.hasrejection = true;
				else
				   ball.hasrejection = false;
			}
		});
		sprejection.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ball.rejection = ((SpinnButton)e.getSource()).getValue();
			}
		});
		cbdamping.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				if( ((Checkbox)e.getSource()).getState() )
				   ball.hasdamping = true;
				else
				   ball.hasdamping = false;
			}
		});
		spdamping.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ball.damping = ((SpinnButton)e.getSource()).getValue();
			}
		});
		// Changing the scale also calls refill(), so cleanup listeners are told about it.
		spscale.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ball.scale = ((SpinnButton)e.getSource()).getValue();	
				refill();
			}
		});
		
		// One listener serves both the checkbox and the choice, so either change recomputes art:
		// unchecked gives 0, otherwise the selected index plus 1, so "Linien" at index 0 gives 1.
		ItemListener il = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				ball.art = (cbart.getState())?(cart.getSelectedIndex()+1):0;
			}
		};		
		
		cart.addItemListener(il);
		cbart.addItemListener(il);
		
		cwall.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				// Index 0 maps to WALLS and 1 to ENDLESS; any other index falls through to
				// NOWALLS, though the choice holds only two items.
				int pos = cwall.getSelectedIndex();
				if( pos == 0) ball.world = ball.World.WALLS; 
				else if( pos == 1) ball.world = ball.World.ENDLESS;
				else ball.world = ball.World.NOWALLS;
			}
		});
		cbbounce.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				if( ((Checkbox)e.getSource()).getState() )
				   ball.hasbounce = true;
				else
				   ball.hasbounce = false;
			}
		});
		bgcolor.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The button is disabled while the picker is open, so a second picker cannot be
				// started. It is re-enabled by the first event the picker sends, whatever its
				// command, including the "CC" sent by a click in the colour field.
				bgcolor.setEnabled(false);
				ColorPicker fd = new ColorPicker(ball.bgcolor);
				fd.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						bgcolor.setEnabled(true);
						// Only "OK" adopts the colour, and the picker sends the chosen Color as
						// the event source, hence the cast; "AB" from cancel or window close
						// leaves ball.bgcolor unchanged.
						if( e.getActionCommand().equals("OK") ) { 
							ball.bgcolor = (Color)e.getSource();
							refill();
						}
					}	
				});
			}	
		});

		setLayout(new BorderLayout());
		
		Panel p = new Panel();
		p.setLayout(new GridBagLayout());
		// All rows go into one GridBagLayout panel pinned to the north edge, so the controls keep
		// their preferred height and spare space collects below them.
		add(p,BorderLayout.NORTH);
		
		Insets insets = new Insets(0,0,0,0);
		
		// These constraints are reused for every row of p, with only gridy changing (0 to 7).
		// GridBagLayout copies the constraints on each add, so later edits do not move components
		// already placed.
		GridBagConstraints globalconstraints = new GridBagConstraints();
		
		globalconstraints.gridwidth = 1;
		globalconstraints.gridheight = 1;
		globalconstraints.fill = GridBagConstraints.HORIZONTAL;
		globalconstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		globalconstraints.insets = new Insets(3,5,3,0);
		globalconstraints.weightx = 1;
		
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.insets = insets;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.weightx = 1;


		Panel pp = new Panel();
		pp.setLayout(new GridBagLayout());
		globalconstraints.gridy = 0;
		p.add(pp,globalconstraints);		
		
		constraints.gridheight = 1;
		constraints.gridx = 0;constraints.gridy = 0;
		pp.add(cbgravity, constraints);
		constraints.gridx = 1;constraints.gridy = 0;
		pp.add(cbinvertgravity, constraints);
		// The spinner spans the rest of its row below the checkboxes.
		constraints.gridx = 0;constraints.gridy = 1;constraints.gridwidth = GridBagConstraints.REMAINDER;
		pp.add(spgravity, constraints);		
		
		GridBagConstraints constraints1 = new GridBagConstraints();
		
		constraints1.insets = insets;
		constraints1.fill = GridBagConstraints.HORIZONTAL;
		constraints1.anchor = GridBagConstraints.LINE_START;
		constraints1.weightx = 1;
		
		Panel pp1 = new Panel();
		pp1.setLayout(new GridBagLayout());
		globalconstraints.gridy = 1;
		
		p.add(pp1,globalconstraints);
		
		constraints1.gridheight = 1;
		constraints1.gridx = 0;constraints1.gridy = 0;
		pp1.add(cbrejection, constraints1);		
		constraints1.gridx = 0;constraints1.gridy = 1;constraints1.gridwidth = GridBagConstraints.REMAINDER;
		pp1.add(sprejection, constraints1);
 
		GridBagConstraints constraints2 = new GridBagConstraints();
		
		constraints2.insets = insets;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		constraints2.anchor = GridBagConstraints.LINE_START;
		constraints2.weightx = 1;
		
		Panel pp2 = new Panel();
		pp2.setLayout(new GridBagLayout());
		globalconstraints.gridy = 2;
		p.add(pp2,globalconstraints);
		
		constraints2.gridheight = 1;
		constraints2.gridx = 0;constraints2.gridy = 0;
		pp2.add(cbdamping, constraints2);		
		constraints2.gridx = 0;constraints2.gridy = 1;constraints2.gridwidth = GridBagConstraints.REMAINDER;
		pp2.add(spdamping, constraints2);
		
		GridBagConstraints constraints3 = new GridBagConstraints();
		
		constraints3.insets = insets;
		constraints3.fill = GridBagConstraints.HORIZONTAL;
		constraints3.anchor = GridBagConstraints.LINE_START;
		constraints3.weightx = 1;
			
		Panel pp3 = new Panel();
		pp3.setLayout(new GridBagLayout());
		globalconstraints.gridy = 3;
		p.add(pp3,globalconstraints);
		
		constraints3.gridheight = 1;
		constraints3.gridx = 0;constraints3.gridy = 0;
		pp3.add(new Label("Skalierung"),constraints3);
		constraints3.gridx = 0;constraints3.gridy = 1;constraints3.gridwidth = GridBagConstraints.REMAINDER;		
		pp3.add(spscale, constraints3);	
		
		globalconstraints.gridy = 4;
		// The collision checkbox sits directly in p as row 4, with no subpanel of its own.
		p.add(cbbounce,globalconstraints);
		
		Panel pp4 = new Panel();
		GridBagConstraints constraints4 = new GridBagConstraints();
		
		constraints4.insets = insets;
		constraints4.fill = GridBagConstraints.HORIZONTAL;
		constraints4.weightx = 1;
		pp4.setLayout(new GridBagLayout());
		globalconstraints.gridy = 5;
		p.add(pp4,globalconstraints);		

		constraints4.gridheight = 1;
		// cbart is right-aligned in its cell so it sits next to cart, and the cleanup button spans
		// the row underneath.
		constraints4.gridx = 0;constraints4.gridy = 0;constraints4.anchor = GridBagConstraints.LINE_END;
		pp4.add(cbart,constraints4);
		constraints4.gridx = 1;constraints4.gridy = 0;constraints4.anchor = GridBagConstraints.LINE_START;
		pp4.add(cart,constraints4);	
		constraints4.gridx = 0;constraints4.gridy = 1;constraints4.gridwidth = GridBagConstraints.REMAINDER;
		pp4.add(cleanup,constraints4);	
		
		GridBagConstraints constraints5 = new GridBagConstraints();		
		
		Panel pp5 = new Panel();
		pp5.setLayout(new GridBagLayout());
		globalconstraints.gridy = 6;		
		p.add(pp5,globalconstraints);		
		
		constraints5.fill = GridBagConstraints.NONE;
		constraints5.weightx = 0;
		pp5.add(new Label("Begrenzungen"),constraints5);
		constraints5.fill = GridBagConstraints.HORIZONTAL;
		constraints5.weightx = 1;
		pp5.add(cwall);
		
		
		GridBagConstraints constraints6 = new GridBagConstraints();
		
		constraints6.fill = GridBagConstraints.HORIZONTAL;
		constraints6.weightx = 1;
		
		Panel pp6 = new Panel();
		pp6.setLayout(new GridBagLayout());
		globalconstraints.gridy = 7;
		p.add(pp6,globalconstraints);

		constraints6.gridwidth = 2;
		constraints6.gridx = 0; constraints6.gridy = 0;
		
		GridBagConstraints inconstraints = new GridBagConstraints();
		
		inconstraints.weightx = 1;
				
		Panel ppp = new Panel();
		ppp.setLayout(new GridBagLayout());	
		pp6.add(ppp,constraints6);
		
		inconstraints.weightx = 1;
		inconstraints.gridx = 0; 
		inconstraints.anchor = GridBagConstraints.LINE_START;
		inconstraints.fill = GridBagConstraints.NONE;
		// The row reads Welt, X= value, Y= value; the text labels carry weight 1 and the value
		// labels weight 0, so extra width goes to the text label cells.
		ppp.add(new Label("Welt",Label.LEFT),inconstraints);		
		
		inconstraints.weightx = 1;
		inconstraints.gridx = 1; 
		inconstraints.anchor = GridBagConstraints.LINE_END;
		inconstraints.fill = GridBagConstraints.NONE;
		ppp.add(new Label("X=",Label.RIGHT),inconstraints);
		
		inconstraints.weightx = 0;
		inconstraints.gridx = 2; 
		inconstraints.anchor = GridBagConstraints.LINE_START;
		inconstraints.fill = GridBagConstraints.HORIZONTAL;
		ppp.add(wx,inconstraints);
		
		inconstraints.weightx = 1;	
		inconstraints.gridx = 3; 
		inconstraints.anchor = GridBagConstraints.LINE_END;
		inconstraints.fill = GridBagConstraints.NONE;
		ppp.add(new Label("Y=",Label.RIGHT),inconstraints);
		
		inconstraints.weightx = 0;
		inconstraints.anchor = GridBagConstraints.LINE_START;
		inconstraints.gridx = 4; 
		inconstraints.fill = GridBagConstraints.HORIZONTAL;		
		ppp.add(wy,inconstraints);
		
		constraints6.weightx = 0;
		constraints6.gridwidth = 1;
		constraints6.gridy = 2; constraints6.gridx = 0;
		pp6.add(new Label("Farbe"),constraints6);
		constraints6.weightx = 1;
		constraints6.gridx = 1;constraints6.gridwidth = GridBagConstraints.REMAINDER;
		pp6.add(bgcolor,constraints6);		
				
		// No outside listener can be on cleanup yet, so refill() here only sets the labels and the
		// swatch.
		refill();
		update();			
	}

	/**
	 * Refreshes the world-size labels and the colour swatch, then hands a synthetic event (source
	 * cleanup, id 0, the button's action command) to each listener on cleanup, which are the same
	 * listeners a press of that button reaches.
	 */
	public void refill()
	{
		wx.setText(""+ball.worldx);
		wy.setText(""+ball.worldy);
		
		bgcolor.setBackground(ball.bgcolor);
		bgcolor.setForeground(ball.bgcolor);

		for(ActionListener l:cleanup.getActionListeners()) 
			l.actionPerformed(new ActionEvent(cleanup,0,cleanup.getActionCommand()));	
	}
	
	/* ---------- Action ----------- */

	public void addActionListener(ActionListener l) {
		// Outside listeners are kept on the cleanup button itself, so they receive both real
		// presses and the events refill() sends.
		cleanup.addActionListener(l);
	}
	
	public void removeActionListener(ActionListener l) {
		cleanup.removeActionListener(l);
	}
}
