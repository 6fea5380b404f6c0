/*
 * Runs the plug-in built into target/classes inside the scripted Server, feeding it console lines
 * and checking what players and console print, with colour codes stripped. Each run gets a fresh
 * temporary server folder and, when switches are given, a config.yml copied from the resources
 * with those keys turned from false to true. The MySQL tests first drop the vanish table on a
 * local database, then read it back after the run through the same connection, kept in db.
 */
package core.vanish.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.bukkit.Server;
import org.junit.Test;

/** The jobs, played in the stand-in server; with use-mysql, on the MySQL server that config.yml names. */
public class VanishTest {

    private File folder;
    private Connection db;

    /** Plays the lines with the given config.yml switches on; returns the output, colour codes left out. */
    private String run(String lines, String... switches) throws Exception {
        // A new folder per call, so no config or data carries over; folder then points at the
        // latest run for checks made afterwards.
        folder = Files.createTempDirectory("server").toFile();
        File config = new File(folder, "plugins/VanishLite/config.yml");
        // With no switches no config is written, leaving the plug-in to save its default one.
        if (switches.length > 0) {
            String text = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), "UTF-8");
            // Only the exact text "key: false" is turned on, e.g. "use-mysql: false" becomes
            // "use-mysql: true"; a key written any other way stays as it is, with no error.
            for (String key : switches)
                text = text.replace(key + ": false", key + ": true");
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), text.getBytes("UTF-8"));
        }
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Auto-flush, so every println lands in the buffer before it is read.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // The classes folder serves as the jar, so plugin.yml and the compiled classes must
            // already be there.
            new Server().run(new File("target/classes"), folder, new BufferedReader(new StringReader(lines)));
        } finally {
            // Restored in finally, so a failing run does not leave later tests printing into this
            // buffer.
            System.setOut(console);
        }
        // Drops each section sign with the character after it, e.g. "§ealice joined" becomes
        // "alice joined".
        return out.toString("UTF-8").replaceAll("\u00A7.", "");
    }

    private String mysql(String lines) throws Exception {
        db = DriverManager.getConnection("jdbc:mysql://localhost:3306/minecraft", "minecraft", "password");
        // Dropping the table makes each MySQL test start from the table the plug-in creates.
        db.createStatement().executeUpdate("DROP TABLE IF EXISTS vanish");
        return run(lines, "use-mysql");
    }

    private String rows() throws Exception {
        // One string of "name server" pairs joined by commas in insertion order, e.g. "alice
        // null,bob null"; with no rows it is null.
        ResultSet rs = db.createStatement().executeQuery("SELECT GROUP_CONCAT(username, ' ', server ORDER BY id) FROM vanish");
        rs.next();
        return rs.getString(1);
    }

    private static void assertInOrder(String out, String... parts) {
        int at = 0;
        // indexOf resumes from where the previous part starts, not where it ends; a missing part
        // gives -1 and fails with the whole output in the message.
        for (String part : parts)
            assertTrue(part + " not in order in:\n" + out, (at = out.indexOf(part, at)) >= 0);
    }

    @Test
    public void enableSavesTheDefaultConfig() throws Exception {
        // No lines are played, so only the enable and disable messages appear.
        assertInOrder(run(""), "[VanishLite] Plugin successfully loaded", "[VanishLite] Plugin disabled");
        assertTrue(new File(folder, "plugins/VanishLite/config.yml").exists());
    }

    @Test
    public void vanishTogglesInvisibilityAndThePlayerList() throws Exception {
        // bob's denial falls between tick 9 and tick 1 and must come before the REMOVE_PLAYER
        // packets, so those are expected from a task due after 9 ticks and by 10.
        assertInOrder(run("join alice vanish.toggle\njoin bob\nalice /vanish\ntick 9\nbob /vanish\ntick 1\nalice /vanish"),
                "alice: [Vanish] You are vanished.", "alice: effect added INVISIBILITY", "bob: [Vanish] No permission.",
                "alice: packet REMOVE_PLAYER [alice]", "bob: packet REMOVE_PLAYER [alice]", "alice: [Vanish] You are visible.",
                "alice: effect removed INVISIBILITY", "alice: packet ADD_PLAYER [alice]", "bob: packet ADD_PLAYER [alice]");
    }

    @Test
    public void vanishAnotherNeedsBothPermissionsAndOneOnlineName() throws Exception {
        // A line starting with / is sent by the console, which has every permission; two names
        // give the usage message.
        assertInOrder(run("join alice vanish.toggle\njoin bob vanish.toggle vanish.toggle.others\njoin carol\nalice /vanish carol\n"
                + "bob /vanish carol\nbob /vanish x\nbob /vanish carol x\n/vanish carol"), "alice: [Vanish] No permission.",
                "bob: [Vanish] carol is vanished.", "carol: [Vanish] You are vanished.", "bob: [Vanish] That player is not online.",
                "bob: [Vanish] Usage: /vanish (player)", "console: [Vanish] carol is visible.", "carol: [Vanish] You are visible.");
    }

    @Test
    public void joinHidesTheMessageAndVanishesOnlyWhereConfigured() throws Exception {
        String out = run("join alice vanish.toggle vanish.on-join");
        assertTrue(out, out.contains("alice joined the game") && !out.contains("vanished."));
        // bob has vanish.on-join but not vanish.toggle, and must still join visibly with his
        // message.
        out = run("join alice vanish.toggle vanish.on-join\njoin bob vanish.on-join", "vanish-on-join");
        assertTrue(out, out.contains("alice is vanished.") && !out.contains("alice joined") && out.contains("bob joined the game"));
        // With send-join-message on as well, the join message follows the vanish messages.
        assertInOrder(run("join alice vanish.toggle vanish.on-join", "send-join-message", "vanish-on-join"),
                "console: [Vanish] alice is vanished.", "alice: [Vanish] You are vanished.", "alice joined the game");
    }

    @Test
    public void quitEndsVanish() throws Exception {
        // The quit event fires while alice is still online, so she still gets the ADD_PLAYER
        // packet.
        assertInOrder(run("join alice vanish.toggle\nalice /vanish\nquit alice"), "alice: [Vanish] You are vanished.",
                "console: [Vanish] alice is visible.", "alice: packet ADD_PLAYER [alice]");
    }

    @Test
    public void vanishedNeedsThePermissionAPlayerAndMysql() throws Exception {
        // Without use-mysql, a permitted player is told MySQL is needed; only the start of the
        // console's reply is checked.
        assertInOrder(run("join alice vanish.list\njoin bob\nalice /vanished\nbob /vanished\n/vanished"),
                "alice: [VanishLite] This feature require mysql", "bob: [Vanish] No permission.", "[VanishLite] This command cannot");
    }

    @Test
    public void mysqlTableGetsOneRowPerNameAndClosesWithThePlugin() throws Exception {
        // alice joins twice but must end up with a single row.
        mysql("join alice\nquit alice\njoin alice\njoin bob");
        assertEquals("alice null,bob null", rows());
        // run calls onDisable last, so by now the connection must be closed.
        assertTrue(Main.db.getConnection().isClosed());
    }

    @Test
    public void vanishStoresTheServerNameAndUnvanishNull() throws Exception {
        mysql("join alice vanish.toggle\njoin bob vanish.toggle\nalice /vanish\nbob /vanish\nbob /vanish");
        // bob toggles twice and so is back to "null", while alice keeps the server name.
        assertEquals("alice lobby,bob null", rows());
    }

    @Test
    public void vanishedListsVanishedOnlinePlayersInALockedChest() throws Exception {
        String out = mysql("join alice vanish.toggle vanish.list\njoin bob vanish.toggle\njoin carol\nalice /vanish\nbob /vanish\n"
                + "alice /vanished\nclick alice 0\nclick carol 0");
        // (?s) lets .* cross lines; carol never opened the chest, so her click goes to her own
        // empty inventory and takes null.
        assertTrue(out, out.matches("(?s).*alice: opens \"Vanished players\" size 54, slot 0: \\w+_PANE alice \\[Server: lobby\\], "
                + "slot 1: \\w+_PANE bob \\[Server: lobby\\]\nalice: click cancelled\ncarol: click took null\n.*"));
    }

    @Test
    public void vanishedFillsAllFiftyFourSlots() throws Exception {
        String lines = "";
        // Each player joins and vanishes before p0 opens the list, so all 54 slots, 0 to 53, must
        // be filled.
        for (int i = 0; i < 54; i++)
            lines += "join p" + i + " vanish.toggle vanish.list\np" + i + " /vanish\n";
        String out = mysql(lines + "p0 /vanished");
        assertTrue(out, out.contains("slot 53: ") && !out.contains("too high"));
    }
}
