/*
 * Glide decoder that accepts every File and wraps it unchanged in a FileResource, ignoring the
 * requested size and options, so a File load gets the source file itself.
 */
package app.loader.file;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileDecoder implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(File file, int width, int height, Options options) {
        return new FileResource(file);
    }

    @Override
    public boolean handles(File s, Options options) {
        return true;
    }
}
