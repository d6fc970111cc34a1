package app.media.png;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;
import java.util.List;

/**
 * Every method but the two defaults and release passes its arguments straight to output and returns its
 * result, so all state lives there and release has nothing to free.
 */
public final class PngExtractor implements Extractor {

    public final SingleSampleExtractor output = new SingleSampleExtractor(35152, 2, "image/png");

    @Override
    public void seek(long position, long timeUs) {
        output.seek(position, timeUs);
    }

    @Override
    public void init(ExtractorOutput out) {
        output.init(out);
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return Extractor.super.getUnderlyingImplementation();
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return output.sniff(input);
    }

    @Override
    public List getSniffFailureDetails() {
        return Extractor.super.getSniffFailureDetails();
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return output.read(input, seekPosition);
    }

    @Override
    public void release() {
    }
}
