/*
 * Plays looping MIDI music and one-shot WAV effects through MIDP Players. Music players belong to
 * each instance: loadMusic creates and prefetches one for an index, and playMusic and stopMusic
 * then need that player to exist. Effect players are static and are built by loadEffects. Every
 * VolumeControl obtained is kept in one shared static array, so setVolume can apply a single level
 * to all of them. The stored volume also decides whether effects play at all.
 */
import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class Sound {
   /**
    * Indexed 0..2 to match the /res/<index>.mid resources. A null entry means that music is not
    * loaded yet.
    */
   private Player[] musics = new Player[3];
   boolean[] musicloaded = new boolean[3];
   /**
    * Music uses slots 0..2 and effects use index+3.
    */
   private static VolumeControl[] vc = new VolumeControl[6];
   /**
    * Starts at 0, so isSoundOn is false and playEffect does nothing until setVolume receives a
    * level from 1 to 100.
    */
   private static int volume = 0;
   private static Player[] audios = new Player[3];

   public final void loadMusic(int index) {
      try {
         if (this.musics[index] != null) {
            return;
         }

         InputStream stream = this.getClass().getResourceAsStream(new StringBuffer("/res/").append(index).append(".mid").toString());
         this.musics[index] = Manager.createPlayer(stream, "audio/midi");
         this.musics[index].realize();
         // Music controls occupy vc[0..2]. If two Sound instances load the same index, the later
         // control replaces the earlier one.
         vc[index] = (VolumeControl)this.musics[index].getControl("VolumeControl");
         this.musics[index].prefetch();
         // A loop count of -1 repeats the music until stopMusic is called.
         this.musics[index].setLoopCount(-1);
      } catch (Exception ex) {
         System.out.println(new StringBuffer("load music = ").append(ex).toString());
      }

   }

   public final void playMusic(int index) {
      try {
         this.musics[index].prefetch();
         this.musics[index].start();
         this.musicloaded[index] = true;
      } catch (MediaException ex) {
         System.err.println(new StringBuffer("music err: ").append(ex).append(" ").append(index).toString());
      }

   }

   public final void stopMusic(int index, boolean unload) {
      try {
         this.musics[index].prefetch();
         this.musics[index].stop();
         // With unload false, the player only stops and musicloaded stays true. The Player object
         // is kept in either case.
         if (!unload) {
            return;
         }

         this.musicloaded[index] = false;
      } catch (MediaException ex) {
      }

   }

   public static int getVolume() {
      return volume;
   }

   public static void setVolume(int level) {
      // Levels outside 0..100 are ignored and leave volume unchanged.
      if (level <= 100 && level >= 0) {
         try {
            for(int i = 0; i < vc.length; ++i) {
               if (vc[i] != null) {
                  vc[i].setLevel(level);
               }
            }

            // Stored only after every non-null control accepted the level. An exception keeps the
            // previous value.
            volume = level;
         } catch (Exception ex) {
            System.out.println(new StringBuffer("setVolume ").append(ex).toString());
         }

      }
   }

   static void loadEffects() {
      try {
         String[] fileNames = {"0", "1", "2"};

         for(int i = 0; i < audios.length; ++i) {
            if (audios[i] == null) {
               // The path is absolute, so for i = 0 it loads /res/soundeffect/0.wav from the
               // resource root.
               InputStream stream = "".getClass().getResourceAsStream(new StringBuffer("/res/soundeffect/").append(fileNames[i]).append(".wav").toString());
               audios[i] = Manager.createPlayer(stream, "audio/x-wav");
               audios[i].realize();
               vc[i + 3] = (VolumeControl)audios[i].getControl("VolumeControl");
               audios[i].prefetch();
            }
         }

      } catch (Exception ex) {
         System.out.println(new StringBuffer("load sound effect ex = ").append(ex).toString());
      }
   }

   static void playEffect(int index) {
      if (!isSoundOn()) {
         return;
      }

      // An effect that is already playing is not restarted.
      if (audios[index] != null && audios[index].getState() != Player.STARTED) {
         // A loop count of 1 plays the effect once. It is set here only while the player is not
         // STARTED.
         audios[index].setLoopCount(1);

         try {
            audios[index].prefetch();
            audios[index].start();
         } catch (Exception ex) {
            System.err.println(new StringBuffer("play sound effect err: ").append(ex).append(" ").append(index).toString());
            return;
         }
      }

   }

   public static boolean isSoundOn() {
      return volume > 0;
   }
}
