/*
 * Registers a command tree under the literal "/copycat", typed in game as //copycat, that changes
 * the material stored in copycat blocks inside the caller's WorldEdit selection, and also provides
 * a help text and per-player undo and redo. The set, replace and clear handlers parse their
 * arguments, fetch the selection, and pass a per-block callback to editSelection, which snapshots
 * each visited block entity's NBT before and after the callback and keeps only the blocks it
 * reports as changed. Those snapshots become an Operation pushed onto the player's undo deque, and
 * recording one also discards that player's redo deque. Undo and redo move Operations between the
 * two deques and reload the stored snapshots into the block entities. Materials are written
 * through the block entity's own setters when its class is known, otherwise through a recursive
 * NBT rewrite, and are then pushed to clients.
 */
package com.talbevex.cat_edit;

import com.copycatsplus.copycats.foundation.copycat.CCCopycatBlock;
import com.copycatsplus.copycats.foundation.copycat.CCCopycatBlockEntity;
import com.copycatsplus.copycats.foundation.copycat.multistate.MaterialItemStorage;
import com.copycatsplus.copycats.foundation.copycat.multistate.MultiStateCopycatBlock;
import com.copycatsplus.copycats.foundation.copycat.multistate.MultiStateCopycatBlockEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.logging.LogUtils;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;
import com.simibubi.create.content.decoration.copycat.CopycatBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.neoforge.NeoForgeAdapter;
import com.sk89q.worldedit.regions.Region;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;

/**
 * //copycat set (only <copycat_type>) <pattern>
 * //copycat replace <from> <pattern>
 * //copycat clear [copycat_type]
 * //copycat undo / redo / help
 */
@EventBusSubscriber(modid = "cat_edit")
public class CatEditCommand {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Cap on undo entries per player; recordOperation drops the oldest entries from the tail once
     * a push goes past it.
     */
    private static final int MAX_HISTORY = 20;

    /**
     * Per-player undo stacks keyed by UUID, newest Operation at the head (addFirst and pollFirst);
     * a player has no entry until their first recorded edit.
     */
    private static final Map<UUID, Deque<Operation>> UNDO_HISTORY = new HashMap<>();
    /**
     * Per-player redo stacks: undo pushes onto them, redo pops from them, and recordOperation
     * removes the player's whole entry, so redo only offers operations undone since the last new
     * edit.
     */
    private static final Map<UUID, Deque<Operation>> REDO_HISTORY = new HashMap<>();

    /**
     * One pattern entry; weight is a relative chance that is never normalised, so "30%stone" gives
     * weight 30 and a bare "stone" gives 1.0.
     */
    private record WeightedMaterial(BlockState state, double weight) {}

    /**
     * totalWeight is the sum of the entry weights computed in parsePattern, so weights need not
     * add up to 100.
     */
    private record MaterialPattern(List<WeightedMaterial> entries, double totalWeight) {
        BlockState pick() {
            if (entries.size() == 1) return entries.get(0).state();
            // Rolls in [0, totalWeight) and walks the running sums; with weights 30 and 70, a roll
            // of 45 passes the first entry (cumulative 30) and stops at the second (cumulative
            // 100).
            double roll = ThreadLocalRandom.current().nextDouble() * totalWeight;
            double cumulative = 0;
            for (var e : entries) {
                cumulative += e.weight();
                if (roll < cumulative) return e.state();
            }
            // Reached only if floating-point rounding leaves the roll at or above the final
            // running sum; the last entry then wins.
            return entries.get(entries.size() - 1).state();
        }
    }

    /**
     * One block's edit; the dimension is kept so restore finds the right level even after the
     * player has changed worlds.
     */
    private record Change(ResourceKey<Level> dimension, BlockPos pos,
                          CompoundTag before, CompoundTag after) {}

    /**
     * changes holds only positions whose callback returned true, and name is the label passed by
     * the handler ("set", "replace" or "clear").
     */
    private record Operation(String name, List<Change> changes) {}

    @FunctionalInterface
    private interface BlockOperation {
        /**
         * Returns true when the block entity was modified and should be recorded for undo;
         * editSelection calls it only for copycat blocks that have a block entity.
         */
        boolean apply(ServerLevel level, BlockPos pos, BlockState state, BlockEntity be);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The literal carries its own slash, so players type //copycat like WorldEdit commands,
        // and the whole tree needs gamemaster permission.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Brigadier takes a literal child over an argument when the next word matches it, so "set
        // only ..." goes to the filtered branch instead of being read as a pattern.
        dispatcher.register(
                Commands.literal("/copycat")
                        .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))

                        .then(Commands.literal("set")
                                .then(Commands.literal("only")
                                        .then(Commands.argument("copycat_type", ResourceLocationArgument.id())
                                                .suggests(COPYCAT_SUGGESTIONS)
                                                .then(Commands.argument("pattern", StringArgumentType.greedyString())
                                                        .suggests(PATTERN_SUGGESTIONS)
                                                        .executes(ctx -> executeSet(ctx,
                                                                ResourceLocationArgument.getId(ctx, "copycat_type"))))))
                                .then(Commands.argument("pattern", StringArgumentType.greedyString())
                                        .suggests(PATTERN_SUGGESTIONS)
                                        .executes(ctx -> executeSet(ctx, null))))

                        .then(Commands.literal("replace")
                                .then(Commands.argument("from", BlockStateArgument.block(event.getBuildContext()))
                                        .then(Commands.argument("pattern", StringArgumentType.greedyString())
                                                .suggests(PATTERN_SUGGESTIONS)
                                                .executes(CatEditCommand::executeReplace))))

                        .then(Commands.literal("clear")
                                .executes(ctx -> executeClear(ctx, null))
                                .then(Commands.argument("copycat_type", ResourceLocationArgument.id())
                                        .suggests(COPYCAT_SUGGESTIONS)
                                        .executes(ctx -> executeClear(ctx,
                                                ResourceLocationArgument.getId(ctx, "copycat_type")))))

                        .then(Commands.literal("undo")
                                .executes(CatEditCommand::executeUndo))

                        .then(Commands.literal("redo")
                                .executes(CatEditCommand::executeRedo))

                        .then(Commands.literal("help")
                                .executes(CatEditCommand::help))
        );
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Snapshots hold dimension keys and positions from the stopped server, so they are dropped
        // here instead of being applied to a world started later in the same process.
        UNDO_HISTORY.clear();
        REDO_HISTORY.clear();
    }

    /**
     * /copycat help
     */
    private static int help(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // A non-player source gets getPlayer's failure message and result 0 instead of the help
        // text.
        if (getPlayer(src) == null) return 0;

        // The § codes are Minecraft formatting codes: §n underline, §o italic, §l bold and §r
        // reset.
        src.sendSystemMessage(Component.literal("§nCat Edit commands:§r\n" +
        "\n//copycat §oset§r (only <copycat_type>) <material(-pattern)>\n" +
        "//copycat §oreplace§r <from> <material(-pattern)>\n" +
        "//copycat §oclear§r (<copycat_type>)\n" +
        "//copycat §oundo§r\n" +
        "//copycat §oredo§r\n\n\n"+       
        "§l- set:§r  The §oset§r command allows you to fill copycats in your WorldEdit selection, with the ability to filter this operation by copycat block and to fill the copycats with a pattern." +
        "\n\n§l- replace:§r  The §oreplace§r command allows you to replace the material of already filled copycats with a new one, filtering the selection by material and giving the ability to also use patterns." +
        "\n\n§l- clear:§r  The §oclear§r command allows you to remove every material of any copycat in your WorldEdit selection, also giving you the possibility to filter by copycat block." +
        "\n\n§l- undo & redo:§r  As the name implies, the §oundo§r and §oredo§r commands allow you to undo and redo any given operation."
        ));


        return 1;
    }

    /**
     * /copycat set (only <copycat_type>) <material(-pattern)>
     */
    private static int executeSet(CommandContext<CommandSourceStack> ctx, ResourceLocation typeId) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = getPlayer(src);
        if (player == null) return 0;

        ServerLevel level = player.serverLevel();
        String patternInput = StringArgumentType.getString(ctx, "pattern");
        // The pattern is checked before the selection, so syntax errors are reported first; a null
        // result means parsePattern has already sent the failure.
        MaterialPattern pattern = parsePattern(src, patternInput);
        if (pattern == null) return 0;

        Region region = getSelection(player, src);
        if (region == null) return 0;

        // A null typeId means no filter; an unknown id makes resolveFilter report it and return
        // null, which the next line tells apart from "no filter".
        Block filterBlock = resolveFilter(src, typeId);
        if (typeId != null && filterBlock == null) return 0;

        // pick() runs inside the callback, so each copycat gets its own random draw from the
        // pattern instead of one draw for the whole selection.
        var changes = editSelection(level, region, filterBlock,
                (lvl, pos, state, be) -> applyMaterial(lvl, pos, state, be, pattern.pick()));
        // An empty change list is ignored by recordOperation, so a set that touches nothing leaves
        // the undo and redo stacks as they were.
        recordOperation(player, "set", changes);

        // Counts only blocks whose callback returned true, not every copycat in the region.
        int total = changes.size();

        src.sendSuccess(() -> Component.literal("§dOperation completed (" + total + " copycats affected)."), false);
        return 1;
    }

    /**
     * /copycat replace <from> <pattern>
     * <`pattern` supports probability's too.>
     */
    private static int executeReplace(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = getPlayer(src);
        if (player == null) return 0;

        ServerLevel level = player.serverLevel();

        // from and to
        BlockInput fromInput = BlockStateArgument.getBlock(ctx, "from");
        // Only the block is kept; any properties given in the "from" argument are dropped, so
        // matching is by block id alone.
        Block from = fromInput.getState().getBlock();
        String patternInput = StringArgumentType.getString(ctx, "pattern");
        MaterialPattern to = parsePattern(src, patternInput);
        if (to == null) return 0;

        Region region = getSelection(player, src);
        if (region == null) return 0;

        // Registry id string such as "minecraft:stone", compared with the "Name" field of stored
        // material compounds in replaceInTag.
        String fromId = BuiltInRegistries.BLOCK.getKey(from).toString();
        // No type filter: every copycat in the selection is tried, and replaceMaterial returns
        // false for those holding no matching material.
        var changes = editSelection(level, region, null,
                (lvl, pos, state, be) -> replaceMaterial(lvl, pos, state, be, fromId, to));
        recordOperation(player, "replace", changes);

        int total = changes.size();

        src.sendSuccess(() -> Component.literal("§d" + total + " copycat's materials have been replaced."), false);
        return 1;
    }


    /**
     * /copycat clear [copycatType]
     */
    private static int executeClear(CommandContext<CommandSourceStack> ctx, ResourceLocation typeId) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = getPlayer(src);
        if (player == null) return 0;

        ServerLevel level = player.serverLevel();
        Region region = getSelection(player, src);
        if (region == null) return 0;

        Block filterBlock = resolveFilter(src, typeId);
        if (typeId != null && filterBlock == null) return 0;

        // resetMaterial writes Create's copycat base state with an empty consumed item, which
        // stands for an unfilled copycat.
        var changes = editSelection(level, region, filterBlock, CatEditCommand::resetMaterial);
        recordOperation(player, "clear", changes);
        int total = changes.size();

        src.sendSuccess(() -> Component.literal("§dOperation completed (" + total + " copycats affected)."), false);
        return 1;
    }

    /**
     * Undo the last copycat operation.
     */
    private static int executeUndo(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = getPlayer(src);
        if (player == null) return 0;

        // Null when the player has never recorded an edit.
        Deque<Operation> history = UNDO_HISTORY.get(player.getUUID());
        if (history == null || history.isEmpty()) {
            src.sendFailure(Component.literal("§cNothing to undo."));
            return 0;
        }

        Operation last = history.pollFirst();
        // Reloads the before snapshots; positions in unloaded chunks or missing levels are
        // skipped, and the operation still moves to redo.
        restore(src.getServer(), last, true);
        // The same Operation goes to the head of redo, so a following redo reapplies its after
        // snapshots.
        REDO_HISTORY.computeIfAbsent(player.getUUID(), k -> new ArrayDeque<>()).addFirst(last);

        src.sendSuccess(() -> Component.literal("§dUndid 1 available edits."), false);
        return 1;
    }

    /**
     * Redo the last undone copycat operation.
     */
    private static int executeRedo(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = getPlayer(src);
        if (player == null) return 0;

        Deque<Operation> future = REDO_HISTORY.get(player.getUUID());
        if (future == null || future.isEmpty()) {
            src.sendFailure(Component.literal("§cNothing to redo."));
            return 0;
        }

        Operation next = future.pollFirst();
        // useBefore false reloads the after snapshots captured when the edit first ran.
        restore(src.getServer(), next, false);
        UNDO_HISTORY.computeIfAbsent(player.getUUID(), k -> new ArrayDeque<>()).addFirst(next);

        src.sendSuccess(() -> Component.literal("§dRedid 1 available edits."), false);
        return 1;
    }

    /*  Internals */

    private static List<Change> editSelection(ServerLevel level, Region region, Block filterBlock,
                                              BlockOperation op) {
        List<Change> touched = new ArrayList<>();
        // Registry access is needed both to save block entities with full metadata and to read
        // their item components.
        HolderLookup.Provider registries = level.registryAccess();

        // Iterating a WorldEdit Region visits every block position inside it, bounds included.
        for (BlockVector3 vec : region) {
            BlockPos pos = new BlockPos(vec.x(), vec.y(), vec.z());
            // Unloaded chunks are skipped rather than loaded, so those parts of a large selection
            // stay unchanged and are not counted.
            if (!level.isLoaded(pos)) continue;
            BlockState state = level.getBlockState(pos);
            if (!isCopycat(state)) continue;
            // Exact block match, so a filter naming a block that isn't a copycat never passes the
            // isCopycat check above and matches nothing.
            if (filterBlock != null && !state.is(filterBlock)) continue;

            BlockEntity be = level.getBlockEntity(pos);
            // A block that passes isCopycat but has no block entity is logged and skipped.
            if (be == null) {
                logUnhandled(pos, state, null);
                continue;
            }

            // Must be taken before op.apply, because the callbacks change be in place; full
            // metadata lets loadWithComponents restore it later.
            CompoundTag before = be.saveWithFullMetadata(registries);
            // The after snapshot is taken only when the callback reports a change, so untouched
            // copycats are never recorded.
            if (op.apply(level, pos, state, be)) {
                touched.add(new Change(level.dimension(), pos, before,
                        be.saveWithFullMetadata(registries)));
            }
        }
        return touched;
    }

    private static void recordOperation(ServerPlayer player, String name, List<Change> changes) {
        // Skipping empty results keeps "Nothing to undo" accurate and stops a no-op command from
        // wiping the redo stack.
        if (changes.isEmpty()) return;

        Deque<Operation> undo = UNDO_HISTORY.computeIfAbsent(player.getUUID(), k -> new ArrayDeque<>());
        undo.addFirst(new Operation(name, changes));
        while (undo.size() > MAX_HISTORY) undo.removeLast();

        // Any new edit discards the redo history, since its snapshots describe states that the new
        // edit may have overwritten.
        REDO_HISTORY.remove(player.getUUID());
    }

    /**
     * Returns the number of blocks reloaded; the undo and redo handlers ignore it.
     */
    private static int restore(MinecraftServer server, Operation op, boolean useBefore) {
        int restored = 0;
        for (Change c : op.changes()) {
            ServerLevel target = server.getLevel(c.dimension());
            if (target == null || !target.isLoaded(c.pos())) continue;

            BlockEntity be = target.getBlockEntity(c.pos());
            if (be == null) continue;
            CompoundTag snapshot = useBefore ? c.before() : c.after();
            // Loads a copy so the Change keeps its recorded snapshot for a later undo or redo even
            // if loading alters the tag it is given.
            be.loadWithComponents(snapshot.copy(), target.registryAccess());
            // The block state is read from the level rather than stored, and refresh sends the
            // reloaded data to clients.
            refresh(target, c.pos(), target.getBlockState(c.pos()), be);
            restored++;
        }
        return restored;
    }

    /**
     * Entries are comma-separated, each an optional "weight%" followed by a block with optional
     * state properties; "30%stone,70%oak_planks" gives weights 30 and 70 (total 100), "stone,dirt"
     * gives 1 and 1 (total 2). Any bad entry sends a failure and returns null.
     */
    private static MaterialPattern parsePattern(CommandSourceStack src, String input) {
        List<WeightedMaterial> entries = new ArrayList<>();
        double total = 0;

        for (String raw : splitEntries(input)) {
            String entry = raw.trim();
            // Blank entries from stray commas, as in "stone,,dirt" or a trailing comma, are
            // skipped.
            if (entry.isEmpty()) continue;

            double weight = 1.0;
            int pct = entry.indexOf('%');
            if (pct >= 0) {
                try {
                    // The text before '%' is the weight; "%stone" leaves an empty string, which
                    // fails to parse and is reported as an invalid chance.
                    weight = Double.parseDouble(entry.substring(0, pct).trim());
                } catch (NumberFormatException e) {
                    src.sendFailure(Component.literal("§cInvalid chance in pattern entry: " + entry));
                    return null;
                }
                entry = entry.substring(pct + 1).trim();
            }
            // Zero and negative weights are rejected so every entry can be picked and totalWeight
            // stays positive.
            if (weight <= 0) {
                src.sendFailure(Component.literal("§cChance must be greater than 0: " + raw.trim()));
                return null;
            }

            try {
                // The false argument disallows NBT, while bracketed states such as
                // "stone_slab[type=top]" are accepted.
                BlockState state = BlockStateParser
                        .parseForBlock(src.registryAccess().lookupOrThrow(Registries.BLOCK), entry, false)
                        .blockState();
                entries.add(new WeightedMaterial(state, weight));
                total += weight;
            } catch (CommandSyntaxException e) {
                src.sendFailure(Component.literal("§cInvalid block in pattern '" + entry + "': " + e.getMessage()));
                return null;
            }
        }

        // Happens when the input has only commas or whitespace.
        if (entries.isEmpty()) {
            src.sendFailure(Component.literal("§cThe pattern is empty."));
            return null;
        }
        return new MaterialPattern(entries, total);
    }

    /**
     * Splits on commas outside square brackets, so a state list like
     * "oak_stairs[facing=north,half=top]" stays one entry; the result has at least one element,
     * and the text after the last comma is added even when empty.
     */
    private static List<String> splitEntries(String input) {
        List<String> out = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        int blockDepth = 0;
        for (char c : input.toCharArray()) {
            if (c == '[') blockDepth++;
            // Clamped at zero so a stray ']' cannot drive the depth negative and stop every later
            // comma from splitting.
            if (c == ']') blockDepth = Math.max(0, blockDepth - 1);
            if (c == ',' && blockDepth == 0) {
                out.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        out.add(sb.toString());
        return out;
    }

    private static Block resolveFilter(CommandSourceStack src, ResourceLocation typeId) {
        if (typeId == null) return null;
        // Checked first because looking up an unknown id on the block registry yields its default
        // entry instead of null.
        if (!BuiltInRegistries.BLOCK.containsKey(typeId)) {
            src.sendFailure(Component.literal("§cUnknown copycat block type: " + typeId));
            return null;
        }
        return BuiltInRegistries.BLOCK.get(typeId);
    }

    private static boolean isCopycat(BlockState state) {
        Block block = state.getBlock();
        // Class checks cover Create and Copycats+ blocks; isCopycatId adds any other block whose
        // id looks like a copycat.
        return block instanceof CopycatBlock || block instanceof CCCopycatBlock
                || block instanceof MultiStateCopycatBlock || isCopycatId(state);
    }

    private static boolean isCopycatId(BlockState state) {
        // Matches any block whose registry path contains "copycat", such as a path
        // "copycat_panel", in any namespace.
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().contains("copycat");
    }

    /**
     * SmartBlockEntity gets Create's own sync first. UPDATE_ALL both notifies neighbours and sends the
     * update to clients.
     */
    private static void refresh(ServerLevel level, BlockPos pos, BlockState state, BlockEntity be) {
        if (be instanceof SmartBlockEntity smart) smart.notifyUpdate();
        be.setChanged();
        // The same state is passed as old and new because only block entity data changed.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    /**
     * Writes one material and item to every storage part present in the current state, giving each
     * part its own copy of the item; returns false when the block isn't multi-state or no part
     * exists, so callers can log it.
     */
    private static boolean setMultiStateParts(MultiStateCopycatBlockEntity be, BlockState state,
                                              BlockState material, ItemStack consumedItem) {
        if (!(state.getBlock() instanceof MultiStateCopycatBlock multiState)) return false;
        MaterialItemStorage storage = be.getMaterialItemStorage();
        int parts = 0;
        for (String name : multiState.storageProperties()) {
            // Parts the current block state does not have are skipped, so only filled positions
            // get a material.
            if (!multiState.partExists(state, name)) continue;
            var part = storage.getMaterialItem(name);
            part.setMaterial(material);
            part.setConsumedItem(consumedItem.copy());
            parts++;
        }
        return parts > 0;
    }

    private static boolean applyMaterial(ServerLevel level, BlockPos pos, BlockState state,
                                         BlockEntity be, BlockState material) {
        // A material block with no item form yields an empty stack here.
        ItemStack consumedItem = new ItemStack(material.getBlock().asItem());
        // Checks run from the specific entity types down to the raw NBT fallback, and the first
        // matching branch wins.
        if (be instanceof MultiStateCopycatBlockEntity multiBe) {
            if (!setMultiStateParts(multiBe, state, material, consumedItem)) {
                logUnhandled(pos, state, be);
                return false;
            }
        } else if (be instanceof CopycatBlockEntity copycat) {
            copycat.setMaterial(material);
            copycat.setConsumedItem(consumedItem);
        } else if (be instanceof CCCopycatBlockEntity copycatPlus) {
            copycatPlus.setMaterialInternal(material);
            copycatPlus.setConsumedItemInternal(consumedItem);
        } else {
            // nbtFallback refreshes on success itself, so its result is returned directly.
            return nbtFallback(level, pos, state, be, material, consumedItem);
        }
        refresh(level, pos, state, be);
        return true;
    }

    private static boolean resetMaterial(ServerLevel level, BlockPos pos, BlockState state,
                                         BlockEntity be) {
        // Create's copycat base is the material clear writes back, paired with an empty consumed
        // item.
        BlockState base = AllBlocks.COPYCAT_BASE.getDefaultState();
        if (be instanceof MultiStateCopycatBlockEntity multiBe) {
            if (!setMultiStateParts(multiBe, state, base, ItemStack.EMPTY)) {
                logUnhandled(pos, state, be);
                return false;
            }
        } else if (be instanceof CopycatBlockEntity copycat) {
            copycat.setMaterial(base);
            copycat.setConsumedItem(ItemStack.EMPTY);
        } else if (be instanceof CCCopycatBlockEntity copycatPlus) {
            copycatPlus.setMaterialInternal(base);
            copycatPlus.setConsumedItemInternal(ItemStack.EMPTY);
        } else {
            return nbtFallback(level, pos, state, be, base, ItemStack.EMPTY);
        }
        refresh(level, pos, state, be);
        return true;
    }

    private static boolean replaceMaterial(ServerLevel level, BlockPos pos, BlockState state,
                                           BlockEntity be, String fromId, MaterialPattern to) {
        HolderLookup.Provider registries = level.registryAccess();

        // Works only on NBT for every entity type: save, rewrite matching materials, reload; when
        // nothing matches it returns false without reloading, so the block is not recorded.
        CompoundTag tag = be.saveWithFullMetadata(registries);
        if (replaceInTag(tag, fromId, to, registries) == 0) return false;
        be.loadWithComponents(tag, registries);
        refresh(level, pos, state, be);
        return true;
    }

    /**
     * Recursively swaps a material pair for the `replace` command,
     * rolling a fresh pick from the pattern for every single match.
     */
    private static int replaceInTag(Tag tag, String fromId, MaterialPattern to, HolderLookup.Provider registries) {
        int hits = 0;
        if (tag instanceof CompoundTag c) {
            // Locate material/item keys in a case-insensitive way at this level
            String materialKey = null;
            String itemKey = null;
            // If a compound holds several keys differing only in case, the last one seen wins.
            for (String key : c.getAllKeys()) {
                if (key.equalsIgnoreCase("material")) materialKey = key;
                else if (key.equalsIgnoreCase("item") || key.equalsIgnoreCase("consumedItem")) itemKey = key;
            }

            // Matches on the "Name" string alone, ignoring Properties, so "from" stone matches
            // stone in any state.
            if (materialKey != null
                    && c.get(materialKey) instanceof CompoundTag blockTag
                    && fromId.equals(blockTag.getString("Name"))) {
                BlockState picked = to.pick();
                c.put(materialKey, NbtUtils.writeBlockState(picked));
                if (itemKey != null) {
                    // The item is rewritten only when it sits in the same compound as the matched
                    // material; a picked block with no item gives an empty compound.
                    c.put(itemKey, itemToTag(new ItemStack(picked.getBlock().asItem()), registries));
                }
                hits++;
            }

            // Recurses into every other child, so nested part compounds of multi-state copycats
            // each get their own match and pick; the two keys handled above are skipped.
            for (String key : new ArrayList<>(c.getAllKeys())) {
                if (key.equals(materialKey) || key.equals(itemKey)) continue;
                hits += replaceInTag(c.get(key), fromId, to, registries);
            }
        } else if (tag instanceof ListTag list) {
            for (Tag element : list) {
                hits += replaceInTag(element, fromId, to, registries);
            }
        }
        return hits;
    }

    private static CompoundTag itemToTag(ItemStack stack, HolderLookup.Provider registries) {
        // Empty stacks become an empty compound instead of going through save.
        return stack.isEmpty() ? new CompoundTag() : (CompoundTag) stack.save(registries);
    }

    private static void logUnhandled(BlockPos pos, BlockState state, BlockEntity be) {
        LOGGER.warn("Unhandled copycat block entity {} at {} ({})",
                be == null ? "null" : be.getClass().getName(), pos, state.getBlock());
    }

    private static ServerPlayer getPlayer(CommandSourceStack src) {
        try {
            // Non-player sources make this throw; any exception is turned into the player-only
            // failure and a null result.
            return src.getPlayerOrException();
        } catch (Exception e) {
            src.sendFailure(Component.literal("§cThis command can only be run by a player."));
            return null;
        }
    }

    private static Region getSelection(ServerPlayer player, CommandSourceStack src) {
        try {
            // Any failure while reading the session, including an incomplete selection, becomes
            // the //wand message and a null result.
            Player wePlayer = NeoForgeAdapter.adaptPlayer(player);
            LocalSession session = WorldEdit.getInstance().getSessionManager().get(wePlayer);
            // The selection is taken for the world the player is standing in.
            return session.getSelection(wePlayer.getWorld());
        } catch (Exception e) {
            src.sendFailure(Component.literal("§cYou must make a WorldEdit selection first using //wand!"));
            return null;
        }
    }

    /**
     * Unlike replaceInTag, overwrites every material compound that has a string "Name" and every
     * item or consumedItem compound, whatever they held, and returns how many it rewrote.
     */
    private static int rewrite(Tag tag, CompoundTag blockTag, CompoundTag itemTag) {
        int rewritten = 0;
        if (tag instanceof CompoundTag c) {
            for (String key : new ArrayList<>(c.getAllKeys())) {
                Tag val = c.get(key);
                if (key.equalsIgnoreCase("material") && val instanceof CompoundTag cpd
                        && cpd.contains("Name", Tag.TAG_STRING)) {
                    // Each location gets its own copy, so no two places in the tree share one tag
                    // instance.
                    c.put(key, blockTag.copy());
                    rewritten++;
                } else if ((key.equalsIgnoreCase("item") || key.equalsIgnoreCase("consumedItem"))
                        && val instanceof CompoundTag) {
                    // An item key is replaced only when its current value is already a compound.
                    c.put(key, itemTag.copy());
                    rewritten++;
                } else {
                    rewritten += rewrite(val, blockTag, itemTag);
                }
            }
        } else if (tag instanceof ListTag list) {
            for (Tag e : list) rewritten += rewrite(e, blockTag, itemTag);
        }
        return rewritten;
    }

    /**
     * Used for block entities of none of the known classes: save, rewrite, reload and refresh;
     * with no material found it logs the NBT and returns false so the block is not recorded.
     */
    private static boolean nbtFallback(ServerLevel level, BlockPos pos, BlockState state,
                                       BlockEntity be, BlockState to, ItemStack consumedItem) {
        if (be == null) {
            logUnhandled(pos, state, null);
            return false;
        }
        HolderLookup.Provider registries = level.registryAccess();
        CompoundTag tag = be.saveWithFullMetadata(registries);
        CompoundTag blockTag = NbtUtils.writeBlockState(to);
        CompoundTag itemTag = itemToTag(consumedItem, registries);

        if (rewrite(tag, blockTag, itemTag) == 0) {
            LOGGER.warn("{} at {} seems to have no material tag. Are you sure that this is a copycat? NBT: {}",
                    be.getClass().getName(), pos, tag);
            return false;
        }
        be.loadWithComponents(tag, registries);
        refresh(level, pos, state, be);
        return true;
    }

    private static final SuggestionProvider<CommandSourceStack> COPYCAT_SUGGESTIONS = (ctx, builder) -> {
        // Suggests only blocks recognised by class, not name-matched ones, though the argument
        // accepts any id.
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            Block block = BuiltInRegistries.BLOCK.get(id);
            if (block instanceof CopycatBlock
                    || block instanceof CCCopycatBlock
                    || block instanceof MultiStateCopycatBlock) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    };

    private static final SuggestionProvider<CommandSourceStack> PATTERN_SUGGESTIONS = (ctx, builder) -> {
        String remaining = builder.getRemaining();
        // Suggestions apply to the entry being typed, after the last ',' or '%'; for
        // "30%stone,50%oa" the last '%' is at index 11, so matching starts at "oa", and with
        // neither sign sep is -1 and matching starts at the argument's start.
        int sep = Math.max(remaining.lastIndexOf(','), remaining.lastIndexOf('%'));
        return SharedSuggestionProvider.suggestResource(
                BuiltInRegistries.BLOCK.keySet(),                    
                builder.createOffset(builder.getStart() + sep + 1)); 
    };
}
