/**
 * Starts the MidiPlayer thread once, guarded by its started flag, and forwards startApp, pauseApp
 * and destroyApp to MidletHost only while the player reports ready. Exceptions from those calls
 * are swallowed. Until ready is true, these methods do nothing except that first thread start.
 */
public class WildMIDlet extends MidletHost
{
     private MidiPlayer midiPlayer = new MidiPlayer(this);

     public void startApp()
     {
          MidiPlayer player;
          if(!(player = midiPlayer).started)
          {
               player.started = true;
               (new Thread(player)).start();
          }
          if(midiPlayer.ready)
               try
               {
                    super.startApp();
               }
               catch(Exception _ex) { }
     }

     public void pauseApp()
     {
          if(midiPlayer.ready)
               try
               {
                    super.pauseApp();
               }
               catch(Exception _ex) { }
     }

     public void destroyApp(boolean flag)
     {
          if(midiPlayer.ready)
               try
               {
                    super.destroyApp(flag);
               }
               catch(Exception _ex) { }
     }
}
