/*
 * Entry point: it presets static fields (world size and gravity direction on ball, feld.speed,
 * BallConf.countmax), builds the gui window with this class as its listener and loads the
 * configuration file.
 */
package SelbeLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SelbeLix_2 implements ActionListener
{
  private static String conffile = "SelbeLix.conf";

  public static void main(String[] args)
  {
    // World
    int width = 800;
    int height = 800;
    feld.speed = 30;
    BallConf.countmax = 50;
    // Balls
    ball.invertgravity = false;
    ball.worldwidth = width;
    ball.worldheight = height;
    // Einstellungen
    gui mygui = new gui(width, height);
    mygui.addActionListener(new SelbeLix_2());

    mygui.loadConf(conffile);
    
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Any event from the gui ends the JVM, whatever its command.
    System.exit(0);
  }
}
