/*
 * Text view whose typeface is loaded from the app's assets, chosen either by a file name under
 * fonts/ or by a numeric id from Fonts. Both constructors call init, which stores the AssetManager
 * before any setFont call needs it and then applies the font named in the XML attributes. Both
 * setFont overloads end in setTypeface, with Typeface.DEFAULT as their fallback.
 */
package com.syrelia.mode.libs.v1.design;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.syrelia.mode.R;

public class FontView extends AppCompatTextView {

    /**
     * Asset folder prefix. getFontName includes it in the paths it returns, while setFont(String)
     * prepends it to the bare name it receives.
     */
    public final static String FONTS_DIR = "fonts/";

    private AssetManager mAssetManager;

    /**
     * Ids for setFont(int) and the fontId attribute. Default maps to the platform default
     * typeface, and the others map to the files listed in getFontName.
     */
    public interface Fonts {
        int Default = 0;
        int RobotoLight = 1;
        int RobotoLightItalic = 2;
        int RobotoThin = 3;
        int RobotoThinItalic = 4;
        int RobotoMedium = 5;
        int RobotoMediumItalic = 6;
        int RobotoCondensedRegular = 7;
    }

    public FontView(Context context) {
        super(context);
        init(null);
    }

    public FontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mAssetManager = getContext().getAssets();
        if (attrs != null) {
            TypedArray ta = null;
            try {
                ta = getContext().obtainStyledAttributes(attrs, R.styleable.FontView);
                String fontName = ta.getString(R.styleable.FontView_fontAsset);
                // A non-empty fontAsset name takes precedence. fontId is read only when that name
                // is absent, and Default applies when neither is set.
                if (!TextUtils.isEmpty(fontName))
                    setFont(fontName);
                else setFont(ta.getInt(R.styleable.FontView_fontId, Fonts.Default));

            } catch (Exception exception) {
                // Any failure, such as an asset that createFromAsset cannot load, is printed and
                // leaves the current typeface in place; the finally block still recycles the
                // array.
                exception.printStackTrace();
            } finally {
                if (ta != null) ta.recycle();
            }
        }
    }

    public void setFont(int fontId) {
        if (fontId != Fonts.Default) {
            // getFontName returns a path that already starts with fonts/, so it goes to
            // createFromAsset as is.
            String fontName = getFontName(fontId);
            setTypeface(Typeface.createFromAsset(mAssetManager, fontName));
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }

    public void setFont(String fontName) {
        // Expects the bare file name, since FONTS_DIR is prepended; a name that already includes
        // fonts/ would get the prefix twice. null selects the default typeface.
        if (fontName != null)
            setTypeface(Typeface.createFromAsset(mAssetManager, FONTS_DIR + fontName));
        else
            setTypeface(Typeface.DEFAULT);
    }

    public String getFontName(int fontId) {
        // Ids that match no case, Default included, leave font null.
        String font = null;
        switch (fontId) {
            case Fonts.RobotoLight:
                font = FONTS_DIR + "Roboto-Light.ttf";
                break;
            case Fonts.RobotoLightItalic:
                font = FONTS_DIR + "Roboto-LightItalic.ttf";
                break;
            case Fonts.RobotoThin:
                font = FONTS_DIR + "Roboto-Thin.ttf";
                break;
            case Fonts.RobotoThinItalic:
                font = FONTS_DIR + "Roboto-ThinItalic.ttf";
                break;
            case Fonts.RobotoMedium:
                font = FONTS_DIR + "Roboto-Medium.ttf";
                break;
            case Fonts.RobotoMediumItalic:
                font = FONTS_DIR + "Roboto-MediumItalic.ttf";
                break;
            case Fonts.RobotoCondensedRegular:
                font = FONTS_DIR + "RobotoCondensed-Regular.ttf";
                break;
        }
        return font;
    }
}
