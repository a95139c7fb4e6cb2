/**
 * The base of every sprite in the pools: its slot, its kind, its place and speed, and the step of
 * its animation. x runs across the level, y is the ground line it stands on and z its height
 * above that line.
 */
public class Sprite {
   /** The slot in its pool. */
   int id;
   /** The row of the per-kind tables. */
   int kind;
   /** -1 marks a free slot. */
   int state;
   /** The step in the animation. */
   int frame;
   boolean looped;
   int x;
   int y;
   int z;
   int vx;
   int vy;
   int vz;
   int primaryDelay;
   int secondaryDelay;
   /** 1 moves toward positive x, 0 toward negative x. */
   int direction;
   /** 1 draws the figure as it is, 0 mirrored. */
   int facing;
   /**
    * The body that getBounds boxes: as wide as the player width that canMove keeps on the
    * screen, and about as high as the mother's frames reach above her feet.
    */
   int width = 14;
   int height = 56;
   int exitState;
}
