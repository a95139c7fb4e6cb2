/**
 * The contact pass of each game frame, run by GameCanvas.updateGame before it consumes the hit
 * markers. A box is {left, top, width, height}; two boxes touch where they share a point.
 */
public final class Renderer {

   static void render(GameCanvas canvas) {
      Player2 mother = GameCanvas.player;
      Enemy child = GameCanvas.enemies[0];
      // enemies[0] is the child that startLevel spawns first; the other live ones are raccoons.
      for (int i = 1; i < GameCanvas.enemies.length; ++i) {
         Enemy raccoon = GameCanvas.enemies[i];
         if (!raccoon.isAlive() || !raccoon.isActive()) {
            continue;
         }
         int[] box = raccoon.getBounds();
         // A thrown fruit marks the raccoon hit for one frame; updateGame applies values[4].
         for (int k = 0; k < GameCanvas.effects.length; ++k) {
            Bullet bullet = GameCanvas.effects[k];
            int[] hitBox = bullet.getHitBox();
            if (hitBox != null && touches(hitBox, box)) {
               raccoon.setValues(bullet.getData());
               raccoon.setVisible(true);
               bullet.deactivate();
            }
         }
         // Action 4 plays the effect and takes the life in each one's own setAction.
         if (mother.mode != 4 && touches(box, mother.getBounds())) {
            mother.setAction(4);
         }
         if (child.mode != 4 && touches(box, child.getBounds())) {
            child.setAction(4);
         }
      }
      // A fruit still shown is picked by the mother or the child; the win waits for fruitsLeft 0.
      // The boxes are taken after the raccoons' pass, which can move a caught child.
      int[] motherBox = mother.getBounds();
      int[] childBox = child.getBounds();
      for (int i = 0; i < GameCanvas.items.length; ++i) {
         GoodsSprite fruit = GameCanvas.items[i];
         if (fruit.state != 0) {
            continue;
         }
         int[] fruitBox = fruit.getBounds();
         if (touches(fruitBox, motherBox) || touches(fruitBox, childBox)) {
            fruit.playAction(0);
            --GameCanvas.fruitsLeft;
         }
      }
   }

   private static boolean touches(int[] a, int[] b) {
      return a[0] <= b[0] + b[2] && b[0] <= a[0] + a[2] && a[1] <= b[1] + b[3] && b[1] <= a[1] + a[3];
   }
}
