// Stand-in for the content server's region build (database export, routing graph, pictures and offline map of
// one region): builds a region folder from a small text description such as stubs/server/regions/demo.txt.
package stubs.server;

import com.graphhopper.reader.osm.GraphHopperOSM;
import com.graphhopper.routing.util.EncodingManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Reads a region description (see regions/demo.txt for the format) and writes the files the server hands out
 * for it into {@code <out>/<id>/}: the SQLite database, the zipped GraphHopper graph, the two picture zips and
 * the offline map file.
 */
public final class RegionBuilder {

    /** Room identity hash written by com.soltato.all.db.AppDatabase_Impl. */
    public static final String IDENTITY_HASH = "f84fe304236d81655b8a7e87712729fa";
    /** Schema version of AppDatabase (PRAGMA user_version), so Room opens the file without a migration. */
    public static final int DB_VERSION = 1;

    public static final String DB_FILE = "base.sqlite";
    public static final String GRAPH_FILE = "graph.zip";
    public static final String IMG204_FILE = "img204.zip";
    public static final String IMG690_FILE = "img690.zip";
    public static final String MAP_FILE = "map.offline";

    /** The creation statements of AppDatabase_Impl, character for character. */
    static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS `list_menu` (`id` INTEGER NOT NULL, `mid` TEXT, `mru` TEXT, `men` TEXT, `mde` TEXT, `mfr` TEXT, `mit` TEXT, `mpt` TEXT, `mes` TEXT, `mja` TEXT, `mko` TEXT, `mzh` TEXT, `primmid` INTEGER, `tid` INTEGER, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `points` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `icon` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `uid` INTEGER, `lang` TEXT, `rp` INTEGER, `cat_id` INTEGER, `desc` TEXT, `descu` TEXT, `fav` INTEGER, `owner` TEXT, `pic_a` TEXT, PRIMARY KEY(`id`))",
        "CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_points` USING FTS3(`title` TEXT, `lat` REAL, `lng` REAL, `uid` INTEGER NOT NULL)",
        "CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_addr` USING FTS3(`addr` TEXT, `search` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `wiki_category_name` (`id` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `wiki_category` (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
    };

    /** list_menu language columns in table order. */
    static final String[] MENU_LANGS = {"ru", "en", "de", "fr", "it", "pt", "es", "ja", "ko", "zh"};

    /** A parsed region description. */
    public static final class Region {
        public String id;
        public String name;
        public long built;
        public final List<Category> categories = new ArrayList<>();
        public final List<Place> places = new ArrayList<>();
        public final List<Chip> chips = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Road> roads = new ArrayList<>();

        /** Bounds over every point of the description: west, south, east, north. */
        public double[] bounds() {
            double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
            List<double[]> all = new ArrayList<>();
            for (Place p : places) {
                all.add(new double[]{p.lat, p.lng});
            }
            for (Address a : addresses) {
                all.add(new double[]{a.lat, a.lng});
            }
            for (Road r : roads) {
                all.addAll(r.points);
            }
            for (double[] p : all) {
                b[0] = Math.min(b[0], p[1]);
                b[1] = Math.min(b[1], p[0]);
                b[2] = Math.max(b[2], p[1]);
                b[3] = Math.max(b[3], p[0]);
            }
            return b;
        }
    }

    public static final class Category {
        public int mid;
        public int tid;
        public final Map<String, String> names = new LinkedHashMap<>();
    }

    public static final class Place {
        public int uid;
        public int mid;
        public double lat;
        public double lng;
        public int rating;
        /** lang to {title, description}. */
        public final Map<String, String[]> texts = new LinkedHashMap<>();
    }

    public static final class Chip {
        public int catid;
        public final Map<String, String> titles = new LinkedHashMap<>();
        public final List<Integer> uids = new ArrayList<>();
    }

    public static final class Address {
        public double lat;
        public double lng;
        public final Map<String, String> texts = new LinkedHashMap<>();
    }

    public static final class Road {
        public String highway;
        public String name;
        public final List<double[]> points = new ArrayList<>();
    }

    private RegionBuilder() {
    }

    /** Builds the region described in {@code description} into {@code <out>/<id>/} and returns the id. */
    public static String build(File description, File out) throws IOException {
        Region region = parse(new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8));
        File dir = new File(out, region.id);
        dir.mkdirs();
        writeDatabase(region, new File(dir, DB_FILE));
        writeGraph(region, dir, new File(dir, GRAPH_FILE));
        writePictures(region, "204", 24, new File(dir, IMG204_FILE));
        writePictures(region, "690", 48, new File(dir, IMG690_FILE));
        writeMap(region, new File(dir, MAP_FILE));
        return region.id;
    }

    /** Parses the description text. */
    public static Region parse(String text) {
        Region region = new Region();
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String key = space < 0 ? line : line.substring(0, space);
            String[] f = (space < 0 ? "" : line.substring(space + 1)).split("\\|");
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            switch (key) {
                case "region":
                    region.id = f[0];
                    region.name = f.length > 1 ? f[1] : f[0];
                    break;
                case "built":
                    region.built = LocalDate.parse(f[0]).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
                    break;
                case "category": {
                    Category c = new Category();
                    c.mid = Integer.parseInt(f[0]);
                    c.tid = Integer.parseInt(f[1]);
                    putLangs(f, 2, c.names);
                    region.categories.add(c);
                    break;
                }
                case "place": {
                    Place p = new Place();
                    p.uid = Integer.parseInt(f[0]);
                    p.mid = Integer.parseInt(f[1]);
                    double[] ll = point(f[2]);
                    p.lat = ll[0];
                    p.lng = ll[1];
                    p.rating = Integer.parseInt(f[3]);
                    Map<String, String> texts = new LinkedHashMap<>();
                    putLangs(f, 4, texts);
                    for (Map.Entry<String, String> e : texts.entrySet()) {
                        int semi = e.getValue().indexOf(';');
                        String title = semi < 0 ? e.getValue() : e.getValue().substring(0, semi).trim();
                        String desc = semi < 0 ? "" : e.getValue().substring(semi + 1).trim();
                        p.texts.put(e.getKey(), new String[]{title, desc});
                    }
                    region.places.add(p);
                    break;
                }
                case "chip": {
                    Chip c = new Chip();
                    c.catid = Integer.parseInt(f[0]);
                    putLangs(f, 1, c.titles);
                    for (String uid : f[f.length - 1].split("\\s+")) {
                        c.uids.add(Integer.parseInt(uid));
                    }
                    region.chips.add(c);
                    break;
                }
                case "address": {
                    Address a = new Address();
                    double[] ll = point(f[0]);
                    a.lat = ll[0];
                    a.lng = ll[1];
                    putLangs(f, 1, a.texts);
                    region.addresses.add(a);
                    break;
                }
                case "road": {
                    Road r = new Road();
                    r.highway = f[0];
                    r.name = f[1];
                    for (String p : f[2].split("\\s+")) {
                        r.points.add(point(p));
                    }
                    region.roads.add(r);
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown entry: " + line);
            }
        }
        if (region.id == null) {
            throw new IllegalArgumentException("description has no region line");
        }
        return region;
    }

    private static void putLangs(String[] f, int from, Map<String, String> into) {
        for (int i = from; i < f.length; i++) {
            int eq = f[i].indexOf('=');
            if (eq > 0) {
                into.put(f[i].substring(0, eq).trim(), f[i].substring(eq + 1).trim());
            }
        }
    }

    private static double[] point(String s) {
        String[] ll = s.split(",");
        return new double[]{Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
    }

    /** Writes the SQLite database with the schema of AppDatabase_Impl and the rows of the description. */
    public static void writeDatabase(Region region, File file) throws IOException {
        file.delete();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath())) {
            c.setAutoCommit(false);
            try (Statement s = c.createStatement()) {
                for (String sql : SCHEMA) {
                    s.execute(sql);
                }
                s.execute("PRAGMA user_version = " + DB_VERSION);
            }
            try (PreparedStatement ps = c.prepareStatement(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)")) {
                ps.setString(1, IDENTITY_HASH);
                ps.executeUpdate();
            }
            StringBuilder menuSql = new StringBuilder("INSERT INTO list_menu (id, mid");
            for (String lang : MENU_LANGS) {
                menuSql.append(", m").append(lang);
            }
            menuSql.append(", primmid, tid) VALUES (?, ?");
            for (int i = 0; i < MENU_LANGS.length; i++) {
                menuSql.append(", ?");
            }
            menuSql.append(", ?, ?)");
            try (PreparedStatement ps = c.prepareStatement(menuSql.toString())) {
                int id = 1;
                for (Category cat : region.categories) {
                    ps.setInt(1, id++);
                    ps.setString(2, String.valueOf(cat.mid));
                    for (int i = 0; i < MENU_LANGS.length; i++) {
                        ps.setString(3 + i, cat.names.get(MENU_LANGS[i]));
                    }
                    ps.setNull(3 + MENU_LANGS.length, java.sql.Types.INTEGER);
                    ps.setInt(4 + MENU_LANGS.length, cat.tid);
                    ps.executeUpdate();
                }
            }
            try (PreparedStatement points = c.prepareStatement("INSERT INTO points (id, title, icon, lat, lng, uid, lang, rp, cat_id, `desc`, descu, fav, owner, pic_a) VALUES (?, ?, NULL, ?, ?, ?, ?, ?, ?, ?, NULL, 0, NULL, NULL)");
                 PreparedStatement virtual = c.prepareStatement("INSERT INTO virtual_points (title, lat, lng, uid) VALUES (?, ?, ?, ?)")) {
                int id = 1;
                for (Place p : region.places) {
                    for (Map.Entry<String, String[]> e : p.texts.entrySet()) {
                        points.setInt(1, id++);
                        points.setString(2, e.getValue()[0]);
                        points.setDouble(3, p.lat);
                        points.setDouble(4, p.lng);
                        points.setInt(5, p.uid);
                        points.setString(6, e.getKey());
                        points.setInt(7, p.rating);
                        points.setInt(8, p.mid);
                        points.setString(9, e.getValue()[1]);
                        points.executeUpdate();
                        virtual.setString(1, e.getValue()[0]);
                        virtual.setDouble(2, p.lat);
                        virtual.setDouble(3, p.lng);
                        virtual.setInt(4, p.uid);
                        virtual.executeUpdate();
                    }
                }
            }
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO virtual_addr (addr, search, lat, lng) VALUES (?, ?, ?, ?)")) {
                for (Address a : region.addresses) {
                    for (Map.Entry<String, String> e : a.texts.entrySet()) {
                        ps.setString(1, e.getValue());
                        ps.setString(2, e.getValue().toLowerCase(Locale.ROOT));
                        ps.setDouble(3, a.lat);
                        ps.setDouble(4, a.lng);
                        ps.executeUpdate();
                    }
                }
            }
            try (PreparedStatement names = c.prepareStatement("INSERT INTO wiki_category_name (id, lang, catid, title) VALUES (?, ?, ?, ?)");
                 PreparedStatement links = c.prepareStatement("INSERT INTO wiki_category (id, uid, lang, catid) VALUES (?, ?, ?, ?)")) {
                int nameId = 1;
                int linkId = 1;
                for (Chip chip : region.chips) {
                    for (Map.Entry<String, String> e : chip.titles.entrySet()) {
                        names.setInt(1, nameId++);
                        names.setString(2, e.getKey());
                        names.setInt(3, chip.catid);
                        names.setString(4, e.getValue());
                        names.executeUpdate();
                        for (Integer uid : chip.uids) {
                            links.setInt(1, linkId++);
                            links.setInt(2, uid);
                            links.setString(3, e.getKey());
                            links.setInt(4, chip.catid);
                            links.executeUpdate();
                        }
                    }
                }
            }
            c.commit();
        } catch (SQLException e) {
            throw new IOException("database of region " + region.id, e);
        }
    }

    /** Writes the roads as OSM XML, imports them with GraphHopper (car, foot; no CH) and zips the graph folder. */
    public static void writeGraph(Region region, File work, File zip) throws IOException {
        String folder = "offlineMap" + region.id + "-gh";
        File osm = new File(work, region.id + ".osm");
        File graph = new File(work, folder);
        deleteTree(graph);
        Map<String, Long> nodes = new LinkedHashMap<>();
        StringBuilder ways = new StringBuilder();
        long wayId = 1;
        for (Road road : region.roads) {
            ways.append(" <way id=\"").append(wayId++).append("\" version=\"1\">\n");
            for (double[] p : road.points) {
                String key = p[0] + "," + p[1];
                Long ref = nodes.get(key);
                if (ref == null) {
                    ref = (long) nodes.size() + 1;
                    nodes.put(key, ref);
                }
                ways.append("  <nd ref=\"").append(ref).append("\"/>\n");
            }
            ways.append("  <tag k=\"highway\" v=\"").append(xml(road.highway)).append("\"/>\n");
            ways.append("  <tag k=\"name\" v=\"").append(xml(road.name)).append("\"/>\n");
            ways.append(" </way>\n");
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(osm), StandardCharsets.UTF_8)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<osm version=\"0.6\" generator=\"stubs.server.RegionBuilder\">\n");
            for (Map.Entry<String, Long> n : nodes.entrySet()) {
                String[] ll = n.getKey().split(",");
                w.write(" <node id=\"" + n.getValue() + "\" version=\"1\" lat=\"" + ll[0] + "\" lon=\"" + ll[1] + "\"/>\n");
            }
            w.write(ways.toString());
            w.write("</osm>\n");
        }
        GraphHopperOSM hopper = new GraphHopperOSM();
        hopper.setDataReaderFile(osm.getAbsolutePath());
        hopper.setGraphHopperLocation(graph.getAbsolutePath());
        hopper.setEncodingManager(EncodingManager.create("car,foot"));
        hopper.setCHEnabled(false);
        hopper.importOrLoad();
        hopper.close();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry(folder + "/"));
            z.closeEntry();
            File[] files = graph.listFiles();
            java.util.Arrays.sort(files);
            for (File f : files) {
                z.putNextEntry(new ZipEntry(folder + "/" + f.getName()));
                Files.copy(f.toPath(), z);
                z.closeEntry();
            }
        }
        deleteTree(graph);
        osm.delete();
    }

    /** Writes one plain solid JPEG per place as {@code <folder>/<uid>.jpg} into a zip. */
    public static void writePictures(Region region, String folder, int size, File zip) throws IOException {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry(folder + "/"));
            z.closeEntry();
            for (Place p : region.places) {
                BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.getHSBColor((p.uid * 0.137f) % 1f, 0.5f, 0.85f));
                g.fillRect(0, 0, size, size);
                g.dispose();
                z.putNextEntry(new ZipEntry(folder + "/" + p.uid + ".jpg"));
                ImageIO.write(image, "jpg", z);
                z.closeEntry();
            }
        }
    }

    /**
     * Writes the offline-map stand-in: a text marker naming the region, its bounds and its build time. The
     * server reads the bounds and the build time back from it.
     */
    public static void writeMap(Region region, File file) throws IOException {
        double[] b = region.bounds();
        String text = "offline map stand-in\n"
                + "region " + region.id + "\n"
                + "name " + region.name + "\n"
                + "bounds " + b[0] + " " + b[1] + " " + b[2] + " " + b[3] + "\n"
                + "built " + region.built + "\n";
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        f.delete();
    }
}
