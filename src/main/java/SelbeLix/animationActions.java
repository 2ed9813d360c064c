/*
 * A panel of three AWT buttons (Halt, Run and the reset button) that keeps Run and Halt mutually
 * exclusive and forwards each press to registered listeners. Each forwarded event has id 0 and
 * command "RUN", "HALT" or "RESET". The panel starts in the halted state, with only Run and reset
 * enabled. The public run() and halt() only switch button states without firing events, so outside
 * code can sync the buttons; the private action methods switch the state first and then notify the
 * listeners.
 */
package SelbeLix;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class animationActions extends Panel
{
  private static final long serialVersionUID = 1759355245947357534L;
  // Control buttons
  Button halt = new Button("Halt"), run = new Button("Run"), reset = new Button("Zur\u00fccksetzen");
  ArrayList<ActionListener> action = new ArrayList<ActionListener>();

  public animationActions()
  {
    setLayout(new FlowLayout());

    // HALT
    add(halt);
    halt.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        actionHalt();
      }
    });
    halt.setEnabled(false);

    // RUN
    add(run);
    run.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        actionRun();
      }
    });
    run.setEnabled(true);

    // RESET
    add(reset);
    reset.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        actionReset();
      }
    });
    reset.setEnabled(true);
  }

  public void addActionListener(ActionListener l)
  {
    action.add(l);
  }

  public void removeActionListener(ActionListener l)
  {
    action.remove(l);
  }

  private void actionRun()
  {
    run();
    for (ActionListener l : action)
      l.actionPerformed(new ActionEvent(this, 0, "RUN"));
  }

  private void actionHalt()
  {
    halt();
    for (ActionListener l : action)
      l.actionPerformed(new ActionEvent(this, 0, "HALT"));
  }

  private void actionReset()
  {
    // Reset also puts the buttons into the halted state before listeners hear RESET, so a reset
    // during a run leaves Run enabled and Halt disabled.
    halt();
    for (ActionListener l : action)
      l.actionPerformed(new ActionEvent(this, 0, "RESET"));
  }

  public void halt()
  {
    run.setEnabled(true);
    halt.setEnabled(false);
  }

  public void run()
  {
    run.setEnabled(false);
    halt.setEnabled(true);
  }
}
