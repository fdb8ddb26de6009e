// Stand-in for ZBar (neither its Java nor its native part is served by a registry): decodes a Y800 frame with ZXing core.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public ImageScanner() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /** ZXing scans every row and column it needs, so density settings change nothing here. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of codes found (0 or 1); getResults() then holds them. */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<Symbol>();
        if (image.data != null && image.width > 0 && image.height > 0
                && image.data.length >= image.width * image.height) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                    0, 0, image.width, image.height, false);
            try {
                found = Collections.singletonList(
                        new Symbol(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText()));
            } catch (ReaderException e) {
                // NotFoundException (no code in the frame), or a code that fails its checksum or format.
            } finally {
                reader.reset();
            }
        }
        results = new SymbolSet(found);
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
