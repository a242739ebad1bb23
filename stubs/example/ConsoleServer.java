// Stand-in for the game server: loads cat_edit as NeoForge does and runs what is typed into the chat.
package example;

import com.copycatsplus.copycats.*;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.*;
import com.simibubi.create.*;
import com.sk89q.worldedit.*;
import com.sk89q.worldedit.math.*;
import com.sk89q.worldedit.neoforge.*;
import net.minecraft.commands.*;
import net.minecraft.commands.arguments.blocks.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.server.*;
import othermod.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;

public class ConsoleServer {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final CommandSourceStack player;
    private final CommandSourceStack console;
    private final Consumer<String> output;

    private interface HostCommand {
        String run(CommandSourceStack source, BlockPos pos, String[] words) throws CommandSyntaxException;
    }

    public ConsoleServer(int permissionLevel, Consumer<String> output) throws Exception {
        this.output = output;
        player = new CommandSourceStack(server, new ServerPlayer(server.overworld()), permissionLevel, output);
        console = new CommandSourceStack(server, null, 4, output);
        // Loading each holder registers its blocks.
        for (Class<?> holder : List.of(Blocks.class, AllBlocks.class, CCBlocks.class, OtherModBlocks.class)) {
            Class.forName(holder.getName(), true, holder.getClassLoader());
        }
        // As FancyModLoader does: @Mod classes get the mod bus, @EventBusSubscriber ones join the game bus.
        IEventBus modBus = BusBuilder.builder().build();
        Path root = Path.of(ConsoleServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, ConsoleServer.class.getClassLoader());
                // Needs a public constructor taking just an IEventBus; FancyModLoader also accepts
                // ones taking ModContainer or Dist, or none.
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class).newInstance(modBus);
                // Every subscriber joins the game bus whatever its bus and value attributes say;
                // FancyModLoader honours both.
                if (type.isAnnotationPresent(EventBusSubscriber.class)) gameBus.register(type);
            }
        }
        // The game's /setblock and /data get block, and WorldEdit's //pos1 and //pos2.
        dispatcher.register(hostCommand("setblock", (source, pos, words) -> {
            server.overworld().setBlock(pos, BlockStateParser.parseForBlock(
                    source.registryAccess().lookupOrThrow(Registries.BLOCK), words[3], true).blockState(), Block.UPDATE_ALL);
            return "Changed the block at " + pos;
        }));
        dispatcher.register(Commands.literal("data").then(Commands.literal("get").then(hostCommand("block", (source, pos, words) -> {
            BlockEntity blockEntity = server.overworld().getBlockEntity(pos);
            if (blockEntity == null) throw new CommandSyntaxException("The target block is not a block entity");
            return pos + " has the following block data: " + blockEntity.saveWithFullMetadata(source.registryAccess());
        }))));
        for (int corner : new int[] {0, 1}) {
            dispatcher.register(hostCommand("/pos" + (corner + 1), (source, pos, words) -> {
                WorldEdit.getInstance().getSessionManager().get(NeoForgeAdapter.adaptPlayer(source.getPlayerOrException()))
                        .selectCorner(corner, new BlockVector3(pos.x(), pos.y(), pos.z()));
                return "Position " + (corner + 1) + " set to " + pos;
            }));
        }
        gameBus.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext() {}));
    }

    /** A host command taking "x y z ...". */
    private static ArgumentBuilder<CommandSourceStack> hostCommand(String name, HostCommand command) {
        // No requires call, so any permission level can run these; the game's /setblock and /data
        // need level 2.
        return Commands.literal(name).then(Commands.argument("args", StringArgumentType.greedyString()).executes(ctx -> {
            String[] words = StringArgumentType.getString(ctx, "args").split(" ");
            // Coordinates must be plain integers, whereas the game also takes the ~ and ^ forms.
            BlockPos pos = new BlockPos(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            String message = command.run(ctx.getSource(), pos, words);
            ctx.getSource().sendSuccess(() -> Component.literal(message), false);
            return 1;
        }));
    }

    /** "/..." runs as the player (the chat drops one '/'), "console /..." as the console; "tab /..." prints Tab's offer. */
    public void chat(String line) {
        try {
            if (line.startsWith("tab /")) {
                output.accept(String.join(" ", dispatcher.getCompletionSuggestions(line.substring(5), player).texts()));
            } else if (line.startsWith("console /")) {
                dispatcher.execute(line.substring(9), console);
            } else if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), player);
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            output.accept(e.getMessage());
        }
    }

    public void stop() { gameBus.post(new ServerStoppedEvent(server)); }

    /** args[0], if given, is the player's permission level. */
    public static void main(String[] args) throws Exception {
        ConsoleServer host = new ConsoleServer(args.length > 0 ? Integer.parseInt(args[0]) : 4, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) host.chat(line);
        host.stop();
    }
}
