import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet side of the game: it makes the one GameCanvas and shows it, and ends the MIDlet when
 * the game's loop stops.
 */
public class MidletHost extends MIDlet {
   private static MidletHost instance;
   private GameCanvas canvas;

   /**
    * startApp runs again after pauseApp, and the emulator's first call can meet MidiPlayer's, so
    * the canvas is made and shown the first time only: showing it again would hide it first.
    */
   protected synchronized void startApp() {
      instance = this;
      if (this.canvas == null) {
         this.canvas = new GameCanvas();
         Display.getDisplay(this).setCurrent(this.canvas);
      }
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }

   static void exit() {
      instance.destroyApp(true);
      instance.notifyDestroyed();
   }
}
