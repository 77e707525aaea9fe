package app.data;

/**
 * One row of wiki_category: point uid belongs to category catid.
 */
public class WikiCategory {
    public int id;
    public int uid;
    public int catid;
    public String lang;

    public WikiCategory() {
    }
}
