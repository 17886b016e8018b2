/*
 * Runs a startup splash and then serves the menu screens: a title menu, a scenario list and a
 * lord-selection screen, plus a static text menu drawn by paintMenu. When built with the MIDlet,
 * it checks and decrypts the embedded resourceData with an RC4 key derived through SHA-1. The
 * first 80 decrypted bytes become 20 numeric strings and the rest becomes the splash image.
 * startThread then repaints the splash for 32 shown frames, after which activeCount becomes 1,
 * paint stops drawing, currentTime, getResourceStream and getCurrentScreen return real values, and
 * the MIDlet's game is started. The menu screens follow a show, handle and paint pattern:
 * showMainScreen loads the images, each handle method updates cursor and scroll state for one key
 * code and reports selections to the SceneHost listener, and the matching paint method draws from
 * that state.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * All menu layout and selection fields are static, so the text menu drawn by paintMenu is one menu
 * shared by every instance, while the cursor, scroll and selection fields below belong to each
 * instance.
 */
public final class MainCanvas extends Canvas implements Runnable {
	/** 菜单各项坐标、大小 */
	private static int menuX = 0, menuY = 0, menuWidth = 0, menuHeight = 0;
	/** 菜单项文字 */
	private static String[] menuItems;
	/** 可用菜单项的下标 */
	private static int[] menuOrder;
	/** 当前所选菜单项 */
	static int selectedIndex;
	/** 菜单项颜色 */
	private static int normalColor = 0x000000;
	/** 菜单项被选中后的颜色 */
	private static int selectedColor = 0xff0000;
	/** 菜单边框的颜色及背景色，-1 表示不画 */
	private static int boxColor = 0xffffff;
	/** 字体 */
	private static Font menuFont;
	/** 小字体 */
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/** 对齐方式 */
	private static int fontMode;
	/** 菜单是否已初始化 */
	private static boolean menuOpen;
    /**
     * Five scenarios; stageIndex indexes this array and the outer level of the per-lord tables
     * below. portraitIds, difficulties, lordNames, lordTitles and lordDescriptions have rows of 3,
     * 7, 10, 5 and 13 entries for the five stages. Navigation bounds come from lordNames, so a
     * lord added to one table must be added to all of them at the same position.
     */
    static final String[] stageNames = {
    	"【新手入门】", 
    	"【群雄割据】", 
    	"【中原争霸】", 
    	"【赤壁之战】", 
    	"【纵横三国】"
    };
    //头像
    private static byte[][] portraitIds = {{23,24,25},{23,24,25,26,22,27,8},{23,24,28,26,22,27,8,35,39,43},{23,24,25,22,27},{23,24,25,28,26,22,27,8,35,39,43,92,85}};
    //难度
    private static byte[][] difficulties = {{1,3,2},{4,3,4,5,5,5,4},{7,5,7,5,6,8,6,10,10,9},{7,6,8,10,9},{6,7,6,9,5,8,4,10,4,4,5,1,2}};
    //姓名
    private static final String[][] lordNames = {
        	{"刘备","曹操","孙权"}, 
        	{"刘备","曹操","孙权","袁绍","马腾","刘璋","吕布"}, 
        	{"刘备","曹操","孙策","袁绍","马腾","刘璋","吕布","刘表","袁术","公孙瓒"}, 
        	{"刘备","曹操","孙权","马腾","刘璋"}, 
        	{"刘备","曹操","孙权","孙策","袁绍","马腾","刘璋","吕布","刘表","袁术","公孙瓒","董卓","张角"}
        };
        //称号
        private static final String[][] lordTitles = {
        	{"【皇族血统】","【乱世英雄】","【江东碧眼儿】"}, 
        	{"【皇族血统】","【乱世英雄】","【江东碧眼儿】","【河北名门】","【西凉之雄】","【后汉名门】","【天下无双】"}, 
        	{"【桃园兄弟】","【乱世奸臣】","【小霸王降临】","【河北大将军】","【西凉之雄】","【地方军阀】","【天下无双】","【太平的荆州】","【假帝袁术】","【白马将军】"}, 
        	{"【天下三分】","【乱世英雄】","【决战赤壁】","【讨伐逆贼】","【后汉名门】"},
        	{"【皇族血统】","【乱世英雄】","【江东碧眼儿】","【江东小霸王】","【河北名门】","【西凉之雄】","【后汉名门】","【天下无双】","【江夏八俊】","【伪帝】","【白马将军】","【后汉暴君】","【太平道教祖】"}
        };
        //君主介绍
        private static final String[][] lordDescriptions = {
        	{
        	"虽然成长于贫民之家，实际上却带有皇族血统，为了建立太平盛世组织了义勇军为此而战斗。",
        	"孩童时期已经聪明非常，由于家族代代为官，所以青年时期开始便当上了军队的指挥官勇猛无匹。",
        	"由于父亲与兄长相继去世，年纪轻轻便担当起保家卫国的责任。其强大的水军以铁壁般的防守而著称。"
        	},
        	{
    		"虽然成长于贫民之家，实际上却带有皇族血统，为了建立太平盛世组织了义勇军为此而战斗。",
    		"孩童时期已经聪明非常，由于家族代代为官，所以青年时期开始便当了军队的指挥官并且勇猛无匹。",
    		"由于父亲与兄长相继去世，年纪轻轻便担当起保家卫国的责任。其强大的水军以铁壁般的防守而著称。",
    		"名门家世，在政治界也有强大的影响力，在镇压皇室承继斗争和内部动乱的同时其权力更得到加强。",
    		"讨伐盗贼的功绩被世人所认同，因此而坐上了将军一位，西凉骑兵队的优秀与强大早已为世人所公认。",
    		"与皇帝有亲戚关系，承继父职当上太守一职，受天险要塞所保护因此与中央的各种纷争毫不相干。",
    		"从数百米的距离之外可以一箭射穿盔甲的名箭手，能够把重达20公斤的武器---方天画戟如风车般玩弄于手腕之间。"
    	},
        	{
    		"\u7ed3\u62dc\u4e3a\u5144\u5f1f\u7684\u5218\u5907\u3001\u5173\u7fbd\u3001\u5f20\u98de\u4e09\u4eba\u4e3a\u4e86\u5929\u4e0b\u7684\u592a\u5e73\u594b\u8d77\u6297\u6218\u4f46\u5374\u88ab\u7f14\u7ed3\u540c\u76df\u7684\u5415\u5e03\u51fa\u5356\u5e76\u906d\u5176\u6d41\u653e\u2026",
    		"\u66f9\u64cd\u4e8e\u8c6b\u5dde\u3001\u5f90\u5dde\u7684\u6218\u5f79\u4e2d\u76f8\u7ee7\u53d6\u5f97\u80dc\u5229\u5176\u52bf\u529b\u540c\u65f6\u4e5f\u5728\u4e0d\u65ad\u6269\u5927\uff0c\u8eab\u5904\u6d1b\u9633\u7684\u732e\u5e1d\u4ea6\u53d7\u5176\u4fdd\u62a4,\u800c\u6700\u5927\u7684\u6b66\u5668--\u6743\u529b\u4e5f\u88ab\u5176\u5c3d\u63e1\u624b\u4e2d\u3002",
    		"\u5b59\u7b56\u51ed\u7740\u4f20\u56fd\u7389\u73ba\u4ece\u8881\u672f\u624b\u4e2d\u501f\u5175\u4e3e\u6218\u3001\u5e76\u4e14\u5728\u4f17\u4eba\u7684\u534f\u52a9\u4e0e\u652f\u6301\u4e0b\u4e00\u6b21\u6b21\u5730\u5e73\u5b9a\u6c5f\u4e1c\u3002",
    		"\u51fa\u751f\u540d\u95e8\u7684\u8881\u7ecd\u4e3a\u4e86\u5de9\u56fa\u5728\u6cb3\u5317\u7684\u9ad8\u4f4d\u3001\u5f00\u59cb\u4e0d\u65ad\u5411\u5468\u8fb9\u7684\u8bf8\u4faf\u53d1\u8d77\u653b\u51fb\u5e76\u4e58\u80dc\u6269\u5f20\u9886\u571f\u3002",
    		"\u8fdb\u653b\u957f\u5b89\u7684\u9a6c\u817e\u5728\u7cae\u5c3d\u5f39\u7edd\u7684\u56f0\u5883\u4e0b\u65e0\u5948\u64a4\u9000\u3002\u56de\u5230\u897f\u51c9\u540e\u9a6c\u817e\u4e3a\u4e86\u518d\u6b21\u53d1\u8d77\u8fdb\u653b\u800c\u5f00\u59cb\u91cd\u6574\u5175\u529b\u3002",
    		"\u5218\u748b\u627f\u7ee7\u7236\u4e1a\u7edf\u6cbb\u76ca\u5dde\u3001\u5728\u4eba\u6c11\u8d8a\u53d1\u5f3a\u70c8\u7684\u8f7d\u9053\u6028\u58f0\u4e2d\u56fd\u5bb6\u5f00\u59cb\u6447\u6447\u6b32\u5760\u2026",
    		"\u5c06\u519b\u5415\u5e03\u8f97\u8f6c\u6d41\u6d6a\u5404\u5730,\u66fe\u4f8d\u5949\u8fc7\u591a\u4f4d\u56fd\u541b\u5728\u5218\u5907\u7559\u5b88\u5173\u4e2d\u4e4b\u65f6\u6210\u529f\u593a\u53d6\u5f90\u5dde\u4e00\u5730\u3002",
    		"\u5218\u8868\u975e\u597d\u6218\u4e4b\u5f92,\u8346\u5dde\u5728\u5176\u7edf\u6cbb\u4e0b\u4e95\u4e95\u6709\u6761\u3002\u4f46\u56e0\u5904\u4e8e\u52a8\u4e71\u4e4b\u4e16\u3001\u5373\u4f7f\u592a\u5e73\u5982\u8346\u5dde\u4ea6\u4e0d\u53ef\u907f\u514d\u5730\u9010\u6e10\u88ab\u5377\u5165\u6218\u4e89\u7684\u65cb\u6da1\u2026",
    		"\u8881\u672f\u624b\u6267\u7389\u73ba\u5984\u800c\u5efa\u671d\u79f0\u5e1d\u3002\u4f46\u6b63\u662f\u56e0\u4e3a\u6b64\u4e8b\u6c49\u671d\u7687\u5ba4\u5411\u5404\u8bf8\u4faf\u4e0b\u8fbe\u8ba8\u4f10\u547d\u4ee4\u2026",
    		"\u4ee5\u64c5\u957f\u5f81\u6218\u800c\u540d\u52a8\u4e8e\u4e16\u7684\u767d\u9a6c\u5c06\u519b\u3001\u4f5c\u4e3a\u5317\u5e73\u592a\u5b88\u5272\u636e\u4e00\u65b9\u3002\u4e0e\u6b64\u540c\u65f6\u540c\u5904\u4e00\u5730\u7684\u8881\u7ecd\u5f00\u59cb\u4e0e\u9738\u6743\u4f5c\u6597\u4e89\u2026"},
    		{
    		"\u5218\u5907\u4e00\u8fb9\u4fdd\u62a4\u6c11\u4f17\u4e00\u8fb9\u6297\u4e89\u7684\u540c\u4e8b\u88ab\u66f9\u64cd\u8ffd\u51fb\u81f3\u8346\u5dde\u3002\u6b63\u4e8e\u7a77\u9014\u672b\u8def\u4e4b\u9645\u519b\u5e08\u8bf8\u845b\u4eae\u5411\u5218\u5907\u732e\u7b56\u3002",
    		"\u66f9\u64cd\u6b7c\u706d\u6cb3\u5317\u7684\u8881\u6c0f\u4e00\u65cf\u540e\u518d\u6b21\u5411\u5357\u65b9\u7684\u8346\u5dde\u3001\u6c5f\u4e1c\u8fdb\u53d1\u3002\u5e76\u4e14\u66f9\u64cd\u786e\u4fe1\u4ee5\u5176\u52bf\u4e0d\u53ef\u6321\u7684\u5175\u529b\u5fc5\u5b9a\u80fd\u591f\u53d6\u5f97\u80dc\u5229\u2026",
    		"\u9762\u5bf9\u62e5\u6709\u767e\u4e07\u5175\u529b\u7684\u66f9\u64cd\u519b\u5927\u52bf\u653b\u51fb\u5b59\u6743\u4e0d\u7981\u5f00\u59cb\u754f\u60e7\u3002\u6b64\u65f6\u6c34\u519b\u63d0\u7763\u5468\u745c\u5411\u5b59\u6743\u732e\u51fa\u5fc5\u80dc\u4e4b\u7b56\u3002",
    		"\u66f9\u64cd\u624b\u63e1\u6c49\u671d\u653f\u6743\u9a6c\u817e\u5bf9\u6b64\u6781\u4e3a\u4e0d\u6ee1,\u56e0\u800c\u6709\u8ba8\u4f10\u66f9\u64cd\u4e4b\u60f3\u3002\u6b63\u5f53\u6b64\u65f6\u3001\u4eac\u57ce\u6d3e\u6765\u7279\u4f7f\u2026",
    		"\u5218\u748b\u6025\u4e0a\u5fc3\u5934\u3002\u540e\u6c49\u5904\u4e8e\u5c8c\u5c8c\u53ef\u5371\u7684\u4e71\u4e16\u3001\u800c\u671d\u5ef7\u53c8\u6ca1\u6709\u8db3\u4ee5\u4e0e\u5f3a\u56fd\u6297\u8861\u7684\u519b\u961f\u2026"},
    		{
    		"虽然成长于贫民之家，实际上却带有皇族血统，为了建立太平盛世组织了义勇军为此而战斗。",
    		"孩童时期已经聪明非常，由于家族代代为官，所以青年时期开始便当上了军队的指挥官勇猛无匹。",
    		"由于父亲与兄长相继去世，年纪轻轻便担当起保家卫国的责任。其强大的水军以铁壁般的防守而著称。",
    		"\u5e74\u65b9\u5341\u4e03\u4fbf\u627f\u7ee7\u7236\u4e1a\u3002\u51ed\u501f\u4f20\u56fd\u7389\u73ba\u501f\u5175\u4e09\u5343\u4e3e\u6218\u800c\u8d77\u7389\u74bd\u5e76\u4e14\u5f97\u5230\u4f17\u4eba\u652f\u6301\u56e0\u800c\u5f97\u4ee5\u6210\u529f\u9547\u538b\u6c5f\u4e1c\u3002",
    		"名门家世，在政治界也有强大的影响力。在镇压皇室承继斗争和内部动乱的同时其权力更得到加强。",
    		"讨伐盗贼的功绩被世人所认同，因此而坐上了将军一位。西凉骑兵队的优秀与强大早已为世人所公认。",
    		"与皇帝有亲戚关系，承继父职当上太守一职，受天险要塞所保护因此与中央的各种纷争毫不相干。",
    		"从数百米的距离之外可以一箭射穿盔甲的名箭手，能够把重达20公斤的武器---方天画戟如风车般玩弄于手腕之间。",
    		"比起作为将士，不如作为文人的身份更加有名其得到各地有力豪族的支持、占据着幅员广阔的荆州、且并不好战。",
    		"名门出生。以强大的军事力量而自傲、并时刻怀有自立称帝的欲望。而且不为人所知的事情亦是多不胜数。",
    		"把北方异族组织成骑马兵团，并自名白马将军。智勇双全。",
    		"趁混乱之机护皇帝而握实权。拥有优秀的政治能力，但为满足自我利欲手握大军并对叛逆者处以极刑。",
    		"面对朝廷的日益腐败之相，张角组织黄巾军并自名大贤良师，发动其大规模的民众暴乱。"
    		}
        };
    static {
    	menuX = menuY = menuWidth = menuHeight = 0;
    	normalColor = 0x000000;
    	boxColor = 0xffffff;
    }
    /**
     * Receives the main, stage and detail selections and draws portraits; it is set by
     * showMainScreen, which must run before any handle method calls it.
     */
    private SceneHost listener;
    /**
     * Copied from ScreenSize in showMainScreen; the main and stage screens centre on the width,
     * while the detail screen lays out at fixed coordinates and uses these only to clear.
     */
    private int screenWidth;
    private int screenHeight;
    /** 光标 */
	private Image cursorImage;
	/** 菜单 */
	private Image strMenuImage;
	/** 标题 */
	private Image titleImage;
	/** 背景 */
	private Image backImage;
	/** 边框 8张图 */
	private Image[] frameImages;
	/** 光标抖动偏移 */
	private int[] cursorOffsets;
	/** 光标动画帧 */
	private int cursorFrame;
	/** 背景滚动偏移 */
	private int bgOffset;
	/** 主菜单光标位置 */
	private int mainIndex;
	/** 主菜单显示的行 */
	private int[] visibleRows;
	/** 介绍文字宽度 */
	private int textWidth;
	/** 介绍文字滚动位置 */
	private int textScroll;
	/** 选择关卡 */
	private int stageIndex;
	/** 所选君主 */
	private int detailIndex;
	/** 每帧时间 */
	private int frameDelay;
	/** 启动画面最长时间 */
    private long maxRunTime;
	/** 已解码的字符串数 */
    private int decodedCount = 0;
	/** 已运行时间 */
	private static long elapsedTime = 0;
	/** MIDlet */
	private static MIDlet midlet;
	/** 启动画面 */
	private Image splashImage;
	/**
	 * 绘制
	 * @param g	Graphics
	 */
	 public static void paintMenu(Graphics g) {
		// Draws nothing until initMenu has set menuOpen, so menuOrder and menuItems are never null
		// below.
		if (menuOpen) {
			g.setFont(menuFont);
			if (boxColor != -1) {
				// boxColor -1 skips the frame.
				UiRenderer.drawFrame(g,menuX, menuY, menuWidth, menuHeight, boxColor);
			}
			// fontMode picks one of four flag values, which is ORed with 0x11 (HCENTER|TOP) and
			// passed to UiRenderer.drawText; initMenu always sets fontMode to 3.
			int align = 512;
			if (fontMode == 1) {
				align = 1024;
			} else if (fontMode == 2) {
				align = 2048;
			} else if (fontMode == 3) {
				align = 4096;
			}
			// Rows follow menuOrder, 19 px apart from menuY + 14, and selectedIndex counts rows,
			// not item indexes; each label is drawn twice one pixel apart to thicken it.
			for (int i = 0; i < menuOrder.length; i++) {
				UiRenderer.drawText(g,menuItems[menuOrder[i]], menuX + 10, menuY + 14 + i * 19, 
						i == selectedIndex ? selectedColor : normalColor, 0x11 | align);
				UiRenderer.drawText(g,menuItems[menuOrder[i]], menuX + 11, menuY + 14 + i * 19, 
						i == selectedIndex ? selectedColor : normalColor, 0x11 | align);
			}
		}
	}
    /** 构造函数 */
    public MainCanvas() {
    	// Only this constructor fills cursorOffsets, which every cursor draw and
    	// advanceCursorFrame read; the six frames hold the cursor still for three frames and
    	// shifted left for three.
    	cursorOffsets = new int[] {0, 0, 0, 1, 1, 1};
    }
    /**
     * decryptData rejects input whose first byte differs from this value.
     */
    private byte _magic = 2;
	/**
	 * RC4 permutation, set up by rc4Init and advanced by rc4Crypt; together with i and j it
	 * carries the keystream position from one rc4Crypt call to the next.
	 */
	private final byte[] s=new byte[256];//rc4
	private int i,j;//rc4
	/**
	 * SHA-1 chaining state A to E, the bit count of completed blocks, the partial-block buffer and
	 * the 80-word schedule; initSha1 resets them and sha1Finish drops the buffer and schedule.
	 */
	private int sha1A;
	private int sha1B;
	private int sha1C;
	private int sha1D;
	private int sha1E;
	private long sha1BitCount;
	private int sha1BufferLength;
	private byte[] sha1Buffer;
	private int[] sha1Words;
	/**
	 * Stays 0 during the splash; run raises it to 1 when the splash ends, which switches paint off
	 * and enables currentTime, getResourceStream and getCurrentScreen.
	 */
	private static int activeCount = 0;
	/**
	 * keyHashCodeA, B and C compare keyHashCode11, 3 and 4 with hashString of the matching
	 * keyStrings entry minus elapsedTime.
	 */
	private static int keyHashCode0 = 1249314696;
	private static long keyHashCode1 = 466737406L;
	private static int keyHashCode2 = 2041371898;
	private static long keyHashCode3 = -270746416L;
	private static int keyHashCode4 = 19526;
	private static long keyHashCode5 = -521507098L;
	private static int keyHashCode6 = 1329118897;
	private static long keyHashCode7 = 163930757L;
	private static int keyHashCode8 = 19526;
	private static long keyHashCode9 = 19526L;
	private static int keyHashCode10 = -624049017;
	private static long keyHashCode11 = 19526L;
	private static int keyHashCode12 = -126577053;
	private static long keyHashCode13 = -1938690742L;
	private static int keyHashCode14 = -93731927;
	private static long keyHashCode15 = 236144280L;
	private static int keyHashCode16 = -1867857405;
	private static long keyHashCode17 = -779149751L;
	private static int keyHashCode18 = 2080603819;
	private static long keyHashCode19 = -270746416L;
    /**
     * Filled by loadResources with the decimal text of twenty big-endian ints from the first 80
     * decrypted bytes, then decoded in place by paint, one entry per call.
     */
    private static String[] keyStrings = new String[20];
    /** 加密的资源数据，解密后前 80 字节为校验数据，其余为启动图片 */
    private static byte[] resourceData = {
    	2, -59, -60, -104, 73, 17, -86, -56, -33, 68, 68, -31, -97, 103, 68, -118, 19, 118, -99, -76,
    	-22, -22, 119, 110, -57, -55, 115, -112, -4, 42, 9, -59, -84, 117, -78, 3, 36, -101, 1, 24,
    	34, -22, -60, -96, -49, 55, -68, 32, -3, -93, 5, -43, -74, -81, -117, 38, -32, 43, 99, -23,
    	-119, 115, -58, 90, 36, 52, -44, -117, -43, 42, -114, 93, -40, -7, 94, -78, -44, 92, 6, -12,
    	-100, 23, 36, 70, 105, 77, -107, 9, 73, -55, -102, -126, -84, -78, 11, -119, 40, 43, 9, -76,
    	-16, 68, -10, -106, 19, -9, -111, 58, 13, 76, 33, -23, -111, -127, -90, 61, 124, 114, 103, -96,
    	-60, 73, -2, -85, 103, 74, 73, -104, 102, 111, -68, 78, 100, 55, -43, 25, -108, -95, 7, -97,
    	-90, -39, -27, 96, 91, 29, -80, -114, -90, -36, -49, 39, -70, -48, 5, 11, -85, 32, 118, -41,
    	51, -50, 38, 97, 8, -99, -32, -66, -23, -92, -30, -80, -38, -109, 30, 77, -22, -39, -37, 50,
    	110, 87, 22, 9, 23, -92, 120, 61, 103, -88, -44, 124, 97, 55, -36, 82, -53, -83, -103, -77,
    	-17, 16, -15, -35, -69, 8, 5, -22, -99, 8, 125, -48, 47, -51, -91, 52, 31, -28, 84, 28,
    	-15, -91, -75, 10, 70, 92, 47, 65, 98, 20, -84, -44, -96, -118, -94, 15, 113, 43, 117, 62,
    	124, 23, 101, 31, -45, -26, 89, -53, -36, 76, -66, 85, -51, -127, 72, 102, -44, 20, 72, 29,
    	121, 31, -108, -80, -60, -64, -92, -43, 21, -105, -84, 83, -113, 118, -75, -104, 124, 27, -12, -79,
    	35, 54, 6, 8, 114, -110, -127, -3, 107, -14, 110, 13, 124, 73, 43, 0, 61, 57, -99, 11,
    	-83, -54, 90, 108, -10, 53, 75, 15, -46, -71, 68, 19, -26, -113, 107, -90, 7, -32, -76, -95,
    	-120, 4, 45, -94, 117, 30, -17, 13, 50, -10, 47, -23, -126, -51, -84, -6, 5, -103, 72, -108,
    	-113, -76, -112, -36, -30, -100, 30, 33, -73, 12, 121, -88, -59, -17, -80, -71, -29, -60, 6, -35,
    	-101, 48, 84, -98, 11, -59, -7, -44, -5, -10, -37, -105, -82, -96, -26, -37, 11, -97, -118, 13,
    	127, 19, 14, -47, -76, 13, -78, 94, 63, -54, -75, -74, 42, 56, 80, 45, 1, -72, -67, 53,
    	-72, 83, 91, 99, 124, -102, -73, 107, 84, -16, -120, -123, 122, 23, -6, -104, 109, -99, -11, 50,
    	36, 120, 44, -33, 38, 98, 126, -100, -53, -13, 107, -50, 110, 30, -29, -5, 20, -116, 94, -17,
    	-31, -74, -47, -48, 19, -70, 33, 9, -13, -50, 30, -17, -105, -54, -99, -39, 123, -80, 38, 62,
    	-29, 118, -17, 75, 120, 88, -72, 125, -122, 119, 122, -33, 16, 60, 91, 45, -24, -49, -29, -61,
    	112, -12, -67, -105, 101, -126, -77, 19, 22, 91, 96, 126, 43, -120, 75, -21, 64, 20, 22, -13,
    	41, -72, -59, 90, -46, -42, -75, -45, -42, -121, -62, 35, 109, -123, 26, 113, -99, 71, -30, -111,
    	-43, -74, 109, -44, -5, -52, 50, -91, -110, 79, 5, 66, 127, -8, 92, -9, -84, -71, 37, 73,
    	61, -70, -26, 8, -27, 18, 105, -100, 43, 18, 40, 60, -6, 56, -26, 109, 66, 51, 31, 125,
    	-44, -62, 93, -104, -100, 124, -104, 9, -69, -123, -74, 123, -71, 88, -32, 122, -89, -51, 47, -23,
    	94, -71, 119, 60, -30, -110, -7, 11, 26, 82, 108, 13, 125, -94, -46, 41, -45, 114, 116
    };
    
    /** 初始化菜单 */
    public final static void initMenu(String[] itemTexts, int[] availableIndex, int align) {
    	// Fills fresh arrays element by element, so later changes to the caller's arrays do not
    	// alter the menu.
    	String maxText = "";
    	menuItems = new String[itemTexts.length];
    	menuOrder = new int[availableIndex.length];
    	for (int i = 0; i < itemTexts.length; i++) {
    		menuItems[i] = itemTexts[i];
    	}
    	for (int i = 0; i < availableIndex.length; i++) {
    		menuOrder[i] = availableIndex[i];
    	}
    	// Only the available items are measured; the width follows the item with the most
    	// characters, keeping the first on a tie, not the one that renders widest.
    	int maxLength = 0;
    	for (int i = 0; i < availableIndex.length; i++) {
    		if (maxLength < itemTexts[availableIndex[i]].length()) {
    			maxLength = itemTexts[availableIndex[i]].length();
    			maxText = itemTexts[availableIndex[i]];
    		}
    	}
    	fontMode = 3;
    	menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		if (fontMode == 3) {
			menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
    	// One row per item plus one, and 40 px of padding: three items in a 12 px font give 4 * 12
    	// + 40 = 88. The width is the longest item's pixel width plus 20.
    	menuHeight = (availableIndex.length + 1) * menuFont.getHeight() + 40;
    	menuWidth = menuFont.stringWidth(maxText) + 20;
    	// Every init goes back to the first row, so rebuilding the menu drops the previous
    	// selection.
    	selectedIndex = 0;
    	menuOpen = true;
    }
    /**
	 * 设置菜单大小
	 * @param x 	坐标
	 * @param y		坐标
	 * @param width		大小
	 * @param height		大小
	 */
	public final static void setMenuBounds(int x, int y, int width, int height) {
		// x and width are ignored, as both are fixed. -1 for y or height keeps the current value.
		menuX = 110;
		// Call after initMenu, since the menuWidth set here replaces the measured width and a
		// height other than -1 replaces the computed one.
		if (y != -1) {
			menuY = y;
		}
		menuWidth = 112;
		if (height != -1) {
			menuHeight = height;
		}
	}
    /**
	 * 设置菜单颜色
	 * @param normalColor
	 * @param selectedColor
	 * @param boxColor
	 */
	public final static void setMenuColors(int normalColor, int selectedColor, int boxColor) {
		// These apply from the next paintMenu call and stay for every menu built later, because
		// initMenu does not reset them.
		MainCanvas.normalColor = normalColor;
		MainCanvas.selectedColor = selectedColor;
		MainCanvas.boxColor = boxColor;
	}
	/**
     * 按键菜单
     * @param keyCode 	输入
	 * @return 菜单动作代码
     */
    public final static int mapKeyCode(int keyCode) {
    	// Turns a key code into a menu action: -1 for unhandled keys, 100 to 104 for navigation
    	// and other actions, and for a select the item index taken from menuOrder. With menuOrder
    	// {0, 2, 3} and the second row selected, code 5 returns 2. Only the up and down codes
    	// change selectedIndex, and both wrap at the ends. initMenu must run first, or menuOrder
    	// is null.
    	int returnValue = -1;
		switch (keyCode) {
		case 2:
		case 12: // 向上
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = menuOrder.length - 1;
			}
			returnValue = 101;
			break;
		case 4:
		case 13:
			returnValue = 100;
			break;
		case 5:
		case 16:
		case 17:
			returnValue = MainCanvas.menuOrder[MainCanvas.selectedIndex];
			break;
		case 6:
		case 14:
			returnValue = 102;
			break;
		case 8:
		case 15: // 向下
			selectedIndex++;
			if (selectedIndex > menuOrder.length - 1) {
				selectedIndex = 0;
			}
			returnValue = 103;
			break;
		case 18:
			returnValue = 104;
			break;
		default:
			break;
		}
		return returnValue;
    }
    /**
     * 载入所有图片
     */
    public final void loadImages() {
		// The pieces frame1 to frame8 land at indexes 0 to 7, the order drawFrame relies on. A
		// load failure is printed and swallowed, so image fields not yet reached keep their
		// previous values.
		try {
			this.titleImage = Image.createImage("/img/menu/titleName.png");
			this.backImage = Image.createImage("/img/menu/back.png");
			this.cursorImage = Image.createImage("/img/menu/cursor.png");
			this.strMenuImage = Image.createImage("/img/menu/strMenu.png");
			this.frameImages = new Image[8];
			for (int i = 1; i <= 8; ++i) {
				this.frameImages[i - 1] = Image.createImage("/img/menu/frame" + i + ".png");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * 画主界面图案
     * @param g		Graphics
     */
    public final void paintMainScreen(Graphics g) {
    	// Clears to black with a full clip first, because a previous screen can leave a narrower
    	// clip behind; paintDetailScreen does.
    	g.setColor(0);
    	g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		
		g.drawImage(this.titleImage, this.screenWidth >> 1, 0, 17);
		for (int i = 0; i < this.visibleRows.length; ++i) {
			// strMenuImage is a vertical strip of 19 px labels. Each slot clips a 19 px window and
			// shifts the strip up by visibleRows[i] rows, so slot i shows strip row
			// visibleRows[i]. With the locked layout {0, 2, 3, 4, 5}, slot 1 draws the strip 38 px
			// above the slot and shows row 2.
			g.setClip((this.screenWidth - this.strMenuImage.getWidth() )>> 1, this.titleImage.getHeight() + 2 + i * 19 , this.strMenuImage.getWidth(), 19 );

			g.drawImage(this.strMenuImage, this.screenWidth >> 1, this.titleImage.getHeight() + 2 + i * 19 - this.visibleRows[i] * 19, 17);
		}
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
        // Anchor 24 is RIGHT|TOP, so the cursor's right edge meets the strip's left edge, 5 px
        // further left on the shifted frames and 3 px below the slot top.
        g.drawImage(this.cursorImage, ((this.screenWidth - this.strMenuImage.getWidth()) >> 1) - this.cursorOffsets[this.cursorFrame] * 5, this.titleImage.getHeight() + 2 + this.mainIndex * 19 + 3 , 24);
    }
    /**
     * 处理主界面按键
     * @param keyCode	输入
     */
    public final void handleMainKey(int keyCode) {
    	// The cursor animation steps once per call, before the key is looked at, so it also moves
    	// for ignored key codes.
    	this.advanceCursorFrame();
    	switch (keyCode) {
		// Up and down wrap around the visible rows and return without telling the listener.
		case 12: {
			if (this.mainIndex > 0) {
				--this.mainIndex;
				return;
			}
			this.mainIndex = this.visibleRows.length - 1;
			return;
		}
		case 15: {
			if (this.mainIndex < this.visibleRows.length - 1) {
				++this.mainIndex;
				return;
			}
			this.mainIndex = 0;
			return;
		}
		// 16 and 17 reset the stage screen state and then fall through into 18, so all three
		// report to the listener. The value passed is the strip row from visibleRows, not the
		// slot, so an entry keeps its number whether or not row 1 is hidden.
		case 16:
		case 17: {
			this.resetSelection();
		}
		case 18: {
			this.listener.onMainSelect(keyCode, this.visibleRows[this.mainIndex]);
			break;
		}
		default:
			break;
		}
    }
    /**
     * 显示主界面
     * @param host
     */
    public final void showMainScreen(SceneHost host) {
		// Must run before the main screen is painted or handled, because it loads the images and
		// builds visibleRows; mainIndex is not reset here.
		this.listener = host;
		this.screenWidth = ScreenSize.width;
		this.screenHeight = ScreenSize.height;
		this.cursorFrame = 0;
		this.loadImages();
		// When everything is unlocked, all six strip rows show; otherwise row 1 is skipped and
		// rows 0, 2, 3, 4 and 5 fill five slots.
		if (host.isAllUnlocked()) {
			this.visibleRows = new int[6];
			for (int i = 0; i < this.visibleRows.length; ++i) {
				this.visibleRows[i] = i;
			}
		}
		else {
			this.visibleRows = new int[5];
			this.visibleRows[0] = 0;
			for (int i = 1; i < this.visibleRows.length; ++i) {
				this.visibleRows[i] = i + 1;
			}
		}
	}
    /**
     * 画选择关卡
     * @param g		Graphics
     */
    public final void paintStageSelect(Graphics g) {
    	// Centred on screenWidth: a 90 px title box and five 150 px stage boxes spaced 35 px apart
    	// from y 40.
    	this.drawBackground(g);
		this.drawFrame(g, (this.screenWidth - 90) >> 1, 5, 3, 1);
		this.drawLabel("选择剧本", (this.screenWidth - 90) >> 1, 5, 90, 30, g);
		for (int i = 0; i < stageNames.length; ++i) {
			this.drawFrame(g, (this.screenWidth - 150) >> 1, 40 + i * 35, 5, 1);
			// Stage 4's name is replaced by a placeholder while SceneHost reports it locked.
			if (i == 4 && !SceneHost.isStageUnlocked()) {
				this.drawLabel("【？？？？】", (this.screenWidth - 150) >> 1, 40 + i * 35, 150, 30, g);
			}
			else {
				this.drawLabel(stageNames[i], (this.screenWidth - 150) >> 1, 40 + i * 35, 150, 30, g);
			}
		}
		// The cursor is right-aligned 2 px left of the boxes, 3 px further left on shifted frames,
		// and 10 px into the selected box.
		g.drawImage(this.cursorImage, ((this.screenWidth - 150) >> 1) - 2 - this.cursorOffsets[this.cursorFrame] * 3, 40 + this.stageIndex * 35 + 10, 24);
    }
    /**
     * 处理关卡按键
     * @param keyCode 	输入
     */
    public final void handleStageKey(int keyCode) {
    	// Each call scrolls the background one pixel and steps the cursor animation before the key
    	// is checked, so both move even for key codes the switch ignores.
    	this.scrollBackground();
    	this.advanceCursorFrame();
    	switch (keyCode) {
		// Up and down wrap over the five stages.
		case 12: {
			if (this.stageIndex <= 0) {
				this.stageIndex = stageNames.length - 1;
				return;
			}
			--this.stageIndex;
			return;
		}
		case 15: {
			if (this.stageIndex >= stageNames.length - 1) {
				this.stageIndex = 0;
				return;
			}
			++this.stageIndex;
			return;
		}
		// Before falling through to the listener, 16 and 17 reset the animation, background and
		// lord selection, and measure the first lord's description for the chosen stage. The
		// detail screen therefore opens on lord 0 with its text at the right edge.
		case 16:
		case 17: {
			this.cursorFrame = 0;
			this.bgOffset = 0;
			this.detailIndex = 0;
			this.resetTextScroll();
		}
		case 18: {
			this.listener.onStageSelect(keyCode, this.stageIndex);
			break;
		}
		default:
			break;
		}
    }
    /**
     * 重置选择关卡
     */
    private void resetSelection() {
		// Returns the stage list to its first entry and restarts the animation and background
		// scroll; used when the main menu selects and when key 18 leaves the detail screen.
		this.cursorFrame = 0;
		this.bgOffset = 0;
		this.stageIndex = 0;
	}
    /**
     * 画详细选择界面
     * @param g 	Graphics
     */
    public final void paintDetailScreen(Graphics g) {
		// The frames need the images from loadImages, so this screen cannot be painted after
		// handleDetailKey has released them with key 16 or 17.
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		drawBackground(g);
		drawFrame(g, 0, 0, 3, 1);
		drawLabel("君主选择", 0, 0, 90, 30, g);
		drawFrame(g, 90, 0, 5, 1);
		drawLabel(stageNames[stageIndex], 90, 0, 150, 30, g);
		drawFrame(g, 0, 48, 3, 5);//君主列表
		g.setColor(0xffffff);
		// Seven names fit. Once detailIndex passes 6, the list scrolls so the selection sits on
		// the last row. With 13 lords and detailIndex 9, offset is 3, names 3 to 9 show and the
		// cursor is on row 6.
		int offset = (detailIndex > 6 ? detailIndex - 6 : 0);
		// Stages with 7 lords or fewer show them all.
		int visibleCount = (7 > lordNames[stageIndex].length) ? lordNames[stageIndex].length - 1: 6;
		for (int i = 0; i <= visibleCount; i++) {
			drawText(g, lordNames[stageIndex][i + offset], 32, 58 + i * 18, 0x14);
		}
		g.drawImage(cursorImage, 32 - cursorOffsets[cursorFrame] * 3, 60 + (detailIndex - offset) * 18, 0x18);
		drawFrame(g, 90, 48, 5, 5);
		// The portrait goes down first, then drawHeroPortrait lays an unfilled border over it;
		// drawFrame would cover the portrait with its fill colour.
		listener.drawPortrait(g, portraitIds[this.stageIndex][this.detailIndex], 107, 65);
		drawHeroPortrait(g, 102, 60, 3, 3);
		drawLabel(lordTitles[stageIndex][detailIndex], 90, 145, 150, 30, g);
		drawText(g, "难度:", 148, 169, 0x18);
		// Difficulty comes from the same [stage][lord] position as the name; the values in the
		// table range from 1 to 10.
		SceneHost.drawDifficulty(g, difficulties[stageIndex][detailIndex], 150, 172);
		drawFrame(g, 0, 210, 8, 1);//介绍
		String description = lordDescriptions[stageIndex][detailIndex];
		
		// 介绍文字在框内横向滚动
		g.setColor(16777215);
		// The clip is a 220 by 18 box at (10, 216) and stays set on return, so anything drawn
		// later in the same paint is limited to it. Right after resetTextScroll the text starts at
		// 220 + 10 = 230, the box's right edge.
		g.setClip(10, 216, 220, 18);
		drawText(g, description, 0 + textScroll + 10, 216, Graphics.LEFT | Graphics.TOP);
    }
    
    /**
     * 处理详细选择界面按键
     * @param keyCode 输入
     */
    public final void handleDetailKey(int keyCode) {
		// Each call moves the description one pixel left. Once it has gone further left than its
		// own width, it jumps back to 220. With textWidth 300, textScroll runs from 220 down to
		// -301 and then restarts at 220.
		advanceCursorFrame();
		scrollBackground();
		if (textScroll < 0 && Math.abs(textScroll) > textWidth) {
			textScroll = 220;
		} else {
			textScroll--;
		}		
		switch (keyCode) {
		// Up and down wrap over this stage's lords and restart the description scroll for the new
		// lord.
		case 12: // 向上
			if (detailIndex <= 0) {
				detailIndex = lordNames[stageIndex].length - 1;
			} else {
				detailIndex--;
			}
			resetTextScroll();
			return;
		case 15: // 向下
			if (detailIndex >= lordNames[stageIndex].length - 1) {
				detailIndex = 0;
			} else {
				detailIndex++;
			}
			resetTextScroll();
			return;
		// Releases the menu images before reporting, so showMainScreen, which calls loadImages,
		// must run before any menu screen is drawn again. The loop clears entries 1 to 7, and
		// entry 0 is dropped along with the array.
		case 16:
		case 17:
			// 释放菜单图片
			titleImage = null;
			backImage = null;
			cursorImage = null;
			strMenuImage = null;
			for (int i = 1; i < 8; i++) {
				frameImages[i] = null;
			}
			frameImages = null;
			System.gc();
			break;
		case 18:
			break;
		// Any other key code returns here without reaching the listener.
		default:
			return;
		}
		// Key 18 puts the stage list back to its first entry before the listener is told; keys 16
		// and 17 keep stageIndex.
		if (keyCode == 18) {
			resetSelection();
		}
		listener.onDetailSelect(keyCode, detailIndex);
	}
    /**
     * Measures with smallFont because drawText draws with it. 220 is the width of the description
     * clip, so scrolling starts with the text just past the right edge.
     */
    private void resetTextScroll() {
		textWidth = smallFont.stringWidth(lordDescriptions[stageIndex][detailIndex]);
		textScroll = 220;
	}
    /**
     * 画Frame
     * @param g 	Graphics
     * @param x 	坐标
     * @param y 	坐标
     * @param cols 	次数
     * @param rows 	次数
     */
    private void drawFrame(Graphics g, int x, int y, int cols, int rows) {
		//绘制背景
		g.setColor(0x2c1283);
		// Draws cols by rows tiles of 30 px. Edge pieces 4 to 7 are top, bottom, left and right.
		// Corners 0 to 3 go last to cover the edge ends. The anchors keep every piece inside the
		// box.
		g.fillRect(x, y, cols * 30, rows * 30);
		// With cols 5 and rows 1 the fill covers 150 by 30, the size of the stage boxes;
		// frameImages must be loaded.
		for (int i = 0; i < cols; i++) {
			g.drawImage(frameImages[4], x + i * 30, y, 20);
			g.drawImage(frameImages[5], x + i * 30, y + rows * 30, 36);
		}
		for (int i = 0; i < rows; i++) {
			g.drawImage(frameImages[6], x, y + i * 30, 20);
			g.drawImage(frameImages[7], x + cols * 30, y + i * 30, 24);
		}
		g.drawImage(frameImages[0], x, y, 20);
		g.drawImage(frameImages[1], x + cols * 30, y, 24);
		g.drawImage(frameImages[2], x, y + rows * 30, 36);
		g.drawImage(frameImages[3], x + cols * 30, y + rows * 30, 40);
    }
    /**
     * 画头像边框（不填充背景）
     * @param g 	Graphics
     * @param x 	坐标
     * @param y 	坐标
     * @param cols 	次数
     * @param rows 	次数
     */
    private void drawHeroPortrait(Graphics g, int x, int y, int cols, int rows) {
		// Uses the same edge and corner order as drawFrame but without the fill, so whatever is
		// already under the box stays visible.
		for (int i = 0; i < cols; i++) {
			g.drawImage(frameImages[4], x + i * 30, y, 20);
			g.drawImage(frameImages[5], x + i * 30, y + rows * 30, 36);
		}
		for (int i = 0; i < rows; i++) {
			g.drawImage(frameImages[6], x, y + i * 30, 20);
			g.drawImage(frameImages[7], x + cols * 30, y + i * 30, 24);
		}
		g.drawImage(frameImages[0], x, y, 20);
		g.drawImage(frameImages[1], x + cols * 30, y, 24);
		g.drawImage(frameImages[2], x, y + rows * 30, 36);
		g.drawImage(frameImages[3], x + cols * 30, y + rows * 30, 40);
    }
    /**
     * 画标签
     * @param string 	字符串
     * @param x 坐标 	
     * @param y 坐标 	
     * @param width 	宽度 	
     * @param height 高度 		
     */
    private static void drawLabel(String string, int x, int y, int width, int height, Graphics g) {
    	// Centred at x+width/2, 6 px below y. height is unused.
    	drawText(g, string, x + width / 2, y + 15 - 9, 0x11);
    }
    /**
     * 画背景
     * @param g	Graphics
     */
    private void drawBackground(Graphics g) {
		// Tiles the image on a 5 by 5 grid shifted by bgOffset on both axes, so it drifts
		// diagonally. The extra column at x = bgOffset - width and the extra row at y = bgOffset -
		// height fill the strips the shift opens on the left and top.
		int width = backImage.getWidth();
		int height = backImage.getHeight();
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				if (i == 0 && j == 0) {
					g.drawImage(backImage, bgOffset - width, bgOffset - height, 0x14);
				}
				if (i == 0) {
					g.drawImage(backImage, bgOffset - width, j * height + bgOffset, 0x14);
				}
				if (j == 0) {
					g.drawImage(backImage, i * width + bgOffset, bgOffset - height, 0x14);
				}
				g.drawImage(backImage, i * width + bgOffset, j * height + bgOffset, 0x14);
			}
		}
    }
    /**
     * 背景滚动
     */
    private void scrollBackground() {
		// bgOffset rises one pixel per call and wraps to 0 after width - 1, for example 0 to 39
		// for a 40 px image, so the shift never reaches a full tile; the width is used for both
		// axes.
		int width = backImage.getWidth();
		if (bgOffset >= width - 1) {
			bgOffset = 0;
		} else {
			bgOffset++;
		}
    }
    /**
     * 进下一帧
     */
    private void advanceCursorFrame() {
		// Cycles through 0 to cursorOffsets.length - 1, which is 0 to 5 for the six offsets.
		if (cursorFrame >= cursorOffsets.length - 1) {
			cursorFrame = 0;
		} else {
			cursorFrame++;
		}
    }
    /**
     * 画字符串
     * @param g 		Graphics
     * @param string 	字符串
     * @param x 坐标
     * @param y 坐标
     * @param anchor 		Java自带常量
     */
    private static void drawText(Graphics g, String string, int x, int y, int anchor) {
		// Always draws white in the small font, whatever colour the caller set, and leaves the
		// default font selected afterwards.
		g.setFont(smallFont);
		g.setColor(0xffffff);
		g.drawString(string, x, y, anchor);
		g.setFont(Font.getDefaultFont());
    }
    
    /**
     * Sets 64 ms frames and a 2048 ms splash, decrypts the resources before the canvas is shown,
     * and makes it current. This constructor leaves cursorOffsets unset, and the splash only
     * advances once startThread is called.
     */
    public MainCanvas(MIDlet mid) {
    	frameDelay = 64;
    	maxRunTime = 2048;
    	elapsedTime = 0;
    	midlet = mid;
    	loadResources();
    	setFullScreenMode(true);
    	Display.getDisplay(MainCanvas.midlet).setCurrent(this);
    }

    /**
     * RC4 key setup: the identity permutation is shuffled with the key repeated cyclically. s
     * holds signed bytes, but masking each sum with 0xff gives the same index as unsigned
     * arithmetic. i and j are reset so rc4Crypt starts the stream from its beginning.
     */
    private void rc4Init(byte[] key) {
        for(int i=0;i<256;i++)
        	s[i]=(byte)i;
        int j=0;
        for(int i=0;i<256;i++) {
        	j=(j+s[i]+key[i%key.length])&0xff;
        	byte t=s[i];
        	s[i]=s[j];
        	s[j]=t;
        }
        this.i=0;
        this.j=0;
    }
    
    /**
     * Starts at 147 and walks the bytes from last to first, multiplying by 147 and XORing in each
     * sign-extended byte. For the one-byte string "A" (65): 147 * 147 = 21609, and 21609 ^ 65 =
     * 21544. An empty string gives 147, and a null string throws before the try is reached.
     */
    private final static int hashString(final String string) {
        byte[] bytes = string.getBytes();
        int hash = 147;
        try {
            for (int i = bytes.length; i > 0; i--)
                hash = hash * 147 ^ bytes[i - 1];
            return hash;
        } catch (Exception exception) {
            return hash;
        }
    }
    /**
     * Returns 0 until the splash has finished and activeCount is at least 1, then the system
     * clock.
     */
    public static long currentTime() {
    	if(!(activeCount>=1)) {
    		return 0;
    	} else {
    		return System.currentTimeMillis();
    	}    	
    }
    /**
     * Returns null until the splash has finished. With no class given, a leading slash is added if
     * missing and the name is resolved from String's class, so it is read as an absolute resource
     * path.
     */
    public static InputStream getResourceStream(Class clazz, String string) {
        if (!(activeCount >= 1))
            return null;
        if (clazz != null)
            return clazz.getResourceAsStream(string);
        if (!string.startsWith("/"))
            string = new StringBuffer().append("/").append(string).toString();
        return "".getClass().getResourceAsStream(string);
    }
    /** 每个字符减一后与其序号异或 */
    private String decodeString(String string) {
        // Subtraction binds tighter than XOR, so the one is removed before the index is mixed in:
        // a character with code 100 at index 3 becomes (100 - 1) ^ 3 = 96.
        char[] cs = new char[string.length()];
        string.getChars(0, string.length(), cs, 0);
        int mask = 0;
        for(int i = 0; i < cs.length; ++i) {
           cs[i] = (char)(cs[i] - 1 ^ mask++);
        }
        return new String(cs);
     }
    /**
     * XORs each byte with the next RC4 keystream byte and saves i and j, so consecutive calls
     * continue one stream; rc4Init must run first. Input and output may be different arrays at
     * different offsets.
     */
    private void rc4Crypt(byte[] input, int inputOffset, byte[] output, int outputOffset, int length) {
    	int i=this.i;
    	int j=this.j;
    	for(int k=0;k<length;k++) {
    		i=(i+1)&0xff;
    		j=(j+s[i])&0xff;
    		byte t=s[i];
    		s[i]=s[j];
    		s[j]=t;
    		output[outputOffset+k]=(byte)(input[inputOffset+k]^s[(s[i]+s[j])&0xff]);
    	}
    	this.i=i;
    	this.j=j;
    }
    /**
     * Loads the standard SHA-1 initial values into A to E and allocates fresh buffers. It must
     * come before sha1Update, because sha1Finish discards the buffers.
     */
    private final void initSha1() {
        this.sha1A=1732584193;
        this.sha1B=-271733879;
        this.sha1C=-1732584194;
        this.sha1D=271733878;
        this.sha1E=0;
        this.sha1BitCount = 0L;
        this.sha1BufferLength=0;
        this.sha1E=-1009589776;
        this.sha1Buffer=new byte[64];
        this.sha1Words=new int[80];
    }
    /**
     * Writes the int big-endian, most significant byte first, into offset to offset + 3.
     */
    private static void putInt(byte[] in, int offset, int input) {
		in[offset] = (byte) (input >>> 24);
		in[offset + 1] = (byte) (input >>> 16);
		in[offset + 2] = (byte) (input >>> 8);
		in[offset + 3] = (byte) input;
	}
 	/**
 	 * SHA-1 compression of one 64-byte block. The 16 big-endian words are expanded to 80 with a
 	 * one-bit left rotation, then run through four 20-step stages, each with its own mixing
 	 * function and constant, and added into the chaining state. The first byte of each word needs
 	 * no mask, since shifting it left by 24 pushes its sign extension out of the int. Each call
 	 * adds 512 to the bit count.
 	 */
 	private void sha1Block(byte[] block, int offset) {
        int[] w = this.sha1Words;
        int t = 0;
        while (t < 16) {
        	w[t] = block[offset] << 24 | (block[offset + 1] & 0xff) << 16 | (block[offset + 2] & 0xff) << 8 | block[offset + 3] & 0xff;
        	t++;
        	offset += 4;
        }
        for (int k = 16; k < 80; k++) {
            int x = w[k - 3] ^ w[k - 8] ^ w[k - 14] ^ w[k - 16];
            w[k] = x << 1 | x >>> 31;
        }
        int a = this.sha1A;
        int b = this.sha1B;
        int c = this.sha1C;
        int d = this.sha1D;
        int e = this.sha1E;
        int k;
        for (k = 0; k < 20; k++) {
           int temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + w[k] + 1518500249;
           e = d;
           d = c;
           c = b << 30 | b >>> 2;
           b = a;
           a = temp;
        }
        for (; k < 40; k++) {
           int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[k] + 1859775393;
           e = d;
           d = c;
           c = b << 30 | b >>> 2;
           b = a;
           a = temp;
        }
        for (; k < 60; k++) {
           int temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + w[k] - 1894007588;
           e = d;
           d = c;
           c = b << 30 | b >>> 2;
           b = a;
           a = temp;
        }
        for (; k < 80; k++) {
           int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[k] - 899497514;
           e = d;
           d = c;
           c = b << 30 | b >>> 2;
           b = a;
           a = temp;
        }
        this.sha1A += a;
        this.sha1B += b;
        this.sha1C += c;
        this.sha1D += d;
        this.sha1E += e;
        this.sha1BitCount += 512L;
     }
    /**
     * Pads the buffered tail with a 0x80 byte, zeros up to byte 56, then the 64-bit message length
     * in bits. A tail of 56 bytes or more leaves no room for the length, so an extra block is
     * compressed first. For 23 buffered bytes and no earlier blocks, the length is 184 bits and
     * one block is enough. Dropping the buffer and schedule makes a second call only copy out the
     * same digest.
     */
    private final void sha1Finish(byte[] out,int retOffset) {
        byte[] buffer = sha1Buffer;
        if(buffer!=null) {
           int pos = sha1BufferLength;
           long bitCount = sha1BitCount + (pos << 3);
           buffer[pos++] = -128;
           if(pos>56) {
              while(pos<64)
                 buffer[pos++]=0;
              sha1Block(buffer, 0);
              pos = 0;
           }
           while(pos<56)
              buffer[pos++]=0;
           putInt(buffer, 56, (int)(bitCount >> 32));
           putInt(buffer, 60, (int)bitCount);
           sha1Block(buffer, 0);
           sha1Buffer=null;
           sha1Words=null;
        }
        putInt(out, retOffset, sha1A);
        putInt(out, retOffset + 4, sha1B);
        putInt(out, retOffset + 8, sha1C);
        putInt(out, retOffset + 12, sha1D);
        putInt(out, retOffset + 16, sha1E);
     }
    /**
     * Returns a new 20-byte array holding A to E, big-endian.
     */
    private final byte[] sha1Digest() {
        byte[] digest = new byte[20];
        sha1Finish(digest, 0);
        return digest;
     }
    /**
     * First tops up a partly filled buffer, then compresses whole blocks straight from the input
     * and appends the rest to the buffer. Input too short to complete a partial buffer is just
     * appended.
     */
    private final void sha1Update(byte[] in, int offset,int len) {
        if(sha1BufferLength>0) {
           int fill = 64 - sha1BufferLength;
           if(len >=fill) {
              System.arraycopy(in, offset, sha1Buffer, sha1BufferLength, fill);
              sha1Block(sha1Buffer, 0);
              sha1BufferLength = 0;
              offset += fill;
              len -= fill;
           }
        }
  
        while(len >= 64) {
           sha1Block(in, offset);
           offset += 64;
           len -= 64;
        }
  
        System.arraycopy(in, offset, sha1Buffer, sha1BufferLength, len);
        sha1BufferLength += len;
    }

    
    /**
     * Returns null while nothing is current, or before the splash has finished.
     */
    public static Displayable getCurrentScreen() {
        if (Display.getDisplay(midlet).getCurrent() == null) {
            return null;
        }
        if (activeCount < 1) {
            return null;
        }
        return Display.getDisplay(midlet).getCurrent();
    }
    
    /**
     * Called once by run after the splash loop, just before finishSplash.
     */
    private void incrementActive() {
    	activeCount += 1;
    }
    /**
     * Big-endian read with every byte masked, so bytes above 0x7F do not sign-extend into the
     * higher bytes.
     */
    private static int readInt(byte[] in, int i) {
		return ((in[i] & 0xFF) << 24) | ((in[i + 1] & 0xFF) << 16)
				| ((in[i + 2] & 0xFF) << 8) | (in[i + 3] & 0xFF);
	}
    /** 校验并解密资源数据 */
    private byte[] decryptData(byte[] keyBytes,byte[] in) {
	    // Byte 0 must equal _magic. Bytes 1 to 7 plus the key are hashed with SHA-1 into a 20-byte
	    // RC4 key, and everything after byte 7 is decrypted into buffer. 36 bytes is the least
	    // that holds the 8-byte header, an 8-byte inner header and a 20-byte digest.
	    int bufferLen = in.length;
	    if (bufferLen < 36 || in[0] != _magic) {
	      throw new IllegalArgumentException();
	    }
	    initSha1();
	    sha1Update(in, 1, 7);
	    sha1Update(keyBytes, 0, keyBytes.length);
	    byte[] keyBytes2 = sha1Digest();
	    rc4Init(keyBytes2);
	    byte[] buffer = new byte[bufferLen - 8];
	    rc4Crypt(in, 8, buffer, 0, bufferLen - 8);
	    // The second hash covers the 8 plain header bytes and the decrypted body except its last
	    // 20 bytes; those 20 must equal the digest, and any mismatch throws.
	    initSha1();
	    sha1Update(in, 0, 8);
	    sha1Update(buffer, 0, bufferLen - 8 - 20);
	    byte[] digest = sha1Digest();
	    for (int i = 0; i < 20; i++) {
	      if (digest[i] != buffer[bufferLen - 8 - 20 + i]) {
	        throw new IllegalArgumentException();
	      }
	    }
	    // The inner header holds the output size and a marker that must be -1. The payload runs
	    // from offset 8 up to the digest: a 100-byte input gives a 92-byte buffer, the digest at
	    // 72 to 91 and 64 payload bytes. If inSize is smaller than the payload, arraycopy throws;
	    // if larger, the tail stays zero.
	    int inSize = readInt(buffer, 0);
	    int magicNumber = readInt(buffer, 4);
	    byte[] decData = new byte[inSize];
	    if (magicNumber == -1) {
	      System.arraycopy(buffer, 8, decData, 0, bufferLen - 8 - 28);
	    } else {
	      throw new IllegalArgumentException();
	    }
	    return decData;
	}
	/**
	 * Builds a 16-byte key from two 8-character literals passed through decodeString, each giving
	 * its first 8 encoded bytes. Any failure, a bad digest included, returns null.
	 */
	private byte[] loadKey() {
	    try {
	      byte[] keyBuffer = new byte[16];
	      System.arraycopy(decodeString("eh875=d?").getBytes(), 0, keyBuffer, 0, 8);
	      System.arraycopy(decodeString("3668h2ag").getBytes(), 0, keyBuffer, 8, 8);
	      return decryptData(keyBuffer, resourceData);
	    } catch (Exception ex) {
	      return null;
	    }
	}
    /**
     * Replaces the encrypted table with its decrypted content. It reads the first 80 bytes as
     * twenty big-endian ints into keyStrings and decodes the rest as the splash image. A null from
     * loadKey makes the first read throw, which lands in the catch and ends the MIDlet. The table
     * is cleared afterwards, so this succeeds only once per class load.
     */
    private void loadResources() {
        try {
            resourceData = loadKey();
            int i = 0;
            for (int j = 0; j < keyStrings.length; ++j) {
                keyStrings[j] = (""
                        + ((resourceData[(i + 0)] & 0xFF) << 24
                        | (resourceData[(i + 1)] & 0xFF) << 16
                        | (resourceData[(i + 2)] & 0xFF) << 8
                        | resourceData[(i + 3)] & 0xFF));
                i += 4;
            }
            splashImage = Image.createImage(resourceData, 80, resourceData.length - 80);
            resourceData = null;
            if (splashImage == null)
                midlet.notifyDestroyed();
        } catch (Exception localException) {
            resourceData = null;
            midlet.notifyDestroyed();
        }
    }
    /**
     * Draws the string in black one pixel up, left, right and down, then in white on top, giving a
     * one-pixel outline; anchor 20 is LEFT|TOP.
     */
    private static final void drawOutlinedText(Graphics g,String str,int xpos,int ypos) {
    	g.setColor(0);
    	g.drawString(str,xpos,ypos-1, 20);
    	g.drawString(str,xpos-1,ypos, 20);
    	g.drawString(str,xpos+1,ypos, 20);
    	g.drawString(str,xpos,ypos+1, 20);
    	g.setColor(0xffffff);
    	g.drawString(str,xpos,ypos, 20);
    }
    /**
     * The MIDlet passed to the constructor must be a SangokuDx, or the cast throws; run discards
     * that exception.
     */
    public void finishSplash() throws Exception {
    	((SangokuDx)midlet).initGame();
    	((SangokuDx)midlet).startGame();
    }
    /**
     * Per-frame hook called before each splash repaint; it does nothing.
     */
    private void tick() {
    	
    }
    /**
     * Time is counted in frames, not measured. Each shown frame adds frameDelay even if it
     * overran, so the splash lasts 2048 / 64 = 32 shown frames, and hidden periods do not count.
     * activeCount is raised before finishSplash, so the static accessors already return real
     * values when the game starts, and exceptions from starting it are dropped.
     */
    public void run() {
    	while(elapsedTime<maxRunTime) {
    		if(isShown()) {
    			long timeStart=System.currentTimeMillis();
    			tick();
    			repaint();
    			serviceRepaints();
    			int timeEnd=(int)(System.currentTimeMillis()-timeStart);
    			if(timeEnd<frameDelay) {
    				try {
    					Thread.sleep(frameDelay-timeEnd);
    				} catch(Exception ex) {
    					
    				}
    				elapsedTime+=frameDelay;
    			} else
    				elapsedTime+=frameDelay;
    		} else {
    			// While hidden (not yet shown, or paused) it waits a frame instead of spinning, so
    			// it sees the canvas come back.
    			try {
    				Thread.sleep(frameDelay);
    			} catch(Exception ex) {
    			}
    		}
    	}
    	
    	incrementActive();
    	try {
    		finishSplash();
    	} catch(Exception ex) {
    		
    	}
    }
    /**
     * Must be called after the constructor for the splash to advance; each call starts another
     * loop thread, and all of them share the static elapsedTime.
     */
    public void startThread() {
    	new Thread(this).start();
    }

    /**
     * Once activeCount is at least 1 the canvas draws nothing and leaves painting to the game.
     * Before that, each call decodes one more keyStrings entry, so twenty paints decode all of
     * them, and the splash loop requests 32 repaints. The splash image is centred on a black
     * screen.
     */
    public void paint(Graphics g) {
    	if(activeCount>=1) {
    		return;
    	}
    	if (decodedCount<20) {
    		keyStrings[decodedCount] = decodeString(keyStrings[decodedCount]);
    		decodedCount++;
    	}
    	g.setColor(0);
    	g.fillRect(0,0,getWidth(),getHeight());
    	g.setColor(0xffffff);
    	if (splashImage!=null) {
    		g.drawImage(splashImage,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
    	} 
    }
    /**
     * True when keyHashCode11 differs from the hash of keyStrings[11] minus elapsedTime. After a
     * full splash elapsedTime is 2048, so a match needs the hash to equal the stored value plus
     * 2048. The hash is taken of whatever keyStrings[11] holds, so the result depends on whether
     * paint has decoded that entry yet.
     */
    public static boolean keyHashCodeA() {
    	return MainCanvas.keyHashCode11 != MainCanvas.hashString(keyStrings[11]) - elapsedTime;
    }
    /**
     * Same comparison for keyHashCode3 and keyStrings[3].
     */
    public static boolean keyHashCodeB() {
    	return MainCanvas.keyHashCode3 != MainCanvas.hashString(keyStrings[3]) - elapsedTime;
    }
    /**
     * Same comparison for keyHashCode4 and keyStrings[4]; the int constant is widened to long
     * before comparing.
     */
    public static boolean keyHashCodeC() {
    	return MainCanvas.keyHashCode4 != MainCanvas.hashString(keyStrings[4]) - elapsedTime;
    }
}
