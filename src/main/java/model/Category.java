package model;

import locale.LocaleUtils;

/**
 * One row of list_menu: the category id list (mid) and its title in each language.
 */
public class Category {
    public String mid;
    public String mru;
    public String men;
    public String mde;
    public String mfr;
    public String mit;
    public String mpt;
    public String mes;

    public Category() {
    }

    /**
     * The title in the app language; English when that language has no column or no text.
     */
    public static String getName(Category category) {
        String name;
        switch (LocaleUtils.getLanguage()) {
            case "ru":
                name = category.mru;
                break;
            case "de":
                name = category.mde;
                break;
            case "fr":
                name = category.mfr;
                break;
            case "it":
                name = category.mit;
                break;
            case "pt":
                name = category.mpt;
                break;
            case "es":
                name = category.mes;
                break;
            default:
                name = category.men;
                break;
        }
        if (name == null || name.isEmpty()) {
            name = category.men;
        }
        return name == null ? "" : name;
    }

    /**
     * Categories sort by their localized title.
     */
    public static String getSortKey(Category category) {
        return getName(category);
    }
}
