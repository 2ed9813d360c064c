/*
 * A numeric spinner made of AWT parts: a read-only text field between a "<" and a ">" button. Each
 * button press moves the value by step, clamps it to [min, max], shows it and then tells the
 * registered listeners, with event id 0 and command ">" for up or id 1 and "<" for down. setValue
 * clamps and shows in the same way but tells no listener. Listeners therefore tell direction apart
 * by id or command.
 */
package SelbeLix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class SpinnButton extends Container
{
  private static final long serialVersionUID = -9191867683141217140L;

  /**
   * now starts at min and every write goes through test(), so it stays in [min, max]; if min were
   * above max, test would leave it at max.
   */
  private double min = 0, max = 0, now = 0, step = 0;

  private TextField text;
  private Button bup, bdown;

  private ArrayList<ActionListener> Listener = new ArrayList<ActionListener>();

  public SpinnButton(double min, double max, double step)
  {
    this.min = min;
    this.max = max;
    this.now = min;
    this.step = step;
    setLayout(new BorderLayout());

    bup = new Button(">");
    bup.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        spinnUp();
      }
    });

    bdown = new Button("<");
    bdown.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        spinnDown();
      }
    });

    // The first text uses plain concatenation, so 0 shows as "0.0", while later updates use %f and
    // show "0.000000".
    text = new TextField("" + min);
    text.setColumns(1);
    text.setEditable(false);
    text.setVisible(true);

    add(bdown, BorderLayout.WEST);
    add(text, BorderLayout.CENTER);
    add(bup, BorderLayout.EAST);
  }

  public void spinnUp()
  {
    now += step;
    test();
    setText();
    doAction(0);
    repaint();
  }

  public void spinnDown()
  {
    now -= step;
    test();
    setText();
    doAction(1);
    repaint();
  }

  public void setValue(double s)
  {
    now = s;
    test();
    setText();
    repaint();
  }

  public double getValue()
  {
    return now;
  }

  private void test()
  {
    // Example: min 0, max 10, step 3, now 9; spinnUp gives 12, which is cut back to 10.
    if (now < min)
      now = min;
    if (now > max)
      now = max;
  }

  private void setText()
  {
    text.setText(String.format("%f", now));
  }

  public void addActionListener(ActionListener al)
  {
    Listener.add(al);

  }

  public void removeActionListener(ActionListener al)
  {
    Listener.remove(al);
  }

  private void doAction(int i)
  {
    // Listeners run one after another in the order they were added, each getting its own event
    // object.
    for (ActionListener al : Listener)
      al.actionPerformed(new ActionEvent(this, i, i == 0 ? ">" : "<"));
  }
}
