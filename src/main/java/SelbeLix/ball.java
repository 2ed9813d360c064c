/*
 * Models one circular body moving in a 2D world and draws it with AWT Graphics. Settings shared by
 * every ball (world bounds, damping, gravity, rejection, drawing mode and scale) sit in static
 * fields, while each instance keeps its own position, velocity, mass and size. Interactions with
 * another ball (bounce, gravity, rejection) only change the pending velocity nvx/nvy. doStep then
 * copies that into vx/vy and moves the ball, so positions change only in doStep. getData writes
 * "ball.<name>.<key>=value" lines, and createBallFromData rebuilds a ball from a map whose keys
 * lack that prefix.
 */
package SelbeLix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.text.html.StyleSheet;

public class ball implements Comparable<ball>
{
  /**
   * Only WALLS is tested in doStep; with the other two values a ball is not reflected at the
   * edges.
   */
  public enum World
  {
    WALLS, ENDLESS, NOWALLS
  }

  // Konfigurationswerte (statisch)
  static Color bgcolor = Color.WHITE;
  /**
   * Sizes are in world units; worldx/worldy shift the origin for both the wall checks and the
   * screen mapping.
   */
  static int worldwidth, worldheight;
  static int worldx = 0, worldy = 0;
  static double damping = 0.99;
  static boolean hasdamping = true;
  static double gravity = 0.0001;
  static boolean hasgravity = true, invertgravity = false;
  static boolean hasrejection = false;
  static double rejection = 0.04;
  static boolean hasbounce = true;
  static World world = World.WALLS;
  /**
   * Drawing mode: 0 erases the old spot only after a move, any value above 0 redraws on every
   * call, and 3 never erases and, with drawline on, does not fill either.
   */
  static int art = 0;
  static boolean drawline = true;
  /**
   * World units are divided by scale to get pixels; at scale 2 a ball of size 20 is drawn 10
   * pixels wide.
   */
  static double scale = 1;
  private ArrayList<ActionListener> action = new ArrayList<ActionListener>();

  // Konfiguration dieses Balls
  private String name = "";
  private double px = 0, py = 0;
  /**
   * Last drawn screen position, used to erase the previous image.
   */
  private int gpx = 0, gpy = 0;
  /**
   * vx/vy is the velocity used for moving and drawing; nvx/nvy collects this tick's changes and is
   * applied in doStep.
   */
  private double vx = 0, vy = 0, nvx = 0, nvy = 0; // speed
  private int size = 20;
  private double mass = 10;
  public Color color;
  /**
   * delete only sets a flag that deleted() reports.
   */
  private boolean visible = true, showspeed = false, delete = false;
  /**
   * A special ball never moves or draws and never collides, but in gravity it pulls the ball
   * stored in its attached field.
   */
  private boolean special = false;
  private ball attached = null;

  public ball(String n, double x, double y, int size, double vx, double vy, Color c)
  {
    // Mass is derived from the disc area times 1000: size 20 gives π·10·10·1000 ≈ 314159.
    this(n, x, y, Math.PI * ((double) size / 2) * ((double) size / 2) * 1000, size, vx, vy, c);
  }

  public ball(String n, double x, double y, double mass, int size, double vx, double vy, Color c)
  {
    this.px = x;
    this.py = y;
    this.gpx = (int) x;
    this.gpy = (int) y;
    this.size = size;
    this.mass = mass;
    this.vx = vx;
    this.vy = vy;
    this.nvx = vx;
    this.nvy = vy;
    this.color = c;
    this.name = n;
  }

  // Postion
  public double[] getPosition()
  {
    return new double[] { getPosX(), getPosY() };
  }

  public synchronized void setPosition(double x, double y)
  {
    px = x;
    py = y;
  }

  public double getPosX()
  {
    return px;
  }

  public double getPosY()
  {
    return py;
  }

  // Groesse
  public double getMass()
  {
    return mass;
  }

  public int getSize()
  {
    return size;
  }

  public String getName()
  {
    // The mass is truncated for display, so 314159.27 shows as "Ball 314159 (name)".
    return "Ball " + (int) mass + " (" + name + ")";
  }

  public String getInitialName()
  {
    return this.name;
  }

  // Geswindigkeit
  public double getSpeedSize()
  {

    return length(vx, vy);
  }

  public double[] getSpeed()
  {
    return new double[] { vx, vy };
  }

  // Special
  public boolean isSpecial()
  {
    return special;
  }

  public synchronized void setSpecial(boolean s)
  {
    special = s;
  }

  // Attached
  public ball getAttached()
  {
    return attached;
  }

  public synchronized void setAttached(ball b)
  {
    attached = b;
  }

  // Sichtbarkeit
  public synchronized void setVisible(boolean v)
  {
    visible = v;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public synchronized void setShowSpeed(boolean s)
  {
    showspeed = s;
  }

  public boolean getShowSpeed()
  {
    return showspeed;
  }

  // delete
  public synchronized void delete()
  {
    delete = true;
  }

  public boolean deleted()
  {
    return delete;
  }

  // Ballbewegung
  public synchronized void doStep()
  {
    // The pending velocity is applied first, then the ball moves, and only after that are the
    // walls checked. A wall hit sets the sign of the pending velocity rather than flipping it, so
    // a ball still past a wall next step is not turned back outward. Example: size 20, worldx 0,
    // px 8 gives 8 <= 10, so nvx becomes positive. Note that size / 2 is integer division (21
    // gives 10).
    if (!special)
    {
      vx = nvx;
      vy = nvy;
      px += vx;
      py += vy;
      if (world == World.WALLS)
      {
        if (getPosX() - worldx <= size / 2)
          nvx = Math.abs(nvx);
        else if (getPosX() - worldx + size / 2 >= worldwidth)
        {
          nvx = -Math.abs(nvx);
        }
        if (getPosY() - worldy <= size / 2)
          nvy = Math.abs(nvy);
        else if (getPosY() - worldy + size / 2 >= worldheight)
        {
          nvy = -Math.abs(nvy);
        }

      }
    }
  }

  // Spezielle Funktionen
  public double getDistance(ball b)
  {
    return length(px - b.px, py - b.py);
  }

  /**
   * Two balls overlap when the centre distance is below the sum of the radii: sizes 20 and 30 at
   * distance 24 give 24 < 25, so true.
   */
  public boolean hasCollision(ball b)
  {
    if (b.special)
      return false;
    if (getDistance(b) < (size + b.size) / 2.0 && this != b)
      return true;
    return false;
  }

  // direkte Vector funktionen
  public synchronized double getAngleSpeed()
  {
    // The atan2 arguments are (x, y), so the angle is measured from the +y axis. Sine gives the x
    // part and cosine the y part, and normalizeAngle maps the result into [0, 2π).
    double w = Math.atan2(vx, vy);
    return normalizeAngle(w);
  }

  public synchronized double getAngleTo(ball b)
  {
    // This is the direction from b to this ball, with x as the first atan2 argument. With b at
    // (0,0) and this at (0,10) the angle is 0.
    double w = Math.atan2(px - b.px, py - b.py);
    return normalizeAngle(w);
  }

  private double normalizeAngle(double a)
  {
    return a < 0 ? a + 2 * Math.PI : a;
  }

  public synchronized double[] getRotatedSpeed(double angle)
  {
    // Expresses the velocity in a frame turned by angle: [1] is the part along that direction and
    // [0] the part across it. Velocity (0,5) with angle 0 gives [0, 5].
    return new double[] { Math.sin(normalizeAngle(getAngleSpeed() - angle)) * getSpeedSize(),
        Math.cos(normalizeAngle(getAngleSpeed() - angle)) * getSpeedSize() };
  }

  // Physikfunktionen
  public synchronized void bounce(ball b)
  {
    if (hasbounce && hasCollision(b) && this != b && !special)
    {
      // dw1 points from b to this ball, so v1[1] is this ball's speed along the contact line
      // (positive means moving away from b). Only that part is replaced, and the part across the
      // line is kept.
      double dw1 = getAngleTo(b);
      double dw2 = b.getAngleTo(this);
      double[] v1, v2;
      double vxn, vyn, speedn, vdn, vxnn, vynn;
      v1 = getRotatedSpeed(dw1);
      v2 = b.getRotatedSpeed(dw2);
      vxn = v1[0];
      // With equal masses the first term vanishes and the result is -v2. If b comes toward this
      // ball at 3 (v2 = -3), this ball leaves along dw1 at 3.
      vyn = this.getSpeedAfterBounce(v1[1], v2[1], this.mass, b.mass);

      // Damping only touches the contact-line part: 3 becomes 2.97 at 0.99.
      if (hasdamping)
        vyn *= damping;

      speedn = length(vxn, vyn);
      vdn = Math.atan2(vxn, vyn);
      // Adding dw1 turns the rotated velocity back into world x/y.
      vxnn = Math.sin(dw1 + vdn) * speedn;
      vynn = Math.cos(dw1 + vdn) * speedn;

      // Only this ball's pending velocity changes; b gets its own result when bounce is called on
      // b with this ball.
      this.nvx = vxnn;
      this.nvy = vynn;

    }
  }

  private double getSpeedAfterBounce(double v1, double v2, double m1, double m2)
  {
    return -((m1 - m2) * Math.abs(v1) + 2 * m2 * v2) / (m1 + m2);
  }

  public synchronized void gravity(ball b)
  {
    // && binds tighter than ||, so a special b is handled even when hasgravity is off or this ball
    // is special.
    if (!special && this != b && hasgravity || b.special)
    {
      if (!b.special)
      {
        double d1 = size / 2.0;
        double d2 = b.size / 2.0;
        double diff = getDistance(b);
        // Attraction applies only while the balls don't overlap, unless bouncing is off, in which
        // case it applies at any distance.
        if (diff - (d1 + d2) > 0 || !hasbounce)
        {
          double dw1 = getAngleTo(b);
          // After dividing by this.mass the change per step is gravity·b.mass/d²: gravity 0.0001,
          // b.mass 1000 and d 100 give 0.00001.
          double g = gravity * (b.mass * this.mass / (diff * diff));
          double gx = Math.sin(dw1) * g / this.mass;
          double gy = Math.cos(dw1) * g / this.mass;
          if (invertgravity)
          {
            // getAngleTo points from b towards this ball, so adding pushes away from b and
            // subtracting pulls towards it.
            nvx += gx;
            nvy += gy;
          }
          else
          {

            nvx -= gx;
            nvy -= gy;
          }
        }
      }
      else
      {
        // pulled towards the special ball it is attached to
        if (b.attached == this)
        {
          double diff = getDistance(b);
          double dw1 = getAngleTo(b);
          double g = gravity * b.mass * diff;
          double gx = Math.sin(dw1) * g;
          double gy = Math.cos(dw1) * g;
          nvx = -gx;
          nvy = -gy;
        }
      }
    }
  }

  public void rejection(ball b)
  {
    // The push always points away from b, falls off with the fourth power of distance and is not
    // limited to overlap. rejection 0.04 gives a factor of 2, so b.mass 1000 at d 10 adds
    // 2·1000/10000 = 0.2.
    if (!special && this != b && hasrejection)
    {

      double diff = getDistance(b);
      double dw1 = getAngleTo(b);
      double g = rejection * 50 * (b.mass * this.mass / (diff * diff * diff * diff));
      double gx = Math.sin(dw1) * g / this.mass;
      double gy = Math.cos(dw1) * g / this.mass;
      nvx += gx;
      nvy += gy;
    }
  }

  // Zeichenfuktionen
  private boolean visible()
  {
    // True when any part of the ball's bounding box lies inside the view rectangle
    // worldx..worldx+worldwidth·scale (likewise for y).
    if (getPosX() + size / 2 >= worldx && getPosY() + size / 2 >= worldy
        && getPosX() - size / 2 <= worldx + worldwidth * scale && getPosY() - size / 2 <= worldy + worldheight * scale)
      return true;
    else
      return false;
  }

  public void draw(Graphics g)
  {
    if (!special && visible())
    {
      Color oldc = g.getColor();
      double inpx = (getPosX() - worldx) / scale;
      double inpy = (getPosY() - worldy) / scale;
      // This runs when art is above 0 or the ball moved at least one whole pixel, and it fires
      // "Moved" even when art forces a redraw without motion.
      if (art > 0 || gpx != (int) inpx || gpy != (int) inpy)
      {
        actionMoved();
        // erase the ball at its previous position
        g.setColor(bgcolor);
        // The erase oval is 2 pixels larger on each side than the drawn one. It is skipped for art
        // 3, and for art 1 or 2 while drawline is on, so trails remain.
        if (visible && art != 3 && (art == 0 || drawline == false))
          g.fillOval(gpx - (int) (size / (2 * scale)) - 2, gpy - (int) (size / (2 * scale)) - 2,
              (int) (size / scale) + 4, (int) (size / scale) + 4);
        // Remembers the new spot so the next move erases the right place.
        gpx = (int) inpx;
        gpy = (int) inpy;
      }

      // Draw
      g.setColor(color);
      if (visible && (art != 3 || drawline == false))
        g.fillOval((int) (inpx - size / (2 * scale)), (int) (inpy - size / (2 * scale)), (int) (size / scale),
            (int) (size / scale));

      g.setColor(oldc);
    }
  }

  public void drawSpeed(Graphics g)
  {
    if (showspeed && !special && visible())
    {
      Color oldc = g.getColor();
      g.setColor(Color.BLACK);
      double inpx = (getPosX() - worldx);
      double inpy = (getPosY() - worldy);
      // The line shows ten steps of velocity: vx 2, vy 0 draws 20 world units to the right.
      g.drawLine((int) (inpx / scale), (int) (inpy / scale), (int) ((inpx + (vx * 10)) / scale),
          (int) ((inpy + (vy * 10)) / scale));
      g.setColor(oldc);
    }
  }

  // tool functions
  private static double length(double x, double y)
  {
    return Math.sqrt(x * x + y * y);
  }

  @Override
  public String toString()
  {
    return "Ball(" + name + "): Masse=" + mass + " X=" + px + " Y=" + py + " Speed: X=" + vx + " Y=" + vy;
  }

  @Override
  public int compareTo(ball b)
  {
    // Orders by size only, so two balls of equal size compare equal whatever their mass.
    return (this.size - b.getSize());
  }

  public void addActionListener(ActionListener l)
  {
    action.add(l);
  }

  public void removeActionListener(ActionListener l)
  {
    action.remove(l);
  }

  private void actionMoved()
  {
    // Fired from inside draw, so listeners run in the middle of painting with the same Graphics
    // state.
    for (ActionListener l : action)
      l.actionPerformed(new ActionEvent(this, 0, "Moved"));
  }

  // Load / Save
  public String getData()
  {
    String data = "";
    // The name goes into the key as it stands; createBallFromData expects the caller to have
    // stripped the "ball.<name>." prefix.
    data += "ball." + this.name + ".px=" + px + "\n";
    data += "ball." + this.name + ".py=" + py + "\n";
    data += "ball." + this.name + ".vx=" + vx + "\n";
    data += "ball." + this.name + ".vy=" + vy + "\n";
    data += "ball." + this.name + ".mass=" + mass + "\n";
    data += "ball." + this.name + ".size=" + size + "\n";
    // The colour is written as #RRGGBB without alpha, so pure red becomes "#FF0000".
    data += "ball." + this.name + ".color=" + String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()) + "\n";
    data += "ball." + this.name + ".showspeed=" + showspeed + "\n";
    data += "ball." + this.name + ".visible=" + visible + "\n";

    return data;
  }

  public static ball createBallFromData(HashMap<String, String> data, String name)
  {
    double px = 0;
    double py = 0;
    double vx = 0;
    double vy = 0;
    double mass = 0;
    int size = 0;
    Color color = null;
    boolean showspeed = false;
    boolean visible = false;

    // Missing keys keep these defaults, so a ball without visible, mass or size keys loads hidden,
    // with mass 0 and size 0.
    if (data.get("px") != null)
      px = Double.parseDouble(data.get("px"));
    if (data.get("py") != null)
      py = Double.parseDouble(data.get("py"));
    if (data.get("vx") != null)
      vx = Double.parseDouble(data.get("vx"));
    if (data.get("vy") != null)
      vy = Double.parseDouble(data.get("vy"));
    if (data.get("mass") != null)
      mass = Double.parseDouble(data.get("mass"));
    if (data.get("size") != null)
      size = Integer.parseInt(data.get("size"));
    if (data.get("showspeed") != null)
      showspeed = Boolean.parseBoolean(data.get("showspeed"));
    if (data.get("visible") != null)
      visible = Boolean.parseBoolean(data.get("visible"));
    if (data.get("color") != null)
      color = (new StyleSheet()).stringToColor(data.get("color"));
    // Falls back to red when no colour key is present or parsing gives no colour.
    if (color == null)
      color = Color.RED;
    ball b = new ball(name, px, py, mass, size, vx, vy, color);
    // showspeed and visible are set after construction because the constructor takes neither.
    b.showspeed = showspeed;
    b.visible = visible;
    return b;

  }
}
