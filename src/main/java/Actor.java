/*
 * Draws an animated character assembled from rectangular pieces of shared sprite sheets, and keeps
 * its per-instance game numbers such as energy, score and a counter. The static tables form a
 * chain: sequences lists frame numbers per kind, animFrames turns a frame number into a list of
 * parts, and partShapes gives each part's source rectangle in the sheet that the part names.
 * advanceFrame or isFinished moves the frame cursor through the current sequence, and draw renders
 * the frame at that cursor relative to the GameCanvas scroll offsets. loadSprites has to fill the
 * shared image array before drawing, and setMaxEnergy has to come before setEnergy or damage,
 * because that maximum caps energy set through them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor extends Sprite {
    /**
     * Five sheets shared by every Actor, filled by loadSprites. draw picks one per part by the
     * part's first value, so a part naming a slot that is still null is skipped with a console
     * message.
     */
    private static Image[] sprites = new Image[5];
    /**
     * Starts at 0 and is capped at 99999 only when written through setScore.
     */
    private int score = 0;
    private int counter;
    private boolean active;
    private boolean visible;
    int speed;
    /**
     * setValues stores the caller's array reference itself, so later changes to that array show
     * through here.
     */
    int[] values;
    int step;
    int mode;
    int energy;

    // Source regions in the sprite sheets: {x, y, width, height}, grouped by actor kind
    private static short[][][] partShapes = {
            {
                    {0, 0, 11, 14}, {11, 0, 8, 13}, {19, 0, 7, 13}, {26, 0, 7, 9}, {33, 0, 7, 9}, {40, 0, 8, 9}, {48, 0, 9, 6}, {57, 0, 11, 6}, {68, 0, 7, 6}, {75, 0, 5, 6},
                    {80, 0, 8, 12}, {88, 0, 7, 12}, {48, 6, 8, 7}, {56, 6, 9, 7}, {65, 6, 11, 7}, {76, 6, 4, 6}, {26, 9, 7, 4}, {33, 9, 8, 4}, {41, 9, 6, 4}, {79, 12, 6, 6},
                    {85, 12, 10, 6}, {11, 13, 11, 6}, {22, 13, 7, 5}, {29, 13, 4, 5}, {33, 13, 4, 5}, {37, 13, 3, 5}, {40, 13, 4, 5}, {44, 13, 6, 5}, {50, 13, 6, 5}, {56, 13, 8, 5},
                    {64, 13, 9, 5}, {73, 13, 6, 5}, {0, 14, 11, 8}, {22, 18, 8, 4}, {30, 18, 9, 4}, {39, 18, 10, 4}, {49, 18, 15, 3}, {64, 18, 8, 3}, {72, 18, 10, 3}, {82, 18, 13, 3},
                    {11, 19, 11, 3}, {49, 21, 9, 5}, {58, 21, 9, 5}, {67, 21, 8, 5}, {75, 21, 9, 5}, {84, 21, 10, 5}, {0, 22, 10, 11}, {10, 22, 9, 11}, {19, 22, 9, 11},
                    {28, 22, 8, 10}, {36, 22, 13, 10}, {49, 26, 9, 6}, {58, 26, 9, 6}, {67, 26, 7, 6}, {74, 26, 12, 6}, {86, 26, 9, 6}, {29, 32, 18, 8}, {47, 32, 10, 8},
                    {57, 32, 7, 8}, {64, 32, 15, 7}, {79, 32, 16, 7}, {0, 33, 8, 10}, {8, 33, 11, 8}, {19, 33, 10, 8}, {68, 39, 13, 7}, {81, 39, 6, 7}, {87, 39, 7, 7},
                    {34, 40, 7, 7}, {41, 40, 8, 7}, {49, 40, 19, 7}, {8, 41, 14, 7}, {22, 41, 12, 7}, {0, 43, 8, 5}, {71, 46, 15, 7}, {86, 46, 7, 6}, {35, 47, 17, 7},
                    {52, 47, 19, 7}, {0, 48, 19, 7}, {19, 48, 7, 7}, {26, 48, 9, 7}, {72, 53, 19, 7}, {37, 54, 19, 7}, {56, 54, 16, 7}, {0, 55, 19, 6}, {19, 55, 18, 6},
                    {72, 60, 13, 6}, {85, 60, 7, 6}, {0, 61, 16, 5}, {16, 61, 12, 5}, {28, 61, 20, 5}, {48, 61, 20, 5}, {68, 61, 4, 4}, {0, 66, 17, 6}, {17, 66, 18, 6},
                    {35, 66, 11, 6}, {46, 66, 12, 6}, {58, 66, 12, 6}, {70, 66, 15, 6}, {85, 66, 6, 3}, {85, 69, 6, 3}, {0, 72, 16, 7}, {16, 72, 12, 6}, {28, 72, 5, 6},
                    {33, 72, 20, 3}, {53, 72, 20, 5}, {73, 72, 14, 5}, {33, 75, 18, 3}, {52, 77, 5, 7}, {57, 77, 4, 7}, {61, 77, 4, 5}, {65, 77, 6, 2}, {18, 78, 6, 6},
                    {24, 78, 4, 6}, {28, 78, 3, 6}, {31, 78, 5, 6}, {36, 78, 4, 6}, {40, 78, 6, 6}, {46, 78, 6, 6}, {71, 78, 1, 1}, {0, 79, 14, 5}, {14, 79, 4, 5},
                    {65, 79, 1, 1}, {65, 80, 1, 1}, {0, 0, 59, 25}, {59, 0, 46, 25}, {105, 0, 29, 13}, {134, 0, 45, 24}, {179, 0, 53, 23}, {105, 13, 28, 12}, {161, 24, 67, 21}, {0, 25, 56, 20}, {56, 25, 53, 20},
                    {109, 25, 52, 20}, {0, 45, 57, 19}, {57, 45, 51, 18}, {108, 45, 53, 18}, {161, 45, 64, 17}, {194, 62, 33, 13}, {93, 63, 47, 14}, {140, 63, 54, 14}, {0, 64, 46, 15}, {46, 64, 47, 15}, {103, 77, 51, 14},
                    {154, 77, 55, 14}, {0, 79, 49, 15}, {49, 79, 54, 15}, {112, 91, 57, 13}, {169, 91, 37, 12}, {0, 94, 65, 11}, {65, 94, 47, 11}, {132, 104, 54, 11}, {0, 105, 27, 12}, {27, 105, 47, 11},
                    {74, 105, 58, 11}, {0, 117, 46, 6}
            },
            {
                    {0, 0, 19, 20}, {19, 0, 19, 20}, {38, 0, 19, 20}, {57, 0, 19, 20},
                    {76, 0, 19, 20}, {95, 0, 19, 20}, {114, 0, 19, 20}, {133, 0, 1, 38}, {0, 20, 19, 20},
                    {19, 20, 18, 20}, {37, 20, 18, 20}, {55, 20, 19, 20}, {74, 20, 11, 20},
                    {85, 20, 10, 19}, {95, 20, 9, 19}, {104, 20, 12, 16}, {116, 20, 16, 9},
                    {116, 29, 9, 9}, {125, 29, 8, 9}, {104, 36, 12, 3}, {125, 38, 9, 12},
                    {89, 39, 13, 17}, {102, 39, 11, 17}, {113, 39, 12, 17}, {0, 40, 16, 23},
                    {16, 40, 19, 17}, {35, 40, 9, 21}, {44, 40, 11, 16}, {55, 40, 10, 12},
                    {65, 40, 12, 16}, {77, 40, 12, 16}, {125, 50, 9, 11}, {55, 52, 10, 11},
                    {44, 56, 11, 8}, {65, 56, 13, 8}, {78, 56, 13, 8}, {91, 56, 9, 7},
                    {100, 56, 19, 7}, {119, 56, 6, 4}, {16, 57, 6, 6}, {22, 57, 13, 7}, {35, 61, 7, 3},
                    {119, 61, 15, 9}, {0, 63, 10, 10}, {10, 63, 12, 16}, {93, 63, 14, 12},
                    {107, 63, 12, 9}, {22, 64, 12, 16}, {34, 64, 12, 16}, {46, 64, 12, 16},
                    {58, 64, 12, 16}, {70, 64, 12, 16}, {82, 64, 11, 11}, {125, 70, 9, 9},
                    {107, 72, 18, 8}, {0, 73, 10, 10}, {82, 75, 8, 5},
                    {90, 75, 9, 5}, {99, 75, 7, 3}, {10, 79, 11, 3}, {26, 80, 10, 11}, {36, 80, 12, 10}, {48, 80, 11, 10}, {59, 80, 12, 9}, {71, 80, 9, 4}, {13, 82, 13, 10}, {0, 83, 13, 9}, {0, 0, 48, 17}, {48, 0, 46, 17}, {94, 0, 53, 16}, {147, 0, 45, 15}, {192, 0, 2, 15}, {164, 15, 30, 15}, {109, 16, 55, 16}, {0, 17, 56, 15}, {56, 17, 53, 15},
                    {0, 32, 48, 15}, {48, 32, 63, 14}, {111, 32, 29, 13}, {140, 32, 52, 13}, {111, 45, 54, 12}, {165, 45, 29, 13}, {54, 46, 57, 12}, {0, 47, 54, 12}, {88, 58, 39, 13}, {127, 58, 46, 11},
                    {0, 59, 44, 12}, {44, 59, 44, 12}, {127, 70, 1, 1}, {0, 71, 51, 10}
            },
            {
                    {0, 0, 17, 12}, {17, 0, 10, 12}, {27, 0, 6, 12}, {33, 0, 17, 12}, {50, 0, 17, 12}, {67, 0, 1, 42},
                    {0, 12, 17, 13}, {17, 12, 16, 13}, {33, 12, 17, 13}, {50, 12, 8, 6}, {58, 12, 9, 6}, {50, 18, 8, 7},
                    {58, 18, 9, 7}, {0, 25, 11, 11}, {11, 25, 9, 11}, {20, 25, 12, 11}, {32, 25, 12, 11}, {44, 25, 11, 11}, {55, 25, 12, 11}, {0, 36, 16, 7}, {16, 36, 10, 7},
                    {26, 36, 7, 7}, {33, 36, 7, 7}, {40, 36, 8, 7}, {48, 36, 10, 7}, {58, 36, 9, 6}, {58, 42, 10, 9}, {0, 43, 17, 8}, {17, 43, 9, 8},
                    {26, 43, 19, 8}, {45, 43, 13, 8}, {0, 51, 22, 8}, {22, 51, 19, 8}, {41, 51, 20, 7}, {61, 51, 7, 6}, {41, 58, 11, 6}, {52, 58, 9, 6},
                    {0, 59, 11, 7}, {11, 59, 10, 7}, {21, 59, 9, 6}, {30, 59, 11, 6}, {0, 66, 22, 9}
            }
    };
    // Each frame is a list of 4-value parts: image index, part index (sign selects the transform), x offset, y offset
    private static short[][][] animFrames = {
            {
                    {0, 57, -10, -55, 0, 84, -12, -47, 0, 77, -10, -41, 0, 3, -5, -35, 0, 104, -8, -3, 0, 47, -5, -22, 0, 28, -8, -11, 0, 38, -1, -6, 0, 27, 1, -11, 0, 99, -9, -6},
                    {0, 57, -10, -56, 0, 84, -12, -48, 0, 77, -10, -42, 0, 12, -5, -36, 0, 58, -5, -24, 0, 34, -3, -7, 0, 107, -8, -3, 0, 26, 0, -12, 0, 18, -5, -16, 0, 42, -10, -12, 0, 19, -10, -7},
                    {0, 57, -10, -57, 0, 84, -12, -49, 0, 77, -10, -43, 0, 2, -6, -37, 0, 51, -7, -24, 0, 46, -7, -14, 0, 95, -8, -9, 0, 41, -3, -3},
                    {0, 57, -10, -56, 0, 84, -12, -48, 0, 77, -10, -42, 0, 50, -6, -36, 0, 56, -2, -20, 0, 102, -8, -26, 0, 59, -9, -20, 0, 88, -5, -8, 0, 39, -4, -3, 0, 20, -2, -14},
                    {0, 57, -10, -55, 0, 84, -12, -47, 0, 77, -10, -41, 0, 13, -6, -35, 0, 14, -7, -32, 0, 52, -1, -17, 0, 67, -4, -7, 0, 45, -5, -25, 0, 16, -9, -25, 0, 49, -10, -22, 0, 17, 3, -4, 0, 55, -8, -28, 0, 92, -1, -11, 0, 44, -1, -22},
                    {0, 57, -10, -56, 0, 84, -12, -48, 0, 77, -10, -42, 0, 62, -6, -36, 0, 65, -8, -26, 0, 101, -9, -19, 0, 40, -5, -3, 0, 35, -7, -7, 0, 73, -5, -12},
                    {0, 57, -10, -57, 0, 84, -12, -49, 0, 77, -10, -43, 0, 2, -6, -37, 0, 71, -7, -19, 0, 96, -7, -25, 0, 22, -5, -12, 0, 100, 2, -6, 0, 86, -7, -6},
                    {0, 57, -10, -56, 0, 84, -12, -48, 0, 77, -10, -42, 0, 12, -5, -36, 0, 89, -8, -5, 0, 97, 3, -7, 0, 29, 3, -12, 0, 66, -6, -12, 0, 58, -5, -24, 0, 15, -5, -19},
                    {0, 74, -9, -57, 0, 78, -13, -50, 0, 90, -11, -43, 0, 23, -4, -38, 0, 14, -7, -33, 0, 45, -4, -26, 0, 16, -9, -27, 0, 6, -10, -21, 0, 33, -3, -21, 0, 87, -4, -13, 0, 36, -5, -7, 0, 37, -5, -3},
                    {0, 82, -13, -50, 0, 74, -9, -57, 0, 105, -11, -43, 0, 60, -8, -31, 0, 72, -5, -38, 0, 30, -2, -19, 0, 6, -10, -21, 0, 79, -4, -14, 0, 36, -5, -7, 0, 37, -5, -3, 0, 120, -9, -24},
                    {0, 61, 0, -48, 0, 1, 5, -41, 0, 48, -4, -41, 0, 106, -5, -30, 0, 21, 0, -25, 0, 103, -6, -25, 0, 93, -8, -12, 0, 76, -7, -19, 0, 85, -7, -6, 0, 116, -1, -25, 0, 117, -2, -19, 0, 115, -3, -13, 0, 112, -2, -7, 0, 109, -2, -1, 0, 114, -1, 6, 0, 113, -2, 12, 0, 121, -3, 18, 0, 112, -3, 23, 0, 110, -3, 29, 0, 111, -3, 34},
                    {0, 61, -6, -49, 0, 1, -1, -42, 0, 48, -10, -42, 0, 85, -13, -6, 0, 83, -8, -19, 0, 98, -14, -12, 0, 9, -6, -25, 0, 8, -6, -31, 0, 10, 2, -25, 0, 116, -1, -26, 0, 117, -2, -20, 0, 115, -3, -13, 0, 112, -3, -7, 0, 109, -2, -1, 0, 114, -1, 4, 0, 113, -2, 10, 0, 121, -3, 16, 0, 112, -3, 21, 0, 110, -3, 27, 0, 111, -3, 32},
                    {1, 138, -18, -81, 1, 130, -30, -64, 1, 135, -24, -43, 1, 124, -24, -25},
                    {1, 131, -24, -42, 1, 125, -23, -70, 1, 141, -24, -57, 1, 149, -31, -22, 1, 154, -30, -11},
                    {1, 128, -25, -45, 1, 127, -24, -69, 1, 145, -22, -15, 1, 151, -22, -22},
                    {1, 125, -24, -70, 1, 133, -25, -53, 1, 134, -25, -33, 1, 143, -25, -14},
                    {1, 125, -24, -70, 1, 128, -25, -45, 1, 153, -21, -11, 1, 151, -22, -22},
                    {1, 147, -36, -58, 1, 148, -34, -70, 1, 137, -29, -45, 1, 140, -22, -29, 1, 144, -22, -25, 1, 153, -21, -11},
                    {1, 139, -21, -13, 1, 129, -25, -72, 1, 136, -25, -45, 1, 142, -26, -60, 1, 144, -22, -27}},
            {{2, 51, -22, -48, 2, 11, -10, -48, 2, 29, -8, -28, 2, 35, -10, -17, 2, 60, -5, -3, 2, 40, -5, -9}, {2, 10, -10, -49, 2, 24, -22, -48, 2, 21, -8, -29, 2, 34, -9, -17, 2, 18, -6, -9}, {2, 9, -11, -48, 2, 23, -22, -46, 2, 32, -8, -28, 2, 56, -7, -17, 2, 38, -8, -7}, {2, 12, -11, -47, 2, 28, -22, -45, 2, 15, -7, -27, 2, 55, -10, -8}, {2, 3, -11, -48, 2, 30, -23, -44, 2, 14, -8, -28, 2, 43, -9, -9}, {2, 6, -11, -49, 2, 31, -23, -45, 2, 13, -9, -29, 2, 57, -8, -9, 2, 65, -6, -4}, {2, 3, -11, -48, 2, 52, -23, -44, 2, 29, -9, -28, 2, 41, -11, -16, 2, 39, 2, -6, 2, 19, -6, -9}, {2, 50, -23, -43, 2, 4, -11, -47, 2, 63, -10, -27, 2, 17, -12, -17, 2, 20, -6, -3, 2, 58, -8, -8}, {2, 1, -9, -48, 2, 49, -21, -45, 2, 54, -7, -28, 2, 66, -8, -19, 2, 47, -6, -9}, {2, 49, -21, -45, 2, 54, -7, -28, 2, 66, -8, -19, 2, 47, -6, -9, 2, 5, -9, -48}, {2, 27, -4, -24, 2, 42, 1, -3, 2, -42, -7, -3, 2, 25, -8, -47, 2, 48, 8, -42}, {2, 7, -10, -48, 2, 45, -22, -45, 2, 62, -6, -28, 2, 61, -6, -18, 2, 37, -5, -7}, {2, 22, -23, -52, 2, 26, -10, -43, 2, 44, 1, -10, 2, 46, -8, -26, 2, 67, -8, -14},
                    {4, 79, -24, -72, 4, 86, -24, -59, 4, 76, -24, -38, 4, 90, -24, -48, 4, 84, -21, -23, 4, 87, -18, -11}, {4, 73, -23, -70, 4, 75, -24, -41, 4, 69, -24, -58, 4, 83, -30, -12, 4, 78, -30, -26}, {4, 85, -24, -70, 4, 88, -22, -58, 4, 80, -24, -46, 4, 74, -22, -33, 4, 68, -21, -17}, {4, 73, -23, -70, 4, 71, -23, -58, 4, 70, -24, -43, 4, 81, -21, -27, 4, 77, -21, -15}},
            {{3, 4, -31, -35, 3, 28, -28, -23, 3, 2, 5, -15, 3, 32, -17, -15, 3, 20, -11, -7}, {3, 5, -29, -41, 3, 25, -25, -29, 3, 36, -19, -22, 3, 19, 4, -19, 3, 33, -14, -16, 3, 13, -12, -8, 3, 22, -1, -8}, {3, 19, 4, -20, 3, 9, -26, -42, 3, 12, -22, -29, 3, 26, -18, -22, 3, 42, -16, -16, 3, 39, -16, -7, 3, 40, 0, -7}, {3, 17, 6, -19, 3, 8, -21, -40, 3, 35, -19, -27, 3, 29, -16, -21, 3, 15, -13, -13, 3, 27, -4, -14, 3, 3, -19, -12, 3, 38, 1, -7}, {3, 18, 7, -17, 3, 34, -13, -14, 3, 7, -24, -40, 3, 12, -20, -27, 3, 26, -16, -20, 3, 31, -15, -8, 3, 21, -2, -7}, {3, 14, 7, -17, 3, 1, -26, -39, 3, 25, -22, -27, 3, 41, -17, -21, 3, 30, -12, -15, 3, 23, -1, -7, 3, 10, -10, -7}}
    };
    /**
     * Frame numbers of the animation now playing, each an index into animFrames for this actor's
     * kind. The inherited frame cursor indexes this array, and setSequence replaces it.
     */
    public short[] sequence;
    static int[] behaviours = {-1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
    static int[] delays = {24, 56, 20, 48, 32, 20, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 50, 50, 50, 20, 50, 60, 50};
    /**
     * One table per kind, each holding six sequences of frame numbers into that kind's animFrames.
     * For kind 0, sequence 4 runs frames 12 to 18 twice, and those are the frames that draw from
     * sheet 1.
     */
    static final short[][][] sequences = {
            {
                    {0}, {0, 1, 2, 3, 4, 5, 6, 7}, {9}, {0xA, 0xA, 0xA, 0xB, 0xB, 0xB}, {0xC, 0xD, 0xE, 0xF, 0x10, 0x11, 0x12, 0xC, 0xD, 0xE, 0xF, 0x10, 0x11, 0x12}, {0}
            },
            {
                    {8}, {1, 2, 3, 4, 5, 6, 7}, {0xB, 0xB}, {0xA, 0xA, 0xA}, {0xD, 0xE, 0xF, 0x10, 0xD, 0xE, 0xF, 0x10, 0xD, 0xE, 0xF, 0x10}, {0}
            },
            {
                    {0}, {0, 1, 2, 3, 4, 5}, {0}, {0}, {0}, {0}
            }
    };
    /**
     * Every row maps 0 to 15 onto itself.
     */
    static final int[][] indexMap = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA, 0xB, 0xC, 0xD, 0xE, 0xF},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA, 0xB, 0xC, 0xD, 0xE, 0xF},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA, 0xB, 0xC, 0xD, 0xE, 0xF},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA, 0xB, 0xC, 0xD, 0xE, 0xF},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA, 0xB, 0xC, 0xD, 0xE, 0xF},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA, 0xB, 0xC, 0xD, 0xE, 0xF},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA, 0xB, 0xC, 0xD, 0xE, 0xF},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA, 0xB, 0xC, 0xD, 0xE, 0xF}
    };
    /**
     * Each row is a run of four-value groups: the first row holds one group and the last holds
     * eight.
     */
    static final int[][] stageData = {
            {2, 150, 2, 0},
            {2, 35, 1, 0, 3, 25, 1, 10, 4, 5, 1, 30},
            {2, 35, 1, 0, 3, 15, 1, 10, 4, 8, 1, 17, 5, 2, 1, 24},
            {6, 50, 1, 0, 3, 25, 1, 10, 4, 10, 1, 35, 5, 15, 1, 40},
            {1, 50, 1, 0, 2, 40, 1, 10, 3, 10, 1, 35, 4, 5, 1, 45, 5, 1, 1, 45},
            {2, 70, 1, 0, 3, 60, 1, 10, 4, 35, 1, 35, 5, 20, 1, 50, 6, 4, 1, 60, 7, 2, 1, 65},
            {3, 800, 1, 0, 4, 790, 1, 10, 5, 760, 1, 40, 6, 250, 3, 60, 7, 140, 5, 100, 8, 65, 10, 150}
    };

    /**
     * Steps to the next frame and wraps to 0 at the end of the sequence, raising the looped flag
     * that consumeLoop reports once. With a 6-entry sequence, frame 5 becomes 0 and looped turns
     * true.
     */
    public final void advanceFrame() {
        this.frame++;
        if (this.frame >= this.sequence.length) {
            this.frame = 0;
            this.looped = true;
        }
    }

    /**
     * Renders every part of the current frame, each part being four consecutive shorts in the
     * frame's list. Any exception inside stops the remaining parts and is printed together with
     * debugStep.
     */
    protected final void draw(Graphics graphics) {
        // Holds the last step passed, for the error message: 6 means reading sequence[frame]
        // failed, 1 the animFrames lookup and 4 the sheet lookup. It is not reset per part, so a
        // later part can fail while still showing the previous part's value.
        int debugStep = 0;
        try {
            // A negative frame hides the actor without touching any table.
            if (this.frame < 0) return;
            debugStep = 6;
            final short frameIndex = this.sequence[this.frame];
            debugStep = 1;
            // kind selects both this frame table and the matching partShapes table, so part
            // numbers in a kind's frames must index that same kind's region list.
            final short[] parts = Actor.animFrames[kind][frameIndex];
            debugStep = 2;
            // parts.length >> 2 is the part count: frame 2 of kind 0 has 32 values, so 8 parts.
            // They are drawn in list order, so later parts paint over earlier ones.
            for (int i = 0; i < parts.length >> 2; ++i) {
                final short partIndex = parts[(i << 2) + 1];
                // Part numbers are 1-based and signed, so the absolute value minus one gives the
                // region row. Part 57 selects row 56, {29, 32, 18, 8}, an 18 by 8 piece taken at
                // (29, 32).
                final short[] region = Actor.partShapes[kind][Math.abs(partIndex) - 1];
                debugStep = 3;
                int transform;
                // A positive part draws as stored and a negative one passes transform 1. Part -42
                // in kind 1's frame 10 reuses row 41 under that transform, while part 42 in the
                // same frame draws it plainly.
                if (partIndex > 0) {
                    transform = 0;
                } else {
                    transform = -1;
                    if (partIndex < 0) {
                        transform = 1;
                    }
                }
                debugStep = 4;
                // The group's first value picks the sheet, separately from kind. Kind 1 frames use
                // sheets 2 and 4, and kind 2 frames use sheet 3.
                final Image image = Actor.sprites[parts[i << 2]];
                debugStep = 5;
                if (image != null) {
                    // Facing 1 puts the piece's left edge at the offset from x. Facing 0 mirrors
                    // it and puts its right edge at the negated offset, which is why the region
                    // width is subtracted. Other facing values draw nothing.
                    switch (this.facing) {
                        case 0: {
                            // Worked case: part 57 at offset (-10, -55) spans x - scrollX - 10 to
                            // x - scrollX + 8 when facing 1. Here it starts at x - scrollX + 10 -
                            // 18 = x - scrollX - 8 and ends at x - scrollX + 10, the mirror image
                            // about x. Both cases place the top at y + z - scrollY - 55.
                            ImageUtil.drawPartMirrored(graphics, region, x - GameCanvas.scrollX - parts[(i << 2) + 2] - region[2], y + this.z - GameCanvas.scrollY + parts[(i << 2) + 3], transform, image);
                            break;
                        }
                        case 1: {
                            ImageUtil.drawPart(graphics, region, x - GameCanvas.scrollX + parts[(i << 2) + 2], y + this.z - GameCanvas.scrollY + parts[(i << 2) + 3], transform, image);
                            break;
                        }
                    }
                    continue;
                }
				// Reached only when the named sheet slot is null, for example before loadSprites
				// has run. The other parts of the frame still draw.
				System.out.println("1PIC NOT EXIST ERROR = " + parts[i << 2]);
            }
        } catch (Exception ex) {
            // Catching here keeps one broken frame from stopping the caller's drawing loop; the
            // actor simply shows nothing more for this call.
            System.out.println("actor  error = " + ex + ",debug = " + debugStep);
        }
    }

    /**
     * Unlike advanceFrame this never wraps: a cursor past the end is pulled back to the last entry
     * and reported, so a one-shot animation can hold its final pose. Frame 3 of a 3-entry sequence
     * becomes 2 and the call returns true.
     */
    public final boolean isFinished() {
        if (this.frame >= this.sequence.length) {
            this.frame = this.sequence.length - 1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports whether advanceFrame wrapped since the last call and clears the flag, so each wrap
     * is seen once.
     */
    public final boolean consumeLoop() {
        final boolean looped = this.looped;
        this.looped = false;
        return looped;
    }

    /**
     * A negative index keeps the current sequence. frame is not reset, so it may sit past the end of a
     * shorter sequence until isFinished or advanceFrame brings it back into range.
     */
    public void setSequence(final short[][] sequences, final int index) {
        if (index >= 0) {
            this.sequence = sequences[index];
        }
    }

    /**
     * mode 5 is the only value counted as not alive.
     */
    public final boolean isAlive() {
        return this.mode != 5;
    }

    /**
     * Must run before draw. Slot i is read from /actor/i.png through ImageUtil, for i from 0 to 4.
     */
    public static void loadSprites() {
        for (int i = 0; i < Actor.sprites.length; ++i) {
            Actor.sprites[i] = ImageUtil.loadImage("/actor/" + i + ".png");
        }
    }

    /**
     * The sign of n is dropped and replaced by the current direction: direction 1 gives a positive
     * vx and any other value a negative one. So n = -3 yields vx = -3 with direction 0 and 3 with
     * direction 1. dx goes to vz and dy to vy unchanged.
     */
    public final void setMotion(final int n, final int dx, final int dy) {
        if (this.direction == 1) {
            this.vx = Math.abs(n);
        } else {
            this.vx = -Math.abs(n);
        }
        this.vz = dx;
        this.vy = dy;
    }

    /**
     * Sets both direction, which setMotion uses for the sign of vx, and facing, which draw uses
     * for mirroring, so the two stay in step.
     */
    public final void setDirection(final int direction, final boolean b) {
        this.direction = direction;
        this.facing = direction;
    }
    /**
     * Starts at 0, so until it is set, setEnergy clamps any non-negative energy to 0.
     */
    private int maxEnergy;
    public final void setMaxEnergy(final int maxEnergy) {
        this.maxEnergy = maxEnergy;
    }

    /**
     * Only the top is clamped here; a negative value is stored as is, and damage supplies the
     * lower bound of 0.
     */
    public final void setEnergy(final int energy) {
        this.energy = energy;
        if (this.energy >= this.maxEnergy) {
            this.energy = this.maxEnergy;
        }
    }

    public final int getCounter() {
        return this.counter;
    }

    /**
     * The assignment stores the value first and then overwrites any non-negative one with 0, so
     * only negative values are kept. setCounter(5) leaves 0, and setCounter(-3) leaves -3.
     */
    public final void setCounter(final int counter) {
        if ((this.counter = counter) >= 0) {
            this.counter = 0;
        }
    }

    /**
     * Caps at 99999, so 123456 becomes 99999. Negative values are stored unchanged.
     */
    public final void setScore(final int score) {
        this.score = score;
        if (this.score > 99999) {
            this.score = 99999;
        }
    }

    public final int getScore() {
        return this.score;
    }

    /**
     * Returns {left, top, width, height, y}: x is the horizontal centre and y + z is the bottom
     * edge, while the last value is y without z. With x 100, y 200, z -10, width 20 and height 50
     * it gives {90, 140, 20, 50, 200}.
     */
    public final int[] getBounds() {
        return new int[]{x - (width >> 1), y + this.z - height, width, height, y};
    }

    public final void setValues(final int[] values) {
        this.values = values;
    }

    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setActive(final boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return this.active;
    }

    public void resetStep(final int n) {
        this.step = 0;
    }

    /**
     * Subtracts n through setEnergy, which caps the top, and then floors at 0. With max 100 and
     * energy 10, damage 25 gives -15 and then 0. A negative n heals instead: energy 90 with n =
     * -30 reaches 120, setEnergy caps it to 100, and the else branch keeps it at the maximum.
     */
    public final void damage(final int n) {
        this.setEnergy(this.energy - n);
        if (this.energy < this.maxEnergy) {
            if (this.energy <= 0) {
                this.setEnergy(0);
            }
        } else {
            this.setEnergy(this.maxEnergy);
        }
    }
}
