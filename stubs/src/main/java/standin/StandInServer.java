// Stand-in for a Minecraft server: it does the host's part for a plug-in built against the Bukkit API
// stand-in beside it, and no more. It loads and enables each plug-in named by its arguments through
// its plugin.yml, reads block placements from standard input, prints on standard output what each
// player hears, and at the end of input disables the plug-ins.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer implements Server, PluginManager {
    private static final String USAGE = "usage: <player> <x> <y> <z>";

    private final PrintStream out;
    /** The enabled plug-ins, each with the handlers it has registered. */
    private final Map<JavaPlugin, List<Handler>> plugins = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();

    /** A server whose players' hearing is printed on out. */
    public StandInServer(PrintStream out) {
        this.out = out;
    }

    /** Takes the plug-ins' paths, jars or classes folders, as its arguments. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(System.out);
        for (String path : args) {
            server.load(Paths.get(path));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.place(line);
        }
        server.disable();
    }

    /** Loads the plug-in at the path through its plugin.yml, in a class loader of its own, and enables it. */
    public void load(Path path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toUri().toURL()}, getClass().getClassLoader());
        // plugin.yml is read as Java properties, not YAML, so only flat "key: value" lines are
        // understood.
        Properties description = new Properties();
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description.load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getProperty("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, Logger.getLogger(description.getProperty("name")));
        plugins.put(plugin, new ArrayList<>());
        plugin.onEnable();
    }

    /** Takes a line "<player> <x> <y> <z>": that player, standing there, places a block. */
    public void place(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        Location location = null;
        if (words.length == 4) {
            try {
                location = new Location(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]));
            } catch (NumberFormatException e) {
                // not a number: the usage below
            }
        }
        if (location == null) {
            System.err.println(USAGE);
            return;
        }
        StandInPlayer player = players.computeIfAbsent(words[0], StandInPlayer::new);
        player.location = location;
        BlockPlaceEvent event = new BlockPlaceEvent(player);
        for (List<Handler> handlers : plugins.values()) {
            for (Handler handler : handlers) {
                if (handler.method.getParameterTypes()[0].isInstance(event)) {
                    handler.method.invoke(handler.listener, event);
                }
            }
        }
    }

    /** Disables each plug-in, then drops its handlers, so that no later event reaches them. */
    public void disable() {
        for (Iterator<JavaPlugin> it = plugins.keySet().iterator(); it.hasNext(); ) {
            it.next().onDisable();
            it.remove();
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers non-public @EventHandler
        // methods declared on the listener's class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                plugins.get(plugin).add(new Handler(listener, method));
            }
        }
    }

    private record Handler(Listener listener, Method method) {
    }

    private final class StandInPlayer implements Player {
        private final String name;
        private Location location;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public void playSound(Location at, Sound sound, float volume, float pitch) {
            out.println(name + " hears " + sound + " at " + at.getX() + " " + at.getY() + " " + at.getZ()
                    + " volume " + volume + " pitch " + pitch);
        }
    }
}
