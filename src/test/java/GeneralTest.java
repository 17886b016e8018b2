/*
 * Checks General after Game.start has run the splash, because several expectations depend on state
 * the splash leaves behind. One test reads a record built in memory by record through the stream
 * constructor. The others build placeholders with the short constructor, set fields directly, and
 * call grow, which adds experience, raises levels, may draw a skill and recomputes rank and unit
 * name. Stat changes on a level-up are random, so one test tries up to 30 level-ups before it
 * accepts that intellect can rise.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/** General's rules, after the MIDlet's splash has run. */
public class GeneralTest {

    /**
     * Unit name expected once the rank reaches 7.
     */
    private static final String ELITE = "\u7cbe\u9510\u90e8\u961f";

    @BeforeClass
    public static void runTheSplash() throws Exception {
        Game.start();
    }

    /** One record in the layout the stream constructor reads; nation n has camp camps[n]. */
    private static DataInputStream record(int nameIndex, int weaponType, int... camps) throws IOException {
        // Layout: name index, a short of 2, four UTF strings, six stat bytes, two shorts, weapon
        // type and two bytes, then per nation the camp and four bytes offset by the nation, and a
        // biography.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(nameIndex);
        out.writeShort(2);
        out.writeUTF("type");
        out.writeUTF("stream name");
        out.writeUTF("");
        out.writeUTF("");
        out.write(new byte[] {9, 4, 8, 6, 7, 5});
        out.writeShort(40);
        out.writeShort(35);
        out.write(new byte[] {(byte) weaponType, 3, 6});
        for (int nation = 0; nation < 4; nation++) {
            out.write(new byte[] {(byte) camps[nation], (byte) (10 + nation), (byte) (20 + nation), (byte) (30 + nation), (byte) (40 + nation)});
        }
        // Never expected back: the biography is taken from the table instead.
        out.writeUTF("@stream biography");
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    public void recordKeepsTheChosenNationAndTakesNameAndBiographyFromTheTables() throws Exception {
        String[] names = (String[]) Game.get(General.class, "names");
        String[] biographies = (String[]) Game.get(General.class, "biographies");
        // Stage argument 2 picks nation 2, so camp is camps[2] = 3, province 10+2 = 12, and gear
        // {22, 32, 42}. Camp 3 equals lord 3, which sets isLeader.
        General general = new General(record(5, 2, 1, -1, 3, 0), 2, 3);
        assertEquals(names[5], general.unitName);
        // The biography is the table entry without its first character.
        assertEquals(biographies[5].substring(1), general.biography);
        assertEquals(3, general.camp);
        assertEquals(12, general.province);
        assertArrayEquals(new byte[] {22, 32, 42}, general.gearIds);
        // Strength comes from the third stat byte (9, 4, 8); defenseBonus from the second short.
        assertEquals(8, general.strength);
        assertEquals(35, general.defenseBonus);
        assertTrue(general.hasPosting);
        assertTrue(general.hasWeapon);
        assertTrue(general.isLeader);

        // Stage 1 picks camp -1, and weapon type -1, so all three flags stay false.
        General unposted = new General(record(5, -1, 1, -1, 3, 0), 1, 3);
        assertFalse(unposted.hasPosting);
        assertFalse(unposted.hasWeapon);
        assertFalse(unposted.isLeader);

        // An index equal to the table length fails the lookup, and the name read from the stream
        // is kept.
        General outOfRange = new General(record(names.length, 2, 0, 0, 0, 0), 0, 0);
        assertEquals("the failed lookup is caught", "stream name", outOfRange.unitName);
    }

    @Test
    public void growAddsExperienceAndLevelsByTheThresholds() throws Exception {
        // As in the game, a general read from the records grows with no placeholder built before.
        Game.set(General.class, "rng", null);
        General general = new General(record(5, 2, 1, -1, 3, 0), 0, 1);
        int levelUps = 0;
        for (int i = 0; i < 15; i++) {
            if (general.grow()) {
                levelUps++;
            }
        }
        // Each grow adds 10 experience: 15 calls give 150. Level 1 becomes 5, with four level-ups.
        assertEquals(150, general.experience);
        assertEquals(5, general.level);
        assertEquals("true only on a level change", 4, levelUps);
        for (int i = 0; i < 300; i++) {
            general.grow();
        }
        // Another 300 calls reach 3000 experience, where the level stops at 20.
        assertEquals(3000, general.experience);
        assertEquals(20, general.level);
    }

    /** Sets the stats of a general with a skill (so no skill is drawn) and grows it one level. */
    private static void levelUp(General general, int strength, int intellect) {
        // Experience 20 at level 1 plus the 10 from grow is enough to level up once.
        general.skillId = 1;
        general.level = 1;
        general.strength = (byte) strength;
        general.intellect = (byte) intellect;
        general.experience = 20;
        assertTrue(general.grow());
    }

    @Test
    public void levelUpRedirectsAtTheCapsAndClampsIntellect() {
        // Each placeholder reseeds the shared generator from the clock, so one serves every draw.
        General general = new General((short) 0);
        // At strength 20 the gain goes to intellect, which rises from 9 by 2 and is clamped to 10.
        levelUp(general, 20, 9);
        assertEquals(20, general.strength);
        assertEquals("intellect +2, clamped at 10", 10, general.intellect);

        // With intellect already at 10, the gain goes to strength: 5 becomes 6.
        levelUp(general, 5, 10);
        assertEquals(6, general.strength);
        assertEquals(10, general.intellect);

        boolean intellectRose = false;
        // Intellect is picked at random here, so up to 30 tries are allowed for it to rise from 1
        // to 3.
        for (int i = 0; i < 30 && !intellectRose; i++) {
            levelUp(general, 10, 1);
            intellectRose = general.intellect == 3;
        }
        assertTrue("strength at 10 still lets intellect be picked", intellectRose);
    }

    @Test
    public void drawnSkillsAreNeverEightOrNine() {
        General general = new General((short) 0);
        int drawn = 0;
        for (int i = 0; i < 300; i++) {
            // Resetting skillId to 0 each round lets every level-up draw again.
            general.skillId = 0;
            general.level = 1;
            general.experience = 20;
            general.grow();
            if (general.skillId != 0) {
                drawn++;
                assertTrue(general.skillId >= 1 && general.skillId <= 12 && general.skillId != 8 && general.skillId != 9);
            }
        }
        // Out of 300 level-ups, at least one must draw a skill.
        assertTrue(drawn > 0);
    }

    @Test
    public void rankAndUnitNameFollowTheStats() {
        General general = new General((short) 0);
        // A fresh placeholder grows to rank 6; raising strength to 7 gives rank 7 and the elite
        // name.
        general.grow();
        assertEquals(6, general.unitRank);
        general.strength = 7;
        general.grow();
        assertEquals(7, general.unitRank);
        assertEquals(ELITE, general.unitName);
        // Intellect 7 as well raises the rank to 8.
        general.intellect = 7;
        general.grow();
        assertEquals(8, general.unitRank);
    }

    @Test
    public void powerIsTenTimesStrengthPlusBonusOnceTheSplashHasRun() {
        General general = new General((short) 0);
        general.bonus = 3;
        general.updatePower();
        // 90 depends on the placeholder's starting strength as well as on the bonus of 3.
        assertEquals(90, general.power);
    }
}
