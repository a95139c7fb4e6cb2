import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shares its sprite, frame, action and box tables across all instances, indexed by type, so
 * loadGoodsData must run before init.
 */
public final class GoodsSprite extends Sprite {

	/** 物品切片数据 */
	private static short[][][] sprites = null;

	/** 帧数据 */
	private static short[][][] frameDefs = null;

	/** 行为数据 */
	private static short[][][] actions = null;

	/** 碰撞数据 */
	private static int[][] boxes = null;
	
	private int stateNone=-2;

	/** 冷却计数 */
	private int cooldown;

	/** 帧速度 */
	final static int[] frameSteps = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1 };

	/** 图片列表 */
	private static Image[] images = new Image[1];

	/** 当前帧数组 */
	private short[] currentFrames;

	/** <b>Description:</b> 调试标签 */
	private static int loadStep = 0;

	/**
	 * <b>Description:</b> 构造方法
	 * 
	 */
	public GoodsSprite() {
		// 设置精灵状态为不存在
		this.state = -1;

	}

	/**
	 * <b>Description:</b> 初始化实例
	 * 
	 * @param indexGroup
	 *            精灵组
	 * @param indexType
	 *            精灵种类
	 * @param bornX
	 *            初始化X坐标
	 * @param bornY
	 *            初始化Y坐标（未使用）
	 * @param currentY
	 *            当前Y坐标。
	 */
	public final void init(int indexGroup, int indexType, int bornX, int bornY,
			int currentY) {
		// 保存信息
		this.id = indexGroup;
		this.kind = indexType;
        System.out.println("type = "+kind);
		// 设置活动状态
		this.state = 0;
		this.x = bornX;

		// 移除跳出动画
		this.z = 0;

		// 设置初始化Y坐标
		this.y = currentY;

		// State 0 selects the first action row of this type.
		this.setAction(this.actions[this.kind], this.state);
	}

	/**
	 * <b>Description:</b> 播放一个动作
	 * 
	 * @param id
	 *            指定一个动作ID（未使用）
	 */
	public final void playAction(int id) {
		this.frame = 0;
		this.state = stateNone; // 重置状态
		this.setAction(this.actions[this.kind], this.state);
	}

	/**
	 * <b>Description:</b> 根据状态指向一帧动画
	 * 
	 * @param frames
	 *            帧数据引用
	 * @param frameState
	 *            帧状态
	 */
	private void setAction(short[][] frames, int frameState) {
		// Negative states keep the current frame array, so playAction with -2 leaves the last
		// animation in place.
		if (frameState >= 0) {
			// 初始化活动状态当前帧数组
			this.currentFrames = frames[frameState];
		}
	}

	/**
	 * <b>Description:</b> 绘制精灵
	 * 
	 * @param g
	 *            画布
	 */
	public final void paint(Graphics g) {
		// 判断精灵是否存在
		if (this.state != this.stateNone) {
			// 跳起时在基准位置绘制黑色阴影
			if (this.z < 0) {
				g.setClip(0, 0, 240, 320);
				g.setColor(0x000000);
				g.fillArc(this.x - 10, this.y - GameCanvas.scrollY - 6, 20, 6, 0,
						360);
			}

			// 渲染帧
			this.drawFrame(g);
			this.frame++;
			// Frames advance once per paint and wrap to 0 after the last entry.
			if (this.frame >= this.currentFrames.length) {
				this.frame = 0;
			}
		}
	}

	/**
	 * <b>Description:</b> 逻辑计算
	 * 
	 */
	public final void update() {
		// 判断精灵是否存在
		if (this.state != this.stateNone) {
			// 更新Y偏移
			this.z += vz;

			// 判断目标点是否可用，是否处于水平方向越界
			if (GameCanvas.canMove(this.x, this.vx)) {
				// 实时移动到目标坐标
				this.x += this.vx;
			}
			// 判断目标点是否可用，是否处于垂直方向越界
			if (GameCanvas.inBounds(this.y + this.vy)) {
				this.y += this.vy;
			}
			// 落地后归零偏移和水平、垂直移动速度
			if (this.z >= 0) {
				this.z = 0;
				this.vx = 0;
				this.vy = 0;
			}
		}
		// 更新冷却
		this.cooldown--;

		// 冷却不小于0
		if (this.cooldown <= 0) {
			this.cooldown = 0;
		}
	}

	/**
	 * <b>Description:</b> 渲染当前帧
	 * 
	 * @param g
	 *            画布
	 */
	private void drawFrame(Graphics g) {
		// 判断当前帧是否可用
		if (this.frame >= 0) {
			// 获取当前帧数据
			short frameIndex = this.currentFrames[this.frame];
			// 获取帧组成定义
			short[] frame = this.frameDefs[this.kind][frameIndex];

			// 绘制帧
			for (int j = 0; j < (frame.length) >> 2; j++) {
				short partIndex = frame[(j << 2) + 1];
				// 获取精灵
				short[] sprite = this.sprites[this.kind][Math.abs(partIndex) - 1];
				// 预设镜像状态
				int mirror = frame[(j << 2) + 1] > 0 ? 0
						: (frame[(j << 2) + 1] < 0 ? 1 : -1);

				int png = frame[j << 2];
				// 绘制图片, 目标: [X 中心点]减去 [偏移坐标X] 减去 [物体宽度]    [Y基准坐标]加上 [Y坐标偏移量]加上[偏移坐标Y]
				Image img = this.images[png];
				if (img != null) {
					// Each part is placed left of the centre x by its offset and sprite[2], and
					// moved into screen space by subtracting scrollY.
					ImageUtil.drawPartMirrored(g, sprite, this.x
							- frame[(j << 2) + 2] - sprite[2], this.y
							+ this.z + frame[(j << 2) + 3]
							- GameCanvas.scrollY, mirror, img);
				} else {
					System.out.println("5PIC NOT EXIST ERROR = "
							+ frame[j << 2]);
				}

			}
		}
	}

	/**
	 * <b>Description:</b> 获取当前碰撞矩阵
	 * 
	 * @return int[5]的碰撞数据
	 */
	public final int[] getBounds() {
		// 获取当前类型碰撞矩阵
		int[] currentBox = this.boxes[this.kind];

		// Holds five ints: x, y including the jump offset, width, height, then y without the
		// offset.
		return new int[] {
				// 绝对X坐标
				this.x + currentBox[0],
				// 绝对Y坐标
				(this.y + this.z + currentBox[1]),
				// 碰撞矩阵的宽和高
				currentBox[2], currentBox[3],
				// 精灵的绝对坐标Y
				this.y };

	}

	/**
	 * <b>Description:</b> 判断精灵是否存在
	 * 
	 * @return 如果精灵存在返回true，否则返回false
	 */
	public final boolean isActive() {
		return this.state != -1 && this.state != this.stateNone;
	}

	/**
	 * <b>Description:</b> 加载物品数据
	 * 
	 */
	public static void loadGoodsData() {
		try {
			// The four blocks are read in a fixed order, each prefixed by its counts, and must
			// match that layout.
			DataInputStream dis = new DataInputStream(Runtime.getRuntime()
					.getClass().getResourceAsStream("/res/data/good"));

			// 读取精灵数据
			loadStep = 4;
			sprites = new short[dis.readInt()][][];
			for (int i = 0; i < sprites.length; i++) {
				sprites[i] = new short[dis.readInt()][];
				for (int j = 0; j < sprites[i].length; j++) {
					sprites[i][j] = new short[dis.readInt()];
					for (int k = 0; k < sprites[i][j].length; k++) {
						sprites[i][j][k] = dis.readShort();
					}
				}
			}

			// 读取帧数据
			loadStep = 1;
			frameDefs = new short[dis.readInt()][][];
			for (int i = 0; i < frameDefs.length; i++) {
				frameDefs[i] = new short[dis.readInt()][];
				for (int j = 0; j < frameDefs[i].length; j++) {
					frameDefs[i][j] = new short[dis.readInt()];
					for (int k = 0; k < frameDefs[i][j].length; k++) {
						frameDefs[i][j][k] = dis.readShort();
					}
				}
			}

			// 读取动作数据
			loadStep = 2;
			actions = new short[dis.readInt()][][];
			for (int i = 0; i < actions.length; i++) {
				actions[i] = new short[dis.readInt()][];
				for (int j = 0; j < actions[i].length; j++) {
					actions[i][j] = new short[dis.readInt()];
					for (int k = 0; k < actions[i][j].length; k++) {
						actions[i][j][k] = dis.readShort();
					}
				}
			}

			// 读取碰撞数据
			loadStep = 3;
			// Box values are ints, unlike the short tables above.
			boxes = new int[dis.readInt()][];
			for (int i = 0; i < boxes.length; i++) {
				boxes[i] = new int[dis.readInt()];
				for (int j = 0; j < boxes[i].length; j++) {
					boxes[i][j] = dis.readInt();
				}
			}

			// 关闭数据流
			dis.close();
		} catch (Exception ex) {
			System.out.println("load_Goods_Data_error" + ex + " , debug = "
					+ loadStep);
		}
		System.out.println("goodData success");
		// Only empty slots are loaded, so calling this again does not reload images.
		for (int i = 0; i < images.length; i++) {
			if (images[i] == null) {
				images[i] = ImageUtil
						.loadImage("/goods/" + i + ".png");
			}
		}
	}

}
