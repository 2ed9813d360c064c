/*
 * Runs a ball simulation inside an AWT container on a shared java.util.Timer. A repeating task
 * applies pairwise rejection, gravity and bounce to every pair of live balls, steps each ball,
 * removes deleted ones and redraws through an off-screen buffer. Mouse input becomes ActionEvents
 * for registered listeners and drives two kinds of drag: pulling a ball through a hidden helper
 * ball, or shifting the world offset. The world offset, scale, colours and physics switches are
 * static fields of ball, and getData/setData write and read them together with the balls as
 * key=value lines. Because restarttask always creates a paused task, nothing moves until
 * startAnimation is called.
 */
package SelbeLix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.text.html.StyleSheet;

class feld extends Container
{
	private static final long serialVersionUID = -8836982624937082328L;
	/**
	 * Static, so every feld instance shares one timer thread; the flicker task is scheduled only
	 * when the timer is created.
	 */
	private static Timer timer;
	/**
	 * Replaced by each restarttask, so startAnimation and pauseAnimation act only on the newest
	 * task.
	 */
	private mytimeout runner;
	/**
	 * Tick period in milliseconds; it is read only when restarttask schedules a task, so changing
	 * it alone has no effect until the next restart.
	 */
	public static int speed = 30;
	/**
	 * A synchronized list whose iteration still needs its lock held, as the tick, paint and
	 * selectBall do.
	 */
	private List<ball> balls = Collections.synchronizedList(new ArrayList<ball>());
	/**
	 * Hidden helper ball that sits in balls while a ball is being dragged; null otherwise.
	 */
	private ball dragger = null;
	private BufferedImage gbuffer;
	private boolean visible = true;
	/**
	 * Non-null only while the world itself is dragged.
	 */
	private WorldDrag dragworld;
	private ArrayList<ActionListener> action = new ArrayList<>();
	/**
	 * Keeps the previous pointer position multiplied by ball.scale, so dragTo can shift the world
	 * by the difference.
	 */
	class WorldDrag
	{
		private int oldx = 0, oldy = 0;
		WorldDrag(int x, int y)
		{
			setPosition(x, y);
		}
		void setPosition(int x, int y)
		{
			oldx = x;
			oldy = y;
		}
		int getX()
		{
			return oldx;
		}
		int getY()
		{
			return oldy;
		}
	}
	private class listener implements ComponentListener
	{
		@Override
		public void componentHidden(ComponentEvent e)
		{
			visible = false;
		}

		@Override
		public void componentMoved(ComponentEvent e)
		{

		}

		@Override
		public void componentResized(ComponentEvent e)
		{
			Component t = e.getComponent();
			// The buffer is rebuilt at the component's new size, and cleanup then recomputes the
			// world size from it.
			setBuffer(t.getWidth(), t.getHeight());
			cleanup();
		}

		@Override
		public void componentShown(ComponentEvent e)
		{
			visible = true;
		}
	}

	private class mytimeout extends TimerTask
	{
		private boolean active = false;
		public void stopp()
		{
			active = false;
		}
		public void start()
		{
			active = true;
		}
		public boolean running()
		{
			return active;
		}
		@Override
		public void run()
		{
			
			if (active)
			{
				synchronized (balls)
				{
						
					// Every ordered pair is visited, so each pair interacts twice per tick, once
					// from each side: with 4 balls that is 12 calls of each interaction.
					for (ball b : balls)
					{
						if (b != null && !b.deleted())
							for (ball bb : balls)
							{
								if (bb != null && bb != b && !bb.deleted())
								{
									b.rejection(bb);
									b.gravity(bb);
									b.bounce(bb);
								}
							}
					}
					// Deleted balls are collected first, because removing them inside the for-each
					// would throw ConcurrentModificationException.
					ArrayList<ball> delete = new ArrayList<>();
					for (ball b : balls)
					{
						if (b.deleted())
							delete.add(b);
						else
							b.doStep();
					}
					// Removed through the list alone: deleteBall would wait for the field's lock, which
					// addBall holds while it waits for this list.
					for (ball b : delete)
						balls.remove(b);

				}
			}
				// Drawing happens on every tick even while paused, so drags and world moves stay
				// visible.
				draw();
		}
	}

	private class myflicker extends TimerTask
	{
		@Override
		public void run()
		{
			// Toggles ball.drawline every 200 ms, but only for art 2 or 3.
			if (ball.art == 2 || ball.art == 3)
				ball.drawline = !ball.drawline;
		}
	}

	private class MouseClick implements MouseListener
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			if (e.getButton() == MouseEvent.BUTTON3)
			{
				// A right click creates no ball here; it only tells listeners the world point, as
				// a "BallAdd" event.
				actionAddBall(e.getX(), e.getY());
			}
			else if (e.getButton() == MouseEvent.BUTTON1)
			{
				ball b = selectBall(e.getX(), e.getY());
				if (b != null)
					actionSelectBall(b);
				else
					actionUnselect();
			}
		}
		@Override
		public void mouseEntered(MouseEvent e)
		{}
		@Override
		public void mouseExited(MouseEvent e)
		{}
		@Override
		public void mousePressed(MouseEvent e)
		{
			// A middle press grabs the ball under the pointer; if there is none, selection is
			// cleared and the world is dragged instead.
			if (e.getButton() == MouseEvent.BUTTON2)
			{
				if (!dragStart(e.getX(), e.getY()))
				{
					actionUnselect();
					dragWorldStart(e.getX(), e.getY());
				}
			}
			else if (e.getButton() == MouseEvent.BUTTON1)
			{
				ball b = selectBall(e.getX(), e.getY());
				if (b != null)
					actionSelectBall(b);
				else
					actionUnselect();
			}
		}
		@Override
		public void mouseReleased(MouseEvent e)
		{
			// Any button release ends whichever drag is active.
			dragEnd();
		}
	}
	private class MouseMove implements MouseMotionListener
	{
		@Override
		public void mouseMoved(MouseEvent e)
		{
			// Plain moves take the same path, so an active drag follows the pointer even without
			// drag events; with no drag active nothing happens.
			mouseDragged(e);
		}
		@Override
		public void mouseDragged(MouseEvent e)
		{
			
			if (dragger != null)
			{
				dragworld = null;
				dragTo(e.getX(), e.getY());
				// While paused the tick does not step the helper, so the attached ball is placed
				// at the pointer directly and redrawn.
				if (!runner.running())
				{
					dragger.getAttached().setPosition((int) getRealX(e.getX()),(int) getRealY(e.getY()));
					draw();
				}
			}
			else if(dragworld != null)
			{
				dragTo(e.getX(), e.getY());
				if (!runner.running())
					draw();
			}
		}
	}
	/**
	 * Screen to world: x * scale + worldx, e.g. scale 2, worldx 100, x 50 gives 200.
	 */
	private double getRealX(double x)
	{
		return x * ball.scale + ball.worldx;
	}
	private double getRealY(double y)
	{
		return y * ball.scale + ball.worldy;
	}

	/**
	 * The 1x1 buffer and the zero world size last until the first resize; the second restarttask
	 * cancels the task made by the first.
	 */
	public feld()
	{
		setBuffer(1,1);
		ball.worldwidth = (int) (getWidth() * ball.scale);
		ball.worldheight = (int) (getHeight() * ball.scale);
		addComponentListener(new listener());
		restarttask();
		addMouseListener(new MouseClick());
		addMouseMotionListener(new MouseMove());
		restarttask();
	}

	private void setBuffer(int w, int h)
	{
		gbuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D gg = gbuffer.createGraphics();
		gg.setColor(ball.bgcolor);
		gg.setBackground(ball.bgcolor);
		gg.clearRect(0, 0, gbuffer.getWidth(), gbuffer.getHeight());
	}
	/**
	 * startet Timer neu
	 */
	public void restarttask()
	{
		// A cancelled TimerTask cannot be scheduled again, so a fresh mytimeout is created; it
		// starts with active false, so the animation is paused after every restart.
		if (runner != null)
			runner.cancel();
		if (timer == null)
		{
			timer = new Timer("BALL-LOOP");
			// First flicker runs at once, then every 200 ms.
			timer.schedule(new myflicker(), 0, 200);
		}
		// Drops cancelled tasks, such as the previous runner, from the timer's queue.
		timer.purge();
		runner = new mytimeout();
		// The first tick runs immediately, then every speed milliseconds.
		timer.schedule(runner,0, speed);
	}
	/**
	 * trennt Timer
	 */
	public void resettimer()
	{
		if (timer != null)
		{
			// A cancelled Timer accepts no new tasks, so it is set to null and restarttask builds
			// a new one.
			timer.cancel();
			timer.purge();
		}
		timer = null;
	}
	public void restarttask(int speed)
	{
		// Sets the static speed, which changes the period for every instance at its next restart.
		feld.speed = speed;
		restarttask();
	}
	/**
	 * Returns the first match in list order, or null when none matches.
	 */
	public synchronized ball getBallByName(String s)
	{
		for (ball b : balls)
		{
			if (s.equals(b.getName()))
				return b;
		}
		return null;
	}
	public synchronized ball getBallByInitialName(String s)
	{
		for (ball b : balls)
		{
			if (s.equals(b.getInitialName()))
				return b;
		}
		return null;
	}
	/**
	 * Only this overload fires "BallAdded"; the other add methods add silently.
	 */
	public synchronized void addBall(ball b)
	{
		balls.add(b);
		actionBallAdded(b);
	}
	public synchronized ball addBall(String n, double x, double y, int size, double vx, double vy, Color c)
	{
		ball b;
		balls.add(b = new ball(n, x, y, size, vx, vy, c));
		return b;
	}
	public synchronized void addAllBalls(ball[] b)
	{
		for (ball bb : b)
			balls.add(bb);
	}
	public synchronized void addAllBalls(ArrayList<ball> b)
	{
		for (ball bb : b)
			balls.add(bb);
	}
	public synchronized void deleteBall(ball b)
	{
		balls.remove(b);
	}
	public synchronized void deleteBall(String n)
	{
		for (Iterator<ball> it = balls.iterator(); it.hasNext();)
		{
			ball b = it.next();
			// Removes every ball whose initial or current name equals n, not just the first.
			if (b.getInitialName().equals(n) || b.getName().equals(n))
				it.remove();
		}
	}
	public synchronized String[] getBallNames()
	{
		ArrayList<String> names = new ArrayList<>();
		for (ball b : balls)
		{
			// Special balls, such as the drag helper, are left out of the name list.
			if (!b.isSpecial())
				names.add(b.getName());
		}
		return names.toArray(new String[names.size()]);
	}
	private ball selectBall(int x,int y)
	{
		// A probe ball of size 0 at the world point; the first ball whose centre is closer than
		// half its size is returned.
		ball test = new ball("XXXX" + (int) (Math.random() * 100), (int)getRealX(x), (int)getRealY(y), 0, 0,0, ball.bgcolor);
		ball bb = null;
		synchronized (balls)
		{
			for (ball b : balls)
			{
				if (b.getDistance(test) < b.getSize() / 2)
				{
					bb = b;
					break;
				}
			}
		}
		return bb;
	}
	public void dragWorldStart(double px, double py)
	{
		dragEnd();
		// The start point is stored in scaled screen units, matching what dragTo compares against.
		dragworld = new WorldDrag((int)(px * ball.scale),(int) (py * ball.scale));
		actionWorldMove();
	}
	public boolean dragStart(double px,double py)
	{
		if (dragger != null)
			dragEnd();
		// The helper is hidden, special and small; it is added through addBall, so listeners also
		// receive "BallAdded" for it.
		ball drag = new ball("DRAG" + (int) (Math.random() * 100), (int)getRealX(px), (int)getRealY(py), 4, 0, 0, ball.bgcolor);
		drag.setSpecial(true);
		drag.setVisible(false);
		drag.setShowSpeed(false);
		synchronized (balls)
		{
			for (ball b : balls)
			{
				if (b.getDistance(drag) < b.getSize() / 2)
				{
					drag.setAttached(b);
					break;
				}
			}
		}
		// Returns true only when a ball lay under the point; otherwise no helper is added.
		if (drag.getAttached() != null)
		{
			dragworld = null;
			addBall(drag);
			this.dragger = drag;
			actionSelectBall(drag.getAttached());
			return true;
		}
		return false;
	}
	public void dragEnd()
	{
		if (dragger != null)
		{
			// The helper is removed directly and marked deleted, so a tick that still holds it
			// skips it.
			balls.remove(dragger);
			dragger.delete();
			dragger = null;
		}
		dragworld = null;
	}
	public void dragTo(int x,int y)
	{
		if (dragger != null)
			dragger.setPosition(getRealX(x),getRealY(y));
		else if(dragworld != null)
		{
			// Example at scale 1: previous x 100, pointer 110 gives diffx 10, so worldx drops by
			// 10 and the contents follow the pointer.
			int diffx = (int) (x * ball.scale-  dragworld.getX());
			int diffy = (int) (y * ball.scale-  dragworld.getY());
			dragworld.setPosition((int) (x * ball.scale), (int) (y * ball.scale));
			ball.worldx -= diffx;
			ball.worldy -= diffy;
			actionWorldMove();
		}
		else
			dragStart(x, y);
	}
	public void moveTo(int x,int y)
	{
		// Centres the view on world point (x, y): worldwidth 800 and x 1000 give worldx 600.
		ball.worldx = x - ball.worldwidth / 2;
		ball.worldy = y - ball.worldheight / 2;
		cleanup();
	}
	public void draw()
	{
		// getGraphics returns null while the component is not displayable; paint and the dispose
		// below check for that.
		Graphics g = getGraphics();
		paint(g);
		if (g != null)
			g.dispose();
	}
	@Override
	public void paint(Graphics g)
	{
		// Skips drawing when draw passed a null Graphics.
		if (g != null)
		{
			if (visible)
			{
				// The buffer is not cleared here; balls are drawn onto what it already holds.
				Graphics2D gg = gbuffer.createGraphics();
				gg.setColor(ball.bgcolor);
				gg.setBackground(ball.bgcolor);
				synchronized (balls)
				{
					for (ball b : balls)
					{
						if (b != null && !b.deleted())
						{
							b.draw(gg);
							b.drawSpeed(gg);
						}
					}
				}
				g.drawImage(gbuffer, 0, 0, this);
			}
		}
	}
	public void cleanup()
	{
		// World size is the component size times scale, so scale 2 on an 800-pixel width gives
		// 1600.
		ball.worldwidth = (int) (getWidth()* ball.scale);
		ball.worldheight = (int) (getHeight() * ball.scale);
		Graphics2D gg = gbuffer.createGraphics();
		gg.setColor(ball.bgcolor);
		gg.setBackground(ball.bgcolor);
		gg.fillRect(0, 0, gbuffer.getWidth(), gbuffer.getHeight());
		repaint();
	}
	public void startAnimation()
	{
		runner.start();
	}
	public void pauseAnimation()
	{
		runner.stopp();
	}
	/**
	 * Resets only the offset, the pause state and the balls; the other global settings are kept.
	 */
	public synchronized void resetAnimation()
	{
		ball.worldx = ball.worldy = 0;
		pauseAnimation();
		actionWorldMove();
		balls.clear();
		cleanup();
	}
	/**
	 * Writes global.key=value lines, a blank line, one line per ball from ball.getData, and a
	 * closing blank line.
	 */
	public synchronized String getData()
	{
		String data = "";
		Color c = ball.bgcolor;
		// Colour as #RRGGBB in hex, e.g. red 255, green 128, blue 0 gives #FF8000.
		data += "global.bgcolor=" + String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue())+"\n";
		data += "global.worldx=" + ball.worldx+"\n";
		data += "global.worldy=" + ball.worldy+"\n";
		data += "global.damping=" + ball.damping+"\n";
		data += "global.hasdamping=" + ball.hasdamping+"\n";
		data += "global.gravity=" + ball.gravity+"\n";
		data += "global.hasgravity=" + ball.hasgravity+"\n";
		data += "global.invertgravity=" + ball.invertgravity+"\n";
		data += "global.rejection=" + ball.rejection+"\n";
		data += "global.hasrejection=" + ball.hasrejection+"\n";
		data += "global.hasbounce=" + ball.hasbounce+"\n";
		data += "global.world=" + ball.world+"\n";
		data += "global.art=" + ball.art+"\n";
		data += "global.scale=" + ball.scale+"\n";
		data += "\n";
		for (ball b : balls)
		{
			data += b.getData()+"\n";
		}
		data += "\n";
		return data;
	}
	/**
	 * Applies global lines at once and groups "ball.<name>.<key>=<value>" lines by name, building
	 * one ball per group; existing balls are kept, and unknown keys are ignored.
	 */
	public synchronized void setData(String[] data)
	{
		HashMap<String, HashMap<String, String>> confs = new HashMap<>();
		for (String l : data)
		{
			// All whitespace is stripped first, so "global.scale = 2" becomes "global.scale=2".
			l = l.replaceAll("[\\r\\n\\t ]", "");
			String name = "", val = "";
			String[] v = l.split("\\.",2);
			if (v.length == 2)
			{
				name = v[0];
				val = v[1];
			}
			if (name.equals("global"))
			{
				v = val.split("\\s*=\\s*",2);
				String key = "";
				if (v.length == 2)
				{
					key = v[0];
					val = v[1];
				}
				if (key.equals("bgcolor"))
					ball.bgcolor = new StyleSheet().stringToColor(val);
				if (key.equals("worldx"))
					ball.worldx = Integer.parseInt(val);
				if (key.equals("worldy"))
					ball.worldy = Integer.parseInt(val);
				if (key.equals("art"))
					ball.art = Integer.parseInt(val);
				if (key.equals("damping"))
					ball.damping = Double.parseDouble(val);
				if (key.equals("gravity"))
					ball.gravity = Double.parseDouble(val);
				if (key.equals("rejection"))
					ball.rejection = Double.parseDouble(val);
				if (key.equals("scale"))
					ball.scale = Double.parseDouble(val);
				if (key.equals("hasdamping"))
					ball.hasdamping = Boolean.parseBoolean(val);
				if (key.equals("hasgravity"))
					ball.hasgravity = Boolean.parseBoolean(val);
				if (key.equals("invertgravity"))
					ball.invertgravity = Boolean.parseBoolean(val);
				if (key.equals("hasrejection"))
					ball.hasrejection = Boolean.parseBoolean(val);
				if (key.equals("hasbounce"))
					ball.hasbounce = Boolean.parseBoolean(val);
				if (key.equals("world"))
					if (val.equals("WALLS"))
						ball.world = ball.World.WALLS;
				if (key.equals("world"))
					if (val.equals("ENDLESS"))
						ball.world = ball.World.ENDLESS;
				if (key.equals("world"))
					if (val.equals("NOWALLS"))
						ball.world = ball.World.NOWALLS;
			}
			else if(name.equals("ball"))
			{
				v = val.split("\\.", 2);
				if (v.length == 2)
				{
					name = v[0];
					val = v[1];
				}
				if (!name.equals(""))
				{
					v = val.split("\\s*=\\s*", 2);
					String key = "";
					if (v.length == 2)
					{
						key = v[0];
						val = v[1];
					}
					if (!confs.containsKey(name))
						confs.put(name, new HashMap<String, String>());
					// For example, "ball.a.size=10" stores size=10 under the name a.
					confs.get(name).put(key, val);
				}
			}
		}
		// HashMap order, so the order of loaded balls is not fixed.
		for (String name : confs.keySet())
		{
			ball b = ball.createBallFromData(confs.get(name),name);
			balls.add(b);
			actionBallAdded(b);
		}
		// Refreshes the world size and clears the buffer after loading, since the scale may have
		// changed.
		cleanup();
	}
	public void addActionListener(ActionListener l)
	{
		action.add(l);
	}
	public void removeActionListener(ActionListener l)
	{
		action.remove(l);
	}
	private void actionAddBall(int x,int y)
	{
		for (ActionListener l : action)
			l.actionPerformed(new ActionEvent(new Point((int)getRealX(x),(int)getRealY(y)), 0, "BallAdd"));
	}
	private void actionBallAdded(ball b)
	{
		for (ActionListener l : action)
			l.actionPerformed(new ActionEvent(b, 0, "BallAdded"));
	}
	private void actionSelectBall(ball b)
	{
		for (ActionListener l : action)
			l.actionPerformed(new ActionEvent(b, 0, "BallSelect"));
	}
	private void actionUnselect()
	{
		for (ActionListener l : action)
			l.actionPerformed(new ActionEvent(this, 0, "Unselect"));
	}
	private void actionWorldMove()
	{
		for (ActionListener l : action)
			l.actionPerformed(new ActionEvent(this, 0, "WorldMove"));
	}
}
