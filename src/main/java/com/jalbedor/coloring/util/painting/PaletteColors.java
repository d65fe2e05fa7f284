/*
 * Holds the coloring app's palettes, each a table of rows with 11 ARGB colours per row, plus a
 * display-name array per palette, all kept in one lazily created instance. Theme palettes are
 * either fixed hex tables or hue ramps generated by placeholderColors. Custom and favourite
 * palettes are read from AppProperty integer keys when the instance is built, and setCustomColor
 * writes custom colours back. Names come from string resources found by identifier at runtime.
 * getColors and getNames choose a theme by matching the category name, ignoring case, and keep
 * that choice cached until clearCache is called, so callers must clear the cache before switching
 * to another category.
 */
package com.jalbedor.coloring.util.painting;

import android.graphics.Color;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

/**
 * Every palette, name array and cache lives as instance state on the single object that
 * getInstance hands out, so any change a caller makes through a getter or a setter is seen by
 * every other caller.
 */
public class PaletteColors {

    /**
     * Set on the first getInstance call and reused after that; the private constructor is reached
     * only from getInstance.
     */
    private static PaletteColors instance;

    // themes
    // at
    private int[][] atColors = placeholderColors(29, 0);
    /**
     * One name per row of atColors, which placeholderColors(29, 0) builds with 29 rows; a slot
     * stays null when fillNames finds no matching "palette_theme_at" resource.
     */
    private String[] atNames = new String[29];

    // webear
    private int[][] webearColors = {
            {Color.parseColor("#660000"), Color.parseColor("#750808"), Color.parseColor("#851313"), Color.parseColor("#941f1f"), Color.parseColor("#a32e2e"), Color.parseColor("#b23e3e"), Color.parseColor("#c25151"), Color.parseColor("#d16666"), Color.parseColor("#e07e7e"), Color.parseColor("#f09797"), Color.parseColor("#ffb3b3")},
            {Color.parseColor("#00661e"), Color.parseColor("#087528"), Color.parseColor("#138534"), Color.parseColor("#1f9441"), Color.parseColor("#fafaff"), Color.parseColor("#3eb260"), Color.parseColor("#51c272"), Color.parseColor("#66d186"), Color.parseColor("#7ee09a"), Color.parseColor("#97f0b1"), Color.parseColor("#b3ffc9")},
            {Color.parseColor("#efecec"), Color.parseColor("#480875"), Color.parseColor("#551385"), Color.parseColor("#631f94"), Color.parseColor("#722ea3"), Color.parseColor("#823eb2"), Color.parseColor("#9351c2"), Color.parseColor("#a566d1"), Color.parseColor("#b77ee0"), Color.parseColor("#cb97f0"), Color.parseColor("#dfb3ff")},
            {Color.parseColor("#665900"), Color.parseColor("#756808"), Color.parseColor("#857613"), Color.parseColor("#94851f"), Color.parseColor("#a3952e"), Color.parseColor("#b2a43e"), Color.parseColor("#c2b451"), Color.parseColor("#d1c466"), Color.parseColor("#e0d47e"), Color.parseColor("#f0e597"), Color.parseColor("#fff5b3")},
            {Color.parseColor("#005566"), Color.parseColor("#086375"), Color.parseColor("#137285"), Color.parseColor("#1f8094"), Color.parseColor("#2e90a3"), Color.parseColor("#3e9fb2"), Color.parseColor("#51afc2"), Color.parseColor("#66bfd1"), Color.parseColor("#7ed0e0"), Color.parseColor("#97e1f0"), Color.parseColor("#b3f2ff")},
            {Color.parseColor("#660037"), Color.parseColor("#750843"), Color.parseColor("#851350"), Color.parseColor("#941f5e"), Color.parseColor("#a32e6d"), Color.parseColor("#b23e7d"), Color.parseColor("#c2518e"), Color.parseColor("#d166a0"), Color.parseColor("#e07eb3"), Color.parseColor("#f097c7"), Color.parseColor("#ffb3dc")},
            {Color.parseColor("#1a6600"), Color.parseColor("#237508"), Color.parseColor("#2f8513"), Color.parseColor("#3c941f"), Color.parseColor("#4ba32e"), Color.parseColor("#5bb23e"), Color.parseColor("#6dc251"), Color.parseColor("#81d166"), Color.parseColor("#96e07e"), Color.parseColor("#adf097"), Color.parseColor("#c6ffb3")},
            {Color.parseColor("#040066"), Color.parseColor("#0d0875"), Color.parseColor("#dec315"), Color.parseColor("#241f94"), Color.parseColor("#332ea3"), Color.parseColor("#433eb2"), Color.parseColor("#5651c2"), Color.parseColor("#6b66d1"), Color.parseColor("#827ee0"), Color.parseColor("#9b97f0"), Color.parseColor("#b6b3ff")},
            {Color.parseColor("#662200"), Color.parseColor("#752d08"), Color.parseColor("#853913"), Color.parseColor("#94461f"), Color.parseColor("#a3552e"), Color.parseColor("#b2653e"), Color.parseColor("#c27751"), Color.parseColor("#d18a66"), Color.parseColor("#e09f7e"), Color.parseColor("#f0b597"), Color.parseColor("#ffccb3")},
            {Color.parseColor("#006640"), Color.parseColor("#08754c"), Color.parseColor("#13855a"), Color.parseColor("#1f9468"), Color.parseColor("#2ea377"), Color.parseColor("#3eb287"), Color.parseColor("#51c298"), Color.parseColor("#66d1a9"), Color.parseColor("#7ee0bb"), Color.parseColor("#97f0ce"), Color.parseColor("#b3ffe2")},
            {Color.parseColor("#5d0066"), Color.parseColor("#6c0875"), Color.parseColor("#7b1385"), Color.parseColor("#8a1f94"), Color.parseColor("#992ea3"), Color.parseColor("#a93eb2"), Color.parseColor("#b851c2"), Color.parseColor("#c866d1"), Color.parseColor("#d87ee0"), Color.parseColor("#e897f0"), Color.parseColor("#f9b3ff")},
    };
    /**
     * Eleven slots, one for each of the 11 rows in the webear table above, filled from the
     * "palette_theme_bare" resources.
     */
    private String[] webearNames = new String[11];

    // power
    private int[][] powerColors = {
            {Color.parseColor("#516600"), Color.parseColor("#5f7508"), Color.parseColor("#6d8513"), Color.parseColor("#7c941f"), Color.parseColor("#8ba32e"), Color.parseColor("#9ab23e"), Color.parseColor("#aac251"), Color.parseColor("#bbd166"), Color.parseColor("#ffda00"), Color.parseColor("#ddf097"), Color.parseColor("#efffb3")},
            {Color.parseColor("#003366"), Color.parseColor("#083f75"), Color.parseColor("#134c85"), Color.parseColor("#1f5994"), Color.parseColor("#2e68a3"), Color.parseColor("#3e78b2"), Color.parseColor("#518ac2"), Color.parseColor("#669cd1"), Color.parseColor("#7eafe0"), Color.parseColor("#fafaff"), Color.parseColor("#b3d9ff")},
            {Color.parseColor("#660015"), Color.parseColor("#75081f"), Color.parseColor("#85132a"), Color.parseColor("#941f37"), Color.parseColor("#a32e46"), Color.parseColor("#b23e57"), Color.parseColor("#c25169"), Color.parseColor("#feffcc"), Color.parseColor("#e07e92"), Color.parseColor("#fafaff"), Color.parseColor("#ffb3c2")},
            {Color.parseColor("#006608"), Color.parseColor("#087511"), Color.parseColor("#13851c"), Color.parseColor("#1f9429"), Color.parseColor("#2ea337"), Color.parseColor("#3eb248"), Color.parseColor("#51c25b"), Color.parseColor("#66d16f"), Color.parseColor("#7ee086"), Color.parseColor("#fafaff"), Color.parseColor("#b3ffb9")},
            {Color.parseColor("#260066"), Color.parseColor("#310875"), Color.parseColor("#3d1385"), Color.parseColor("#4b1f94"), Color.parseColor("#5a2ea3"), Color.parseColor("#6a3eb2"), Color.parseColor("#7c51c2"), Color.parseColor("#8e66d1"), Color.parseColor("#fafaff"), Color.parseColor("#b897f0"), Color.parseColor("#cfb3ff")},
            {Color.parseColor("#664400"), Color.parseColor("#755108"), Color.parseColor("#855f13"), Color.parseColor("#946d1f"), Color.parseColor("#a37c2e"), Color.parseColor("#b28c3e"), Color.parseColor("#c29c51"), Color.parseColor("#d1ae66"), Color.parseColor("#e0bf7e"), Color.parseColor("#fafaff"), Color.parseColor("#ffe6b3")},
            {Color.parseColor("#006662"), Color.parseColor("#087571"), Color.parseColor("#138580"), Color.parseColor("#1f948f"), Color.parseColor("#2ea39e"), Color.parseColor("#feff97"), Color.parseColor("#51c2bd"), Color.parseColor("#66d1cd"), Color.parseColor("#7ee0dc"), Color.parseColor("#fafaff"), Color.parseColor("#b3fffc")},
            {Color.parseColor("#66004d"), Color.parseColor("#75085a"), Color.parseColor("#851368"), Color.parseColor("#941f77"), Color.parseColor("#a32e86"), Color.parseColor("#b23e95"), Color.parseColor("#c251a6"), Color.parseColor("#d166b6"), Color.parseColor("#e07ec8"), Color.parseColor("#f097da"), Color.parseColor("#ffb3ec")},
            {Color.parseColor("#2f6600"), Color.parseColor("#3a7508"), Color.parseColor("#478513"), Color.parseColor("#55941f"), Color.parseColor("#64a32e"), Color.parseColor("#74b23e"), Color.parseColor("#85c251"), Color.parseColor("#97d166"), Color.parseColor("#febeb8"), Color.parseColor("#c0f097"), Color.parseColor("#fafaff")},
            {Color.parseColor("#001166"), Color.parseColor("#081a75"), Color.parseColor("#132685"), Color.parseColor("#1f3394"), Color.parseColor("#2e41a3"), Color.parseColor("#3e52b2"), Color.parseColor("#5164c2"), Color.parseColor("#6678d1"), Color.parseColor("#7e8ee0"), Color.parseColor("#97a6f0"), Color.parseColor("#b3bfff")},
            {Color.parseColor("#660d00"), Color.parseColor("#751608"), Color.parseColor("#852113"), Color.parseColor("#942e1f"), Color.parseColor("#a33c2e"), Color.parseColor("#b24d3e"), Color.parseColor("#c25f51"), Color.parseColor("#d17466"), Color.parseColor("#e08a7e"), Color.parseColor("#f0a297"), Color.parseColor("#ffbcb3")},
    };
    /**
     * Eleven slots for the 11 rows of powerColors, filled from the "palette_theme_power"
     * resources.
     */
    private String[] powerNames = new String[11];

    //ben
    private int[][] benColors = placeholderColors(17, 5);
    /**
     * Seventeen slots, matching the 17 generated rows of benColors, whose hues start at 5 degrees.
     */
    private String[] benNames = new String[17];

    //steven
    private int[][] stevenColors = {
            {Color.parseColor("#00662b"), Color.parseColor("#087536"), Color.parseColor("#138542"), Color.parseColor("#1f9450"), Color.parseColor("#2ea35f"), Color.parseColor("#3eb26f"), Color.parseColor("#51c280"), Color.parseColor("#66d193"), Color.parseColor("#7ee0a7"), Color.parseColor("#97f0bc"), Color.parseColor("#b3ffd2")},
            {Color.parseColor("#480066"), Color.parseColor("#550875"), Color.parseColor("#631385"), Color.parseColor("#721f94"), Color.parseColor("#812ea3"), Color.parseColor("#913eb2"), Color.parseColor("#a151c2"), Color.parseColor("#b266d1"), Color.parseColor("#c47ee0"), Color.parseColor("#d697f0"), Color.parseColor("#e9b3ff")},
            {Color.parseColor("#666600"), Color.parseColor("#757508"), Color.parseColor("#858513"), Color.parseColor("#94941f"), Color.parseColor("#a3a32e"), Color.parseColor("#b2b23e"), Color.parseColor("#c2c251"), Color.parseColor("#d1d166"), Color.parseColor("#e0e07e"), Color.parseColor("#f0f097"), Color.parseColor("#ffffb3")},
            {Color.parseColor("#004866"), Color.parseColor("#085575"), Color.parseColor("#136385"), Color.parseColor("#1f7294"), Color.parseColor("#2e81a3"), Color.parseColor("#3e91b2"), Color.parseColor("#51a1c2"), Color.parseColor("#66b2d1"), Color.parseColor("#7ec4e0"), Color.parseColor("#97d6f0"), Color.parseColor("#b3e9ff")},
            {Color.parseColor("#66002a"), Color.parseColor("#eaccff"), Color.parseColor("#851342"), Color.parseColor("#941f50"), Color.parseColor("#a32e5f"), Color.parseColor("#b23e6f"), Color.parseColor("#c25180"), Color.parseColor("#d16693"), Color.parseColor("#e07ea7"), Color.parseColor("#f097bc"), Color.parseColor("#ffb3d2")},
            {Color.parseColor("#0d6600"), Color.parseColor("#167508"), Color.parseColor("#218513"), Color.parseColor("#2e941f"), Color.parseColor("#3ca32e"), Color.parseColor("#4db23e"), Color.parseColor("#5fc251"), Color.parseColor("#74d166"), Color.parseColor("#8ae07e"), Color.parseColor("#a2f097"), Color.parseColor("#bcffb3")},
            {Color.parseColor("#110066"), Color.parseColor("#1a0875"), Color.parseColor("#261385"), Color.parseColor("#331f94"), Color.parseColor("#412ea3"), Color.parseColor("#523eb2"), Color.parseColor("#ffffe2"), Color.parseColor("#7866d1"), Color.parseColor("#8e7ee0"), Color.parseColor("#a697f0"), Color.parseColor("#bfb3ff")},
            {Color.parseColor("#662f00"), Color.parseColor("#753a08"), Color.parseColor("#854713"), Color.parseColor("#94551f"), Color.parseColor("#a3642e"), Color.parseColor("#b2743e"), Color.parseColor("#c28551"), Color.parseColor("#d19766"), Color.parseColor("#e0ab7e"), Color.parseColor("#f0c097"), Color.parseColor("#ffd6b3")},
            {Color.parseColor("#00664d"), Color.parseColor("#08755a"), Color.parseColor("#138568"), Color.parseColor("#1f9477"), Color.parseColor("#2ea386"), Color.parseColor("#3eb295"), Color.parseColor("#51c2a6"), Color.parseColor("#66d1b6"), Color.parseColor("#7ee0c8"), Color.parseColor("#97f0da"), Color.parseColor("#b3ffec")},
            {Color.parseColor("#660062"), Color.parseColor("#ecaf77"), Color.parseColor("#851380"), Color.parseColor("#941f8f"), Color.parseColor("#a32e9e"), Color.parseColor("#b23eae"), Color.parseColor("#c251bd"), Color.parseColor("#d166cd"), Color.parseColor("#e07edc"), Color.parseColor("#f097ec"), Color.parseColor("#dfebac")},
            {Color.parseColor("#446600"), Color.parseColor("#517508"), Color.parseColor("#5f8513"), Color.parseColor("#6d941f"), Color.parseColor("#7ca32e"), Color.parseColor("#8cb23e"), Color.parseColor("#9cc251"), Color.parseColor("#aed166"), Color.parseColor("#bfe07e"), Color.parseColor("#d2f097"), Color.parseColor("#e6ffb3")},
            {Color.parseColor("#002666"), Color.parseColor("#083175"), Color.parseColor("#133d85"), Color.parseColor("#fefaf1"), Color.parseColor("#2e5aa3"), Color.parseColor("#3e6ab2"), Color.parseColor("#517cc2"), Color.parseColor("#668ed1"), Color.parseColor("#7ea3e0"), Color.parseColor("#97b8f0"), Color.parseColor("#b3cfff")},
            {Color.parseColor("#660008"), Color.parseColor("#750811"), Color.parseColor("#85131c"), Color.parseColor("#941f29"), Color.parseColor("#a32e37"), Color.parseColor("#b23e48"), Color.parseColor("#fafaff"), Color.parseColor("#d1666f"), Color.parseColor("#e07e86"), Color.parseColor("#f0979e"), Color.parseColor("#ffb3b9")},
    };
    /**
     * Thirteen slots for the 13 rows of stevenColors.
     */
    private String[] stevenNames = new String[13];

    // ok
    private int[][] okColors = {

            {Color.parseColor("#feea37"), Color.parseColor("#08751f"), Color.parseColor("#13852a"), Color.parseColor("#1f9437"), Color.parseColor("#2ea346"), Color.parseColor("#3eb257"), Color.parseColor("#51c269"), Color.parseColor("#66d17d"), Color.parseColor("#7ee092"), Color.parseColor("#97f0a9"), Color.parseColor("#b3ffc2")},
            {Color.parseColor("#330066"), Color.parseColor("#3f0875"), Color.parseColor("#4c1385"), Color.parseColor("#591f94"), Color.parseColor("#fafaff"), Color.parseColor("#783eb2"), Color.parseColor("#8a51c2"), Color.parseColor("#9c66d1"), Color.parseColor("#af7ee0"), Color.parseColor("#c397f0"), Color.parseColor("#d9b3ff")},
            {Color.parseColor("#665100"), Color.parseColor("#755f08"), Color.parseColor("#856d13"), Color.parseColor("#947c1f"), Color.parseColor("#a38b2e"), Color.parseColor("#b29a3e"), Color.parseColor("#c2aa51"), Color.parseColor("#d1bb66"), Color.parseColor("#fafaff"), Color.parseColor("#f0dd97"), Color.parseColor("#ffefb3")},
            {Color.parseColor("#005e66"), Color.parseColor("#086c75"), Color.parseColor("#137b85"), Color.parseColor("#1f8a94"), Color.parseColor("#fafaff"), Color.parseColor("#3ea9b2"), Color.parseColor("#51b8c2"), Color.parseColor("#66c8d1"), Color.parseColor("#7ed8e0"), Color.parseColor("#97e8f0"), Color.parseColor("#b3f9ff")},
            {Color.parseColor("#660040"), Color.parseColor("#75084c"), Color.parseColor("#85135a"), Color.parseColor("#941f68"), Color.parseColor("#a32e77"), Color.parseColor("#b23e87"), Color.parseColor("#c25198"), Color.parseColor("#d166a9"), Color.parseColor("#e07ebb"), Color.parseColor("#f097ce"), Color.parseColor("#ffb3e2")},
            {Color.parseColor("#226600"), Color.parseColor("#2d7508"), Color.parseColor("#398513"), Color.parseColor("#46941f"), Color.parseColor("#55a32e"), Color.parseColor("#65b23e"), Color.parseColor("#77c251"), Color.parseColor("#8ad166"), Color.parseColor("#9fe07e"), Color.parseColor("#b5f097"), Color.parseColor("#ccffb3")},
    };
    /**
     * Six slots for the six rows of okColors.
     */
    private String[] okNames = new String[6];

    // gb
    private int[][] gbColors = {

            {Color.parseColor("#000466"), Color.parseColor("#080d75"), Color.parseColor("#131785"), Color.parseColor("#1f2494"), Color.parseColor("#2e33a3"), Color.parseColor("#3e43b2"), Color.parseColor("#5156c2"), Color.parseColor("#666bd1"), Color.parseColor("#7e82e0"), Color.parseColor("#979bf0"), Color.parseColor("#b3b6ff")},
            {Color.parseColor("#661a00"), Color.parseColor("#caeaf0"), Color.parseColor("#852f13"), Color.parseColor("#943c1f"), Color.parseColor("#a34b2e"), Color.parseColor("#b25b3e"), Color.parseColor("#c26d51"), Color.parseColor("#d18166"), Color.parseColor("#e0967e"), Color.parseColor("#f0ad97"), Color.parseColor("#ffc6b3")},
            {Color.parseColor("#006637"), Color.parseColor("#087543"), Color.parseColor("#138550"), Color.parseColor("#1f945e"), Color.parseColor("#2ea36d"), Color.parseColor("#3eb27d"), Color.parseColor("#51c28e"), Color.parseColor("#66d1a0"), Color.parseColor("#7ee0b3"), Color.parseColor("#97f0c7"), Color.parseColor("#b3ffdc")},
            {Color.parseColor("#fdbaca"), Color.parseColor("#630875"), Color.parseColor("#721385"), Color.parseColor("#801f94"), Color.parseColor("#902ea3"), Color.parseColor("#9f3eb2"), Color.parseColor("#af51c2"), Color.parseColor("#bf66d1"), Color.parseColor("#d07ee0"), Color.parseColor("#e197f0"), Color.parseColor("#f2b3ff")},
            {Color.parseColor("#fdbaca"), Color.parseColor("#687508"), Color.parseColor("#768513"), Color.parseColor("#fffce9"), Color.parseColor("#95a32e"), Color.parseColor("#a4b23e"), Color.parseColor("#b4c251"), Color.parseColor("#c4d166"), Color.parseColor("#d4e07e"), Color.parseColor("#e5f097"), Color.parseColor("#f5ffb3")},
            {Color.parseColor("#003c66"), Color.parseColor("#caeaf0"), Color.parseColor("#135585"), Color.parseColor("#1f6394"), Color.parseColor("#2e72a3"), Color.parseColor("#3e82b2"), Color.parseColor("#5193c2"), Color.parseColor("#66a5d1"), Color.parseColor("#7eb7e0"), Color.parseColor("#97cbf0"), Color.parseColor("#b3dfff")},
    };
    /**
     * Six slots for the six rows of gbColors.
     */
    private String[] gbNames = new String[6];

    // mg
    private int[][] mgColors = {

            {Color.parseColor("#66001e"), Color.parseColor("#750828"), Color.parseColor("#851334"), Color.parseColor("#fafaff"), Color.parseColor("#a32e50"), Color.parseColor("#b23e60"), Color.parseColor("#c25172"), Color.parseColor("#d16686"), Color.parseColor("#e07e9a"), Color.parseColor("#f097b1"), Color.parseColor("#ffb3c9") },
            {Color.parseColor("#006600"), Color.parseColor("#087508"), Color.parseColor("#fafaff"), Color.parseColor("#1f941f"), Color.parseColor("#2ea32e"), Color.parseColor("#3eb23e"), Color.parseColor("#51c251"), Color.parseColor("#66d166"), Color.parseColor("#7ee07e"), Color.parseColor("#97f097"), Color.parseColor("#b3ffb3") },
            {Color.parseColor("#1e0066"), Color.parseColor("#280875"), Color.parseColor("#341385"), Color.parseColor("#411f94"), Color.parseColor("#502ea3"), Color.parseColor("#603eb2"), Color.parseColor("#7251c2"), Color.parseColor("#8666d1"), Color.parseColor("#9a7ee0"), Color.parseColor("#b197f0"), Color.parseColor("#c9b3ff") },
            {Color.parseColor("#663c00"), Color.parseColor("#754808"), Color.parseColor("#855513"), Color.parseColor("#94631f"), Color.parseColor("#a3722e"), Color.parseColor("#b2823e"), Color.parseColor("#c29351"), Color.parseColor("#d1a566"), Color.parseColor("#e0b77e"), Color.parseColor("#f0cb97"), Color.parseColor("#ffdfb3") },
            {Color.parseColor("#006659"), Color.parseColor("#087568"), Color.parseColor("#138576"), Color.parseColor("#1f9485"), Color.parseColor("#fafaff"), Color.parseColor("#3eb2a4"), Color.parseColor("#51c2b4"), Color.parseColor("#66d1c4"), Color.parseColor("#7ee0d4"), Color.parseColor("#97f0e5"), Color.parseColor("#b3fff5") },
            {Color.parseColor("#660055"), Color.parseColor("#750863"), Color.parseColor("#acdee5"), Color.parseColor("#fafaff"), Color.parseColor("#a32e90"), Color.parseColor("#b23e9f"), Color.parseColor("#c251af"), Color.parseColor("#d166bf"), Color.parseColor("#e07ed0"), Color.parseColor("#f097e1"), Color.parseColor("#ffb3f2") },
    };
    /**
     * Six slots for the six rows of mgColors.
     */
    private String[] mgNames = new String[6];

    // common
    private int[][] defaultColors = placeholderColors(19, 10);
    /**
     * Names for the 19 rows of defaultColors; getNames falls back to these when no theme matches
     * the category.
     */
    private String[] originalNames = new String[19];

    /**
     * Twenty hue rows starting at 15 degrees; getColors never selects this table, so it is reached
     * only through getOtherColors.
     */
    private int[][] otherColors = placeholderColors(20, 15);
    /**
     * Twenty names for the otherColors rows, filled from the "palette_hue" resources.
     */
    private String[] hueNames = new String[20];

    /**
     * Ten user palettes of 11 colours each; the constructor fills them from stored ints, and
     * setCustomColor updates a cell in memory and in storage.
     */
    private int[][] customColors = new int[10][11];
    /**
     * Built from the single "palette_custom" resource plus a per-slot suffix rather than from one
     * resource per entry.
     */
    private String[] customNames = new String[10];

    private int[] favoriteIndexes = new int[]{};
    /**
     * Four rows of 11 colours, filled by loadFavoriteColors from the "Palette:Favorite:i:j" keys.
     */
    private int[][] favoriteColors = new int[4][11];
    /**
     * Built by fillNamesWithBase from the "palette_my" resource.
     */
    private String[] myNames = new String[5];

    /**
     * Row table last returned by getColors; while it and colorSource are both non-null, getColors
     * returns it without matching the category again.
     */
    private int[][] colorCache;
    /**
     * Name array last returned by getNames; it works the same way as colorCache, paired with
     * nameSource.
     */
    private String[] nameCache;
    /**
     * Theme table picked by the last uncached getColors call; it is tested with colorCache and
     * nulled by clearCache.
     */
    private int[][] colorSource;
    /**
     * Name array picked by the last uncached getNames call; it is tested with nameCache and nulled
     * by clearCache.
     */
    private String[] nameSource;

    /**
     * Needs App.getContext() and AppProperty to be usable, because building the instance reads
     * stored ints and resolves string resources.
     */
    private PaletteColors() {
        {
            // Reads all 10 x 11 = 110 custom colour cells, one stored int per cell.
            for (int i = 0; i < customColors.length; i++) {
                for (int j = 0; j < customColors[i].length; j++) {
                    // For row 3, column 7 this gives "Palette:Custom:3:7", the same format
                    // setCustomColor writes, so a colour saved there is what this loop reads back.
                    String key = "Palette:Custom:" + i + ":" + j;
                    customColors[i][j] = AppProperty.getInstance().loadInt(key);
                }
            }
            // Fills the favourite grid with the same per-cell key pattern, using the "Favorite"
            // prefix.
            loadFavoriteColors();
        }

        // Name arrays are filled after the colour grids; fillNames looks up one resource per slot,
        // built from the base name given here.
        fillNames(originalNames, "palette_original");

        fillNames(hueNames, "palette_hue");

        // Custom and "my" names share one base string, so each slot gets that text followed by a
        // space and a suffix.
        fillNamesWithBase(customNames, "palette_custom");

        fillNamesWithBase(myNames, "palette_my");

        // Each theme's name array gets its own resource prefix; the array length sets how many
        // lookups are made.
        fillNames(atNames, "palette_theme_at");

        fillNames(webearNames, "palette_theme_bare");

        fillNames(powerNames, "palette_theme_power");

        fillNames(benNames, "palette_theme_ben");

        fillNames(stevenNames, "palette_theme_steven");

        fillNames(okNames, "palette_theme_ok");

        fillNames(gbNames, "palette_theme_gb");

        fillNames(mgNames, "palette_theme_mg");
    }

    /**
     * The first call builds the instance and pays for all of the property reads and resource
     * lookups; later calls return the same object.
     */
    public static PaletteColors getInstance() {
        if (instance == null) {
            instance = new PaletteColors();
        }

        return instance;
    }

    /**
     * Fills each slot with the string resource named base + "_" + suffix, and leaves a slot as it
     * was (null for a fresh array) when no such resource exists.
     */
    private void fillNames(String[] nameDst, String base) {
        for (int i = 0; i < nameDst.length; i++) {
            String index = String.format("", (i + 1));
            // getIdentifier resolves the resource by name at runtime and returns 0 when no string
            // resource of that name exists in the app package, so a renamed resource shows up only
            // as a missing name.
            int nameId = App.getContext().getResources().getIdentifier(base + "_" + index, "string", App.getContext().getPackageName());

            // Zero is the "not found" result of getIdentifier, and passing it to getString would
            // fail, so such slots are skipped.
            if (nameId != 0) {
                nameDst[i] = App.getContext().getString(nameId);
            }
        }
    }

    /**
     * Makes one lookup for the base resource; if it is missing, the whole array is left untouched,
     * so every slot stays null.
     */
    private void fillNamesWithBase(String[] nameDst, String base) {
        int baseId = App.getContext().getResources().getIdentifier(base, "string", App.getContext().getPackageName());

        if (baseId != 0) {
            String baseName = App.getContext().getString(baseId);
            for (int i = 0; i < nameDst.length; i++) {
                String index = String.format("", (i + 1));
                // Each slot gets the base name, a space, and the suffix computed on the previous
                // line.
                nameDst[i] = baseName + " " + index;
            }
        }
    }

    /**
     * Writes the in-memory cell before saving, so an out-of-range themeIndex or colorIndex throws
     * ArrayIndexOutOfBoundsException and nothing is stored.
     */
    public void setCustomColor(int themeIndex, int colorIndex, int color) {
        customColors[themeIndex][colorIndex] = color;

        // Same key format the constructor reads, so the value comes back on the next load.
        String key = "Palette:Custom:" + themeIndex + ":" + colorIndex;
        AppProperty.getInstance().saveInt(key, color);
    }

    /**
     * Has to be called before getColors or getNames can answer for a different category, because
     * both return their cache while it is set.
     */
    public void clearCache() {
        colorCache = null;
        colorSource = null;

        nameCache = null;
        nameSource = null;
    }

    public int[][] getColors(String categoryName) {
        // On a cache hit categoryName is ignored, so after asking for one theme, asking for
        // another returns the first one's rows until clearCache runs.
        if (colorCache != null && colorSource != null) {
            return colorCache;
        }

        // Each theme is matched by comparing its category string resource with categoryName,
        // ignoring case; a null categoryName matches none of them and falls through to the
        // default.
        if (App.getContext().getString(R.string.main_page_category_check_at).equalsIgnoreCase(categoryName)) {
            colorSource = atColors;
        } else if (App.getContext().getString(R.string.main_page_category_check_webear).equalsIgnoreCase(categoryName)) {
            colorSource = webearColors;
        } else if (App.getContext().getString(R.string.main_page_category_check_power).equalsIgnoreCase(categoryName)) {
            colorSource = powerColors;
        } else if (App.getContext().getString(R.string.main_page_category_check_ben).equalsIgnoreCase(categoryName)) {
            colorSource = benColors;
        } else if (App.getContext().getString(R.string.main_page_category_check_steven).equalsIgnoreCase(categoryName)) {
            colorSource = stevenColors;
        } else if (App.getContext().getString(R.string.main_page_category_check_ok).equalsIgnoreCase(categoryName)) {
            colorSource = okColors;
        } else if (App.getContext().getString(R.string.main_page_category_check_gb).equalsIgnoreCase(categoryName)) {
            colorSource = gbColors;
        } else if (App.getContext().getString(R.string.main_page_category_check_mg).equalsIgnoreCase(categoryName)) {
            colorSource = mgColors;
        } else {
            // Any name that matches no theme, for example an empty or unknown category, selects
            // the 19-row defaultColors.
            colorSource = defaultColors;
        }

        // Rows are allocated at 11 ints but are replaced in the loop below, so the row length that
        // results is the source's.
        colorCache = new int[colorSource.length][11];
        for (int i = 0; i < colorSource.length; i++) {
            // Copies row references only: the outer array is new, but writing colorCache[i][j]
            // changes the theme table itself for every later call.
            colorCache[i] = colorSource[i];
        }

        return colorCache;
    }

    /**
     * Picks names with the same category matching as getColors but keeps its own cache, so colours
     * and names can come from different categories if they are first asked for with different
     * names.
     */
    public String[] getNames(String categoryName) {
        // A cache hit ignores categoryName, as in getColors.
        if (nameCache != null && nameSource != null) {
            return nameCache;
        }

        if (App.getContext().getString(R.string.main_page_category_check_at).equalsIgnoreCase(categoryName)) {
            nameSource = atNames;
        } else if (App.getContext().getString(R.string.main_page_category_check_webear).equalsIgnoreCase(categoryName)) {
            nameSource = webearNames;
        } else if (App.getContext().getString(R.string.main_page_category_check_power).equalsIgnoreCase(categoryName)) {
            nameSource = powerNames;
        } else if (App.getContext().getString(R.string.main_page_category_check_ben).equalsIgnoreCase(categoryName)) {
            nameSource = benNames;
        } else if (App.getContext().getString(R.string.main_page_category_check_steven).equalsIgnoreCase(categoryName)) {
            nameSource = stevenNames;
        } else if (App.getContext().getString(R.string.main_page_category_check_ok).equalsIgnoreCase(categoryName)) {
            nameSource = okNames;
        } else if (App.getContext().getString(R.string.main_page_category_check_gb).equalsIgnoreCase(categoryName)) {
            nameSource = gbNames;
        } else if (App.getContext().getString(R.string.main_page_category_check_mg).equalsIgnoreCase(categoryName)) {
            nameSource = mgNames;
        } else {
            // The fallback is originalNames, which pairs with the defaultColors fallback in
            // getColors.
            nameSource = originalNames;
        }

        // Unlike getColors, this is a real copy of the array: replacing an entry in the returned
        // array leaves the source names unchanged, and the String entries themselves are
        // immutable.
        nameCache = new String[nameSource.length];

        for (int i = 0; i < nameSource.length; i++) {
            nameCache[i] = nameSource[i];
        }

        return nameCache;
    }

    /**
     * Placeholder palette of rows x 11: each row one hue (firstHue, then evenly spaced round the
     * circle), its colours going from dark and strong to light and pale.
     */
    private static int[][] placeholderColors(int rows, float firstHue) {
        // Every row has a fixed width of 11, which getRecommendedColors relies on when it
        // flattens.
        int[][] colors = new int[rows][11];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < 11; j++) {
                // The hue steps by 360/rows per row (about 12.41 degrees for the 29-row theme),
                // and the modulo keeps it below 360; saturation falls by 0.07 and value rises by
                // 0.06 per column, so column 0 is (1.0, 0.4) and column 10 is (0.3, 1.0).
                colors[i][j] = Color.HSVToColor(new float[]{(firstHue + i * 360f / rows) % 360f, 1f - j * 0.07f, 0.4f + j * 0.06f});
            }
        }
        return colors;
    }

    /**
     * The default palette's colours, row by row.
     */
    public int[] getRecommendedColors() {
        // With 19 default rows the result holds 19 x 11 = 209 ints.
        int[] colors = new int[defaultColors.length * 11];
        for (int i = 0; i < defaultColors.length; i++) {
            // Row i fills indexes i*11 to i*11+10, so defaultColors[2][3] lands at index 25;
            // copying exactly 11 per row matches the width placeholderColors builds.
            System.arraycopy(defaultColors[i], 0, colors, i * 11, 11);
        }
        return colors;
    }

    /**
     * Returns the live array rather than a copy, as the other getters below do, so a caller's
     * writes change the palette held here.
     */
    public int[][] getDefaultColors() {
        return defaultColors;
    }

    public int[][] getOtherColors() {
        return otherColors;
    }

    /**
     * Writes made through this array are not saved; only setCustomColor stores a custom colour.
     */
    public int[][] getCustomColors() {
        return customColors;
    }

    public int[][] getFavoriteColors() {
        return favoriteColors;
    }

    public int[] getFavoriteIndexes() {
        return favoriteIndexes;
    }

    public String[] getOriginalNames() {
        return originalNames;
    }

    public String[] getHueNames() {
        return hueNames;
    }

    public String[] getCustomNames() {
        return customNames;
    }

    public String[] getMyNames() {
        return myNames;
    }

    /**
     * Public so the favourite grid can be reloaded; it overwrites all 4 x 11 = 44 cells with the
     * stored values, and the constructor calls it once.
     */
    public void loadFavoriteColors() {
        for (int i = 0; i < favoriteColors.length; i++) {
            for (int j = 0; j < favoriteColors[i].length; j++) {
                // For row 0, column 10 this gives "Palette:Favorite:0:10".
                String key = "Palette:Favorite:" + i + ":" + j;
                favoriteColors[i][j] = AppProperty.getInstance().loadInt(key);
            }
        }
    }
}
