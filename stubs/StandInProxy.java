// Stand-in for the BungeeCord proxy, which no registry serves, and nothing more: it loads the jars
// in its plugins folder through the API's own PluginManager, as the proxy does, and lets one
// player, holding the permissions named on the command line, chat from standard input.

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Acts as a ProxyServer whose constructor sets itself as the instance and detects, loads and
 * enables the plugins found in its folder, so chat can fire ChatEvents through the API's own
 * PluginManager at once. The one player answers hasPermission from the permission set and records
 * each sendMessage string in sent.
 */
public class StandInProxy extends ProxyServer {

    private final File pluginsFolder;
    private final Logger logger = Logger.getLogger("StandInProxy");
    private final PluginManager pluginManager = new PluginManager(this);
    final Set<String> permissions = new HashSet<>();
    final List<String> sent = new ArrayList<>();
    /**
     * Every other player method gives null here, and a method with a primitive return type throws,
     * unlike a connected BungeeCord player.
     */
    private final ProxiedPlayer player = (ProxiedPlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ProxiedPlayer.class}, (p, method, args) -> {
                if (method.getName().equals("hasPermission"))
                    return permissions.contains(args[0]);
                if (method.getName().equals("sendMessage")) {
                    System.out.println("to player: " + args[0]);
                    sent.add((String) args[0]);
                }
                return null;
            });

    StandInProxy(File pluginsFolder, String... permissions) {
        this.pluginsFolder = pluginsFolder;
        Collections.addAll(this.permissions, permissions);
        ProxyServer.setInstance(this);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /** Fires one chat line from the player, as the proxy does. */
    ChatEvent chat(String line) {
        // The receiver is null, unlike BungeeCord, which passes the player's server connection.
        return pluginManager.callEvent(new ChatEvent(player, null, line));
    }

    public static void main(String[] args) {
        StandInProxy proxy = new StandInProxy(new File("plugins"), args);
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            ChatEvent event = proxy.chat(in.nextLine());
            System.out.println(event.isCancelled() ? "blocked" : "to server: " + event.getMessage());
        }
    }

    public String getName() { return "StandInProxy"; }
    public String getVersion() { return "stand-in"; }
    public Logger getLogger() { return logger; }
    public PluginManager getPluginManager() { return pluginManager; }
    public File getPluginsFolder() { return pluginsFolder; }

    // The rest is called neither by the API's plug-in code nor by the plug-in.
    public String getTranslation(String name, Object... args) { return null; }
    /**
     * These return null, zero or do nothing, unlike BungeeCord, which returns its live players,
     * servers, scheduler and console.
     */
    public Collection<ProxiedPlayer> getPlayers() { return null; }
    public ProxiedPlayer getPlayer(String name) { return null; }
    public ProxiedPlayer getPlayer(UUID uuid) { return null; }
    public Map<String, ServerInfo> getServers() { return null; }
    public ServerInfo getServerInfo(String name) { return null; }
    public ConfigurationAdapter getConfigurationAdapter() { return null; }
    public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
    public ReconnectHandler getReconnectHandler() { return null; }
    public void setReconnectHandler(ReconnectHandler handler) { }
    public void stop() { }
    public void stop(String reason) { }
    public void registerChannel(String channel) { }
    public void unregisterChannel(String channel) { }
    public Collection<String> getChannels() { return null; }
    public String getGameVersion() { return null; }
    public int getProtocolVersion() { return 0; }
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
    public CommandSender getConsole() { return null; }
    public TaskScheduler getScheduler() { return null; }
    public int getOnlineCount() { return 0; }
    public void broadcast(String message) { }
    public void broadcast(BaseComponent... message) { }
    public void broadcast(BaseComponent message) { }
    public Collection<String> getDisabledCommands() { return null; }
    public ProxyConfig getConfig() { return null; }
    public Collection<ProxiedPlayer> matchPlayer(String partialName) { return null; }
    public Title createTitle() { return null; }
    public Unsafe unsafe() { return null; }
}
