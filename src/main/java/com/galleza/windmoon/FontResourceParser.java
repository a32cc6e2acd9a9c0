/*
 * Reads a font-family XML resource into either a downloadable-font request or a list of bundled
 * font files. parse advances to the first start tag and hands off to parseFontFamily, which
 * requires a font-family element and calls readFamily. When authority, package and query are all
 * set, readFamily builds a ProviderFontFamily with certificates from readCertificates; otherwise
 * it gathers each font child through parseFont into FontFamilyFiles. skipSubtree discards elements
 * that are not understood, and each TypedArray obtained is recycled once its values are read.
 */
package com.galleza.windmoon;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.RestrictTo;
import androidx.core.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class FontResourceParser {
    // Returns the TypedValue type of one array entry; getType exists only from API 21, so older
    // versions copy the value into a TypedValue to read its type.
    private static int getAttributeType(TypedArray array, int index) {
        MethodTracer.enter(35844);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int DataType = array.getType(index);
            MethodTracer.exit(35844);
            return DataType;
        } else {
            TypedValue value = new TypedValue();
            array.getValue(index, value);
            int TypeNumber = value.type;
            MethodTracer.exit(35844);
            return TypeNumber;
        }
    }

    public static FontFamilyResult parse(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        MethodTracer.enter(35841);

        int type;
        // Event 2 is START_TAG and 1 is END_DOCUMENT, so this skips the prolog, text and comments
        // until the root element or the end of input.
        while((type = parser.next()) != 2 && type != 1) {
            ;
        }

        // An empty document, or one with no element, reaches END_DOCUMENT and is reported as a
        // parse error.
        if (type != 2) {
            XmlPullParserException e = new XmlPullParserException("No start tag found");
            MethodTracer.exit(35841);
            throw e;
        } else {
            FontFamilyResult result = parseFontFamily(parser, resources);
            MethodTracer.exit(35841);
            return result;
        }
    }

    private static FontFamilyResult parseFontFamily(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        MethodTracer.enter(35842);
        // Throws unless the parser sits on a start tag named font-family, in any namespace.
        parser.require(2, null, "font-family");
        if (parser.getName().equals("font-family")) {
            FontFamilyResult result = readFamily(parser, resources);
            MethodTracer.exit(35842);
            return result;
        } else {
            skipSubtree(parser);
            MethodTracer.exit(35842);
            return null;
        }
    }

    private static FontFamilyResult readFamily(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        MethodTracer.enter(35843);
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamily);
        String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        int certsId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // Defaults when absent: strategy 1 and a 500 ms timeout; a certsId of 0 means no
        // certificates.
        int strategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        array.recycle();
        // All three provider strings are required; if any is missing, the family is read as a list
        // of local font elements instead.
        if (authority != null && providerPackage != null && query != null) {
            // Event 3 is END_TAG; child elements of a provider family are skipped until the
            // family's own end tag.
            while(parser.next() != 3) {
                skipSubtree(parser);
            }

            List<List<byte[]>> certs = readCertificates(resources, certsId);
            ProviderFontFamily family = new ProviderFontFamily(new androidx.core.provider.FontRequest(authority, providerPackage, query, certs), strategy, timeoutMs);
            MethodTracer.exit(35843);
            return family;
        } else {
            List<FontFile> fonts = new ArrayList();

            // Runs once: after the inner loop consumes the family up to its end tag, both exits
            // return.
            while(true) {
                while(parser.next() != 3) {
                    if (parser.getEventType() == 2) {
                        if (parser.getName().equals("font")) {
                            fonts.add(parseFont(parser, resources));
                        } else {
                            skipSubtree(parser);
                        }
                    }
                }

                // A family with no font children yields null rather than an empty FontFamilyFiles.
                if (fonts.isEmpty()) {
                    MethodTracer.exit(35843);
                    return null;
                }

                FontFamilyResult family = new FontFamilyFiles(fonts.toArray(new FontFile[fonts.size()]));
                MethodTracer.exit(35843);
                return family;
            }
        }
    }

    // The resource is either an array of references to string arrays, giving one list per
    // reference, or a single string array, giving one list; each string is Base64-decoded. An id
    // of 0 or an empty array yields an empty list.
    public static List<List<byte[]>> readCertificates(Resources resources, int certsId) {
        MethodTracer.enter(35845);
        if (certsId == 0) {
            List emptyResult = Collections.emptyList();
            MethodTracer.exit(35845);
            return emptyResult;
        } else {
            TypedArray typedArray = resources.obtainTypedArray(certsId);

            List noCertificates;
            try {
                if (typedArray.length() != 0) {
                    List<List<byte[]>> result = new ArrayList();
                    // Type 1 is TypedValue.TYPE_REFERENCE, and only the first entry's type decides
                    // whether the whole array is read as nested references.
                    if (getAttributeType(typedArray, 0) == 1) {
                        for(int i = 0; i < typedArray.length(); ++i) {
                            int certId = typedArray.getResourceId(i, 0);
                            // Entries without a resource id are skipped, so the outer list can be
                            // shorter than the array.
                            if (certId != 0) {
                                String[] array = resources.getStringArray(certId);
                                result.add(decodeCertificates(array));
                            }
                        }
                    } else {
                        String[] array = resources.getStringArray(certsId);
                        result.add(decodeCertificates(array));
                    }

                    // The finally block still recycles the array and records the exit before this
                    // value is returned.
                    return result;
                }

                noCertificates = Collections.emptyList();
            } finally {
                typedArray.recycle();
                MethodTracer.exit(35845);
            }

            return noCertificates;
        }
    }

    // Decodes each string with Base64.DEFAULT in order, so two strings give a list of two byte
    // arrays; a malformed string throws IllegalArgumentException.
    private static List<byte[]> decodeCertificates(String[] array) {
        MethodTracer.enter(35846);
        List<byte[]> result = new ArrayList();
        String[] items = array;
        int count = array.length;

        for(int index = 0; index < count; ++index) {
            String item = items[index];
            byte[] decoded = Base64.decode(item, 0);
            result.add(decoded);
        }

        MethodTracer.exit(35846);
        return result;
    }

    // For each attribute, the app-namespace value wins when present and the android: attribute is
    // the fallback; weight defaults to 400, ttcIndex to 0 and style to upright.
    private static FontFile parseFont(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        MethodTracer.enter(35847);
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamilyFont);
        int weightStyleId = array.hasValue(R.styleable.FontFamilyFont_fontWeight) ? R.styleable.FontFamilyFont_fontWeight : R.styleable.FontFamilyFont_android_fontWeight;
        int weight = array.getInt(weightStyleId, 400);
        int italicStyleId = array.hasValue(R.styleable.FontFamilyFont_fontStyle) ? R.styleable.FontFamilyFont_fontStyle : R.styleable.FontFamilyFont_android_fontStyle;
        // Style value 1 means italic; any other value, including the default 0, is upright.
        boolean isItalic = 1 == array.getInt(italicStyleId, 0);
        int ttcIndexId = array.hasValue(R.styleable.FontFamilyFont_ttcIndex) ? R.styleable.FontFamilyFont_ttcIndex : R.styleable.FontFamilyFont_android_ttcIndex;
        int variationSettingsId = array.hasValue(R.styleable.FontFamilyFont_fontVariationSettings) ? R.styleable.FontFamilyFont_fontVariationSettings : R.styleable.FontFamilyFont_android_fontVariationSettings;
        String variationSettings = array.getString(variationSettingsId);
        int ttcIndex = array.getInt(ttcIndexId, 0);
        int resourceId = array.hasValue(R.styleable.FontFamilyFont_font) ? R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;
        // The font attribute is read twice: as a resource id (0 when it is not a reference) and as
        // a string, which becomes the file name.
        int index = array.getResourceId(resourceId, 0);
        String filename = array.getString(resourceId);
        array.recycle();

        // Skips any children of the font element up to its end tag, leaving the parser on that end
        // tag for the family loop.
        while(parser.next() != 3) {
            skipSubtree(parser);
        }

        FontFile file = new FontFile(filename, weight, isItalic, variationSettings, ttcIndex, index);
        MethodTracer.exit(35847);
        return file;
    }

    // Must be called with the parser on a start tag, and returns once the matching end tag is
    // consumed; from a start tag a that contains b, the events b, /b, /a take depth 1 to 2 to 1 to
    // 0.
    private static void skipSubtree(XmlPullParser parser) throws XmlPullParserException, IOException {
        MethodTracer.enter(35848);
        int depth = 1;

        while(depth > 0) {
            int next = parser.next();
            if (next == 2) {
                ++depth;
            } else if (next == 3) {
                --depth;
            }
        }

        MethodTracer.exit(35848);
    }

    public interface FontFamilyResult {
    }

    public static final class FontFamilyFiles implements FontFamilyResult {
        /**
         * Holds the array as given, without copying; getFiles returns the same array.
         */
        private final FontFile[] files;

        public FontFamilyFiles(FontFile[] files) {
            this.files = files;
        }

        public FontFile[] getFiles() {
            return this.files;
        }
    }

    public static final class FontFile {
        private final String fileName;
        private int weight;
        private boolean italic;
        private String variationSettings;
        private int ttcIndex;
        /**
         * Resource id of the font file, or 0 when the font attribute was not a reference.
         */
        private int resourceId;

        public FontFile(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getFileName() {
            return this.fileName;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }

        public String getVariationSettings() {
            return this.variationSettings;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public int getResourceId() {
            return this.resourceId;
        }
    }

    // Downloadable-font request built from the family attributes, with fetch strategy and timeout
    // in milliseconds that default to 1 and 500.
    public static final class ProviderFontFamily implements FontFamilyResult {
        private final androidx.core.provider.FontRequest request;
        private final int fetchStrategy;
        private final int timeout;

        public ProviderFontFamily(androidx.core.provider.FontRequest request, int fetchStrategy, int timeout) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeout = timeout;
        }

        public androidx.core.provider.FontRequest getRequest() {
            return this.request;
        }

        public int getFetchStrategy() {
            return this.fetchStrategy;
        }

        public int getTimeout() {
            return this.timeout;
        }
    }
}
