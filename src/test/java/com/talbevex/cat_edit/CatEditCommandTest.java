/*
 * Runs the //copycat command end to end by typing chat lines into a ConsoleServer and checking
 * either the collected messages or the saved block data. Each test gets a new host at permission
 * level 4, and its messages land in out. place puts blocks along the x axis and selects them
 * through run. data reads one block's saved data back through run, and assertHolds searches that
 * data for a material name. run empties out before each batch, so every check sees only the output
 * of the lines it just sent.
 */
package com.talbevex.cat_edit;

import example.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;

/** Drives cat_edit through the console host, as a player types into the chat. */
class CatEditCommandTest {
    /**
     * BASE is the material a copycat holds when first placed and after clear, as the assertions
     * check.
     */
    private static final String BASE = "create:copycat_base", PANEL = "create:copycat_panel";
    /**
     * Receives every message the host sends, in order.
     */
    private final List<String> out = new ArrayList<>();
    private ConsoleServer host;

    @BeforeEach
    void start() throws Exception {
        // Level 4 passes the command's operator requirement; the permission test swaps in a level
        // 1 host to see it fail.
        host = new ConsoleServer(4, out::add);
    }

    /**
     * Returns only the output of these lines, one message per line; for example, undo then redo on
     * a fresh host gives two lines.
     */
    private String run(String... lines) {
        out.clear();
        for (String line : lines) host.chat(line);
        return String.join("\n", out);
    }

    /** Places the blocks at x = 0, 1, ... and selects them. */
    private void place(String... blocks) {
        // Block x goes to (x, 0, 0), so three blocks give a selection from 0 0 0 to 2 0 0.
        for (int x = 0; x < blocks.length; x++) run("/setblock " + x + " 0 0 " + blocks[x]);
        run("//pos1 0 0 0", "//pos2 " + (blocks.length - 1) + " 0 0");
    }

    private String data(int x) {
        // Lowercased so one search string matches both the capitalised Material and Item keys and
        // the lowercase material and consumedItem keys of other copycat kinds.
        return run("/data get block " + x + " 0 0").toLowerCase();
    }

    private void assertHolds(String material, int... xs) {
        // The data is read again as the failure message, so a failed check shows the whole block
        // data.
        for (int x : xs) assertTrue(data(x).contains("material:{name:\"" + material), data(x));
    }

    @Test
    void loadingRegistersCommandForOperatorsOnlyAndHelpReachesThem() throws Exception {
        assertTrue(run("//copycat help").contains("//copycat §oreplace§r <from> <material(-pattern)>"));
        // A level 1 player fails the command's requirement, so //copycat reads as an unknown
        // command.
        host = new ConsoleServer(1, out::add);
        assertTrue(run("//copycat help").startsWith("Unknown or incomplete command"));
    }

    @Test
    void setFillsEveryKindOfCopycatWithItsItemAndOnlyTheSlabPartsPresent() {
        // Four copycat kinds and one stone block; the stone is skipped, hence 4 affected.
        place(PANEL, "copycats:copycat_block", "copycats:copycat_slab[type=bottom]", "othermod:copycat_beam", "stone");
        assertTrue(run("//copycat set oak_planks").contains("(4 copycats affected)"));
        assertHolds("minecraft:oak_planks", 0, 1, 3);
        // Each copycat, the slab included, records one consumed item; after lowercasing, item:{
        // also matches inside consumeditem:{.
        for (int x = 0; x < 4; x++) assertTrue(data(x).contains("item:{id:\"minecraft:oak_planks\",count:1}"), data(x));
        // The slab is type=bottom, so only its bottom part takes the planks, while top keeps BASE
        // and an empty consumed item.
        assertTrue(data(2).matches(".*bottom:\\{material:\\{name:\"minecraft:oak_planks.*top:\\{material:\\{name:\"" + BASE + "\"},consumeditem:\\{}.*"));
    }

    @Test
    void weightedPatternGivesBothMaterialsAndNothingElse() {
        // Forty steps make a one-material result unlikely: all stone has chance 0.7^40, about
        // 6e-7.
        place(IntStream.range(0, 40).mapToObj(x -> "create:copycat_step").toArray(String[]::new));
        run("//copycat set 30%oak_planks,70%stone");
        // The trailing "} matches the end of a material name, not the item id, which is followed
        // by a comma.
        long planks = IntStream.range(0, 40).filter(x -> data(x).contains("\"minecraft:oak_planks\"}")).count();
        long stone = IntStream.range(0, 40).filter(x -> data(x).contains("\"minecraft:stone\"}")).count();
        assertTrue(planks > 0 && stone > 0 && planks + stone == 40, planks + " " + stone);
    }

    @Test
    void setOnlyChangesThatType() {
        place(PANEL, "copycats:copycat_block");
        // Only the panel is of that type, so 1 is affected and the copycat block keeps BASE.
        assertTrue(run("//copycat set only " + PANEL + " stone").contains("(1 copycats affected)"));
        assertHolds("minecraft:stone", 0);
        assertHolds(BASE, 1);
    }

    @Test
    void replaceChangesOnlyCopycatsHoldingFromWhateverTheirKeyCase() {
        place(PANEL, "copycats:copycat_slab[type=double]", "othermod:copycat_beam", "copycats:copycat_block");
        // The panel, both slab parts and the beam get stone, then the block gets oak_planks, so
        // replace finds 3 stone holders.
        run("//copycat set stone", "//copycat set only copycats:copycat_block oak_planks");
        assertTrue(run("//copycat replace stone stone_slab[type=top]").contains("3 copycat's materials have been replaced"));
        assertHolds("minecraft:stone_slab\",properties:{type:\"top\"", 0, 1, 2);
        assertFalse(data(1).contains("minecraft:stone\""));
        assertTrue(data(2).contains("item:{id:\"minecraft:stone_slab\""));
        assertHolds("minecraft:oak_planks", 3);
    }

    @Test
    void clearResetsToCopycatBaseWithEmptyItem() {
        place(PANEL, "copycats:copycat_block", "othermod:copycat_beam");
        run("//copycat set stone");
        // Clearing one type resets only the block; the panel and the beam keep stone.
        assertTrue(run("//copycat clear copycats:copycat_block").contains("(1 copycats affected)"));
        assertHolds("minecraft:stone", 0, 2);
        // With no type, every copycat in the selection counts, the already cleared block included.
        assertTrue(run("//copycat clear").contains("(3 copycats affected)"));
        assertHolds(BASE, 0, 1, 2);
        assertTrue(data(0).contains("item:{}") && data(2).contains("item:{}"));
    }

    @Test
    void undoAndRedoWalkTheSnapshotsAndANewEditEmptiesRedo() {
        place(PANEL);
        run("//copycat set stone", "//copycat set oak_planks", "//copycat undo");
        assertHolds("minecraft:stone", 0);
        run("//copycat undo");
        assertHolds(BASE, 0);
        run("//copycat redo");
        assertHolds("minecraft:stone", 0);
        run("//copycat redo");
        assertHolds("minecraft:oak_planks", 0);
        // Undo back to stone, then clear as a new edit, which drops the pending redo of
        // oak_planks.
        run("//copycat undo", "//copycat clear");
        assertEquals("§cNothing to redo.", run("//copycat redo"));
    }

    @Test
    void tabCompletesClassCopycatTypesAndBlockIdsAfterTheLastSeparator() {
        // The beam is not offered, though set changes it.
        assertEquals(PANEL + " create:copycat_step copycats:copycat_block copycats:copycat_slab", run("tab //copycat set only "));
        // Completion starts after the last comma and skips the weight, so st offers stone and
        // stone_slab.
        assertEquals("minecraft:stone minecraft:stone_slab", run("tab //copycat set 30%oak_planks,70%st"));
        // In replace the pattern is the second argument; oa after its comma offers only
        // oak_planks.
        assertEquals("minecraft:oak_planks", run("tab //copycat replace stone 5%stone,oa"));
    }

    @Test
    void serverStoppedClearsHistory() {
        place(PANEL);
        run("//copycat set stone");
        host.stop();
        assertEquals("§cNothing to undo.", run("//copycat undo"));
    }

    @Test
    void consoleIsRefused() {
        for (String command : List.of("set stone", "help", "undo")) {
            assertEquals("§cThis command can only be run by a player.", run("console //copycat " + command));
        }
    }

    @Test
    void patternRulesAndFaultsInSelectionTypeOrPattern() {
        run("/setblock 0 0 0 " + PANEL);
        // The block is placed, but no corner has been set on this new host yet.
        assertTrue(run("//copycat set stone").contains("You must make a WorldEdit selection first"));
        place(PANEL);
        assertTrue(run("//copycat set only create:nope stone").contains("Unknown copycat block type: create:nope"));
        assertTrue(run("//copycat set x%stone").contains("Invalid chance in pattern entry: x%stone"));
        assertTrue(run("//copycat set stone,0%oak_planks").contains("Chance must be greater than 0: 0%oak_planks"));
        assertTrue(run("//copycat set stone,nope").contains("Invalid block in pattern 'nope'"));
        assertTrue(run("//copycat set stone{a:1}").contains("Invalid block in pattern 'stone{a:1}'"));
        // Only a separator and a space, so no entry is left.
        assertTrue(run("//copycat set , ").contains("The pattern is empty."));
        assertHolds(BASE, 0);
        // Commas inside [...] do not split an entry.
        run("//copycat set stone_slab[type=top,waterlogged=true]");
        assertHolds("minecraft:stone_slab\",properties:{type:\"top\",waterlogged:\"true\"", 0);
    }

    @Test
    void historyKeepsTwentyEditsAndNothingForEmptyEdits() {
        assertEquals("§cNothing to undo.\n§cNothing to redo.", run("//copycat undo", "//copycat redo"));
        place("stone");
        // Stone is no copycat, so the set affects 0 and leaves nothing to undo.
        assertTrue(run("//copycat set oak_planks", "//copycat undo").endsWith("(0 copycats affected).\n§cNothing to undo."));
        place(PANEL);
        // This makes 21 edits, alternating from stone at i = 0.
        for (int i = 0; i <= 20; i++) run("//copycat set " + (i % 2 == 0 ? "stone" : "oak_planks"));
        // Twenty undos reach the state after the first edit, which was stone; only 20 are kept, so
        // the next undo fails.
        for (int i = 0; i < 20; i++) assertTrue(run("//copycat undo").contains("Undid"));
        assertEquals("§cNothing to undo.", run("//copycat undo"));
        assertHolds("minecraft:stone", 0);
    }
}
