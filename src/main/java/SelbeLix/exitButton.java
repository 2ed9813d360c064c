/*
 * A panel with Load, Save and EXIT buttons that does no work itself. Each press is forwarded to
 * every registered listener as an ActionEvent with id 0 and command "LOAD", "SAVE" or "EXIT", so
 * listeners tell the buttons apart only by command string. Listeners are kept in an ArrayList:
 * adding one twice makes it fire twice, and remove drops a single occurrence.
 */
package SelbeLix;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class exitButton extends Panel
{
  private static final long serialVersionUID = 1517461105115515259L;
  private ArrayList<ActionListener> action = new ArrayList<ActionListener>();

  public exitButton()
  {
    setLayout(new FlowLayout(FlowLayout.CENTER));
    Button b = new Button("Load");
    add(b);
    b.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        actionLoad();
      }
    });
    Button b1 = new Button("Save");
    add(b1);
    b1.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        actionSave();
      }
    });
    Button b2 = new Button("EXIT");
    add(b2);
    b2.addActionListener(new ActionListener()
    {

      @Override
      public void actionPerformed(ActionEvent e)
      {
        actionExit();

      }
    });

  }

  public void addActionListener(ActionListener l)
  {
    action.add(l);
  }

  public void removeActionListener(ActionListener l)
  {
    action.remove(l);
  }

  private void actionExit()
  {
    // Ending the program is left to the listeners; with none registered an EXIT press does
    // nothing.
    for (ActionListener l : action)
      l.actionPerformed(new ActionEvent(this, 0, "EXIT"));
  }

  private void actionSave()
  {
    for (ActionListener l : action)
      l.actionPerformed(new ActionEvent(this, 0, "SAVE"));
  }

  private void actionLoad()
  {
    // Listeners run in the order they were added, on the AWT event thread that delivered the
    // click.
    for (ActionListener l : action)
      l.actionPerformed(new ActionEvent(this, 0, "LOAD"));
  }
}
