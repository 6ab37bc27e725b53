/*
 * Adds chat commands for player-to-player teleport requests, named homes, a back location and an
 * AFK mode, and reacts to game events to enforce them. A /tpa request waits in PENDING under the
 * target's id until the target accepts or denies it. Accepting schedules a TeleportTask with a
 * boss bar, which onServerTick counts down and then carries out after 100 ticks. AFK mode records
 * a start tick, and onServerTick watches for movement and grants protection after 600 still ticks;
 * the damage, explosion and targeting handlers honour that protection.
 */
package com.example.examplemod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side teleport, home and AFK commands. All state lives in static in-memory maps mostly
 * keyed by player UUID, so it is lost on restart; homes and the back location persist in player
 * data instead.
 */
public final class TeleportRequests {
    /**
     * Keys into each player's persistent data. HOMES_TAG holds one compound per home name and
     * BACK_LOCATION_TAG holds a single compound, each with dim, x, y and z entries.
     */
    private static final String HOMES_TAG = "homes";
    private static final String BACK_LOCATION_TAG = "back_location";
    /**
     * Keyed by the target's UUID, so a target holds at most one pending request, while a requester
     * may have requests out to several targets.
     */
    private static final Map<UUID, PendingRequest> PENDING = new HashMap<>();
    /**
     * UUIDs of players who turned requests off with /tpatoggle; if a UUID is absent, that player
     * accepts requests.
     */
    private static final Set<UUID> DISABLED = new HashSet<>();
    /**
     * Accepted teleports waiting for their execute tick; onServerTick walks this list and prunes
     * it.
     */
    private static final List<TeleportTask> SCHEDULED = new ArrayList<>();

    /**
     * A UUID's presence here is what marks a player as AFK; the value is the server tick count
     * when AFK began.
     */
    private static final Map<UUID, Long> AFK_START_TIME = new HashMap<>();
    private static final Map<UUID, ServerBossEvent> AFK_BOSS_BARS = new HashMap<>();
    /**
     * Subset of AFK players who have stayed still long enough; only these players are shielded by
     * the damage, explosion and targeting handlers.
     */
    private static final Set<UUID> AFK_PROTECTED = new HashSet<>();
    /**
     * Records compare by field values, so an identity map keys each task instance separately, even
     * if two tasks carry equal fields.
     */
    private static final Map<TeleportTask, ServerBossEvent> TPA_BOSS_BARS = new IdentityHashMap<>();

    /**
     * 100 ticks is 5 seconds at the standard 20 ticks per second, which matches the 5s shown in
     * the acceptance messages.
     */
    private static final int TPA_TELEPORT_DELAY_TICKS = 100;

    private TeleportRequests() {}

    /**
     * /sethome and /delhome fall back to the name 'home' when none is given, while /home and /tpa
     * only run with their argument. Handlers return 1 on success and 0 when they refuse.
     */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tpa")
                .then(Commands.argument("target", EntityArgument.player())
                        .executes(context -> requestTeleport(context.getSource(), EntityArgument.getPlayer(context, "target")))));
        dispatcher.register(Commands.literal("tpaaccept")
                .executes(context -> acceptTeleport(context.getSource())));
        dispatcher.register(Commands.literal("tpadeny")
                .executes(context -> denyTeleport(context.getSource())));
        dispatcher.register(Commands.literal("tpatoggle")
                .executes(context -> toggleTeleportRequests(context.getSource())));
        dispatcher.register(Commands.literal("tpastatus")
                .executes(context -> teleportStatus(context.getSource())));
        dispatcher.register(Commands.literal("sethome")
                .executes(context -> setHome(context.getSource(), "home"))
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> setHome(context.getSource(), StringArgumentType.getString(context, "name")))));
        dispatcher.register(Commands.literal("home")
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> teleportHome(context.getSource(), StringArgumentType.getString(context, "name")))));
        dispatcher.register(Commands.literal("homes")
                .executes(context -> listHomes(context.getSource())));
        dispatcher.register(Commands.literal("delhome")
                .executes(context -> deleteHome(context.getSource(), "home"))
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> deleteHome(context.getSource(), StringArgumentType.getString(context, "name")))));
        dispatcher.register(Commands.literal("back")
                .executes(context -> returnToBackLocation(context.getSource())));
        dispatcher.register(Commands.literal("afk")
                .executes(context -> toggleAfkCommand(context.getSource())));
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        registerCommands(event.getDispatcher());
    }

    private static int toggleAfkCommand(CommandSourceStack source) throws CommandSyntaxException {
        // getPlayerOrException throws when the source is not a player, such as the server console,
        // so every command here is player-only.
        ServerPlayer player = source.getPlayerOrException();
        if (AFK_START_TIME.containsKey(player.getUUID())) {
            stopAfk(player, "You are no longer AFK.");
        } else {
            startAfk(player);
        }
        return 1;
    }

    private static void startAfk(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        // A player without a server is not tracked, so AFK stays off.
        if (server == null) return;
        // The int tick count is widened to long to match the long arithmetic in onServerTick.
        AFK_START_TIME.put(player.getUUID(), (long)server.getTickCount());
        ServerBossEvent bossBar = new ServerBossEvent(
                Component.literal("AFK - Protection pending...").withStyle(ChatFormatting.YELLOW),
                BossEvent.BossBarColor.YELLOW,
                BossEvent.BossBarOverlay.PROGRESS
        );
        // Only the AFK player sees this bar; onServerTick updates its progress, name and colour.
        bossBar.addPlayer(player);
        AFK_BOSS_BARS.put(player.getUUID(), bossBar);
        player.sendSystemMessage(Component.literal("You are now AFK!").withStyle(ChatFormatting.YELLOW));
    }

    private static void stopAfk(ServerPlayer player, String reason) {
        // This guard keeps the message from reaching players who were not AFK, for example on
        // every logout.
        if (!AFK_START_TIME.containsKey(player.getUUID())) return;
        AFK_START_TIME.remove(player.getUUID());
        AFK_PROTECTED.remove(player.getUUID());
        ServerBossEvent bar = AFK_BOSS_BARS.remove(player.getUUID());
        if (bar != null) {
            // The bar must be hidden from its viewers, because dropping the map entry alone would
            // leave it on the player's screen.
            bar.removeAllPlayers();
        }
        player.sendSystemMessage(Component.literal(reason).withStyle(ChatFormatting.RED));
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        // Attacking any entity ends AFK, and this also drops protection.
        if (event.getEntity() instanceof ServerPlayer player && AFK_START_TIME.containsKey(player.getUUID())) {
            stopAfk(player, "Combat detected! You are no longer AFK.");
        }
    }

    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.LeftClickBlock event) {
        // This listener only handles left-clicks on blocks.
        if (event.getEntity() instanceof ServerPlayer player && AFK_START_TIME.containsKey(player.getUUID())) {
            stopAfk(player, "Action detected! You are no longer AFK.");
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Cancelling the event drops the damage entirely. AFK players who are not yet protected
        // still take damage, and being hit does not end AFK.
        if (event.getEntity() instanceof ServerPlayer player && AFK_PROTECTED.contains(player.getUUID())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Filter out protected players from the affected entities list
        event.getAffectedEntities().removeIf(entity -> 
            entity instanceof ServerPlayer player && AFK_PROTECTED.contains(player.getUUID())
        );
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // Cancelling stops a mob from switching its target to a protected player; a target the mob
        // already held is not changed here.
        if (event.getNewAboutToBeSetTarget() instanceof ServerPlayer player && AFK_PROTECTED.contains(player.getUUID())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            // Storing the death position lets /back return there after respawn.
            rememberBackLocation(p);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            p.sendSystemMessage(Component.literal("Welcome to the server!").withStyle(ChatFormatting.GOLD));
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            // Ending AFK on logout clears the bar and protection, so a rejoining player starts out
            // not AFK. stopAfk does nothing for players who were not AFK.
            stopAfk(p, "You are no longer AFK.");
        }
    }

    private static int requestTeleport(CommandSourceStack source, ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer requester = source.getPlayerOrException();
        // Checks run in this order: self-request, then target has requests disabled, then target
        // already has a pending request. The first match ends the command with 0.
        if (requester.getUUID().equals(target.getUUID())) {
            requester.sendSystemMessage(Component.literal("You can't teleport to yourself!").withStyle(ChatFormatting.RED));
            return 0;
        }
        if (DISABLED.contains(target.getUUID())) {
            requester.sendSystemMessage(Component.literal(target.getName().getString() + " doesn't accept teleport requests right now.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // A second request to a target that already has one is refused rather than replacing the
        // first.
        if (PENDING.containsKey(target.getUUID())) {
            requester.sendSystemMessage(Component.literal(target.getName().getString() + " already has a pending teleport request.").withStyle(ChatFormatting.RED));
            return 0;
        }
        PENDING.put(target.getUUID(), new PendingRequest(requester.getUUID(), target.getUUID()));
        requester.sendSystemMessage(Component.literal("Teleport request sent to " + target.getName().getString() + ".").withStyle(ChatFormatting.GOLD));
        MutableComponent msg = Component.literal(requester.getName().getString() + " requested TPA. ").withStyle(ChatFormatting.GOLD);
        // The clickable [Accept] runs /tpaaccept as the target, so it settles whichever request is
        // pending when it is clicked.
        msg.append(Component.literal("[Accept]").withStyle(s -> s.withColor(ChatFormatting.GREEN).withBold(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpaaccept"))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Click to accept").withStyle(ChatFormatting.GREEN)))));
        target.sendSystemMessage(msg);
        return 1;
    }

    private static int acceptTeleport(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer target = source.getPlayerOrException();
        // remove both fetches and clears the request, so the request is used up even when the
        // requester has since gone offline.
        PendingRequest request = PENDING.remove(target.getUUID());
        if (request == null) {
            target.sendSystemMessage(Component.literal("You have no pending teleport requests.").withStyle(ChatFormatting.RED));
            return 0;
        }
        ServerPlayer requester = target.getServer().getPlayerList().getPlayer(request.requesterId);
        if (requester == null) {
            target.sendSystemMessage(Component.literal("That player is no longer online.").withStyle(ChatFormatting.RED));
            return 0;
        }
        // The requester's back location is their position at acceptance, not where they stand when
        // the teleport fires five seconds later.
        rememberBackLocation(requester);
        long startTick = target.getServer().getTickCount();
        // executeAt is the start tick plus the delay; startTick is kept so the bar's progress can
        // be computed as elapsed ticks over the delay.
        TeleportTask task = new TeleportTask(requester.getUUID(), target.getUUID(), startTick + TPA_TELEPORT_DELAY_TICKS, startTick);
        SCHEDULED.add(task);
        
        ServerBossEvent tpaBar = new ServerBossEvent(
                Component.literal("Teleporting in 5s...").withStyle(ChatFormatting.AQUA),
                BossEvent.BossBarColor.BLUE,
                BossEvent.BossBarOverlay.PROGRESS
        );
        tpaBar.addPlayer(requester);
        // Keyed by task, so each accepted task has its own bar even for the same requester.
        TPA_BOSS_BARS.put(task, tpaBar);
        
        target.sendSystemMessage(Component.literal("Teleport request accepted.").withStyle(ChatFormatting.GREEN));
        requester.sendSystemMessage(Component.literal("Teleporting in 5s...").withStyle(ChatFormatting.GREEN));
        return 1;
    }

    private static int denyTeleport(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer target = source.getPlayerOrException();
        // As with accepting, the request is cleared before the requester is looked up, so denying
        // succeeds even if the requester is offline.
        PendingRequest request = PENDING.remove(target.getUUID());
        if (request == null) {
            target.sendSystemMessage(Component.literal("You have no pending teleport requests.").withStyle(ChatFormatting.RED));
            return 0;
        }
        target.sendSystemMessage(Component.literal("Teleport request denied.").withStyle(ChatFormatting.RED));
        ServerPlayer requester = target.getServer().getPlayerList().getPlayer(request.requesterId);
        if (requester != null) requester.sendSystemMessage(Component.literal(target.getName().getString() + " denied your teleport request.").withStyle(ChatFormatting.RED));
        return 1;
    }

    private static int toggleTeleportRequests(CommandSourceStack source) throws CommandSyntaxException {
        UUID uuid = source.getPlayerOrException().getUUID();
        // Set.remove reports whether the UUID was present, so one call both tests and clears the
        // disabled state.
        if (DISABLED.remove(uuid)) source.sendSystemMessage(Component.literal("TPA Enabled.").withStyle(ChatFormatting.GREEN));
        else { DISABLED.add(uuid); source.sendSystemMessage(Component.literal("TPA Disabled.").withStyle(ChatFormatting.RED)); }
        return 1;
    }

    private static int teleportStatus(CommandSourceStack source) throws CommandSyntaxException {
        source.sendSystemMessage(Component.literal("TPA: " + (DISABLED.contains(source.getPlayerOrException().getUUID()) ? "Disabled" : "Enabled")).withStyle(ChatFormatting.YELLOW));
        return 1;
    }

    private static int setHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer p = source.getPlayerOrException();
        // getCompound returns a fresh empty tag when the key is absent, which is why the tag is
        // written back afterwards.
        var tag = p.getPersistentData().getCompound(HOMES_TAG);
        var h = new CompoundTag();
        h.putString("dim", p.serverLevel().dimension().location().toString());
        h.putDouble("x", p.getX()); h.putDouble("y", p.getY()); h.putDouble("z", p.getZ());
        // A home with the same name is overwritten. Names are single words, as parsed by
        // StringArgumentType.word().
        tag.put(name, h);
        p.getPersistentData().put(HOMES_TAG, tag);
        p.sendSystemMessage(Component.literal("Home '" + name + "' saved!").withStyle(ChatFormatting.GREEN));
        return 1;
    }

    private static int listHomes(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer p = source.getPlayerOrException();
        // Names come out in the compound's own key order, with no sorting.
        Collection<String> names = p.getPersistentData().getCompound(HOMES_TAG).getAllKeys();
        if (names.isEmpty()) p.sendSystemMessage(Component.literal("You don't have any homes yet! Use /sethome <name> to set one.").withStyle(ChatFormatting.RED));
        else p.sendSystemMessage(Component.literal("Homes: " + String.join(", ", names)).withStyle(ChatFormatting.GOLD));
        return 1;
    }

    private static int teleportHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer p = source.getPlayerOrException();
        var h = p.getPersistentData().getCompound(HOMES_TAG).getCompound(name);
        // A missing home shows up as an empty compound, because getCompound returns an empty tag
        // for absent keys.
        if (h.isEmpty()) { p.sendSystemMessage(Component.literal("You don't have a home named '" + name + "'.").withStyle(ChatFormatting.RED)); return 0; }
        // The back location is taken before the teleport, so /back returns to where /home was
        // issued.
        rememberBackLocation(p);
        // The stored dimension string is parsed back into a level key, and the player keeps their
        // current rotation.
        ServerLevel level = p.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(h.getString("dim"))));
        p.teleportTo(level, h.getDouble("x"), h.getDouble("y"), h.getDouble("z"), p.getYRot(), p.getXRot());
        p.sendSystemMessage(Component.literal("Teleported to '" + name + "'.").withStyle(ChatFormatting.GREEN));
        return 1;
    }

    private static int deleteHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer p = source.getPlayerOrException();
        var homes = p.getPersistentData().getCompound(HOMES_TAG);
        if (homes.contains(name)) { homes.remove(name); p.getPersistentData().put(HOMES_TAG, homes); p.sendSystemMessage(Component.literal("Home '" + name + "' deleted.").withStyle(ChatFormatting.RED)); return 1; }
        p.sendSystemMessage(Component.literal("You don't have a home named '" + name + "'.").withStyle(ChatFormatting.RED));
        return 0;
    }

    private static int returnToBackLocation(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer p = source.getPlayerOrException();
        // Unlike /home, /back does not overwrite the back location first, so repeated /back keeps
        // returning to the same spot.
        var b = p.getPersistentData().getCompound(BACK_LOCATION_TAG);
        if (b.isEmpty()) { p.sendSystemMessage(Component.literal("You don't have a previous location to return to.").withStyle(ChatFormatting.RED)); return 0; }
        ServerLevel level = p.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(b.getString("dim"))));
        p.teleportTo(level, b.getDouble("x"), b.getDouble("y"), b.getDouble("z"), p.getYRot(), p.getXRot());
        p.sendSystemMessage(Component.literal("Teleported back.").withStyle(ChatFormatting.GREEN));
        return 1;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        long currentTick = server.getTickCount();

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (AFK_START_TIME.containsKey(p.getUUID())) {
                // xo, yo and zo hold the previous tick's position, so this is the squared distance
                // moved during the tick.
                double distSqr = p.distanceToSqr(p.xo, p.yo, p.zo);
                // Check for rotation changes
                boolean rotated = p.yRotO != p.getYRot() || p.xRotO != p.getXRot();
                
                // Squared movement this tick above 0.002, or rotation combined with movement above 0.0005
                if (distSqr > 0.002 || (rotated && distSqr > 0.0005)) {
                    // Rotation alone never ends AFK. Rotating ends it only with more than about
                    // 0.022 blocks of movement; without rotation, more than about 0.045 blocks is
                    // needed.
                    stopAfk(p, "Movement detected! You are no longer AFK.");
                } else {
                    // elapsed counts ticks since AFK began. For example, at 250 ticks the progress
                    // is 250/600 ≈ 0.42, and the name reads 30 - 250/20 = 30 - 12 = 18s, using
                    // integer division.
                    long elapsed = currentTick - AFK_START_TIME.get(p.getUUID());
                    ServerBossEvent bar = AFK_BOSS_BARS.get(p.getUUID());
                    // Without a bar, the countdown and protection are skipped, because this branch
                    // is the only place protection is granted.
                    if (bar != null) {
                        if (elapsed < 600) { // 30 seconds
                            bar.setProgress(elapsed / 600f);
                            bar.setName(Component.literal("AFK - Protection in " + (30 - elapsed / 20) + "s").withStyle(ChatFormatting.YELLOW));
                        } else if (!AFK_PROTECTED.contains(p.getUUID())) {
                            // Protection is granted once, when elapsed first reaches 600; the
                            // contains check keeps the bar from being recoloured on every later
                            // tick.
                            AFK_PROTECTED.add(p.getUUID());
                            bar.setColor(BossEvent.BossBarColor.GREEN);
                            bar.setName(Component.literal("AFK - Protected").withStyle(ChatFormatting.GREEN));
                        }
                    }
                }
            }
        }

        // removeIf drops a task when the lambda returns true. That happens when the requester is
        // offline or the task has reached its execute tick.
        SCHEDULED.removeIf(task -> {
            ServerPlayer req = server.getPlayerList().getPlayer(task.requesterId);
            // An offline requester cancels the task and clears its bar.
            if (req == null) {
                ServerBossEvent bar = TPA_BOSS_BARS.remove(task);
                if (bar != null) bar.removeAllPlayers();
                return true;
            }
            if (currentTick >= task.executeAt) {
                ServerPlayer target = server.getPlayerList().getPlayer(task.targetId);
                // If the target has left, the task is still removed and the requester stays where
                // they are.
                if (target != null) {
                    // The requester lands at the target's position and takes the target's facing.
                    req.teleportTo(target.serverLevel(), target.getX(), target.getY(), target.getZ(), target.getYRot(), target.getXRot());
                }
                ServerBossEvent bar = TPA_BOSS_BARS.remove(task);
                if (bar != null) bar.removeAllPlayers();
                return true;
            } else {
                // In progress, update bar
                ServerBossEvent bar = TPA_BOSS_BARS.get(task);
                if (bar != null) {
                    long elapsed = currentTick - task.startTick;
                    // For example, 40 ticks after acceptance the progress is 40/100 = 0.4; min
                    // caps it at 1.
                    bar.setProgress(Math.min(1.0f, (float)elapsed / TPA_TELEPORT_DELAY_TICKS));
                    // Adding one rounds the seconds up: with 99 ticks left, 99/20 = 4, plus 1
                    // gives 5s; with 1 tick left, it shows 1s.
                    long secondsLeft = Math.max(0L, (task.executeAt - currentTick) / 20 + 1);
                    bar.setName(Component.literal("Teleporting in " + secondsLeft + "s...").withStyle(ChatFormatting.AQUA));
                }
            }
            return false;
        });
    }

    /**
     * Overwrites any earlier back location. It is called on death, before /home, and for the
     * requester when a teleport is accepted.
     */
    private static void rememberBackLocation(ServerPlayer p) {
        var tag = new CompoundTag();
        tag.putString("dim", p.serverLevel().dimension().location().toString());
        tag.putDouble("x", p.getX()); tag.putDouble("y", p.getY()); tag.putDouble("z", p.getZ());
        p.getPersistentData().put(BACK_LOCATION_TAG, tag);
    }

    private record PendingRequest(UUID requesterId, UUID targetId) {}
    /**
     * Each instance serves both as the SCHEDULED entry and as its key in TPA_BOSS_BARS.
     */
    private record TeleportTask(UUID requesterId, UUID targetId, long executeAt, long startTick) {}
}
