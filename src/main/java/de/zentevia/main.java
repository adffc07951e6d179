/*
 * Plugin entry point whose public fields hold the anti-caps settings that ChatListener reads on
 * each event. On enable it prints a banner to standard error and registers the listener. It then
 * loads einstellungen.yml, writes defaults for missing keys and copies the values into the fields.
 * Because the listener goes live first, early messages are judged with the fields' initial values.
 */
package de.zentevia;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class main extends Plugin {

    private static final String DEFAULT_MESSAGE = "&8× &cSystem &8┃ &7Bitte schalte dein &cCapslock&7 aus!";
    /**
     * Stored already translated from & codes, so the listener can send it as is; the file keeps
     * the untranslated form.
     */
    public String capslockmsg = ChatColor.translateAlternateColorCodes('&', DEFAULT_MESSAGE);
    /**
     * At 100, a message triggers only when every counted non-space character is uppercase.
     */
    public int maxCapsPercentage = 100;
    public int minChars = 4;
    /**
     * False until loading sets it, so offending messages are cancelled rather than lowercased.
     */
    public boolean tolowercase;

    @Override
    public void onEnable() {

        System.err.println(" ");
        System.err.println(" ");
        System.err.println(" _______  __    _  _______  ___   _______  _______  _______  _______ ");
        System.err.println("|   _   ||  |  | ||       ||   | |       ||   _   ||       ||       |");
        System.err.println("|  |_|  ||   |_| ||_     _||   | |       ||  |_|  ||    _  ||  _____|");
        System.err.println("|       ||       |  |   |  |   | |       ||       ||   |_| || |_____ ");
        System.err.println("|       ||  _    |  |   |  |   | |      _||       ||    ___||_____  |");
        System.err.println("|   _   || | |   |  |   |  |   | |     |_ |   _   ||   |     _____| |");
        System.err.println("|__| |__||_|  |__|  |___|  |___| |_______||__| |__||___|    |_______|");
        System.err.println(" ");
        System.err.println("             > SimpleAntiCapsBungee version: 1.0 <");
        System.err.println("      > by Acme Works, Demo Team ,Sample Author <");
        System.err.println("             > Das Produkt wird nun Gestartet... <");
        System.err.println(" ");
        System.err.println(" ");
        registerListener();
        loadcfg();
    }

    //Listener-Registering
    private void registerListener() {
        new ChatListener(this);
    }


    //Config
    private void loadcfg() {

        try {

            if (!getDataFolder().exists())
                getDataFolder().mkdir();

            File file = new File(this.getDataFolder().getPath(), "einstellungen.yml");

            if (!file.exists()) {
                file.createNewFile();
            }

            Configuration configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);

            // Each missing key gets the same default as its field and is saved at once, so an
            // existing file keeps its values and only gains absent keys.
            if (configuration.get("caps") == null) {
                configuration.set("caps", 100);
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
            }

            if (configuration.get("message") == null) {
                configuration.set("message", DEFAULT_MESSAGE);
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
            }

            if (configuration.get("MessageToLowercase") == null) {
                configuration.set("MessageToLowercase", false);
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
            }
            if (configuration.get("minChar") == null) {
                configuration.set("minChar", 4);
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
            }

            // Fields are assigned only after every load and save succeeded; an earlier exception
            // skips all four assignments.
            capslockmsg = ChatColor.translateAlternateColorCodes('&', configuration.getString("message"));
            maxCapsPercentage = configuration.getInt("caps");
            tolowercase = configuration.getBoolean("MessageToLowercase");
            minChars = configuration.getInt("minChar");

        } catch(IOException e) {
            // After an I/O failure the plugin keeps running with the fields' initial values.
            e.printStackTrace();
        }
    }

}
