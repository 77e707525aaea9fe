/*
 * Shows one place in a bottom sheet: its name, a description with one tab per language, a cached
 * image, and actions to save, edit, route to, copy or show options. onCreateView reads "uid" and
 * an optional "latLng" from the arguments and builds items from saved favorites, from saved
 * history, or as a bare point made from the coordinates, then calls updateSaveButton and
 * updateContent. The host context must implement InfoListener; onAttach casts it, and the buttons,
 * the sheet callback and the missing-item path all call back through it. The fields items,
 * favorite and currentLang are shared by the click handlers, the language tabs and the page
 * listener.
 */
package app.nav;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.soltato.all.R;
import com.soltato.all.myobjects.Route;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.squareup.picasso.Picasso;

import app.billing.Analytics;
import app.billing.DensityUtils;
import app.billing.Prefs;
import app.util.AppUtils;
import locale.LocaleUtils;
import logging.ErrorLogger;
import model.Attraction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class InfoFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public final static int DEFAULT_INDEX = 0;
    /**
     * Language variants of the shown place, assigned in onCreateView; pickLocalized chooses which
     * one supplies the title, the image and the action data.
     */
    public List<Attraction> items;
    /**
     * Language of the description on screen; selectLanguage and onPageSelected update it, and the
     * more button passes it to showOptions.
     */
    public String currentLang = "en";

    public InfoListener listener;
    public TextView titleView, descView, saveView, editView;
    public LinearLayout bottomSheet, langButtons;
    public HorizontalScrollView langScroll;
    public Button moreButton;
    public ArrayList<Button> langButtonList = new ArrayList<>();
    /**
     * Whether the shown place is a favorite; it sets the save button's icon and label, controls
     * whether edit is visible, and flips on each save click.
     */
    public boolean favorite = false;
    public TextView osmLinkView, wikiLinkView;
    public ImageView imageView;
    /**
     * Registered in onCreateView; only onStateChanged acts, and it calls listener.hideSelection() for STATE_HIDDEN.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int i) {
            if (i == BottomSheetBehavior.STATE_HIDDEN) {
                listener.hideSelection();
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Treats the page position as a direct index into items, so a position outside items
        // throws.
        currentLang = items.get(i).lang;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Callbacks the host implements; the fragment asks the host to hide the sheet, open the
     * editor, the options or a route, and to react to favorite changes.
     */
    public interface InfoListener {

        void showMissingItem(int uid);

        void hideSelection();

        void openEditor(Attraction item);

        void notifyChanged();

        void showOptions(String currentLang, List<Attraction> items);

        void openRoute(Route r);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement InfoListener, the error is only logged and listener stays
        // null.
        try {
            listener = (InfoListener) context;
        } catch (ClassCastException e) {
            ErrorLogger.logger.log(e.getLocalizedMessage(), new Object[0]);
            Analytics.logEvent("Protocol is null", "InfoFragment");
        }
    }


    /**
     * Shows the description of the first variant whose lang matches ignoring case, or an empty
     * text if none does. It then sets every tab whose tag equals lang exactly (case-sensitive) to
     * full alpha and the rest to 0.5; for example, "de" keeps the DE tab bright and dims the
     * others.
     */
    public void selectLanguage(String lang) {
        currentLang = lang;
        String desc = "";
        for (Attraction item: items) {
            if (item.lang.toLowerCase().equals(lang.toLowerCase())) {
                desc = item.desc;
                break;
            }
        }
        descView.setText(desc);

        for (View button: langButtonList) {
            button.setAlpha(button.getTag().equals(lang) ? 1.0f : 0.5f);
        }
    }

    /**
     * Must be called again whenever favorite changes, because it reads only that flag. Edit is
     * offered only for saved places.
     */
    public void updateSaveButton() {
        if (favorite) {
            saveView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getContext().getDrawable(R.drawable.ic_bookmark_black_24dp), null, null);
            saveView.setText(getString(R.string.remove));
            editView.setVisibility(View.VISIBLE);
        } else {
            saveView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getContext().getDrawable(R.drawable.ic_bookmark_border_black_24dp), null, null);
            saveView.setText(getString(R.string.save));
            editView.setVisibility(View.GONE);
        }
    }

    public void updateContent() {
        // Returns without effect until onCreateView has both built the views and set items, so
        // early calls do nothing.
        if (items == null || titleView == null) {
            return;
        }
        // The variant for the device language sets the title and the language tab that starts
        // selected.
        Attraction item = pickLocalized(items);

        titleView.setText(item.name);
        // no description: hide language selection and show the OSM attribution
        if (item.desc == null || item.desc.equals("")) {
            langScroll.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            osmLinkView.setVisibility(View.VISIBLE);
            wikiLinkView.setVisibility(View.GONE);
        } else {
            langScroll.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            // add language tab
            langButtons.removeAllViews();
            langButtonList.clear();
            // The tabs are rebuilt from scratch on each call, so calling it again from onResume
            // does not duplicate them. Entries tagged default or translit get no tab. The tag
            // keeps the raw lang, and only the label is upper-cased.
            for (Attraction userItem : items) {
                if (userItem.lang.toLowerCase().equals("default") || userItem.lang.toLowerCase().equals("translit")) {
                    continue;
                }
                Button button = new Button(getContext());
                button.setBackground(getContext().getDrawable(R.drawable.btn));
                button.setTag(userItem.lang);
                button.setText(userItem.lang.toUpperCase());
                button.setOnClickListener(new FragmentClickListener(0, this));
                langButtonList.add(button);
                langButtons.addView(button);
            }
            // Runs after all tabs exist so that selectLanguage can set their alpha.
            selectLanguage(item.lang);
            osmLinkView.setVisibility(View.GONE);
            wikiLinkView.setVisibility(View.VISIBLE);
        }
        // Looks for an image at <files dir>/<active app id>/690/<uid>.jpg and hides the image view
        // when that file is absent.
        File ivFile = new File(new File(getContext().getFilesDir(), AppUtils.getActiveAppId()), "690/" + item.uid + ".jpg");
        if (ivFile.exists()) {

            Picasso.get().load(ivFile)
                .into(imageView, null);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Order of preference: a single item as it is, then an exact case-sensitive match on
     * LocaleUtils.getLanguage(), then "en", then the first item; null for null or empty input. For
     * example, variants [de, en, fr] with device language "it" yield the en entry.
     */
    public static Attraction pickLocalized(List<Attraction> items) {
        if (items == null) {
            return null;
        }
        if (items.size() == 1) {
            return items.get(0);
        }

        String lang = LocaleUtils.getLanguage();
        for (Attraction item : items) {
            if (item.lang.equals(lang)) {
                return item;
            }
        }
        for (Attraction item : items) {
            if (item.lang.equals("en")) {
                return item;
            }
        }
        if (items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_edit:
                listener.openEditor(pickLocalized(items));
                break;
            // Hides the sheet first, then gives the host a Route built from the localized
            // variant's coordinates and name.
            case R.id.info_route:
                listener.hideSelection();
                Attraction item = pickLocalized(items);
                Route r = new Route(item.lat, item.lng, item.name);
                listener.openRoute(r);
                break;
            case R.id.info_close:
                listener.hideSelection();
                break;
            case R.id.info_save:
                // Removal drops every favorite with the first item's uid and writes the remaining
                // list back as JSON under favorites_<active app id>. Adding marks the localized
                // variant and hands it to AppUtils.saveFavorite. Both branches then notify the
                // host and refresh the button.
                if (favorite) {
                    favorite = false;
                    final int uid = items.get(0).uid;
                    Attraction[] favs = AppUtils.getFavorites();
                    ArrayList<Attraction> list = new ArrayList<>(Arrays.asList(favs));
                    Iterator<Attraction> iter = list.iterator();
                    while (iter.hasNext()) {
                        Attraction i = iter.next();
                        if (i.uid == uid) {
                            iter.remove();
                        }
                    }
                    String serialized = new Gson().toJson(list);
                    Prefs.putStringPref("favorites_" + AppUtils.getActiveAppId(), serialized);
                } else {
                    favorite = true;
                    Attraction localized = pickLocalized(items);
                    localized.isFavorite = true;
                    AppUtils.saveFavorite(localized);
                }
                listener.notifyChanged();
                updateSaveButton();
                break;
            case R.id.info_copy:
                // Copies the displayed title, not the description, to the clipboard.
                ClipboardManager clipboard = (ClipboardManager) Objects.requireNonNull(getContext()).getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip= ClipData.newPlainText("my_clip", titleView.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), getContext().getString(R.string.copied), Toast.LENGTH_LONG).show();
                break;
            case R.id.info_more_button:
                // Hands over the language on screen together with all variants.
                listener.showOptions(currentLang, items);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info, container, false);
        titleView = (TextView) view.findViewById(R.id.info_title);
        view.findViewById(R.id.info_copy).setOnClickListener(this);
        imageView = (ImageView) view.findViewById(R.id.info_iv);
        bottomSheet = (LinearLayout) view.findViewById(R.id.info_bottom_sheet);
        // The sheet must be a direct child of a CoordinatorLayout that carries a
        // BottomSheetBehavior; otherwise view creation fails at once with
        // IllegalArgumentException.
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException(
                    "The view is not associated with BottomSheetBehavior");
        }
        BottomSheetBehavior.BottomSheetCallback callback = sheetCallback;
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        // replace all registered callbacks with this fragment's callback
        bottomSheetBehavior.setBottomSheetCallback(callback);
        langButtons = (LinearLayout) view.findViewById(R.id.info_lang_btns);
        descView = (TextView) view.findViewById(R.id.info_text);
        saveView = (TextView) view.findViewById(R.id.info_save);
        saveView.setOnClickListener(this);
        editView = (TextView) view.findViewById(R.id.info_edit);
        editView.setOnClickListener(this);
        langScroll = (HorizontalScrollView) view.findViewById(R.id.info_hor_sv);
        moreButton = (Button) view.findViewById(R.id.info_more_button);
        moreButton.setOnClickListener(this);

        // OSM link, shown for items without a description
        osmLinkView = new TextView(getContext());
        osmLinkView.setVisibility(View.GONE);
        osmLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        osmLinkView.setLinksClickable(true);

        osmLinkView.setText(Html.fromHtml("<a href=\"http://www.openstreetmap.org/copyright\">© OpenStreetMap contributors</a>"));
        osmLinkView.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 16 dp on each side, converted to pixels for the current density.
        params.setMargins(DensityUtils.toPixels(16),
                            DensityUtils.toPixels(16),
                            DensityUtils.toPixels(16),
                            DensityUtils.toPixels(16));
        // Both link views are appended at the end of the sheet; updateContent shows exactly one of
        // them depending on whether a description exists.
        bottomSheet.addView(osmLinkView, params);

        // Wikipedia attribution, shown only for items that have a description.
        wikiLinkView = new TextView(getContext());
        wikiLinkView.setVisibility(View.GONE);
        wikiLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        wikiLinkView.setLinksClickable(true);

        wikiLinkView.setText(Html.fromHtml("<a href=\"http://www.wikipedia.org/\">Wikipedia.org</a>"));
        wikiLinkView.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams wikiParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        wikiParams.setMargins(DensityUtils.toPixels(16),
                DensityUtils.toPixels(16),
                DensityUtils.toPixels(16),
                DensityUtils.toPixels(16));
        bottomSheet.addView(wikiLinkView, wikiParams);

        view.findViewById(R.id.info_route).setOnClickListener(this);
        view.findViewById(R.id.info_edit).setOnClickListener(this);
        view.findViewById(R.id.info_close).setOnClickListener(this);
        Bundle data = getArguments();
        if (data != null) {
            // Bundle.getInt returns 0 when "uid" is absent.
            int uid = data.getInt("uid");
            LatLng latLng = data.getParcelable("latLng");
            ArrayList<Attraction> shown = null;
            // Without coordinates the uid is looked up first in favorites and then in history.
            // With coordinates, a bare point is built instead.
            if (latLng == null) {
                boolean isFav = false;
                Attraction[] favs = AppUtils.getFavorites();
                for (Attraction i: favs) {
                    if (i.uid == uid) {
                        isFav = true;
                        break;
                    }
                }
                if (isFav) {
                    // show data from favorites
                    favorite = true;
                    // Favorites are read again and only the matching entry is kept, so a favorite
                    // shows a single variant.
                    favs = AppUtils.getFavorites();
                    for (Attraction i : favs) {
                        if (i.uid == uid) {
                            shown = new ArrayList<>();
                            shown.add(i);
                            break;
                        }
                    }
                } else {
                    // show data from history
                    favorite = false;
                    // History is a JSON array of Attraction stored under history_<active app id>;
                    // an empty string means no history.
                    String catalogData = Prefs.getStringPref("history_" + AppUtils.getActiveAppId(), "");
                    Gson gson = new Gson();
                    Attraction[] arr;
                    if (!catalogData.isEmpty()) {
                        arr = gson.fromJson(catalogData, Attraction[].class);
                    } else {
                        arr = new Attraction[0];
                    }
                    boolean found = false;
                    for (Attraction i: arr) {
                        if (i.uid == uid) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // failed to find item
                        updateContent();
                        listener.showMissingItem(uid);
                        return view;
                    }
                    // History is read and parsed a second time to fetch the matching entry.
                    catalogData = Prefs.getStringPref("history_" + AppUtils.getActiveAppId(), "");
                    arr = new Attraction[0];
                    if (!catalogData.isEmpty()) {
                        arr = gson.fromJson(catalogData, Attraction[].class);
                    }
                    for (Attraction i: arr) {
                        if (i.uid == uid) {
                            shown = new ArrayList<>();
                            shown.add(i);
                            break;
                        }
                    }
                }
            } else {
                // A point built from coordinates is never a favorite. Its name is the coordinates
                // at four decimals in the default locale; for example, 55.75581, 37.6173 becomes
                // "55.7558, 37.6173" where the decimal separator is a dot.
                favorite = false;
                shown = new ArrayList<>();
                Attraction temp = new Attraction();
                temp.lat = latLng.getLatitude();
                temp.lng = latLng.getLongitude();
                temp.uid = uid;
                temp.name = String.format(Locale.getDefault(), "%.4f, %.4f", latLng.getLatitude(), latLng.getLongitude());
                shown.add(temp);
            }
            // Reads only favorite, so it can run before items is assigned.
            updateSaveButton();
            items = shown;
            updateContent();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the content on each resume, which also rebuilds the language tabs.
        updateContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
