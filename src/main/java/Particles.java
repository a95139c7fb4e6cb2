/*
 * Fills parallel arrays for 60 particles, each with a position, size, speed and type drawn from a
 * shared Random. Each initParticles call allocates fresh arrays.
 */
import java.util.Random;

public final class Particles {
   private static int screenWidth = 240;
   private static int screenHeight = 320;
   private static int[] particleX = null;
   private static int[] particleY = null;
   private static byte[] particleSize = null;
   private static byte[] particleSpeed = null;
   private static int[] particleType = null;
   private static final Random random = new Random();

   static {
      new Random(System.currentTimeMillis());
   }

   public static void initParticles(int level) {
      particleX = new int[60];
      particleY = new int[60];
      particleSize = new byte[60];
      particleSpeed = new byte[60];
      particleType = new int[60];

      for(int i = 0; i < 60; ++i) {
         particleX[i] = random.nextInt() % 100 * screenWidth / 100;
         particleY[i] = random.nextInt() % 100 * screenHeight / 100;
         // nextInt() % 100 ranges from -99 to 99. For -99 this gives 6 + (-594 / 100) = 6 - 5 = 1,
         // and for 99 it gives 11, so sizes span 1..11. Positions can likewise be negative.
         particleSize[i] = (byte)(6 + random.nextInt() % 100 * 6 / 100);
         particleSpeed[i] = (byte)(3 + random.nextInt() % 100 * 5 / 100);
         particleType[i] = (byte)(random.nextInt() % 2);
      }

   }
}
