/*
 * Checks the mod's commands and event handlers end to end: one server, started once before all
 * tests, loads the mod, and each test joins players, types command lines, advances ticks and then
 * asserts on the newest chat line, a position or the boss bars. The helpers read only the last
 * message a player got, so each check has to follow right after the step that sent it. A player
 * who has never been moved stands at 0,0,0, and moves only through server.move or a teleport.
 */
package com.example.examplemod;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The mod's state is static, so each test has its own players. */
class NextpaneoforgeTest {
    /**
     * Shared by all tests and never restarted, so players who joined in one test are still online
     * in the next.
     */
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        server = MinecraftServer.start();
    }

    /**
     * Only the newest message counts; anything sent to this player before it is not seen.
     */
    static String said(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    /** What the player is told after typing the line. */
    static String run(String name, String line) {
        // A command error comes back as a chat message, not an exception, so refusals are checked
        // through the returned text as well.
        server.command(name, line);
        return said(server.player(name));
    }

    /**
     * Compared as a list of Doubles, so expected values must be written as 5.0, not 5; an Integer
     * list never equals it.
     */
    static List<Double> at(Entity entity) {
        return List.of(entity.getX(), entity.getY(), entity.getZ());
    }

    @Test
    void modStartRegistersEveryCommand() {
        server.join("ada");
        for (String line : List.of("/tpa ada", "/tpaaccept", "/tpadeny", "/tpatoggle", "/tpastatus", "/sethome",
                "/homes", "/home home", "/delhome", "/back", "/afk")) {
            // A line only has to reach a command node: any reply not starting with Unknown passes,
            // even a refusal such as "/tpa ada" to oneself.
            assertFalse(run("ada", line).startsWith("Unknown"), line);
        }
    }

    @Test
    void tpaSendsRequestWhoseAcceptRunsTpaaccept() {
        server.join("ann");
        ServerPlayer bea = server.join("bea");
        assertEquals("Teleport request sent to bea.", run("ann", "/tpa bea"));
        assertEquals("ann requested TPA. [Accept]", said(bea));
        MutableComponent request = (MutableComponent) bea.messages.get(bea.messages.size() - 1);
        // The Accept button is the first appended part of the request, and its click event's value
        // is a command line that run() can type as bea.
        MutableComponent accept = (MutableComponent) request.getSiblings().get(0);
        assertEquals("Teleport request accepted.", run("bea", accept.getStyle().clickEvent().value()));
    }

    @Test
    void tpaRefusesSelfOfflineTakenAndDisabledTargets() {
        server.join("cal");
        server.join("dee");
        server.join("eve");
        assertEquals("You can't teleport to yourself!", run("cal", "/tpa cal"));
        // nobody never joined, so the player argument fails before any of the mod's own checks
        // run.
        assertEquals("No player was found", run("cal", "/tpa nobody"));
        run("cal", "/tpa dee");
        // dee already holds cal's request, so a second requester is refused instead of replacing
        // it.
        assertEquals("dee already has a pending teleport request.", run("eve", "/tpa dee"));
        // The setting is per player: only eve turns requests off, and cal's request to her is then
        // refused.
        run("eve", "/tpatoggle");
        assertEquals("eve doesn't accept teleport requests right now.", run("cal", "/tpa eve"));
    }

    @Test
    void tpaacceptTeleportsOnTheHundredthTickWithCountdown() {
        ServerPlayer gus = server.join("gus");
        server.join("hal");
        server.move("hal", 5, 70, 5, 0, 0);
        run("gus", "/tpa hal");
        assertEquals("Teleport request accepted.", run("hal", "/tpaaccept"));
        assertEquals("Teleporting in 5s...", said(gus));
        // After 99 of the 100 ticks the bar shows the last second with progress 99/100 = 0.99, and
        // gus has not moved yet.
        server.tick(99);
        assertEquals("Teleporting in 1s...", gus.bossBars.get(0).getName().getString());
        assertEquals(0.99f, gus.bossBars.get(0).getProgress());
        assertEquals(List.of(0.0, 0.0, 0.0), at(gus));
        // The hundredth tick moves gus to hal and removes the bar.
        server.tick(1);
        assertEquals(List.of(5.0, 70.0, 5.0), at(gus));
        assertTrue(gus.bossBars.isEmpty());
        run("gus", "/back");
        assertEquals(List.of(0.0, 0.0, 0.0), at(gus));
        server.join("hex");
        // gus gets two accepted requests back to back; after 100 ticks no bar may be left over
        // from either countdown.
        run("gus", "/tpa hal");
        run("hal", "/tpaaccept");
        run("gus", "/tpa hex");
        run("hex", "/tpaaccept");
        server.tick(100);
        assertTrue(gus.bossBars.isEmpty());
    }

    @Test
    void tpaacceptRefusesNothingPendingAndOfflineRequester() {
        ServerPlayer ida = server.join("ida");
        server.join("jon");
        assertEquals("You have no pending teleport requests.", run("jon", "/tpaaccept"));
        run("ida", "/tpa jon");
        // The requester leaves before the accept, so the accept fails and also drops the request,
        // as the next line shows.
        server.leave("ida");
        assertEquals("That player is no longer online.", run("jon", "/tpaaccept"));
        assertEquals("You have no pending teleport requests.", run("jon", "/tpaaccept"));
        server.join("ida");
        server.move("jon", 9, 9, 9, 0, 0);
        run("ida", "/tpa jon");
        run("jon", "/tpaaccept");
        // ida leaves during the countdown, and one tick later her bar is gone.
        server.leave("ida");
        server.tick(1);
        assertTrue(ida.bossBars.isEmpty());
        server.join("ida");
        // The old countdown does not resume after she returns: 100 ticks later she is still at
        // 0,0,0, not at jon's 9,9,9.
        server.tick(100);
        assertEquals(List.of(0.0, 0.0, 0.0), at(ida));
    }

    @Test
    void tpadenyDropsTheRequestAndTellsBoth() {
        ServerPlayer kim = server.join("kim");
        server.join("lou");
        assertEquals("You have no pending teleport requests.", run("lou", "/tpadeny"));
        run("kim", "/tpa lou");
        assertEquals("Teleport request denied.", run("lou", "/tpadeny"));
        assertEquals("lou denied your teleport request.", said(kim));
        // A denied request is gone, so accepting afterwards finds nothing.
        assertEquals("You have no pending teleport requests.", run("lou", "/tpaaccept"));
    }

    @Test
    void tpatoggleTurnsRequestsOffAndOn() {
        server.join("fay");
        // A new player starts with requests enabled.
        assertEquals("TPA: Enabled", run("fay", "/tpastatus"));
        assertEquals("TPA Disabled.", run("fay", "/tpatoggle"));
        assertEquals("TPA: Disabled", run("fay", "/tpastatus"));
        assertEquals("TPA Enabled.", run("fay", "/tpatoggle"));
    }

    @Test
    void sethomeSavesHomesThatHomesListsAcrossLogins() {
        server.join("max");
        assertEquals("You don't have any homes yet! Use /sethome <name> to set one.", run("max", "/homes"));
        // With no name, /sethome saves under 'home'.
        assertEquals("Home 'home' saved!", run("max", "/sethome"));
        run("max", "/sethome base");
        // Leaving and joining again checks that homes outlast a logout; the listing keeps the
        // order they were set, home then base.
        server.leave("max");
        server.join("max");
        assertEquals("Homes: home, base", run("max", "/homes"));
    }

    @Test
    void homeTeleportsAndRecordsBackRefusingUnknownOrNoName() {
        ServerPlayer ned = server.join("ned");
        server.move("ned", 1, 2, 3, 0, 0);
        run("ned", "/sethome base");
        server.move("ned", 7, 8, 9, 0, 0);
        assertEquals("Teleported to 'base'.", run("ned", "/home base"));
        assertEquals(List.of(1.0, 2.0, 3.0), at(ned));
        // /back after /home returns to 7,8,9, where ned stood before the home teleport.
        run("ned", "/back");
        assertEquals(List.of(7.0, 8.0, 9.0), at(ned));
        assertEquals("You don't have a home named 'nope'.", run("ned", "/home nope"));
        // /home needs a name; without one the line reaches no command and the dispatcher rejects
        // it.
        assertEquals("Unknown or incomplete command: /home", run("ned", "/home"));
    }

    @Test
    void delhomeDeletesAndRefusesUnknownName() {
        server.join("oli");
        run("oli", "/sethome");
        // With no name, /delhome deletes 'home', so deleting 'home' again finds nothing.
        assertEquals("Home 'home' deleted.", run("oli", "/delhome"));
        assertEquals("You don't have a home named 'home'.", run("oli", "/delhome home"));
    }

    @Test
    void backReturnsToWhereThePlayerDied() {
        ServerPlayer pam = server.join("pam");
        assertEquals("You don't have a previous location to return to.", run("pam", "/back"));
        server.move("pam", 4, 5, 6, 0, 0);
        server.die("pam");
        // Moving away after death shows that /back uses the death spot, not where the player
        // stands when typing it.
        server.move("pam", 0, 0, 0, 0, 0);
        assertEquals("Teleported back.", run("pam", "/back"));
        assertEquals(List.of(4.0, 5.0, 6.0), at(pam));
    }

    @Test
    void afkProtectsFromDamageExplosionsAndTargetingAfter600Ticks() {
        ServerPlayer quinn = server.join("quinn");
        ServerPlayer rae = server.join("rae");
        assertEquals("You are now AFK!", run("quinn", "/afk"));
        // After 599 ticks protection is still one second away, so damage, explosions and targeting
        // all still reach quinn.
        server.tick(599);
        assertEquals("AFK - Protection in 1s", quinn.bossBars.get(0).getName().getString());
        // hurt is true only when the damage was blocked, so false means quinn takes the hit.
        assertFalse(server.hurt("quinn"));
        assertTrue(server.explode().contains(quinn));
        assertFalse(server.target("quinn"));
        // The 600th tick switches the bar to Protected; from then on damage is blocked, the
        // explosion spares quinn but still hits rae, and targeting is stopped.
        server.tick(1);
        assertEquals("AFK - Protected", quinn.bossBars.get(0).getName().getString());
        assertTrue(server.hurt("quinn"));
        List<Entity> hit = server.explode();
        assertTrue(hit.contains(rae) && !hit.contains(quinn));
        assertTrue(server.target("quinn"));
        // Leaving AFK by command removes the bar and the protection at once.
        assertEquals("You are no longer AFK.", run("quinn", "/afk"));
        assertTrue(quinn.bossBars.isEmpty());
        assertFalse(server.hurt("quinn"));
    }

    @Test
    void afkEndsOnMovingTurningWhileMovingAttackingDiggingAndLoggingOut() {
        ServerPlayer sam = server.join("sam");
        run("sam", "/afk");
        server.move("sam", 0, 0, 0, 90, 0);
        // Each tick compares a player's position and facing with those of the previous tick, so
        // every step is measured from the move before it.
        server.tick(1);
        // A 0.03 step with no turn still counts as standing still, so sam stays AFK.
        server.move("sam", 0.03, 0, 0, 90, 0);
        server.tick(1);
        assertEquals("You are now AFK!", said(sam));
        // Another 0.03 step, together with a turn from 90 to 45, ends AFK.
        server.move("sam", 0.06, 0, 0, 45, 0);
        server.tick(1);
        assertEquals("Movement detected! You are no longer AFK.", said(sam));
        run("sam", "/afk");
        // A full block of movement ends AFK even without a turn.
        server.move("sam", 1, 0, 0, 45, 0);
        server.tick(1);
        assertEquals("Movement detected! You are no longer AFK.", said(sam));
        run("sam", "/afk");
        server.attack("sam");
        assertEquals("Combat detected! You are no longer AFK.", said(sam));
        run("sam", "/afk");
        server.dig("sam");
        assertEquals("Action detected! You are no longer AFK.", said(sam));
        run("sam", "/afk");
        // Logging out ends AFK without a message, so /afk after rejoining starts it afresh.
        server.leave("sam");
        server.join("sam");
        assertEquals("You are now AFK!", run("sam", "/afk"));
    }

    @Test
    void loginWelcomesThePlayer() {
        // join posts the login event, so the greeting is already the newest message when join
        // returns.
        assertEquals("Welcome to the server!", said(server.join("tia")));
    }

    @Test
    void configButtonOpensTheModsConfigurationScreen() {
        // config() opens only screens that mods registered while loading, so the mod must register
        // its factory there.
        assertEquals("Configuration of nextpaneoforge", server.config().get(0).getTitle().getString());
    }
}
