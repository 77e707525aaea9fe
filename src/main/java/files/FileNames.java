package files;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.util.AppUtils;

/**
 * Names of the region's files and download URLs, all derived from the active region id
 * (AppUtils.getActiveAppId()).
 */
public class FileNames {
    private static final String SERVICE = "http://service.example/calls/";
    /** The region's archives (DownloadService and the worker) come over TLS, as MapDownloader fetches them. */
    private static final String ARCHIVES = "https://service.example/calls/";

    /**
     * The id as it goes into URLs: URL-safe Base64 of its UTF-8 bytes, without padding.
     */
    public static String encodeId(String id) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(id.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The URL of the region's settings JSON.
     */
    public static String getRegionFileName() {
        return SERVICE + "GetInfo?id=" + encodeId(AppUtils.getActiveAppId());
    }

    /**
     * The region's settings JSON in filesDir.
     */
    public static String getSettingsFileName() {
        return "settings_" + AppUtils.getActiveAppId() + ".json";
    }

    /**
     * The asset that lists the regions (one list for every language).
     */
    public static String regionFileName(String lang) {
        return "regions.json";
    }

    /**
     * Base name of a region's database file, without the .sqlite extension; also the name of
     * its bundled asset map/<name>.sqlite.
     */
    public static String databaseName(String id) {
        return id;
    }

    /**
     * The downloaded database file (name in the download folder and in db_folder).
     */
    public static String getBaseFileName() {
        return databaseName(AppUtils.getActiveAppId()) + ".sqlite";
    }

    /**
     * The downloaded GraphHopper graph zip.
     */
    public static String getNavigationFileName() {
        return "graph_" + AppUtils.getActiveAppId() + ".zip";
    }

    /**
     * The downloaded zip of 204 px pictures.
     */
    public static String getImages204FileName() {
        return "img204_" + AppUtils.getActiveAppId() + ".zip";
    }

    /**
     * The downloaded zip of 690 px pictures.
     */
    public static String getImages600FileName() {
        return "img690_" + AppUtils.getActiveAppId() + ".zip";
    }

    /**
     * The offline map file, merged into the map's offline database from filesDir.
     */
    public static String getMapFileName() {
        return "mapbox_" + AppUtils.getActiveAppId() + ".db";
    }

    /**
     * A bundled map archive (asset map/<name>).
     */
    public static String getMapArchiveName() {
        return "mapbox_" + AppUtils.getActiveAppId() + ".zip";
    }

    /**
     * A bundled map copied to the external files dir (asset map/<name>).
     */
    public static String getExternalMapName() {
        return "mapbox_" + AppUtils.getActiveAppId() + "_ext.db";
    }

    /**
     * The folder in the external files dir that holds region data to import.
     */
    public static String getOfflineFolderName() {
        return "offline_" + AppUtils.getActiveAppId();
    }

    public static String getGraphUrl() {
        return ARCHIVES + "GetV4?id=" + encodeId(AppUtils.getActiveAppId());
    }

    public static String getPicturesUrl() {
        return ARCHIVES + "GetImg204?id=" + encodeId(AppUtils.getActiveAppId());
    }

    public static String getBigPicturesUrl() {
        return ARCHIVES + "GetImg600?id=" + encodeId(AppUtils.getActiveAppId());
    }

    public static String getFinalUrl() {
        return ARCHIVES + "GetMapbox?id=" + encodeId(AppUtils.getActiveAppId());
    }
}
