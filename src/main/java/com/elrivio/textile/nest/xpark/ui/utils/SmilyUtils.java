/*
 * Turns emoticon tokens such as "{07}" in text into inline images backed by mipmap resources. The
 * items table fixes each token's index, which the count, lookup and drawable methods share.
 * convertSmily compiles one regex alternation of all tokens on first use and sets an ImageSpan
 * over each match. getSmilyNameList scans braces by hand to list the known tokens in a string.
 */
package com.elrivio.textile.nest.xpark.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.elrivio.textile.nest.xpark.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 表情工具类. */
public class SmilyUtils {

    /**
     * Fifty-six entries, "{00}" to "{55}". The array position is the index used by every other
     * method, and names must stay unique because findSmilyIndex returns the first match.
     */
    private static final SmilyItem[] items = new SmilyItem[] {
            new SmilyItem("{00}", R.mipmap.face_00),
            new SmilyItem("{01}", R.mipmap.face_01),
            new SmilyItem("{02}", R.mipmap.face_02),
            new SmilyItem("{03}", R.mipmap.face_03),
            new SmilyItem("{04}", R.mipmap.face_04),
            new SmilyItem("{05}", R.mipmap.face_05),
            new SmilyItem("{06}", R.mipmap.face_06),
            new SmilyItem("{07}", R.mipmap.face_07),
            new SmilyItem("{08}", R.mipmap.face_08),
            new SmilyItem("{09}", R.mipmap.face_09),
            new SmilyItem("{10}", R.mipmap.face_10),
            new SmilyItem("{11}", R.mipmap.face_11),
            new SmilyItem("{12}", R.mipmap.face_12),
            new SmilyItem("{13}", R.mipmap.face_13),
            new SmilyItem("{14}", R.mipmap.face_14),
            new SmilyItem("{15}", R.mipmap.face_15),
            new SmilyItem("{16}", R.mipmap.face_16),
            new SmilyItem("{17}", R.mipmap.face_17),
            new SmilyItem("{18}", R.mipmap.face_18),
            new SmilyItem("{19}", R.mipmap.face_19),
            new SmilyItem("{20}", R.mipmap.face_20),
            new SmilyItem("{21}", R.mipmap.face_21),
            new SmilyItem("{22}", R.mipmap.face_22),
            new SmilyItem("{23}", R.mipmap.face_23),
            new SmilyItem("{24}", R.mipmap.face_24),
            new SmilyItem("{25}", R.mipmap.face_25),
            new SmilyItem("{26}", R.mipmap.face_26),
            new SmilyItem("{27}", R.mipmap.face_27),
            new SmilyItem("{28}", R.mipmap.face_28),
            new SmilyItem("{29}", R.mipmap.face_29),
            new SmilyItem("{30}", R.mipmap.face_30),
            new SmilyItem("{31}", R.mipmap.face_31),
            new SmilyItem("{32}", R.mipmap.face_32),
            new SmilyItem("{33}", R.mipmap.face_33),
            new SmilyItem("{34}", R.mipmap.face_34),
            new SmilyItem("{35}", R.mipmap.face_35),
            new SmilyItem("{36}", R.mipmap.face_36),
            new SmilyItem("{37}", R.mipmap.face_37),
            new SmilyItem("{38}", R.mipmap.face_38),
            new SmilyItem("{39}", R.mipmap.face_39),
            new SmilyItem("{40}", R.mipmap.face_40),
            new SmilyItem("{41}", R.mipmap.face_41),
            new SmilyItem("{42}", R.mipmap.face_42),
            new SmilyItem("{43}", R.mipmap.face_43),
            new SmilyItem("{44}", R.mipmap.face_44),
            new SmilyItem("{45}", R.mipmap.face_45),
            new SmilyItem("{46}", R.mipmap.face_46),
            new SmilyItem("{47}", R.mipmap.face_47),
            new SmilyItem("{48}", R.mipmap.face_48),
            new SmilyItem("{49}", R.mipmap.face_49),
            new SmilyItem("{50}", R.mipmap.face_50),
            new SmilyItem("{51}", R.mipmap.face_51),
            new SmilyItem("{52}", R.mipmap.face_52),
            new SmilyItem("{53}", R.mipmap.face_53),
            new SmilyItem("{54}", R.mipmap.face_54),
            new SmilyItem("{55}", R.mipmap.face_55)
    };

    /** 表情数量. */
    public static int getSmilyCount() {
        return items.length;
    }

    /** 获取表情资源ID. */
    public static int getSmilyImageResId(int index) {
        // No bounds check here, unlike getSmilyDrawable: an index outside 0 to 55 throws
        // ArrayIndexOutOfBoundsException.
        return items[index].resId;
    }

    /** 获取表情名称. */
    public static String getSmilyName(int index) {
        return items[index].name;
    }

    /** 查找表情的index. */
    public static int findSmilyIndex(String smilyName) {
        // Exact, case-sensitive match on the whole token including braces: "{07}" gives 7, while
        // "07" or "{7}" gives -1.
        for (int i = 0; i < items.length; i++) {
            if (items[i].name.equals(smilyName)) {
                return i;
            }
        }
        return -1;
    }

    /** 获取表情Drawable. */
    public static Drawable getSmilyDrawable(Context context, int index) {
        // Out-of-range indexes, including -1 from findSmilyIndex, yield null rather than an
        // exception.
        return (index>=0 && index<items.length) ?
                context.getResources().getDrawable(items[index].resId) :
                null;
    }

    /** 将文字转换成表情. */
    public static CharSequence convertSmily(Context context, CharSequence text) {
        // Zero sizes make drawableToBitmap fall back to the drawable's intrinsic size.
        return convertSmily(context, text, 0, 0);
    }
    /** 将文字转换成表情. */
    public static CharSequence convertSmily(Context context, CharSequence text, int aw, int ah) {
        if (smilyPattern == null) {
            smilyPattern = buildSmilyPattern();
        }
        // Spans go on a copy of the text, so the input is left unchanged and unmatched text keeps
        // its characters.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);

        Matcher matcher = smilyPattern.matcher(text);
        while (matcher.find()) {
            final String det = matcher.group();
            if (det.contains("{")) {
                // Every match is one whole token from the alternation, so cutting through the
                // first "}" yields the token itself, e.g. "{07}", which findSmilyIndex maps to
                // index 7.
                String smilyName = det.substring(0, det.indexOf("}") + 1);

                int imageIndex = findSmilyIndex(smilyName);
                if (imageIndex != -1) {
                    Drawable drawable = getSmilyDrawable(context, imageIndex);
                    Bitmap bitmap = drawableToBitmap(drawable, aw, ah);
                    // The span covers exactly the four characters of the token and draws the
                    // bitmap in their place; EXCLUSIVE_EXCLUSIVE keeps text inserted at either
                    // edge outside the image.
                    stringBuilder.setSpan(new ImageSpan(bitmap, DynamicDrawableSpan.ALIGN_BOTTOM),
                            matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return stringBuilder;
    }

    /** 获得表情名列表. */
    public static List<String> getSmilyNameList(String text, boolean removeDuplicate) {
        // Works on the raw string without the regex, so text must not be null. For "{01}a{xx}{01}"
        // with removeDuplicate true, "{01}" is added, "{xx}" is not in the table and is skipped,
        // and the second "{01}" is a duplicate. No "{" then remains, and the result is ["{01}"].
        List<String> rets = new ArrayList<String>();
        String body = text;
        while (true) {
            int start = body.indexOf("{");
            if (start == -1) {
                break;
            }
            int endOffset = body.indexOf("}");
            if (endOffset == -1) {
                break;
            }

            // A "}" before the first "{" is only skipped: in "a}{01}" the text after that "}" is
            // scanned next. In "{ab{01}" the pair spans "{ab{01}", which is unknown, so the inner
            // "{01}" is not listed.
            if (start < endOffset) {
                String smilyName = body.substring(start, endOffset + 1);
                int idx = findSmilyIndex(smilyName);
                if (idx != -1) {
                    boolean isDuplicate = false;
                    if (removeDuplicate) {
                        for (String name : rets) {
                            if (name.equals(smilyName)) {
                                isDuplicate = true;
                                break;
                            }
                        }
                    }

                    if (!isDuplicate) {
                        rets.add(smilyName);
                    }
                }
            }

            // endOffset is a valid index here, so this always drops everything through the "}",
            // which lets the loop run out of braces and end.
            if (endOffset < body.length()) {
                body = body.substring(endOffset + 1);
            }
        }

        return rets;
    }

    private static Pattern smilyPattern = null;

    /**
     * Produces "(" + quoted names joined by "|" + ")". Quoting is needed because "{" and "}" are
     * regex quantifier characters. All tokens are four characters long and distinct, so none is a
     * prefix of another and their order does not matter.
     */
    private static Pattern buildSmilyPattern() {
        StringBuilder patternString = new StringBuilder();
        patternString.append('(');

        int lastIndex = items.length - 1;
        for (int i = 0; i < lastIndex; i++) {
            patternString.append(Pattern.quote(items[i].name)).append('|');
        }
        patternString.append(Pattern.quote(items[lastIndex].name));

        patternString.append(')');

        return Pattern.compile(patternString.toString());
    }

    /**
     * Renders the drawable into a new bitmap. Both aw and ah must be positive to override the
     * size; aw 48 with ah 0 falls back to the intrinsic size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable, int aw, int ah) {
        int width, height;

        if (aw > 0 && ah > 0) {
            width = aw;
            height = ah;
        }
        else {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }

        // ARGB_8888 keeps the alpha channel of non-opaque drawables; opaque ones use RGB_565 at
        // two bytes per pixel instead of four.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 :
                        Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static class SmilyItem {
        public final String name;
        public final int resId;

        public SmilyItem(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }
    }
}
