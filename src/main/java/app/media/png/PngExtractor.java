package app.media.png;

import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;
import java.util.List;

/**
 * Every method but the two defaults and release passes its arguments straight to imageExtractor and
 * returns its result, so all state lives there and release has nothing to free.
 */
public final class PngExtractor implements Extractor {

    public final SingleSampleExtractor imageExtractor = new SingleSampleExtractor(35152, 2, MimeTypes.IMAGE_PNG);

    @Override
    public void seek(long position, long timeUs) {
        imageExtractor.seek(position, timeUs);
    }

    @Override
    public void init(ExtractorOutput out) {
        imageExtractor.init(out);
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return Extractor.super.getUnderlyingImplementation();
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return imageExtractor.sniff(input);
    }

    @Override
    public List getSniffFailureDetails() {
        return Extractor.super.getSniffFailureDetails();
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return imageExtractor.read(input, seekPosition);
    }

    @Override
    public void release() {
    }
}
