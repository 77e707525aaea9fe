package app.billing;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds the context the search steps open the database with.
 */
public class ContextHolder {
    public final Context context;
    public final int kind;

    public ContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * The words of a query, split at white space; a blank query gives one empty word.
     */
    public static ArrayList<String> splitWords(String query) {
        ArrayList<String> words = new ArrayList<>();
        for (String word : query.trim().split("\\s+")) {
            words.add(word);
        }
        return words;
    }
}
