import javax.microedition.lcdui.Graphics;

public final class Player2 extends Actor {
   boolean returnsToIdle = true;
   private int tempX = 0;
   private int tempY = 0;
   private int tempZ = 0;
   int attackTimer = 0;
   boolean waiting = false;

   /**
    * Resets to action 0, facing right, with 500 of 500 energy. Counter and score are written back
    * with their current values.
    */
   public final void init(int id, int x, int z, int y, int kind) {
      this.frame = 0;
      this.x = x;
      this.z = z;
      this.y = y;
      this.primaryDelay = delays[0];
      this.secondaryDelay = delays[1];
      this.setMaxEnergy(500);
      this.setEnergy(500);
      this.setCounter(this.getCounter());
      this.setScore(this.getScore());
      this.setAction(0);
      this.exitState = 0;
      this.direction = 1;
      this.returnsToIdle = true;
      this.setActive(true);
   }

   void handleInput() {
      // Key 1 moves up 80 only when enemies[0].savedY equals y. Otherwise it switches to action
      // 3.
      if (GameCanvas.wasKeyPressed(1)) {
         if (GameCanvas.enemies[0].savedY == this.y) {
            Sound.playEffect(1);
            this.setMotion(0, 0, -80);
            super.speed = 2;
            this.move();
         } else {
            this.setAction(3);
         }
      } else if (GameCanvas.wasKeyPressed(2)) {
         // Key 2 moves down 80 only when the rows differ. Otherwise it just sets waiting.
         if (GameCanvas.enemies[0].savedY != this.y) {
            Sound.playEffect(1);
            this.setMotion(0, 0, 80);
            super.speed = 3;
            this.move();
         } else {
            Sound.playEffect(1);
            this.waiting = true;
         }
      } else if (GameCanvas.isHeld(4)) {
         // setAction stops the motion and setMotion takes its sign from the direction, so the
         // step is set last: the walk starts on this frame.
         this.setAction(1);
         this.setDirection(0, true);
         this.setMotion(-6, 0, 0);
      } else if (GameCanvas.isHeld(8)) {
         this.setAction(1);
         this.setDirection(1, true);
         this.setMotion(6, 0, 0);
      }

   }

   public final void setAction(int action) {
      this.looped = false;
      this.frame = 0;
      this.mode = action;
      // setSequence ignores a negative index, so that action keeps the previous sequence.
      this.setSequence(sequences[this.frame], indexMap[this.frame][this.mode]);
      switch(action) {
      case 0:
         this.returnsToIdle = true;
         this.setMotion(0, 0, 0);
         return;
      case 1:
         this.returnsToIdle = false;
         this.setMotion(0, 0, 0);
         return;
      // The effect launches only if a free slot exists. Case 2 then falls into case 3's return.
      case 2:
         this.attackTimer = 7;
         int slot;
         if ((slot = GameCanvas.findFreeSlot(GameCanvas.effects)) >= 0) {
            GameCanvas.effects[slot].spawn(slot, this.direction, 0, this.x, this.z, this.y, this.direction, 0, 8);
         }
      case 3:
         return;
      // Actions 4 and 5 each cost one life. Action 5 also deactivates the player and sets
      // exitState to -1.
      case 4:
         Sound.playEffect(2);
         GameCanvas.lives -= 1;
         return;
      case 5:
         this.setActive(false);
         this.exitState = -1;
         GameCanvas.lives -= 1;
         return;
      case 6:
         this.step = 0;
         return;
      default:
         System.out.println(new StringBuffer("No such Action!!   :").append(action).toString());
      }
   }

   public final void setSequence(short[][] sequences, int index) {
      if (index >= 0) {
         this.sequence = sequences[index];
      }

   }

   /**
    * z always moves. x advances only when canMove allows it, and y changes only if the
    * target passes inBounds.
    */
   private void move() {
      this.z += this.vz;
      if (GameCanvas.canMove(this.x, this.vx)) {
         this.x += this.vx;
      }

      if (GameCanvas.inBounds(this.y + this.vy)) {
         this.y += this.vy;
      }

   }

   void update() {
      this.move();
   }

   static void reset() {
      try {
         // A failure here is printed and swallowed.
         GameCanvas.placePlayer(88, 0, 314);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public final void resetStep(int step) {
      this.step = 0;
   }

   public final void render(Graphics g) {
      g.setClip(0, 0, 240, 320);
      this.draw(g);
      // During action 4 the animation is held on its current frame.
      if (this.mode != 4) {
         this.advanceFrame();
      }

      this.getBounds();
      g.setColor(0);
      // Only action 1 clears returnsToIdle, so its finished sequence does not chain. Otherwise a
      // queued step runs once and is cleared, or the player falls back to action 0.
      if (this.isFinished() && this.returnsToIdle) {
         if (this.step != 0) {
            this.setAction(this.step);
            this.step = 0;
         } else {
            this.setAction(0);
         }
      }

   }
}
