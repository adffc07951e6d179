// Stand-in for the BungeeCord proxy, which no registry serves, and nothing more: it loads the jars
// in its plugins folder through the API's own PluginManager, as the proxy does, and lets one
// player, holding the permissions named on the command line, chat from standard input.

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

    private final File pluginsFolder;
    private final Logger logger = Logger.getLogger("StandInProxy");
    private final PluginManager pluginManager = new PluginManager(this);
    final Set<String> permissions = new HashSet<>();
    final List<String> sent = new ArrayList<>();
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

    /** Fires one chat line from the player, as the proxy does before passing it to the server. */
    ChatEvent chat(String line) {
        return pluginManager.callEvent(new ChatEvent(player, null, line));
    }

    public static void main(String[] args) throws Exception {
        StandInProxy proxy = new StandInProxy(new File("plugins"), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            ChatEvent event = proxy.chat(line);
            System.out.println(event.isCancelled() ? "blocked" : "to server: " + event.getMessage());
        }
    }

    @Override public String getName() { return "StandInProxy"; }
    @Override public String getVersion() { return "stand-in"; }
    @Override public Logger getLogger() { return logger; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public File getPluginsFolder() { return pluginsFolder; }

    @Override public String getTranslation(String name, Object... args) { return null; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return null; }
    @Override public ProxiedPlayer getPlayer(String name) { return null; }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { return null; }
    @Override public Map<String, ServerInfo> getServers() { return null; }
    @Override public ServerInfo getServerInfo(String name) { return null; }
    @Override public ConfigurationAdapter getConfigurationAdapter() { return null; }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
    @Override public ReconnectHandler getReconnectHandler() { return null; }
    @Override public void setReconnectHandler(ReconnectHandler handler) { }
    @Override public void stop() { }
    @Override public void stop(String reason) { }
    @Override public void registerChannel(String channel) { }
    @Override public void unregisterChannel(String channel) { }
    @Override public Collection<String> getChannels() { return null; }
    @Override public String getGameVersion() { return null; }
    @Override public int getProtocolVersion() { return 0; }
    @Override public ServerInfo constructServerInfo(String n, InetSocketAddress a, String m, boolean r) { return null; }
    @Override public ServerInfo constructServerInfo(String n, SocketAddress a, String m, boolean r) { return null; }
    @Override public CommandSender getConsole() { return null; }
    @Override public TaskScheduler getScheduler() { return null; }
    @Override public int getOnlineCount() { return 0; }
    @Override public void broadcast(String message) { }
    @Override public void broadcast(BaseComponent... message) { }
    @Override public void broadcast(BaseComponent message) { }
    @Override public Collection<String> getDisabledCommands() { return null; }
    @Override public ProxyConfig getConfig() { return null; }
    @Override public Collection<ProxiedPlayer> matchPlayer(String partialName) { return null; }
    @Override public Title createTitle() { return null; }
    @Override public Unsafe unsafe() { return null; }
}
