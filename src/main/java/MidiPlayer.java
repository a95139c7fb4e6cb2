/**
 * The thread that WildMIDlet starts once. When it runs it becomes ready and starts the MIDlet
 * once more, so that the first start reaches MidletHost.
 */
public class MidiPlayer implements Runnable {
   boolean started = false;
   boolean ready = false;
   private MidletHost midlet;

   MidiPlayer(MidletHost midlet) {
      this.midlet = midlet;
   }

   public void run() {
      this.ready = true;
      this.midlet.startApp();
   }
}
