/*
 * Drives one enemy. spawnAt places it and starts action 0. setAction switches its animation
 * sequence and applies each action's side effects. updateAction moves it or changes its action
 * according to mode. paint draws it and, when an animation loop ends while active2 holds, picks
 * the next action. Actor.behaviours[kind] chooses between two AIs: one walks in its facing
 * direction at a speed scaled by level, and the other follows the player horizontally and moves up
 * toward her y. Both removal paths lower GameCanvas.enemyCount and share player, lives and other
 * GameCanvas state.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy extends Actor
{

    public Enemy()
    {
        active2 = true;
        // Per-kind action frame table; built here but not stored.
        int actions[][][] = (new int[][][] {
            new int[][] {
                new int[] {
                    1, 0, 2, 1, 1, 1, 1
                }, new int[] {
                    -1, -1, -1, -1
                }, new int[] {
                    -1, -1, -1, -1
                }
            }, new int[][] {
                new int[] {
                    1, 0, 2, -1, -1, -1, -1
                }, new int[] {
                    2, 0, 1, -1, -1, -1, -1
                }, new int[] {
                    1, 1, 1, 0, 3, 2, -1, -1, -1
                }
            }, new int[][] {
                new int[] {
                    1, 1, 1, -1, -1, -1, -1
                }, new int[] {
                    1, 1, 1, -1, -1, -1, -1
                }, new int[] {
                    1, 2, 1, 1, 1, 1, -1, -1, -1
                }
            }, new int[][] {
                new int[] {
                    1, 2, 1, -1, -1, -1, -1
                }, new int[] {
                    1, 2, 1, -1, -1, -1, -1
                }, new int[] {
                    1, 3, 1, 2, 1, 1, -1, -1, -1
                }
            }, new int[][] {
                new int[] {
                    1, 3, 1, -1, -1, -1, -1
                }, new int[] {
                    1, 3, 1, -1, -1, -1, -1
                }, new int[] {
                    1, 1, 1, 3, 1, 1, -1, -1, -1
                }
            }
        });
        // Mode 5 and state -1 leave a new enemy inactive until spawnAt.
        savedY = 0;
        mode = 5;
        state = -1;
    }

    public final void spawnAt(int id, int kind, int reserved1, int startX, int reserved2, int startY, int reserved3, 
            int reserved4)
    {
        state = 0;
        this.id = id;
        this.kind = kind;
        frame = 0;
        int startDirection;
        // Example: with the player at x = 100, a kind-2 enemy starts at x = 270 facing 0, and with
        // the player at 120 or more it starts at x = -30 facing 1. updateAction removes it only
        // after x passes -30 or 350 in that direction, so its start point does not remove it at
        // once.
        if(this.kind == 2)
        {
            if(GameCanvas.player.x < 120)
            {
                x = 270;
                startDirection = 0;
            } else
            {
                x = -30;
                startDirection = 1;
            }
        } else
        {
            startDirection = GameCanvas.player.direction;
            x = startX;
        }
        setDirection(startDirection, true);
        z = 0;
        y = startY;
        // Actor.delays holds two entries per kind, so kind 2 reads entries 4 and 5.
        primaryDelay = Actor.delays[this.kind << 1];
        secondaryDelay = Actor.delays[(this.kind << 1) + 1];
        setMaxEnergy(1000);
        setEnergy(1000);
        setCounter(getCounter());
        setScore(getScore());
        active2 = true;
        setActive(true);
        setAction(0);
    }

    /**
     * Every action change resets frame and looped, so the new animation starts from its first
     * frame.
     */
    public final void setAction(int action)
    {
        looped = false;
        frame = 0;
        mode = action;
        System.out.println((new StringBuffer("actionState = ")).append(mode).toString());
        // mode is set before this lookup, so the action number must be a valid column of
        // Actor.indexMap for this kind.
        setSequence(Actor.sequences[kind], Actor.indexMap[kind][mode]);
        switch(action)
        {
        case 0:
            active2 = true;
            setMotion(0, 0, 0);
            return;

        case 1:
            return;

        case 2:
            return;

        // Only kind 1 entering action 4 plays the effect and costs the player a life. A child
        // caught on the vine drops back to the row it climbed from, and its AI, which action 3
        // turned off, runs again once the catch has played.
        case 4:
            if(kind == 1)
            {
                Sound.playEffect(2);
                GameCanvas.lives--;
                y = savedY;
                active2 = true;
                return;
            }
            break;

        case 5:
            setActive(false);
            state = -1;
            GameCanvas.enemyCount--;
            return;

        case 6:
            resetStep(0);
            return;

        default:
            System.out.println((new StringBuffer("No such Action!!   :")).append(action).toString());
            break;
        }
    }

    private void updateStep()
    {
        // z always moves. y moves only when GameCanvas.inBounds accepts the new value, so a step
        // out of range is dropped whole rather than clamped.
        z += vz;
        // Kinds other than 1 always move horizontally. Kind 1 moves only when GameCanvas.canMove
        // allows it.
        if(GameCanvas.canMove(x, vx) || kind != 1)
            x += vx;
        if(GameCanvas.inBounds(y + vy))
            y += vy;
    }

    public final void paint(Graphics g1)
    {
        g1.setClip(0, 0, 240, 320);
        if(isActive())
        {
            draw(g1);
            advanceFrame();
        }
        getBounds();
        g1.setColor(16773120);
        // A new action is picked only when consumeLoop reports a finished loop and the AI is on. A
        // pending step wins over a return to action 0, and it is cleared once used.
        if(consumeLoop() && active2)
        {
            if(step != 0)
            {
                setAction(step);
                resetStep(0);
            } else
            {
                setAction(0);
            }
            if(GameCanvas.menuState == 0)
            {
                Enemy enemy = this;
                int playerX = GameCanvas.player.x;
                // Example: level 3 gives 3/2 + 4 = 5; from level 12 on, the sum is 10 or more and
                // is capped at 10.
                int walkSpeed = GameCanvas.level / 2 + 4;
                if(walkSpeed > 10)
                    walkSpeed = 10;
                switch(Actor.behaviours[kind])
                {
                case 0:
                    // Only an idle enemy (mode 0) switches to the walk action, but the motion
                    // below is set on every decision.
                    if(enemy.mode == 0)
                        enemy.setAction(1);
                    switch(enemy.direction)
                    {
                    case 0:
                        enemy.setMotion(-walkSpeed, 0, 0);
                        return;

                    case 1:
                        enemy.setMotion(walkSpeed, 0, 0);
                        break;

                    default:
                        break;
                    }
                    return;

                case 1:
                    if(GameCanvas.player.waiting)
                    {
                        // One updateStep applies the 80 at once, if GameCanvas.inBounds allows it,
                        // and clearing waiting makes this happen once per wait.
                        enemy.setMotion(0, 0, 80);
                        enemy.updateStep();
                        enemy.setAction(0);
                        GameCanvas.player.waiting = false;
                    }
                    // This is recorded on every decision so that action 4 can put the enemy back
                    // on this row.
                    enemy.savedY = enemy.y;
                    // The order of choice is as follows. In player mode 1 the enemy takes her
                    // direction with motion (4, 0, 0). Otherwise a gap over 20 gives motion 4
                    // toward her, a gap of 6 to 20 gives motion 2, and a gap of 5 or less gives
                    // the climb if she is in mode 3, or idle if not. Example: enemy at 100 and
                    // player at 112 give a gap of 12, so direction 1 with motion 2.
                    if(GameCanvas.player.mode == 1)
                    {
                        enemy.setDirection(GameCanvas.player.direction, true);
                        enemy.setMotion(4, 0, 0);
                        enemy.setAction(1);
                    } else
                    if(Math.abs(enemy.x - playerX) > 20)
                    {
                        if(enemy.x < playerX)
                            enemy.setDirection(1, true);
                        else
                            enemy.setDirection(0, true);
                        enemy.setMotion(4, 0, 0);
                        enemy.setAction(1);
                    } else
                    if(Math.abs(enemy.x - playerX) > 5)
                    {
                        if(enemy.x < playerX)
                            enemy.setDirection(1, true);
                        else
                            enemy.setDirection(0, true);
                        enemy.setMotion(2, 0, 0);
                        enemy.setAction(1);
                        System.out.println("  zhe  li ");
                    } else
                    if(GameCanvas.player.mode == 3)
                    {
                        enemy.setMotion(0, 0, -4);
                        enemy.active2 = false;
                        enemy.setAction(3);
                    } else
                    {
                        enemy.setAction(0);
                    }
                    // Once GameCanvas.frameTimer reaches 20, both enemy and player go back to
                    // action 0, which overrides the choice above.
                    if(GameCanvas.frameTimer >= 20)
                    {
                        enemy.setAction(0);
                        GameCanvas.player.setAction(0);
                    }
                    break;

                default:
                    break;
                }
            }
        }
    }

    public final void updateAction()
    {
        switch(mode)
        {
        case 0:
            // Actions 0 and 2 work as a pair: player mode 4 moves an idle enemy to action 2, and
            // action 2 returns to 0 as soon as the player leaves mode 4.
            if(GameCanvas.player.mode == 4)
                setAction(2);
            return;

        case 1:
            updateStep();
            if(kind == 2)
            {
                switch(direction)
                {
                case 0:
                    // Kind 2 is removed once it passes x < -30 or x > 350 in its walking
                    // direction, as action 5 removes it, so that it is counted out once.
                    if(x < -30)
                    {
                        mode = 5;
                        setActive(false);
                        state = -1;
                        GameCanvas.enemyCount--;
                    }
                    break;

                case 1:
                    if(x > 350)
                    {
                        mode = 5;
                        setActive(false);
                        state = -1;
                        GameCanvas.enemyCount--;
                    }
                    break;

                default:
                    break;
                }
            } else
            if(GameCanvas.player.mode == 3 && Math.abs(x - GameCanvas.player.x) < 5)
            {
                setAction(0);
            }
            return;

        case 2:
            if(GameCanvas.player.mode != 4)
                setAction(0);
            return;

        case 3:
            // Action 3 steps up until y reaches the player's y; a child level with her or above
            // her stops at once.
            if(GameCanvas.player.y >= y)
            {
                setAction(0);
                return;
            }
            updateStep();
            break;

        case 4:
            return;

        case 5:
            // While frame is above 10, each call places the player at (83, 0, 295); a failure
            // there is printed and not passed on.
            if(frame > 10)
                try
                {
                    GameCanvas.placePlayer(83, 0, 295);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            return;

        default:
            break;
        }
    }

    /**
     * The following behaviour records y here before each decision, and action 4 restores it.
     */
    int savedY;
    /**
     * This gates the AI in paint. Only the climb choice clears it, and actions 0 and 4 and spawnAt
     * set it again.
     */
    boolean active2;
}
