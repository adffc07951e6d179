import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.Collections;

import net.md_5.bungee.api.event.ChatEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starts the built jar under the stand-in proxy with an empty plugins folder, as on first start. */
public class FirstStartIT {

    private static Path folder;
    private static StandInProxy proxy;
    /**
     * Collects what the plugin prints to standard error while it is enabled, so the banner can be
     * checked after start has returned.
     */
    private static ByteArrayOutputStream stderr = new ByteArrayOutputStream();

    /** Copies the built jar into the plugins folder and starts the stand-in proxy on it. */
    static StandInProxy start(Path folder) throws IOException {
        // Relative to the working directory, so the jar must have been built into target before
        // these tests run; AdminSettingsIT reuses this method.
        Path jar = Paths.get("target/SimpleAntiCapsBungee-1.0.jar");
        Files.copy(jar, folder.resolve(jar.getFileName()));
        return new StandInProxy(folder.toFile());
    }

    @BeforeClass
    public static void firstStart() throws IOException {
        folder = Files.createTempDirectory("plugins");
        PrintStream err = System.err;
        // Standard error is swapped only around the start and restored in finally, so later output
        // and a failing start are not swallowed by the buffer.
        System.setErr(new PrintStream(stderr, true, "UTF-8"));
        try {
            proxy = start(folder);
        } finally {
            System.setErr(err);
        }
    }

    @Test
    public void loadsFromItsJarAndPrintsTheBanner() throws IOException {
        assertEquals("de.zentevia.main", proxy.getPluginManager().getPlugin("SimpleAntiCapsBungee").getClass().getName());
        assertTrue(stderr.toString("UTF-8").contains("> SimpleAntiCapsBungee version: 1.0 <"));
    }

    @Test
    public void writesTheFourDefaults() throws IOException {
        assertEquals("caps: 100\nmessage: '&8× &cSystem &8┃ &7Bitte schalte dein &cCapslock&7 aus!'\n"
                + "MessageToLowercase: false\nminChar: 4\n",
                new String(Files.readAllBytes(folder.resolve("SimpleAntiCapsBungee/einstellungen.yml")), "UTF-8"));
    }

    @Test
    public void blocksCapsWithTheColouredWarningAndPassesOthers() {
        // Other tests also produce warnings on the shared proxy, so the list is emptied first to
        // make the single expected warning exact.
        proxy.sent.clear();
        assertTrue(proxy.chat("HALLO LEUTE").isCancelled());
        ChatEvent passed = proxy.chat("Hallo Leute");
        assertFalse(passed.isCancelled());
        assertEquals("Hallo Leute", passed.getMessage());
        // The '&' codes of the default message come back to the player as '§' colour codes.
        assertEquals(Collections.singletonList("§8× §cSystem §8┃ §7Bitte schalte dein §cCapslock§7 aus!"), proxy.sent);
    }

    @Test
    public void bypassPermissionIsNeverBlockedOrChanged() {
        // The permission is removed in finally so the other tests, which share the proxy, are not
        // bypassed.
        proxy.permissions.add("capslock.bypass.message");
        try {
            ChatEvent passed = proxy.chat("HALLO LEUTE");
            assertFalse(passed.isCancelled());
            assertEquals("HALLO LEUTE", passed.getMessage());
        } finally {
            proxy.permissions.clear();
        }
    }

    @Test
    public void onlyMessagesLongerThanMinCharAreChecked() {
        // With minChar 4, "HALL" (4 characters) is not longer than minChar and is not checked,
        // while "HALLO" (5) is.
        assertFalse(proxy.chat("HALL").isCancelled());
        assertTrue(proxy.chat("HALLO").isCancelled());
    }

    @Test
    public void digitsAndSymbolsAreLeftOutOfTheShare() {
        // Only the five letters of "HALLO 123!!" count, all upper, so it is blocked; "?!?!?!" has
        // no letters and passes.
        assertTrue(proxy.chat("HALLO 123!!").isCancelled());
        assertFalse(proxy.chat("?!?!?!").isCancelled());
    }
}
