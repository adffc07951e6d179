/*
 * Checks non-command proxy chat for excess capitals. Once the uppercase share reaches the plugin's
 * threshold, the message is cancelled with a warning or lowercased. The plugin's settings are read
 * on every event.
 */
package de.zentevia;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ChatListener implements Listener {

    private main plugin;

    public ChatListener(main plugin) {
        this.plugin = plugin;
        ProxyServer.getInstance().getPluginManager().registerListener(plugin, this);
    }

    /**
     * Each of these characters is replaced by a space before scoring, so digits and punctuation
     * drop out of the percentage base.
     */
    List<String> symbols = Arrays.asList("!", "?", "&", "*", ".", "-", "(", ")", "[", "]", "%", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "\ufffd", "=", "$", "'", "#", "+", "^", "<", ">");

    @EventHandler
    public void onChat(ChatEvent e) {
        String message = e.getMessage();
        ProxiedPlayer p = (ProxiedPlayer)e.getSender();

        if(e.isCommand())
            return;

        // Length is measured before stripping; with minChars 4, a four-character message is never
        // scored.
        if(message.length() <= plugin.minChars)
            return;

        for(String s : symbols) {
            for(char c : s.toCharArray())
                message = message.replace(c, ' ');
        }

        if(getCapsPercentage(message) >= plugin.maxCapsPercentage && !(p.hasPermission("capslock.bypass.message"))) {
            if(!plugin.tolowercase) {
                e.setCancelled(true);
                p.sendMessage(plugin.capslockmsg);
            } else {
                // Lowercases the original text, symbols included, not the stripped copy that was
                // scored.
                e.setMessage(e.getMessage().toLowerCase());
                return;
            }
        }

    }

    private int getCapsPercentage(String str) {
        double counter = 0;
        // Spaces, including replaced symbols, leave the base: "HEY you!" gives total 6 and counter
        // 3, so the result is 50; an all-space string gives 0/0, whose NaN rounds to 0.
        double total = str.length();
        for (char c : str.toCharArray()) {
            if (Character.isUpperCase(c))
                counter++;
            else if (c == ' ')
                total--;
        }
        return (int) Math.round(counter / total * 100);
    }



}
