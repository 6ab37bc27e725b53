// Stand-in for the game and the NeoForge loader, run as a client with its own server as in
// single-player: start() loads the mod; the public methods are the host actions that main() reads
// from the console, one a line (see the README), and that the tests call.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld")));
    private final PlayerList playerList = new PlayerList();
    private final Map<String, ServerPlayer> knownPlayers = new HashMap<>();
    private final Map<String, ModContainer> mods = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int tickCount;

    /** Loads the mod: constructs its @Mod classes, then posts client setup and command registration. */
    public static MinecraftServer start() throws Exception {
        // The event bus logs through Log4j's API; its simple logger does without log4j-core.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MinecraftServer server = new MinecraftServer();
        // Every mod here shares this one mod bus; NeoForge gives each mod its own.
        IEventBus modBus = BusBuilder.builder().build();
        ClassLoader loader = MinecraftServer.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && List.of(mod.dist()).contains(Dist.CLIENT)) {
                    ModContainer container = server.mods.computeIfAbsent(mod.value(), ModContainer::new);
                    // Only a public constructor taking exactly the bus and the container works
                    // here; NeoForge also accepts other parameter lists, such as none.
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                }
            }
        }
        // Only client setup is posted; NeoForge posts common setup first, so a handler for common
        // setup never runs here.
        modBus.post(new FMLClientSetupEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        return server;
    }

    public int getTickCount() {
        return tickCount;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel getLevel(ResourceKey<ServerLevel> dimension) {
        return overworld.dimension().equals(dimension) ? overworld : null;
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** A player who was here before comes back with its data. */
    public ServerPlayer join(String name) {
        // A returning name gets the same player object back, with its fields and attached data
        // intact; the game builds a new player at each login and loads its saved data.
        ServerPlayer player = knownPlayers.computeIfAbsent(name, n -> new ServerPlayer(overworld, n));
        if (!playerList.getPlayers().contains(player)) playerList.getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(String name) {
        ServerPlayer player = player(name);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.getPlayers().remove(player);
    }

    /** A command error is shown to the player. */
    public void command(String name, String line) {
        ServerPlayer player = player(name);
        try {
            dispatcher.execute(line.substring(line.startsWith("/") ? 1 : 0), new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
        }
    }

    /** Each tick ends with the tick event, then last tick's position and facing catch up. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tickCount++;
            // Only the Post tick event is posted; NeoForge also posts a Pre event at the start of
            // each tick.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
            playerList.getPlayers().forEach(Entity::setOldPosAndRot);
        }
        playerList.getPlayers().forEach(player -> player.bossBars.forEach(bar ->
                System.out.println("[" + player.getName().getString() + "] boss bar: " + bar.getName().getString()
                        + " " + Math.round(bar.getProgress() * 100) + "%")));
    }

    public void move(String name, double x, double y, double z, float yRot, float xRot) {
        player(name).moveTo(x, y, z, yRot, xRot);
    }

    public void die(String name) {
        // Only the death event fires; the player is not respawned or moved, unlike in the game.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player(name)));
    }

    public boolean hurt(String name) {
        // Health never changes here; the result only says whether a handler cancelled the damage.
        boolean blocked = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(player(name))).isCanceled();
        System.out.println(name + (blocked ? ": damage blocked" : ": damage taken"));
        return blocked;
    }

    public void attack(String name) {
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(player(name)));
    }

    public void dig(String name) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player(name)));
    }

    public List<Entity> explode() {
        List<Entity> hit = NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(new ArrayList<>(playerList.getPlayers()))).getAffectedEntities();
        System.out.println("explosion hits: " + hit.stream().map(entity -> entity.getName().getString()).toList());
        return hit;
    }

    public boolean target(String name) {
        boolean stopped = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(player(name))).isCanceled();
        System.out.println(name + (stopped ? ": targeting stopped" : ": targeted"));
        return stopped;
    }

    /** The mod list's Config button: opens the screens that the mods registered. */
    public List<Screen> config() {
        Screen modList = new Screen(Component.literal("Mods"));
        // Every mod with a factory gets its screen at once; the game's Config button opens only
        // the selected mod's screen.
        List<Screen> opened = mods.values().stream().flatMap(mod -> mod.getCustomExtension(IConfigScreenFactory.class)
                .map(factory -> factory.createScreen(mod, modList)).stream()).toList();
        opened.forEach(screen -> System.out.println("opened screen: " + screen.getTitle().getString()));
        return opened;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" +");
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "join" -> server.join(w[1]);
                    case "leave" -> server.leave(w[1]);
                    case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                    case "move" -> {
                        ServerPlayer p = server.player(w[1]);
                        server.move(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                                w.length > 6 ? Float.parseFloat(w[5]) : p.getYRot(), w.length > 6 ? Float.parseFloat(w[6]) : p.getXRot());
                    }
                    case "die" -> server.die(w[1]);
                    case "hurt" -> server.hurt(w[1]);
                    case "attack" -> server.attack(w[1]);
                    case "dig" -> server.dig(w[1]);
                    case "explode" -> server.explode();
                    case "target" -> server.target(w[1]);
                    case "config" -> server.config();
                    default -> {
                        if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                        server.command(w[0], line.trim().substring(w[0].length()).trim());
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e.getMessage());
            }
        }
    }
}
