package data;

/**
 * One category chip: a row of wiki_category_name (title of category catId in language lang).
 */
public class CategoryName {
    public int id;
    public String lang;
    public int catId;
    public String title;

    public CategoryName() {
    }
}
