/*
 * One Rx Function whose behaviour depends on mode. Mode 0 parses coordinate text from argument and
 * may append a point attraction to the incoming list. Mode 1 runs a database search for argument.
 * Mode 2 deletes the file or directory named argument under the app's files directory and returns
 * whether that worked. Any other mode keeps one language variant per uid from the incoming list.
 */
package app.mainmodel;

import app.billing.OfflineMapManager;
import model.Attraction;

import io.reactivex.functions.Function;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class MainModelFunction implements Function {
    public final int mode;
    public final MainModel model;
    public final String argument;

    public MainModelFunction(MainModel model, String argument, int mode) {
        this.mode = mode;
        this.model = model;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                // Parses "lat, lng" text into a new attraction at that point.
                String text = this.argument;
                List list = (List) obj;
                // ", " becomes one space, the text splits at the first space, and any remaining
                // comma becomes a dot: "48,85, 2,35" gives latitude 48.85 and longitude 2.35, with
                // parseDouble trimming the leading space.
                char[] charArray = text.replaceAll(", ", " ").toCharArray();
                boolean inLongitude = false;
                String latitudeText = "";
                String longitudeText = latitudeText;
                for (char character : charArray) {
                    if (character == ' ') {
                        inLongitude = true;
                    }
                    StringBuilder builder = new StringBuilder();
                    if (!inLongitude) {
                        latitudeText = builder.append(latitudeText).append(character).toString().replaceAll(",", ".");
                    } else {
                        longitudeText = builder.append(longitudeText).append(character).toString().replaceAll(",", ".");
                    }
                }
                // -1 marks a failed parse, so text without a space, non-numeric text or a real
                // coordinate of exactly -1 adds nothing; the values are not range-checked.
                double longitude = -1.0d;
                double latitude = -1.0d;
                try {
                    latitude = Double.parseDouble(latitudeText);
                } catch (NumberFormatException unused) {
                }
                try {
                    longitude = Double.parseDouble(longitudeText);
                } catch (NumberFormatException unused) {
                }
                if (latitude != -1.0d && longitude != -1.0d) {
                    Attraction attraction = new Attraction();
                    attraction.lat = latitude;
                    attraction.lng = longitude;
                    // The uid is a random int, so it may be negative or equal an existing uid.
                    attraction.uid = new Random().nextInt();
                    Locale locale = Locale.getDefault();
                    // Formatting uses the default locale, so under a decimal-comma locale the name
                    // reads 48,8500, 2,3500.
                    attraction.name = String.format(locale, "%.4f, %.4f", Double.valueOf(latitude), Double.valueOf(longitude));
                    list.add(attraction);
                }
                return list;
            case 1:
                return this.model.searchRegions(this.argument);
            case 2:
                OfflineMapManager manager = this.model.appState;
                File file = new File(manager.context.getFilesDir(), this.argument);
                boolean deleted = false;
                try {
                    // forceDelete also removes directories recursively; a missing file or a failed
                    // deletion throws, and the method then returns false.
                    FileUtils.forceDelete(file);
                    deleted = true;
                } catch (IOException e) {
                }
                return deleted;
            default:
                return MainModel.filterByLanguage(this.argument, (List) obj);
        }
    }
}
