/*
 * Builds and updates one general in the game's roster. The stream constructor reads a fixed-layout
 * binary record from a DataInputStream, and the short-argument constructor uses fixed values
 * instead. The stream constructor keeps only the chosen nation's block and replaces the streamed
 * name and biography with entries from two built-in tables, indexed by nameIndex. Each grow() call
 * adds experience and recomputes the level; on a level change it raises strength or intellect or
 * sets a first skill, drawing from a generator that every construction reseeds. power is
 * recomputed only by updatePower(), not by grow().
 */
import java.io.DataInputStream;
import java.util.Random;

public final class General {

    /**
     * Starts false in both constructors and becomes true only when the stream gives a camp other
     * than -1.
     */
    boolean hasPosting;
    /**
     * Set only by the stream constructor, when the camp read for the selected nation equals its
     * campId argument.
     */
    boolean isLeader;
    boolean isLocked;
    boolean isRetired;
    boolean hasWeapon;
    /**
     * Indexes both names and biographies, so the name and biography of a general always share one
     * table position.
     */
    short   nameIndex;
    /**
     * Taken from the record by the stream constructor; the short constructor sets -1.
     */
    short   tier;
    String  unitType;
    String  unitName;
    /**
     * Read from the record, or 6 from the short constructor. Any grow() call sets it to 7 once
     * strength is at least 7, or to 8 once intellect is at least 7.
     */
    byte    unitRank;
    byte    cost;
    /**
     * -1 means no camp. The value decides hasPosting and, compared with campId, isLeader.
     */
    byte    camp;
    byte    province;
    byte    morale;
    short   health;
    short   attackBonus;
    short   defenseBonus;
    /**
     * grow() adds 1 per strength pick and never lets it pass 20.
     */
    byte    strength;
    /**
     * grow() adds 2 per intellect pick and clamps it at 10.
     */
    byte    intellect;
    byte    command;
    byte    agility;
    /**
     * Zero means no skill yet. grow() uses it to pick the odds for a stat gain, and only a zero
     * value can be replaced, by a number from 1 to 12 other than 8 and 9.
     */
    byte    skillId;
    byte    luck;
    /**
     * Added to strength in updatePower(); both constructors start it at 0.
     */
    byte    bonus;
    byte    rebirths;
    /**
     * -1 means no weapon. It is read only to set hasWeapon.
     */
    private byte weaponType;
    /**
     * Three gear ids taken from the selected nation's block; the short constructor puts -1 in all
     * three.
     */
    byte[]  gearIds;
    String  biography;
    /**
     * Raised by 10 per grow() call and capped at 3000, the last entry of levelThresholds.
     */
    short   experience;
    byte    level;
    /**
     * Entry i is the experience needed for level i + 1. Entry 0 stays at its default 0, so any
     * experience reaches level 1. The 3000 cap makes level 20 the top. Each gap between entries is
     * at least 30.
     */
    private short[] levelThresholds = new short[20];
    /**
     * Shared by every General. Each construction replaces it with a fresh generator.
     */
    private static Random rng;
    /**
     * Written only by updatePower(); grow() leaves it as it was even when strength changes.
     */
    public int power;
    /**
     * One display name per nameIndex, ten per row, covering indexes 0 to 99. The stream
     * constructor uses it in place of the name read from the record.
     */
    private static String[] names = new String[]{
            "\u4e91\u957f", "\u7ffc\u5fb7", "\u5b50\u9f99", "\u5143\u8ba9", "\u5b50\u4e49", "\u5b5f\u8d77", "\u6c49\u5347", "\u4f2f\u7ea6", "\u5949\u5148", "\u6587\u8fdc",
            "\u6587\u4e11", "\u989c\u826f", "\u6587\u957f", "\u516c\u747e", "\u6587\u7ea6", "\u5b54\u660e", "\u4ef2\u8fbe", "\u4f2f\u8a00", "\u5949\u5b5d", "\u516c\u53f0",
            "\u6c38\u5e74", "\u5b5d\u76f4", "\u5bff\u6210", "\u7384\u5fb7", "\u5b5f\u5fb7", "\u4ef2\u5fb7", "\u672c\u521d", "\u5b63\u7389", "\u4f2f\u7b26", "\u5178\u97e6",
            "\u6587\u82e5", "\u5143\u7693", "\u5b50\u8fdc", "\u4ee4\u660e", "\u9ad8\u987a", "\u666f\u5347", "\u9ec4\u7956", "\u5fb7\u73ea", "\u5f02\u5ea6", "\u516c\u8def",
            "\u7d00\u7075", "\u96f7\u8584", "\u9673\u5170", "\u4f2f\u73ea", "\u859b\u94a2", "\u674e\u50ac", "\u90ed\u6c5c", "\u516c\u797a", "\u960e\u5703", "\u5f20\u8083",
            "\u80e1\u8f66\u513f", "\u6587\u548c", "\u58eb\u5143", "\u4fca\u4e49", "\u516c\u660e", "\u5b50\u656c", "\u5b50\u745c", "\u5174\u9738", "\u5e7c\u5e73", "\u5f20\u4efb",
            "\u51b7\u82de", "\u5999\u624d", "\u6587\u8c26", "\u4ef2\u5eb7", "\u4ef2\u5fb7", "\u5b50\u660e", "\u516c\u8986", "\u516c\u7ee9", "\u673a\u4f2f", "\u4e25\u989c",
            "\u9a6c\u5cb1", "\u5211\u9053\u8363", "\u516c\u5b59\u5eb7", "\u5b5f\u83b7", "\u795d\u878d", "\u6735\u601d\u738b", "\u963f\u4f1a\u5583", "\u6587\u5219", "\u6728\u9e7f\u738b", "\u5140\u7a81\u9aa8",
            "\u5e7c\u5e38", "\u5b63\u5e38", "\u5143\u76f4", "\u58eb\u8f7d", "\u5b50\u4e39", "\u5f20\u89d2", "\u5f20\u6881", "\u5f20\u5b9d", "\u4e8e\u5409", "\u5143\u5316",
            "\u4e49\u771f", "\u9042\u9ad8", "\u4ef2\u9896", "\u5351\u5f25\u547c", "\u8c82\u7985", "\u5927\u4e54", "\u5c0f\u4e54", "\u5b59\u5c1a\u9999", "\u5fb7\u64cd", "\u732e\u5e1d"
    };
    /**
     * Biographies in the same order as names. Each entry starts with '@', which the stream
     * constructor strips; the '@' marks further inside stay in the text.
     */
    private static String[] biographies = new String[]{
            "@\u6b66\u5723\u5173\u7fbd\uff0c\u667a\u52c7@\u53cc\u5168\u7684\u540d\u5c06\u3002\u624b@\u6301\u9752\u9f99\u5043\u6708\u5200\u3002@",
            "@\u71d5\u4eba\u5f20\u98de\uff0c\u58f0\u5982@\u5de8\u96f7\uff0c\u66fe\u4e00\u4eba\u559d@\u9000\u767e\u4e07\u5175\u3002@",
            "@\u767d\u9a6c\u8d75\u5b50\u9f99\uff0c\u957f@\u5742\u5761\u5355\u9a91\u5175\u6551\u4e3b@\uff0c\u4e00\u8eab\u662f\u80c6\u3002@",
            "@\u72ec\u773c\u5c06\u519b\uff0c\u5de6\u773c@\u88ab\u5c04\u4e2d\u540e\uff0c\u81ea\u5df1@\u62d4\u51fa\u541e\u4e0b\uff0c\u7ee7\u7eed@\u6740\u654c\u3002@",
            "@\u4e1c\u83b1\u592a\u53f2\u6148\uff0c\u4e3a@\u4eba\u6e05\u9ad8\uff0c\u6548\u529b\u6c5f@\u4e1c\uff0c\u53d7\u4eba\u656c\u91cd\u3002@",
            "@\u6b66\u827a\u8d85\u7fa4\uff0c\u66fe\u5927@\u6218\u864e\u75f4\u767e\u5341\u56de\u5408@\uff0c\u4eba\u79f0\u9526\u9a6c\u8d85\u3002@",
            "@\u7bad\u672f\u5353\u7edd\uff0c\u767e\u6b65@\u7a7f\u6768\uff0c\u5e74\u8fc7\u4e03\u5341@\uff0c\u4f9d\u7136\u80fd\u65a9\u6740\u590f@\u5019\u6e0a\u3002@",
            "@\u517c\u5177\u667a\u3001\u6b66\u3001\u52c7@\uff0c\u8bf8\u845b\u4eae\u4f20\u4eba\u3002@\u4f8d\u6bcd\u81f3\u5b5d\uff01@",
            "@\u9a6c\u4e2d\u8d64\u5154\uff0c\u4eba\u4e2d@\u5415\u5e03\u3002\u6b66\u529f\u5929\u4e0b@\u7b2c\u4e00\u7684\u6e29\u5019\u3002@",
            "@\u4e94\u5b50\u826f\u5c06\u4e4b\u4e00\u3002@\u62e5\u6709\u4e3a\u5c06\u7684\u54c1\u5fb7@\u548c\u9886\u5bfc\u80fd\u529b\u3002@",
            "@\u6cb3\u5317\u731b\u5c06\uff0c\u6b66\u827a@\u9ad8\u5f3a\uff0c\u4e3a\u4eba\u9c81\u83bd@\uff0c\u88ab\u5173\u516c\u6240\u65a9\u3002@",
            "@\u6cb3\u5317\u731b\u5c06\uff0c\u6587\u4e11@\u4e4b\u5144\uff0c\u6b66\u827a\u9ad8\u5f3a@\u3002\u88ab\u5173\u516c\u6240\u65a9\u3002@",
            "@\u8111\u540e\u6709\u53cd\u9aa8\u7684\u731b@\u5c06\u3002\u66fe\u5efa\u8bae\u5192\u9669@\u76f4\u653b\u957f\u5b89\uff0c\u672a\u83b7@\u51c6\u3002@",
            "@\u4e1c\u5434\u6c34\u519b\u5927\u90fd\u7763@\u3002\u80fd\u529b\u5353\u7edd\uff0c\u59ff@\u5bb9\u79c0\u4e3d\uff0c\u4eba\u79f0\u7f8e@\u5468\u90ce\u3002@",
            "@\u51e0\u5ea6\u53db\u6c49\u964d\u6c49\uff0c@\u540e\u6295\u964d\u66f9\u64cd\uff0c\u88ab@\u5c01\u5019\u3002@",
            "@\u6709\u5367\u9f99\u4e4b\u79f0\u7684\u5929@\u624d\u519b\u5e08\u3002\u4e3a\u8700\u6c49@\u7684\u5ef6\u7eed\uff0c\u5c3d\u5fc3\u5c3d@\u529b\u3002@",
            "@\u53f8\u9a6c\u4ef2\u8fbe\uff0c\u4e0e\u8bf8@\u845b\u4eae\u540c\u4e00\u6c34\u5e73\u7684@\u667a\u8c0b\u4e4b\u58eb\u3002\u5176\u5b50@\u7be1\u4f4d\u3002@",
            "@\u5f31\u51a0\u4e4b\u5e74\u5373\u7edf\u7387@\u5927\u519b\uff0c\u548c\u5415\u8499\u767d@\u8863\u6e21\u6c5f\uff0c\u62a2\u5f97\u8346@\u5dde\u3002@",
            "@\u5929\u751f\u90ed\u5949\u5b5d\uff0c\u672a@\u535c\u5148\u77e5\u7684\u667a\u8005\uff0c@\u4e0e\u8bf8\u845b\u4eae\u540c\u4e00\u6c34@\u5e73\u3002@",
            "@\u521d\u4e3a\u53bf\u4ee4\uff0c\u6562\u4e8e@\u534f\u52a9\u66f9\u64cd\u9003\u8131\u8ffd@\u6355\uff0c\u540e\u79bb\u5f00\u66f9\u64cd@\u3002@",
            "@\u62e5\u6709\u8fc7\u76ee\u4e0d\u5fd8\u7684@\u5947\u80fd\uff0c\u770b\u4e00\u904d\u5b5f@\u5fb7\u65b0\u4e66\uff0c\u5373\u53ef\u80cc@\u8bf5\u3002@",
            "@\u901a\u6653\u653f\u6cbb\u4e0e\u8c0b\u7565@\uff0c\u534f\u52a9\u9ec4\u5fe0\uff0c\u5728@\u5b9a\u519b\u5c71\uff0c\u65a9\u6740\u590f@\u540e\u6e0a\u3002@",
            "@\u6027\u683c\u5fe0\u76f4\u6e29\u539a\uff0c@\u5728\u897f\u51c9\u5e7f\u6709\u5a01\u671b@\uff0c\u8eab\u9ad8\u8fd1\u4e00\u7c73\u4e5d@\u3002@",
            "@\u7687\u53d4\u5218\u7384\u5fb7\uff0c\u4e00@\u751f\u4e3a\u590d\u5174\u6c49\u4e16\u800c@\u52aa\u529b\uff0c\u4ec1\u4e49\u65e0\u53cc@\u3002@",
            "@\u66f9\u5b5f\u5fb7\uff0c\u901a\u6653\u653f@\u6cbb\u519b\u4e8b\u8c0b\u7565\u7684\u5929@\u624d\uff0c\u4e71\u4e16\u4e4b\u5978\u81e3@\u3002@",
            "@\u7d2b\u987b\u78a7\u773c\uff0c\u5750\u9547@\u6c5f\u4e1c\uff0c\u4e09\u5206\u5929\u4e0b@\u6709\u5176\u4e00\u3002@",
            "@\u56db\u4e16\u4e09\u516c\uff0c\u897f\u82d1@\u6821\u5c09\uff0c\u58f0\u540d\u5353\u8457@\uff0c\u53ef\u60dc\u5fd7\u5927\u624d\u758f@\u3002@",
            "@\u7687\u65cf\u540e\u88d4\uff0c\u5b88\u6210@\u800c\u4e0d\u601d\u8fdb\u53d6\uff0c\u88ab@\u79f0\u4e3a\u770b\u95e8\u4e4b\u72ac\u3002@",
            "@\u6027\u683c\u66b4\u70c8\uff0c\u6b66\u827a@\u9ad8\u5f3a\uff0c\u53ef\u60dc\u82f1\u5e74@\u65e9\u901d\uff0c\u4eba\u79f0\u5c0f\u9738@\u738b\u3002@",
            "@\u624b\u6301\u53cc\u94c1\u621f\uff0c\u6b66@\u827a\u5353\u7edd\uff0c\u4eba\u79f0\u53e4@\u4e4b\u6076\u6765\u3002@",
            "@\u667a\u8c0b\u4e4b\u58eb\uff0c\u7cbe\u901a@\u653f\u52a1\uff0c\u5fc3\u5fe7\u6c49\u4e16@\u3002\u80fd\u529b\u53ef\u6bd4\u7559\u5019@\u5f20\u826f\u3002@",
            "@\u5180\u5dde\u540d\u58eb\u3002\u4e3a\u4eba@\u516c\u6b63\u65e0\u79c1\uff0c\u76f4\u8beb@\u8881\u7ecd\u800c\u5bfc\u81f4\u88ab\u6740@\u3002@",
            "@\u5176\u59b9\u5ac1\u7ed9\u5218\u5907\uff0c@\u56e0\u6b64\u867d\u65e0\u592a\u5927\u80fd@\u529b\uff0c\u4f46\u4e5f\u83b7\u9ad8\u4f4d@\u3002@",
            "@\u62ac\u68fa\u8bf7\u6218\uff0c\u5c04\u4f24@\u5173\u516c\u624b\u81c2\uff0c\u53ef\u60dc@\u906d\u6c34\u6df9\u4e03\u519b\uff0c\u88ab@\u65a9\u3002@",
            "@\u4e3a\u5c06\u516c\u6b63\u4e25\u660e\u3002@\u6240\u7edf\u7387\u90e8\u961f\u653b\u65e0@\u4e0d\u514b\uff0c\u4eba\u79f0\u9677\u9635@\u8425\u3002@",
            "@\u6c49\u666f\u5e1d\u4e4b\u5b59\uff0c\u8346@\u5dde\u540d\u58eb\uff0c\u6c5f\u590f\u516b@\u4fca\u4e4b\u9996\u3002@",
            "@\u8d2a\u4e8e\u5229\u8d27\uff0c\u6027\u683c@\u6025\u8e81\u3002\u9a71\u9010\u7518\u5b81@\uff0c\u6700\u7ec8\u4e3a\u6c5f\u4e1c\u519b@\u6240\u6740\u3002@",
            "@\u4e8c\u8521\u4e4b\u5144\uff0c\u4e0e\u5f20@\u5141\u4e00\u8d77\u6295\u964d\u66f9\u64cd@\uff0c\u88ab\u5468\u745c\u53cd\u95f4\u8ba1@\u6240\u6740\u3002@",
            "@\u8346\u5dde\u540d\u65cf\uff0c\u9887\u6709@\u667a\u8c0b\u3002\u4f46\u4e3a\u81ea\u5df1@\u5229\u76ca\uff0c\u6700\u540e\u6295\u964d@\u66f9\u64cd\u3002@",
            "@\u56db\u4e16\u4e09\u516c\u7684\u671b\u65cf@\u4e4b\u540e\uff0c\u91ce\u5fc3\u52c3\u52c3@\uff0c\u5984\u81ea\u5c0a\u5927\uff0c\u6a2a@\u6b7b\u3002@",
            "@\u624b\u6301\u4e09\u5c16\u4e24\u5203\u5200@\u7684\u731b\u5c06\uff0c\u53ef\u60dc\u667a@\u8c0b\u4e0d\u8db3\uff0c\u88ab\u5173\u516c@\u65a9\u6740\u3002@",
            "@\u8881\u672f\u624b\u4e0b\uff0c\u8d44\u8d28@\u5e73\u5e73\u3002\u8881\u672f\u706d\u4ea1@\u540e\uff0c\u6ca6\u4e3a\u5c71\u8d3c\u3002@",
            "@\u8881\u672f\u624b\u4e0b\uff0c\u65e0\u751a@\u80fd\u529b\uff0c\u8881\u672f\u706d\u4ea1@\u540e\uff0c\u843d\u8349\u4e3a\u5bc7\u3002@",
            "@\u6d3b\u8dc3\u4e8e\u5317\u65b9\uff0c\u6297@\u51fb\u5308\u5974\uff0c\u7ec4\u7ec7\u767d@\u9a6c\u9a91\u961f\uff0c\u53f7\u767d\u9a6c@\u5c06\u519b\u3002@",
            "@\u6b66\u827a\u4e00\u822c\uff0c\u7edf\u7387@\u5e73\u5e73\uff0c\u5728\u4e8e\u8881\u7ecd@\u519b\u5bf9\u6218\u4e2d\uff0c\u88ab\u6740@\u3002@",
            "@\u8463\u5353\u7231\u5c06\uff0c\u548c\u90ed@\u6c5c\u4e00\u8d77\u653b\u5165\u957f\u5b89@\uff0c\u52ab\u63a0\u516c\u537f\u3002@",
            "@\u8463\u5353\u7231\u5c06\uff0c\u548c\u674e@\u50ac\u4e00\u8d77\u653b\u5165\u957f\u5b89@\uff0c\u52ab\u63a0\u516c\u537f\u3002@",
            "@\u4e94\u6597\u7c73\u9053\u6559\u7956\uff0c@\u86ca\u60d1\u4eba\u5fc3\uff0c\u5229\u7528@\u5b97\u6559\u63a7\u5236\u4e86\u6c49\u4e2d@\u5730\u3002@",
            "@\u5f20\u9c81\u624b\u4e0b\uff0c\u4e3a\u4eba@\u5fe0\u76f4\u51b7\u9759\uff0c\u653f\u6cbb@\u8c0b\u7565\u5747\u6709\u4e00\u5b9a\u6c34@\u51c6\u3002@",
            "@\u5b98\u81f3\u592a\u5b88\uff0c\u5e76\u65e0@\u592a\u591a\u5efa\u6811\uff0c\u4f46\u4e3a@\u4f84\u5b50\u5f20\u7ee3\u7559\u4e0b\u57fa@\u4e1a\u3002@",
            "@\u8eab\u8d1f\u516b\u767e\u65a4\uff0c\u65e5@\u884c\u4e94\u767e\u91cc\u7684\u5f02\u4eba@\uff0c\u53c2\u4e0e\u3002\u52ab\u6740\u66f9@\u64cd\u7684\u8ba1\u5212\u3002@",
            "@\u5929\u751f\u9634\u8c0b\u5bb6\uff0c\u4eba@\u79f0\u9b3c\u72d0\uff0c\u4e3a\u674e\u50ac@\u6548\u529b\u800c\u5f97\u7f6a\u5929\u4e0b@\u3002@",
            "@\u4eba\u79f0\u51e4\u96cf\u7684\u7edd\u4e16@\u519b\u5e08\uff0c\u53ef\u60dc\u82f1\u5e74@\u65e9\u901d\uff0c\u4ea1\u4e8e\u843d\u51e4@\u5761\u3002@",
            "@\u67aa\u6cd5\u901a\u795e\uff0c\u6295\u964d@\u66f9\u64cd\u800c\u590d\u53cd\uff0c\u548c@\u624b\u4e0b\u6740\u6b7b\u5178\u97e6\u7b49@\u540d\u5c06\u3002@",
            "@\u4e94\u5b50\u826f\u5c06\u4e4b\u4e00\uff0c@\u624b\u6301\u5927\u65a7\uff0c\u516c\u79c1@\u5206\u660e\uff0c\u5236\u519b\u4e25\u8c28@\u3002@",
            "@\u5fe0\u539a\u8c41\u8fbe\uff0c\u5bf9\u5927@\u5f62\u52bf\u62e5\u6709\u7edd\u4f73\u7684@\u5224\u65ad\u529b\uff0c\u540e\u4efb\u5927@\u90fd\u7763\u3002@",
            "@\u8bf8\u845b\u4eae\u4e4b\u5144\uff0c\u4e3a@\u4eba\u516c\u79c1\u5206\u660e\uff0c\u6548@\u529b\u4e8e\u4e1c\u5434\u3002@",
            "@\u6b66\u827a\u8fc7\u4eba\uff0c\u66fe\u767e@\u9a91\u52ab\u66f9\u8425\u3002\u4e3a\u5bc7@\u65f6\uff0c\u4eba\u79f0\u9526\u5e06\u8d3c@\u3002@",
            "@\u66fe\u4e3a\u5bc7\uff0c\u540e\u5f52\u4e8e@\u4e1c\u5434\u3002\u5fe0\u5fc3\u4fdd\u62a4@\u5b59\u6743\uff0c\u5168\u8eab\u4f24\u767e@\u591a\u5904\u3002@",
            "@\u8700\u4e2d\u826f\u5c06\uff0c\u5fe0\u8bda@\u803f\u76f4\u4e14\u5bcc\u6709\u667a\u8c0b@\uff0c\u575a\u51b3\u62b5\u6297\u5218\u5907@\u519b\u3002@",
            "@\u8700\u4e2d\u5c06\u9886\uff0c\u548c\u5f20@\u4efb\u4e00\u8d77\u62b5\u6297\u5218\u5907@\u519b\uff0c\u88ab\u6740\u3002@",
            "@\u4eba\u79f0\u6025\u884c\u590f\u4faf\uff0c@\u64c5\u4e8e\u7a81\u88ad\uff0c\u53ef\u60dc@\u813e\u6c14\u66b4\u8e81\uff0c\u4e3a\u9ec4@\u5fe0\u6240\u6740\u3002@",
            "@\u4e94\u5b50\u826f\u5c06\u4e4b\u4e00\uff0c@\u8eab\u6750\u77ee\u5c0f\uff0c\u4f46\u80fd@\u529b\u5353\u8457\u3002\u540e\u88ab\u5218@\u5c01\u5c04\u4f24\uff01@",
            "@\u53f7\u4e3a\u864e\u75f4\uff0c\u529b\u5927@\u65e0\u7a77\uff0c\u4e0e\u9a6c\u8d85\u3001@\u5f20\u98de\u90fd\u66fe\u5355\u6311\u3002@",
            "@\u5176\u6bcd\u68a6\u65e5\u800c\u751f\uff0c@\u53d6\u540d\u6631\u3002\u667a\u8c0b\u5353@\u8457\uff0c\u6548\u529b\u4e8e\u66f9\u64cd@\u3002@",
            "@\u667a\u52c7\u517c\u5907\uff0c\u767d\u8863@\u6e21\u6c5f\u53d6\u8346\u5dde\uff0c\u540e@\u88ab\u5173\u7fbd\u7d22\u547d\u800c\u6b7b@\u3002@",
            "@\u4e1c\u5434\u8001\u5c06\uff0c\u4f7f\u94c1@\u97ad\uff0c\u65bd\u82e6\u8089\u8ba1\uff0c@\u706b\u70e7\u516b\u5341\u4e07\u66f9\u519b@\u3002@",
            "@\u51cc\u64cd\u4e4b\u5b50\uff0c\u52c7\u6562@\u521a\u6bc5\uff0c\u56e0\u7236\u4ec7\u6b32@\u6740\u7518\u5b81\uff0c\u540e\u548c\u597d@\u3002@",
            "@\u8346\u5dde\u540d\u58eb\uff0c\u63a8\u8350@\u9a6c\u826f\u7b49\u4eba\u624d\uff0c\u64c5@\u89c2\u9a6c\u76f8\uff0c\u8bc6\u7684\u5362@\u3002@",
            "@\u8700\u4e2d\u8001\u5c06\uff0c\u8d25\u4e0e@\u5f20\u98de\u540e\u611f\u5176\u6069\u4e49@\uff0c\u964d\u4e8e\u5218\u5907\u519b\u3002@",
            "@\u9a6c\u8d85\u4e4b\u5f1f\uff0c\u5404\u9879@\u80fd\u529b\u5747\u5f88\u5f3a\uff0c\u6309@\u5b54\u660e\u9057\u8ba1\u65a9\u6740\u9b4f@\u5ef6\u3002@",
            "@\u96f6\u9675\u4eba\u58eb\uff0c\u624b\u6301@\u516d\u5341\u65a4\u5927\u65a7\uff0c\u88ab@\u8d75\u4e91\u4e00\u67aa\u523a\u6b7b\u3002@",
            "@\u516c\u5b59\u6e0a\u4e4b\u5b50\uff0c\u6b32@\u81ea\u7acb\u4e3a\u738b\uff0c\u88ab\u53f8@\u9a6c\u61ff\u5927\u519b\u6240\u6740\u3002@",
            "@\u5357\u86ee\u738b\uff0c\u6b66\u827a\u8d85@\u7fa4\u3002\u88ab\u8bf8\u845b\u4eae\u4e03@\u64d2\u4e03\u7eb5\uff0c\u9042\u964d\u8700@\u6c49\u3002@",
            "@\u4f20\u8bf4\u4e2d\u706b\u795e\u540e\u88d4@\uff0c\u64c5\u4f7f\u98de\u5200\uff0c\u5b5f@\u83b7\u4e4b\u59bb\uff0c\u5357\u86ee\u7684@\u5973\u738b\u3002@",
            "@\u79bf\u9f99\u6d1e\u4e3b\u3002\u63a7\u5236@\u7740\u54d1\u3001\u706d\u3001\u9ed1\u3001@\u67d4\u56db\u4e2a\u6bd2\u6cc9\u3002@",
            "@\u86ee\u65cf\u6d1e\u4e3b\u3002\u503e\u5411@\u4e8e\u8700\u6c49\uff0c\u53ef\u60dc\u88ab@\u5b5f\u83b7\u6240\u6740\u3002@",
            "@\u4e94\u5b50\u826f\u5c06\u4e4b\u4e00\uff0c@\u64c5\u4e8e\u7ec3\u5175\u3002\u53ef\u60dc@\u665a\u8282\u4e0d\u4fdd\uff0c\u964d\u4e8e@\u5173\u516c\u3002@",
            "@\u516b\u7eb3\u6d1e\u4e3b\uff0c\u9a91\u5de8@\u8c61\uff0c\u8eab\u751f\u9cde\u7532\uff0c@\u80fd\u63a7\u5236\u8c79\u3001\u86c7\u7b49@\u731b\u517d\u3002@",
            "@\u8eab\u957f\u4e08\u4e8c\uff0c\u7a7f\u85e4@\u7532\u800c\u5200\u67aa\u4e0d\u5165\uff0c@\u88ab\u8bf8\u845b\u4eae\u706b\u8ba1\u70e7@\u6b7b\u3002@",
            "@\u9a6c\u5bb6\u4e94\u5e38\u4e4b\u672b\uff0c@\u8fc7\u4e8e\u81ea\u8d1f\u800c\u5bfc\u81f4@\u8857\u4ead\u4e4b\u8d25\u3002@",
            "@\u9a6c\u5bb6\u4e94\u5e38\u4e4b\u9996\uff0c@\u4f18\u79c0\u7684\u4eba\u624d\uff0c\u751f@\u767d\u7709\u3002@",
            "@\u5c11\u4e3a\u4fa0\uff0c\u6740\u4eba\u4e8e@\u95f9\u5e02\uff1b\u540e\u6539\u8fc7\u5411@\u5b66\uff0c\u6210\u667a\u8c0b\u5353\u7edd@\u4e4b\u58eb\u3002@",
            "@\u4e3a\u4eba\u53e3\u5403\uff0c\u4f46\u80fd@\u529b\u8fc7\u4eba\u3002\u66fe\u4efb\u6587@\u5b98\uff0c\u540e\u4e3a\u5c06\uff0c\u5e73@\u8700\u3002@",
            "@\u66f9\u5bb6\u826f\u5c06\uff0c\u4e3a\u5927@\u5c06\u519b\uff0c\u53ef\u60dc\u8d25\u4e8e@\u8bf8\u845b\u4eae\uff0c\u88ab\u6c14\u6b7b@\u3002@",
            "@\u592a\u5e73\u9053\u6559\u4e3b\uff0c\u4ee5@\u7b26\u7ed9\u767e\u59d3\u6cbb\u75c5\uff0c@\u4e3a\u79f0\u738b\u6311\u8d77\u52a8\u4e71@\u3002@",
            "@\u4eba\u516c\u5c06\u519b\uff0c\u4f1a\u5996@\u672f\uff0c\u548c\u5176\u5144\u4e00\u8d77@\u52a8\u4e71\uff0c\u8eab\u6b7b\u3002@",
            "@\u5730\u516c\u5c06\u519b\uff0c\u7cbe\u901a@\u5e7b\u672f\uff0c\u548c\u5176\u5144\u4e00@\u8d77\u52a8\u4e71\uff0c\u8eab\u6b7b\u3002@",
            "@\u6c5f\u4e1c\u4ed9\u4eba\uff0c\u65bd\u7b26@\u6c34\u4e8e\u6c11\u4f17\uff0c\u5c06\u91cd@\u4f24\u7684\u5b59\u7b56\u6c14\u6b7b\u3002@",
            "@\u4e2d\u56fd\u5386\u53f2\u4e0a\u7684\u795e@\u533b\uff0c\u5f00\u521b\u4e86\u8bb8\u591a@\u7597\u6cd5\uff0c\u4e3a\u540e\u4e16\u656c@\u4ef0\u3002@",
            "@\u6c49\u4e16\u5fe0\u8bda\uff0c\u5e73\u5b9a@\u9ec4\u5dfe\u4e4b\u4e71\uff0c\u540e\u90c1@\u90c1\u800c\u7ec8\u3002@",
            "@\u5c60\u6237\u51fa\u8eab\uff0c\u540e\u56e0@\u5176\u59b9\u59b9\u5f53\u4e0a\u7687\u540e@\uff0c\u800c\u6210\u4e3a\u5927\u5c06\u519b@",
            "@\u4e09\u56fd\u4e2d\u6700\u51f6\u6076\u7684@\u66b4\u541b\u3002\u711a\u6bc1\u6d1b\u9633@\uff0c\u6740\u622e\u4eba\u6c11\u3002@",
            "@\u7edf\u6cbb\u90aa\u9a6c\u53f0\u56fd\u4e4b@\u5973\u738b\uff0c\u5411\u5927\u6c49\u79f0@\u81e3\uff0c\u5e38\u5e74\u7eb3\u8d21\u3002@",
            "@\u56db\u5927\u7f8e\u4eba\u4e4b\u4e00\uff0c@\u65bd\u7f8e\u4eba\u8ba1\u7b56\u6697\u6740@\u66b4\u541b\u8463\u5353\u3002@",
            "@\u4e09\u56fd\u7f8e\u4eba\u4e4b\u4e00\uff0c@\u6c5f\u4e1c\u4e8c\u4e54\u4e4b\u59d0\uff0c@\u6c89\u9c7c\u843d\u96c1\u3002@",
            "@\u4e09\u56fd\u7f8e\u4eba\u4e4b\u4e00\uff0c@\u6c5f\u4e1c\u4e8c\u4e54\u4e4b\u59b9\uff0c@\u95ed\u6708\u7f9e\u82b1\u3002@",
            "@\u4eba\u79f0\u5f13\u8170\u59eb\uff0c\u5b59@\u6743\u4e4b\u59b9\uff0c\u559c\u6b22\u5175@\u5668\u7684\u6cfc\u8fa3\u5973\u4eba\u3002@",
            "@\u6c34\u955c\u5148\u751f\uff0c\u8ff7\u4e00@\u822c\u7684\u4eba\u7269\uff0c\u53e3\u5934@\u7985\u662f\u597d\u554a\u597d\u554a\u3002@",
            "@\u540e\u6c49\u6700\u540e\u7684\u7687\u5e1d@\uff0c\u867d\u7136\u4ece\u5c0f\u806a\u6167@\uff0c\u53ef\u65e0\u6cd5\u529b\u633d\u72c2@\u6f9c\u3002@"
    };

    /**
     * Reads one general record. Its fields must be read in exactly this order so the stream ends
     * at the start of the next record. nation picks which of the four nation blocks is kept, and
     * campId decides isLeader. Any exception, such as a stream that ends early or a nameIndex past
     * the tables, is caught and printed; fields read before it keep their values and the rest keep
     * their defaults.
     */
    public General(DataInputStream inputStream, int nation, int campId) {
        // Thresholds are filled for each instance, not shared; index 0 keeps 0.
        levelThresholds[1] = 30;
        levelThresholds[2] = 60;
        levelThresholds[3] = 90;
        levelThresholds[4] = 140;
        levelThresholds[5] = 190;
        levelThresholds[6] = 240;
        levelThresholds[7] = 310;
        levelThresholds[8] = 380;
        levelThresholds[9] = 480;
        levelThresholds[10] = 580;
        levelThresholds[11] = 730;
        levelThresholds[12] = 880;
        levelThresholds[13] = 1080;
        levelThresholds[14] = 1330;
        levelThresholds[15] = 1600;
        levelThresholds[16] = 1900;
        levelThresholds[17] = 2230;
        levelThresholds[18] = 2590;
        levelThresholds[19] = 3000;
        // Allocated before the try block, so the three slots exist even if reading fails at once.
        this.gearIds = new byte[3];
        try {
            // The record carries none of these flags and counters, so they always start at the
            // same values.
            this.hasPosting = false;
            this.isLeader = false;
            this.isLocked = false;
            this.isRetired = false;
            this.hasWeapon = false;
            this.morale = 0;
            this.health = 0;
            this.bonus = 0;
            this.rebirths = 0;
            this.nameIndex = inputStream.readShort();
            this.tier = inputStream.readShort();
            this.unitType = inputStream.readUTF();
            this.unitName = inputStream.readUTF();
            // The name read above only moves the stream on. If nameIndex is outside 0 to 99 this
            // lookup throws, and the rest of the record stays unread.
            this.unitName = names[this.nameIndex];
            // Two strings this class does not keep; they still have to be read to stay aligned
            // with the record layout.
            inputStream.readUTF();
            inputStream.readUTF();
            // In the record, cost comes before unitRank, which is the reverse of the field order.
            this.cost = inputStream.readByte();
            this.unitRank = inputStream.readByte();
            this.strength = inputStream.readByte();
            this.intellect = inputStream.readByte();
            this.command = inputStream.readByte();
            this.agility = inputStream.readByte();
            // These two values are shorts, unlike the byte stats around them.
            this.attackBonus = inputStream.readShort();
            this.defenseBonus = inputStream.readShort();
            this.weaponType = inputStream.readByte();
            this.skillId = inputStream.readByte();
            this.luck = inputStream.readByte();
            // Level and experience never come from the record; every general read this way starts
            // at level 1 with 0 experience.
            this.level = 1;
            this.experience = 0;
            // one record per nation; only the selected nation's values are kept
            for (int nationIndex = 0; nationIndex < 4; nationIndex++) {
                // Each nation block is five bytes: camp, province and three gear ids. A nation
                // outside 0 to 3 matches no block, so all four blocks are skipped and camp,
                // province and the gear ids stay 0.
                if (nationIndex == nation) {
                    this.camp = inputStream.readByte();
                    this.province = inputStream.readByte();
                    this.gearIds[0] = inputStream.readByte();
                    this.gearIds[1] = inputStream.readByte();
                    this.gearIds[2] = inputStream.readByte();
                } else {
                    inputStream.readByte();
                    inputStream.readByte();
                    inputStream.readByte();
                    inputStream.readByte();
                    inputStream.readByte();
                }
            }
            // The streamed biography is read only to advance past it. It is then replaced from
            // biographies at the same nameIndex as the name.
            this.biography = inputStream.readUTF();
            this.biography = biographies[this.nameIndex];
            // drop the leading '@'
            this.biography = this.biography.substring(1, this.biography.length());
            // Only -1 counts as no posting, so a camp of 0 left by an unmatched nation still sets
            // hasPosting.
            if (this.camp != -1) {
                this.hasPosting = true;
            }
            if (this.weaponType != -1) {
                this.hasWeapon = true;
            }
            // This is plain equality, so a campId of -1 also marks a general with no camp as
            // leader.
            if (this.camp == campId) {
                this.isLeader = true;
            }
        } catch (Exception e) {
            // After this message the object keeps whatever was set before the failure, and
            // construction still completes.
            System.out.println("characterClass is error: " + e);
        }
        // This line runs on every construction, including after a failed read, and replaces the
        // static generator with one seeded from MainCanvas.currentTime(). grow() on any instance
        // then draws from the most recent seed.
        rng = new Random(MainCanvas.currentTime());
    }

    /**
     * Builds a general from fixed values only: no camp, province, weapon or gear (all -1),
     * strength 6, intellect 1, rank 6 and an empty biography. A single strength gain in grow()
     * lifts it to strength 7 and so to rank 7.
     */
    public General(short nameIndex) {
        levelThresholds[1] = 30;
        levelThresholds[2] = 60;
        levelThresholds[3] = 90;
        levelThresholds[4] = 140;
        levelThresholds[5] = 190;
        levelThresholds[6] = 240;
        levelThresholds[7] = 310;
        levelThresholds[8] = 380;
        levelThresholds[9] = 480;
        levelThresholds[10] = 580;
        levelThresholds[11] = 730;
        levelThresholds[12] = 880;
        levelThresholds[13] = 1080;
        levelThresholds[14] = 1330;
        levelThresholds[15] = 1600;
        levelThresholds[16] = 1900;
        levelThresholds[17] = 2230;
        levelThresholds[18] = 2590;
        levelThresholds[19] = 3000;
        this.gearIds = new byte[3];
        this.hasPosting = false;
        this.isLeader = false;
        this.isLocked = false;
        this.isRetired = false;
        this.hasWeapon = false;
        this.morale = 0;
        this.health = 0;
        this.bonus = 0;
        this.rebirths = 0;
        this.nameIndex = nameIndex;
        this.tier = -1;
        this.unitName = "部队";
        this.unitType = "部队";
        this.cost = 0;
        this.unitRank = 6;
        this.strength = 6;
        this.intellect = 1;
        this.command = 1;
        this.agility = -1;
        this.attackBonus = -1;
        this.defenseBonus = -1;
        this.weaponType = -1;
        this.skillId = 0;
        this.luck = -1;
        this.camp = -1;
        this.province = -1;
        this.gearIds[0] = -1;
        this.gearIds[1] = -1;
        this.gearIds[2] = -1;
        this.biography = "";
        this.level = 1;
        this.experience = 0;
        rng = new Random(MainCanvas.currentTime());
    }

    /**
     * Adds 10 experience, recomputes the level and, if the level changed, applies one random gain.
     * Returns true only on a level change. Every threshold gap is larger than 10, so one call
     * moves at most one level. At the 3000 cap the level stays at 20 and the call returns false.
     * The rank and unit-name check at the end runs on every call.
     */
    public final boolean grow() {
        // Experience rises from 0 in steps of 10, so it reaches 3000 exactly. The cap then keeps
        // it there, and the cast to short never overflows.
        this.experience = (short) (this.experience + 10);
        if (this.experience >= 3000) {
            this.experience = 3000;
        }
        byte oldLevel = this.level;
        byte newLevel = 1;
        // Keeps the last index whose threshold is met, and since thresholds rise that is the
        // highest one. Example: experience 140 meets indexes 0 to 4, giving level 5; 130 stops at
        // index 3, giving level 4.
        for (int i = 0; i < this.levelThresholds.length; i++) {
            if (this.experience >= this.levelThresholds[i]) {
                newLevel = (byte) (i + 1);
            }
        }
        this.level = newLevel;
        boolean grew = false;
        if (oldLevel != this.level) {
            grew = true;
            byte statChoice;
            // With a skill already set, the split is 35 percent strength and 65 percent intellect.
            // Without a skill, it is 30 percent strength, 50 percent intellect and 20 percent a
            // new skill. randomBelow(100) returns 0 to 99, so r < 35 covers 35 of the 100 values.
            if (this.skillId != 0) {
                int r = randomBelow(100);
                if (r < 35) {
                    statChoice = 0;
                } else {
                    statChoice = 1;
                    // An intellect pick when intellect is already 10 or more turns into a strength
                    // pick before the cap check below.
                    if (this.intellect >= 10) {
                        statChoice = 0;
                    }
                }
            } else {
                int r = randomBelow(100);
                if (r < 30) {
                    statChoice = 0;
                } else if (r < 80) {
                    statChoice = 1;
                    if (this.intellect >= 10) {
                        statChoice = 0;
                    }
                } else {
                    statChoice = 2;
                }
            }
            // Strength already at its cap of 20 turns the pick into intellect. Intellect already at
            // its cap of 10 turns the pick into strength.
            if (statChoice == 0 && this.strength == 20) {
                statChoice = 1;
            } else if (statChoice == 1 && this.intellect == 10) {
                statChoice = 0;
            }
            // When strength is 20 and intellect is 10, the pick ends as intellect. The clamp holds
            // intellect at 10, so that level passes with no stat change.
            if (statChoice == 0) {
                this.strength = (byte) (this.strength + 1);
                if (this.strength > 20) {
                    this.strength = 20;
                }
            } else if (statChoice == 1) {
                // Example: intellect 9 becomes 11 and is clamped back to 10.
                this.intellect = (byte) (this.intellect + 2);
                if (this.intellect > 10) {
                    this.intellect = 10;
                }
            } else if (statChoice == 2) {
                int skill;
                // Draws 1 to 12 and redraws on 8 or 9, so the result is one of ten values. This
                // branch is reached only when skillId was 0, so it always sets a first skill.
                for (skill = randomBelow(12) + 1; skill == 8 || skill == 9; skill = randomBelow(12) + 1) {
                }
                this.skillId = (byte) skill;
            }
        }
        // The intellect check runs second, so intellect of 7 or more gives rank 8 even when
        // strength also qualifies; both branches set the same unit name. If both stats are below
        // 7, rank and name keep their current values.
        if (this.strength >= 7) {
            this.unitRank = 7;
            this.unitName = "\u7cbe\u9510\u90e8\u961f";
        }
        if (this.intellect >= 7) {
            this.unitRank = 8;
            this.unitName = "\u7cbe\u9510\u90e8\u961f";
        }
        return grew;
    }

    /**
     * Takes the low 20 bits of the next int (0 to 1048575), multiplies by bound and shifts right
     * 20, which maps them onto 0 to bound - 1. Example with bound 100: 1048575 * 100 >> 20 is 99,
     * and 0 gives 0. For the bounds used here, 100 and 12, the product stays within int range.
     */
    private static int randomBelow(int bound) {
        return (rng.nextInt() & 0xfffff) * bound >> 20;
    }

    /**
     * Sets power to ten times strength plus bonus; for example, strength 7 with bonus 0 gives 70.
     * When MainCanvas.keyHashCodeC() returns true, power keeps its previous value, which is 0 if
     * it was never set.
     */
    public final void updatePower() {
        if (MainCanvas.keyHashCodeC()) {
            return;
        }
        this.power = 10 * (this.strength + this.bonus);
    }
}
