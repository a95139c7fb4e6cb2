import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing, text and random helpers that every screen calls.
 */
public final class ImageUtil {
   /** The callers add 1 each painted frame; blink reads it. */
   static int blinkTimer = 0;
   private static final Random random = new Random();

   /**
    * A missing image is printed and gives null.
    */
   static Image loadImage(String path) {
      try {
         return Image.createImage(path);
      } catch (Exception ex) {
         System.out.println(new StringBuffer("PIC NOT EXIST ").append(path).append(" ").append(ex).toString());
         return null;
      }
   }

   static void drawRegion(Graphics g, int srcX, int srcY, int w, int h, int x, int y, int transform, Image img) {
      g.drawRegion(img, srcX, srcY, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * part is {srcX, srcY, w, h} on the sheet. Transform 1 mirrors it left to right, any other
    * draws it as it is.
    */
   static void drawPart(Graphics g, short[] part, int x, int y, int transform, Image img) {
      drawRegion(g, part[0], part[1], part[2], part[3], x, y, transform == 1 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0, img);
   }

   /**
    * A part of a figure that faces the other way, so each part is mirrored once more.
    */
   static void drawPartMirrored(Graphics g, short[] part, int x, int y, int transform, Image img) {
      drawPart(g, part, x, y, transform == 1 ? 0 : 1, img);
   }

   static void drawTile(Graphics g, Image strip, int x, int y, int tileW, int tileH, int number, int anchor) {
      drawTile(g, strip, x, y, tileW, tileH, number, anchor, 0);
   }

   /**
    * Writes number in decimal with digit d cut from strip at d * tileW. Anchor 1 centres the
    * number on x and 2 on y; gap is added between digits.
    */
   static void drawTile(Graphics g, Image strip, int x, int y, int tileW, int tileH, int number, int anchor, int gap) {
      String digits = String.valueOf(number);
      if ((anchor & 1) != 0) {
         x -= (digits.length() * (tileW + gap) - gap) / 2;
      }
      if ((anchor & 2) != 0) {
         y -= tileH / 2;
      }
      for (int i = 0; i < digits.length(); ++i) {
         drawRegion(g, (digits.charAt(i) - '0') * tileW, 0, tileW, tileH, x + i * (tileW + gap), y, 0, strip);
      }
   }

   /**
    * True for n frames of blinkTimer, then false for n, and so on.
    */
   static boolean blink(int n) {
      return blinkTimer / n % 2 == 0;
   }

   /**
    * A small filled triangle centred on x at y, pointing up for direction 0 and down for 1.
    */
   static void drawMarker(Graphics g, int x, int y, int direction, int color) {
      int tip = direction == 0 ? -4 : 4;
      g.setColor(color);
      g.fillTriangle(x, y + tip, x - 4, y, x + 4, y);
   }

   static int randomInt(int n) {
      return random.nextInt(n);
   }

   /**
    * Breaks the text at each '\n' and between words, so that no line is wider than width in
    * font; an empty line stays a line.
    */
   static String[] wrapText(String text, Font font, int width) {
      Vector lines = new Vector();
      int start = 0;
      while (start <= text.length()) {
         int end = text.indexOf('\n', start);
         if (end < 0) {
            end = text.length();
         }
         String line = "";
         int wordStart = start;
         while (wordStart <= end) {
            int wordEnd = text.indexOf(' ', wordStart);
            if (wordEnd < 0 || wordEnd > end) {
               wordEnd = end;
            }
            String word = text.substring(wordStart, wordEnd);
            if (wordStart == start) {
               line = word;
            } else if (font.stringWidth(line + " " + word) > width) {
               lines.addElement(line);
               line = word;
            } else {
               line = line + " " + word;
            }
            wordStart = wordEnd + 1;
         }
         lines.addElement(line);
         start = end + 1;
      }
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }
}
