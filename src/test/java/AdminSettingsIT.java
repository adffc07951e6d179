import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.file.*;

import net.md_5.bungee.api.event.ChatEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starts the built jar under the stand-in proxy on a settings file that an admin wrote. */
public class AdminSettingsIT {

    private static final String SETTINGS = "caps: 60\nmessage: '&cLeise!'\nMessageToLowercase: true\nminChar: 2\n";
    private static Path file;
    private static StandInProxy proxy;

    @BeforeClass
    public static void start() throws IOException {
        Path folder = Files.createTempDirectory("plugins");
        file = Files.createDirectories(folder.resolve("SimpleAntiCapsBungee")).resolve("einstellungen.yml");
        Files.write(file, SETTINGS.getBytes("UTF-8"));
        proxy = FirstStartIT.start(folder);
    }

    @Test
    public void keepsAndUsesTheAdminsValues() throws IOException {
        assertEquals(SETTINGS, new String(Files.readAllBytes(file), "UTF-8"));
        assertEquals("hal", proxy.chat("HAL").getMessage());
        assertEquals("HAllo", proxy.chat("HAllo").getMessage());
        assertEquals("hallo", proxy.chat("HALlo").getMessage());
    }

    @Test
    public void lowercasesInsteadOfBlocking() {
        // Ten letters, all upper, so the share is 100%; with MessageToLowercase true the line goes
        // through lowercased, and no warning reaches the player.
        ChatEvent passed = proxy.chat("HALLO LEUTE 123!!");
        assertFalse(passed.isCancelled());
        assertEquals("hallo leute 123!!", passed.getMessage());
        assertTrue(proxy.sent.isEmpty());
    }
}
