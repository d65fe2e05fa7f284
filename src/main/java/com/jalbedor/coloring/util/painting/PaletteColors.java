package com.jalbedor.coloring.util.painting;

import android.graphics.Color;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

public class PaletteColors {

    private static PaletteColors instance;

    // themes
    // at
    private int[][] atColors = {

    };
    private String[] atNames = new String[29];

    // webear
    private int[][] webearColors = {
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor("#efecec"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor("#dec315"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
    };
    private String[] webearNames = new String[11];

    // power
    private int[][] powerColors = {
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#ffda00"), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#feffcc"), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#feff97"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#febeb8"), Color.parseColor(""), Color.parseColor("#fafaff")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
    };
    private String[] powerNames = new String[11];

    //ben
    private int[][] benColors = {

    };
    private String[] benNames = new String[17];

    //steven
    private int[][] stevenColors = {
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor("#eaccff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#ffffe2"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor("#ecaf77"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#dfebac")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fefaf1"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
    };
    private String[] stevenNames = new String[13];

    // ok
    private int[][] okColors = {

            {Color.parseColor("#feea37"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
    };
    private String[] okNames = new String[6];

    // gb
    private int[][] gbColors = {

            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor("#caeaf0"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor("#fdbaca"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor("#fdbaca"), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fffce9"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
            {Color.parseColor(""), Color.parseColor("#caeaf0"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("")},
    };
    private String[] gbNames = new String[6];

    // mg
    private int[][] mgColors = {

            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("") },
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("") },
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("") },
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("") },
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("") },
            {Color.parseColor(""), Color.parseColor(""), Color.parseColor("#acdee5"), Color.parseColor("#fafaff"), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor("") },
    };
    private String[] mgNames = new String[6];

    // common
    private int[][] defaultColors = {

    };
    private String[] originalNames = new String[19];

    private int[][] otherColors = {

    };
    private String[] hueNames = new String[20];

    private int[][] customColors = new int[10][11];
    private String[] customNames = new String[10];

    private int[] favoriteIndexes = new int[]{};
    private int[][] favoriteColors = new int[4][11];
    private String[] myNames = new String[5];

    private int[][] colorCache;
    private String[] nameCache;
    private int[][] colorSource;
    private String[] nameSource;

    private PaletteColors() {
        {
            for (int i = 0; i < customColors.length; i++) {
                for (int j = 0; j < customColors[i].length; j++) {
                    String key = "Palette:Custom:" + i + ":" + j;
                    customColors[i][j] = AppProperty.getInstance().loadInt(key);
                }
            }
            loadFavoriteColors();
        }

        fillNames(originalNames, "palette_original");

        fillNames(hueNames, "palette_hue");

        fillNamesWithBase(customNames, "palette_custom");

        fillNamesWithBase(myNames, "palette_my");

        fillNames(atNames, "palette_theme_at");

        fillNames(webearNames, "palette_theme_bare");

        fillNames(powerNames, "palette_theme_power");

        fillNames(benNames, "palette_theme_ben");

        fillNames(stevenNames, "palette_theme_steven");

        fillNames(okNames, "palette_theme_ok");

        fillNames(gbNames, "palette_theme_gb");

        fillNames(mgNames, "palette_theme_mg");
    }

    public static PaletteColors getInstance() {
        if (instance == null) {
            instance = new PaletteColors();
        }

        return instance;
    }

    private void fillNames(String[] nameDst, String base) {
        for (int i = 0; i < nameDst.length; i++) {
            String index = String.format("", (i + 1));
            int nameId = App.getContext().getResources().getIdentifier(base + "_" + index, "string", App.getContext().getPackageName());

            if (nameId != 0) {
                nameDst[i] = App.getContext().getString(nameId);
            }
        }
    }

    private void fillNamesWithBase(String[] nameDst, String base) {
        int baseId = App.getContext().getResources().getIdentifier(base, "string", App.getContext().getPackageName());

        if (baseId != 0) {
            String baseName = App.getContext().getString(baseId);
            for (int i = 0; i < nameDst.length; i++) {
                String index = String.format("", (i + 1));
                nameDst[i] = baseName + " " + index;
            }
        }
    }

    public void setCustomColor(int themeIndex, int colorIndex, int color) {
        customColors[themeIndex][colorIndex] = color;

        String key = "Palette:Custom:" + themeIndex + ":" + colorIndex;
        AppProperty.getInstance().saveInt(key, color);
    }

    public void clearCache() {
        colorCache = null;
        colorSource = null;

        nameCache = null;
        nameSource = null;
    }

    public int[][] getColors(String categoryName) {
        if (colorCache != null && colorSource != null) {
            return colorCache;
        }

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
            colorSource = defaultColors;
        }

        colorCache = new int[colorSource.length][11];
        for (int i = 0; i < colorSource.length; i++) {
            colorCache[i] = colorSource[i];
        }

        return colorCache;
    }

    public String[] getNames(String categoryName) {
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
            nameSource = originalNames;
        }

        nameCache = new String[nameSource.length];

        for (int i = 0; i < nameSource.length; i++) {
            nameCache[i] = nameSource[i];
        }

        return nameCache;
    }

    public int[][] getDefaultColors() {
        return defaultColors;
    }

    public int[][] getOtherColors() {
        return otherColors;
    }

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

    public void loadFavoriteColors() {
        for (int i = 0; i < favoriteColors.length; i++) {
            for (int j = 0; j < favoriteColors[i].length; j++) {
                String key = "Palette:Favorite:" + i + ":" + j;
                favoriteColors[i][j] = AppProperty.getInstance().loadInt(key);
            }
        }
    }
}
