/*
 * Moves and draws short-lived bullets on a 240x320 screen that GameCanvas.scrollY scrolls
 * vertically. spawn places a bullet at its start point plus a per-type anchor, and types 0 to 3
 * get a velocity of 8 pixels per tick. update removes the bullet once it is off screen and moves
 * it. paint draws one 24x24 region from the images that loadImages fills in, so loadImages runs
 * before the first paint. The static tables are shared by all bullets: type picks the drawing and
 * anchor rows, while kind picks the hit box, the timer slot and the getData record.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet extends Sprite
{
    private static short frames[][][];
    private static short frameOffsets[][][];
    private static short frameSizes[][][];
    private static int anchorOffsets[][];
    private static int hitBoxes[][];
    private static int frameInfo[][];
    /**
     * spawn and paint index anchorOffsets and frameOffsets with this value, and those tables have
     * rows 0 to 7.
     */
    private int type;
    /**
     * spawn sets this to 0, and update sets it to -1 together with state when the bullet is off
     * screen; deactivate leaves it alone.
     */
    int status = -1;
    /**
     * There is one slot per kind, and all start at 0; getHitBox returns no box for a kind whose
     * slot holds -1.
     */
    private int timers[] = new int[10];
    private static Image bulletImages[];

    static 
    {
        // Sheet regions and frame parts per type, which paint draws.
        frames = new short[12][][];
        frames[0] = new short[][] {
            { 24, 0, 24, 24 }
        };
        frames[1] = new short[][] {
            { 72, 0, 24, 24 }
        };
        frames[2] = new short[][] {
            { 48, 0, 24, 24 }
        };
        frames[3] = new short[][] {
            { 0, 0, 24, 24 }
        };
        frames[4] = new short[][] {
            { 24, 0, 24, 24 }
        };
        frames[5] = new short[][] {
            { 72, 0, 24, 24 }
        };
        frames[6] = new short[][] {
            { 48, 0, 24, 24 }
        };
        frames[7] = new short[][] {
            { 0, 0, 24, 24 }
        };
        frames[8] = new short[0][];
        frames[9] = new short[0][];
        frames[10] = new short[0][];
        frames[11] = new short[0][];
        frameOffsets = new short[][][] {
            { { 1, 1, -12, -12 } }, { { 1, 1, -12, -12 } }, { { 1, 1, -12, -12 } }, { { 1, 1, -12, -12 } },
            { { 2, 1, -12, -12 } }, { { 2, 1, -12, -12 } }, { { 2, 1, -12, -12 } }, { { 2, 1, -12, -12 } }
        };
        frameSizes = (new short[][][] {
            { new short[1] }, { new short[1] }, { new short[1] }, { new short[1] },
            { new short[1] }, { new short[1] }, { new short[1] }, { new short[1] }
        });
        anchorOffsets = (new int[][] {
            new int[] {
                -5, -7
            }, new int[] {
                4, -7
            }, new int[] {
                0, -15
            }, new int[] {
                2, 4
            }, new int[] {
                -5, -7
            }, new int[] {
                4, -7
            }, new int[] {
                0, -15
            }, new int[] {
                2, 4
            }
        });
        hitBoxes = (new int[][] {
            { -4, -2, 8, 4 }, { -4, -2, 8, 4 }, { -2, -4, 4, 8 }, { -2, -4, 4, 8 }, { -4, -2, 8, 4 }, { -4, -2, 8, 4 },
            { -2, -4, 4, 8 }, { -2, -4, 4, 8 }, { -47, -175, 93, 175 }, { -20, -60, 40, 60 }, { -19, 1, 38, 3 }
        });
        frameInfo = (new int[][] {
            { 99, 1, 9, 0 }, { 99, 1, 9, 0 }, { 99, 1, 9, 0 }, { 99, 1, 9, 0 },
            { 99, 1, 9, 0 }, { 99, 1, 9, 0 }, { 99, 1, 9, 0 }, { 99, 1, 9, 0 },
            { 200, 1, 9, 0 }, { 99, 1, 9, 0 }, { 20, 1, 9, 0 }
        });
        int sizePairs[][] = {
            { 7, 7 }, new int[2], { 60, 60 }, { 60, 60 }, { 60, 60 }, new int[2]
        };
        bulletImages = new Image[3];
    }

    public Bullet()
    {
        // The bullet starts inactive, so isActive is false and getHitBox returns null until spawn.
        state = -1;
    }

    public final void spawn(int id, int kind, int reserved1, 
            int startX, int startZ, int startY, int type, int reserved2, int reserved3)
    {
        frame = 0;
        this.id = id;
        this.kind = kind;
        state = 0;
        this.type = type;
        // Example: type 2 spawned at (100, 200) starts at (100, 185), and its vy of -8 lowers y by
        // 8 each tick.
        x = startX + anchorOffsets[this.type][0];
        z = startZ;
        y = startY + anchorOffsets[this.type][1];
        // Types 4 to 7 set no velocity here, so they keep whatever vx, vz and vy the sprite
        // already holds.
        switch(this.type)
        {
        case 0:
            setVelocity(-8, 0, 0);
            break;

        case 1:
            setVelocity(8, 0, 0);
            break;

        case 2:
            setVelocity(0, 0, -8);
            break;

        case 3:
            setVelocity(0, 0, 8);
            break;

        default:
            break;
        }
        status = 0;
        frame = 0;
    }

    // The middle component is always reset to 0.
    private void setVelocity(int dx, int dz, int dy)
    {
        vx = dx;
        vz = 0;
        vy = dy;
    }

    public final void update()
    {
        // The bounds test runs before the move. A bullet that leaves the 240x320 screen (y less
        // scrollY, as it is drawn) is still moved once in that tick.
        if(x < 0 || x > 240 || y - GameCanvas.scrollY < 0 || y - GameCanvas.scrollY > 320)
        {
            state = -1;
            status = -1;
        }
        x += vx;
        z += vz;
        y += vy;
    }

    public final void paint(Graphics g)
    {
        // The type's one part: {sheet, region (1-based), x offset, y offset}, moved into screen
        // space by subtracting scrollY.
        short part[] = frameOffsets[type][0];
        // Example: type 4 uses part {2, 1, -12, -12}, so region {24, 0, 24, 24} of image 2 is
        // drawn 12 pixels up and left of (x, y + z - scrollY), which centres the square on the
        // bullet.
        ImageUtil.drawPart(g, frames[type][part[1] - 1], x + part[2], (y + z + part[3]) - GameCanvas.scrollY, 0, bulletImages[part[0]]);
    }

    public final void deactivate()
    {
        // Only state is cleared; status keeps its value.
        state = -1;
    }

    final boolean isActive()
    {
        return state != -1;
    }

    public static void loadImages()
    {
        // Image i is read from /bullets/i.png, for i from 0 to 2.
        for(int i = 0; i < bulletImages.length; i++)
            bulletImages[i] = ImageUtil.loadImage((new StringBuffer("/bullets/")).append(i).append(".png").toString());

    }

    public final int[] getHitBox()
    {
        // Example: kind 0 at x = 100, y = 200, z = 0 with box {-4, -2, 8, 4} gives {96, 198, 8, 4,
        // 200}; the fifth entry is the plain y, without z.
        if(timers[kind] != -1)
        {
            int box[] = hitBoxes[kind];
            if(isActive())
                return (new int[] {
                    x + box[0], y + z + box[1], box[2], box[3], y
                });
        }
        return null;
    }

    public final int[] getData()
    {
        // The layout is x, z, y, type, then the four frameInfo entries of kind, then 0.
        int data[] = new int[9];
        data[0] = x;
        data[1] = z;
        data[2] = y;
        data[3] = type;
        data[4] = frameInfo[kind][0];
        data[5] = frameInfo[kind][1];
        data[6] = frameInfo[kind][2];
        data[7] = frameInfo[kind][3];
        data[8] = 0;
        return data;
    }
}
