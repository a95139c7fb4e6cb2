/*
 * Loads two backdrop images and draws them as a vertically scrolling background. loadImages fills
 * the static images array from resources. drawBackdrop must run only after both entries are
 * non-null, since it reads their sizes. Both layers get the same vertical offset, taken from
 * GameCanvas.scrollY, so they move together as the view scrolls.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Backdrop {
   /**
    * Slot 0 is drawn first and slot 1 after it. Entries stay null until loadImages fills them.
    */
   static Image[] images = new Image[2];

   static void loadImages() {
      for (int i = 0; i < images.length; ++i) {
         // Filled slots are skipped, so calling loadImages again only loads entries that are still
         // null. For i = 1 the path built is /groud/1.png.
         if (images[i] == null) {
            images[i] = ImageUtil.loadImage(new StringBuffer("/groud/").append(i).append(".png").toString());
         }
      }

   }

   /**
    * Both images must be loaded before this runs: their widths and heights are read, and a null
    * entry would throw NullPointerException.
    */
   static void drawBackdrop(Graphics g) {
      // Each call passes the whole image size and -GameCanvas.scrollY as the vertical offset. With
      // scrollY 40, both layers get offset -40 and stay aligned with each other.
      ImageUtil.drawRegion(g, 0, 0, images[0].getWidth(), images[0].getHeight(), 0, -GameCanvas.scrollY, 0, images[0]);
      ImageUtil.drawRegion(g, 0, 0, images[1].getWidth(), images[1].getHeight(), 0, -GameCanvas.scrollY, 0, images[1]);
   }

   static {
      // Layout tables are built at class load but kept only in locals.
      int[][][] backgroundPoints = new int[][][]{{{64, 0, 208, 80, 64, 144, 208, 208}, {43, 0, 160, 0, 32, 160, 192, 144}, {47, 0, 159, 0, 48, 208, 160, 223}, {63, 96, 144, 95, 63, 160, 144, 160}, {0, 255, 208, 256}, new int[0], {64, 80, 144, 81, 31, 176, 176, 175}, {65, 0, 144, 0}, {0, 288, 208, 288}, {112, 15, 79, 111, 0, 160, 128, 193, 207, 160}}, {{65, 16, 160, 32, 48, 81, 96, 65, 144, 79, 208, 65, 0, 256, 64, 240, 145, 256}, {32, 15, 80, 0, 144, 16, 192, 15, 15, 143, 144, 129, 224, 143, 207, 193, 80, 256, 160, 289}, new int[0], {47, 0, 63, 15, 128, 0, 160, 15, 15, 95, 223, 80, 63, 160, 175, 175, 0, 239, 63, 255, 208, 224, 223, 280}, {31, 15, 144, 31, 224, 0, 49, 225, 0, 255, 192, 256}, {48, 16, 144, 0, 225, 0, 144, 80, 224, 64, 96, 129, 128, 193, 16, 240, 176, 273, 224, 225}, {32, 16, 64, 0, 112, 16, 144, 32, 192, 0, 64, 128, 144, 160, 64, 272, 160, 288, 224, 272, 0, 304}, {0, 0, 192, 0, 64, 80, 176, 96, 144, 160, 0, 256, 80, 176, 64, 304, 160, 288, 224, 272}, {32, 16, 112, 32, 176, 32, 192, 0, 48, 240, 80, 256, 160, 256, 32, 288, 192, 288}, {32, 0, 144, 0, 0, 128, 96, 128, 192, 128, 80, 160, 96, 240, 64, 288, 0, 304, 176, 288, 208, 304}}, {{32, 0, 176, 16, 96, 64, 32, 208, 176, 224}, {160, 0, 80, 16, 0, 80, 64, 80, 176, 78, 205, 63, 32, 240, 144, 240, 176, 288}, {32, 0, 0, 240, 28, 270, 176, 240, 192, 288}, {32, 0, 144, 0, 0, 256, 64, 240, 192, 272}, {0, 64, 192, 80, 16, 176, 144, 208, 208, 160, 32, 256, 0, 287, 192, 256}, {32, 16, 128, 0, 208, 48, 80, 112, 16, 272, 192, 256}, {32, 0, 128, 0, 176, 0, 32, 256, 176, 288}, {0, 32, 208, 16, 0, 112, 208, 128, 0, 240, 112, 224, 208, 256}, {0, 16, 192, 16, 80, 80, 128, 96, 80, 192, 128, 176, 0, 272, 192, 272}, {64, 48, 112, 32, 208, 48, 48, 128, 112, 128, 160, 112, 208, 176, 0, 240, 96, 208, 144, 240}}};
      int[] scrollFrames = new int[]{0, -1, 1, -1, 2, -1, 3, -1, 4, -1};
      int[][][] parallaxPoints = new int[][][]{{{0, 112, 15, 96}, {65, 112, 7, 96}, {80, 128, 81, 80}, {168, 112, 7, 96}, {225, 112, 15, 96}}, {{0, 112, 15, 80}, {65, 112, 7, 80}, {80, 128, 81, 64}, {168, 112, 7, 80}, {225, 112, 15, 80}}, {{0, 64, 15, 96}, {65, 64, 7, 96}, {80, 80, 81, 80}, {168, 64, 7, 96}, {225, 64, 15, 96}}, {{0, 32, 15, 96}, {65, 32, 7, 96}, {80, 48, 81, 80}, {168, 32, 7, 96}, {225, 32, 15, 96}, {0, 160, 15, 96}, {65, 160, 7, 96}, {80, 176, 81, 80}, {168, 160, 7, 96}, {225, 160, 15, 96}}, {{0, 112, 15, 96}, {65, 112, 7, 96}, {80, 128, 81, 80}, {168, 112, 7, 96}, {225, 112, 15, 96}}};
   }
}
