/*
 * Wraps a File as a Glide resource holding that same object.
 */
package app.loader.file;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileResource extends SimpleResource<File> {
    public FileResource(File data) {
        super(data);
    }
}
