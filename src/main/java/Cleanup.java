/**
 * Loads game resources when run. State 4 loads the backdrop, sprites, bullets, goods data and
 * status bar in that order, with a gc request between steps, then falls through to clear running.
 * Any other state only clears running. An exception is printed, and running is left as it was.
 */
public final class Cleanup implements Runnable {
   public static boolean running;
   public static byte state;

   public final void run() {
      try {
         switch(state) {
         case 4:
            Backdrop.loadImages();
            System.gc();
            Actor.loadSprites();
            System.gc();
            Bullet.loadImages();
            System.gc();
            GoodsSprite.loadGoodsData();
            System.gc();
            GameCanvas.loadStatebar();
         default:
            running = false;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
