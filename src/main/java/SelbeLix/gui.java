/*
 * Builds an AWT window with a ball field in the center, a bottom bar whose EXIT, LOAD and SAVE
 * commands are handled here, and a side menu. The menu has a card panel for global settings, a
 * single-ball editor and a ball-adding form, above a ball-name list and animation controls. Events
 * from the field, list and panels go through private helpers that keep the list, the editor card
 * and the field in step. Load and save use the field's line data at the path set by loadConf.
 * Closing disposes the frame, then tells registered listeners "EXIT".
 */
package SelbeLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class gui extends Frame {
	
	private static final long serialVersionUID = -3625284619168896730L;

	/**
	 * Sends the close box through doExit, so closing the window also notifies the exit listeners;
	 * the cast holds because it is only registered on this frame.
	 */
	class WinClose extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			((gui) e.getWindow()).doExit();
		}
	}
	/**
	 * While empty, load and save both do nothing, so loadConf must run before LOAD or SAVE has any
	 * effect.
	 */
	private String conffile = "";
	private ArrayList<ActionListener> action = new ArrayList<ActionListener>();
	/**
	 * Entries are ball names, and selection maps a name back to a ball through the field, so names
	 * act as keys.
	 */
	private List		balllist = new List();
	private BallConf	myballconf = new BallConf();
	private feld		myfeld = new feld();
	private BallAdd		myballadd = new BallAdd(myfeld);
	private BallGlobal	myballglobal = new BallGlobal();
	private CardLayout	cl = new CardLayout();
	private Panel 		cards = new Panel();
	private animationActions  animationaction = new animationActions();
	
	/**
	 * Delegates with a one-by-one pixel size and no balls.
	 */
	public gui() {
		this(1,1);
	}
	
	public gui(int width, int height) {
		this(width,height,new ArrayList<ball>());
	}
	
	/**
	 * Every component and listener is wired before the final setVisible(true), so the frame never
	 * appears half built.
	 */
	public gui(int width,int height,ArrayList<ball> bs) {
		setSize(width,height);
		setTitle("Bälle Demo");
		setLayout(new BorderLayout());
		addWindowListener(new WinClose());
		myfeld.addAllBalls(bs);
		exitButton exit = new exitButton();
		add(exit, BorderLayout.SOUTH);
		exit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String ac = e.getActionCommand();
				if(ac.equals("EXIT")) {
					doExit();
				} else if(ac.equals("LOAD")) {
					// RESET runs first so the animation is halted and the name list emptied before
					// load refills them.
					animationStatus("RESET");
					load();
				} else if(ac.equals("SAVE")) {
					save();
				}
			}
		});
		Panel menupanel = new Panel();
		menupanel.setLayout(new BorderLayout());
		add(menupanel, BorderLayout.EAST);
		Panel confpanel = new Panel();
		confpanel.setLayout(new BorderLayout());
		menupanel.add(confpanel, BorderLayout.NORTH);
		Panel pp = new Panel();
		pp.setLayout(new GridLayout(1, 2));
		confpanel.add(pp, BorderLayout.NORTH);
		// Cards are keyed "global", "ball" and "balladd"; CardLayout shows the first added,
		// "global", at start.
		cards.setLayout(cl );
		confpanel.add(cards, BorderLayout.CENTER);
		cards.add(myballglobal, "global");
		myballglobal.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any action from the global panel triggers cleanup, whatever its command.
				myfeld.cleanup();
			}
		});
		cards.add(myballconf, "ball");
		myballconf.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The editor's events carry the affected ball as their source, hence the cast.
				if(e.getActionCommand().equals("DELETE")) {
					deleteBall((ball) e.getSource());
				}
				if(e.getActionCommand().equals("JUMP")) {
					jumpToBall((ball) e.getSource());
				}
			}
		});
		cards.add(myballadd, "balladd");
		myballadd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The new ball's name enters the list only when the field later reports
				// "BallAdded" through manipulateBall.
				myfeld.addBall((ball) e.getSource());
			}
		});
		Button bg = new Button("Global");
		pp.add(bg);
		bg.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cl.show(cards, "global");
			}
		});
		Button bab = new Button("Add Ball");
		pp.add(bab);
		bab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cl.show(cards, "balladd");
			}
		});
		Button bsb = new Button("Edit Ball");
		pp.add(bsb);
		bsb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cl.show(cards, "ball");
			}
		});
		menupanel.add(balllist, BorderLayout.CENTER);
		// Sorting an array copy leaves the caller's list order unchanged; Arrays.sort needs ball
		// to be Comparable.
		ball[] bb = bs.toArray(new ball[bs.size()]);
		Arrays.sort(bb);
		for(ball b:bb) {
			balllist.add(b.getName());
		}
		balllist.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				String name = ((List)e.getSource()).getSelectedItem();
				myballconf.setBall(myfeld.getBallByName(name));
		        cl.show(cards, "ball");
			}
		});
		menupanel.add(animationaction, BorderLayout.SOUTH);
		animationaction.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				animationStatus(e.getActionCommand());
			}
		});
		add(myfeld, BorderLayout.CENTER);
		myfeld.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manipulateBall(e.getSource(),e.getActionCommand());
			}
		});
		myfeld.setVisible(true);
		setVisible(true);
	}
	
	/**
	 * Accepts HALT, RUN and RESET; other strings are ignored. RESET empties the name list without
	 * refilling it, so callers such as load must rebuild it.
	 */
	private void animationStatus(String s) {
		if(s.equals("HALT")) {
			myfeld.pauseAnimation();
		} else if(s.equals("RUN")) {
			myfeld.startAnimation();
		} else if(s.equals("RESET")) {
			myballglobal.update();
			myfeld.resetAnimation();
			balllist.removeAll();
			animationaction.halt();
		}
	}
	
	/**
	 * x is a ball for "BallSelect" and "BallAdded" but a Point for "BallAdd"; any other command
	 * rebuilds the list, refills the global panel and shows its card.
	 */
	private void manipulateBall(Object x,String cmd) {
		if(cmd.equals("BallSelect")) {
			selectBall((ball)x);
			cl.show(cards, "ball");
		} else if(cmd.equals("BallAdd")) {
			Point p = (Point)x;
			myballadd.setPosition(p.x, p.y);
			cl.show(cards, "balladd");
		} else if(cmd.equals("BallAdded")) {
			// Special balls never get a list entry.
			if(!((ball)x).isSpecial()) {
				balllist.add(((ball)x).getName());
			}
		} else {
			reloadBallList();
			myballglobal.refill();
			cl.show(cards, "global");
		}
	}
	
	private void deleteBall(ball b) {
		myfeld.deleteBall(b);
		// List.remove(String) drops only the first entry with that name and throws
		// IllegalArgumentException if none matches.
		balllist.remove(b.getName());
		// Clearing the editor keeps it from pointing at a ball that is no longer in the field.
		myballconf.setBall(null);
		myballconf.update();
	}
	
	private void reloadBallList() {
		balllist.removeAll();
		// Order follows getBallNames; unlike the constructor, no sorting here.
		for(String name:myfeld.getBallNames()) {
			balllist.add(name);
		}
	}
	
	private void jumpToBall(ball b) {
		// Coordinates are truncated, so a position of 12.9 moves to 12.
		myfeld.moveTo((int) b.getPosX(), (int) b.getPosY());
	}
	
	private void selectBall(ball b) {
		myballconf.setBall(b);
		// Linear search; if no entry matches, the editor still shows the ball but the list
		// selection is left as it was.
		for(int i=0;i<balllist.getItemCount();i++) {
			if(balllist.getItem(i).equals(b.getName())) {
				balllist.select(i);
				break;
			}
		}
	}
	
	private void save() {
		String data = myfeld.getData();
		// Skips writing when the path is unset or the field returns empty data; FileWriter
		// replaces the file's old content.
		if(!(data.equals("") || conffile.equals(""))) {
			try (BufferedWriter out = new BufferedWriter(new FileWriter(conffile))) {
				out.write(data);
			} catch (FileNotFoundException e) {
				System.out.println(e);
			} catch (IOException e) {
				System.out.println(e);
			}
		}
	}
	
	private void load() {
		if(!(conffile.equals(""))) {
			ArrayList<String> data = new ArrayList<String>();
			BufferedReader in = null;
			File file = new File(conffile);
			// A path not found on disk is retried as a classpath resource, "/" plus the path,
			// through ColorPicker's class.
			if(file == null || !(file.exists())) {
				//try to load from JAR
				try {
					URL rsurl = ColorPicker.class.getResource("/"+file);
					if(rsurl != null)
						in = new BufferedReader(new InputStreamReader(rsurl.openStream()));
				} catch (IOException e) {
					System.out.println(e);
				}
			} else {
				try {
					in = new BufferedReader(new FileReader(file));
				} catch (IOException e) {
					System.out.println(e);
				}
			}
			if(in != null) {
				// Closes the reader whether reading ends or fails; lines read before an
				// IOException are kept.
				try (BufferedReader r = in) {
					String line = r.readLine();
					while(line!=null) {
						data.add(line);
						line = r.readLine();
					}
				} catch (IOException e) {
					System.out.println(e);
				}
			}
			// Runs even when neither source opened, passing an empty array.
			myfeld.setData(data.toArray(new String[data.size()]));
			myballglobal.update();
			reloadBallList();
		}
	}
	
	/**
	 * Stores the path that later LOAD and SAVE use, then loads at once.
	 */
	public void loadConf(String file) {
		conffile = file;
		load();
	}
	
	public void addActionListener(ActionListener l) {
		action.add(l);
	}
	
	public void removeActionListener(ActionListener l) {
		action.remove(l);
	}
	
	/**
	 * Frame is hidden and disposed before listeners receive "EXIT" with this as source and id 0.
	 */
	private void doExit() {
		setVisible(false);
		dispose();
		for(ActionListener l:action) {
			l.actionPerformed(new ActionEvent(this, 0, "EXIT"));
		}
	}
}
