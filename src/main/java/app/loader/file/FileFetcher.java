package app.loader.file;

import resourceimpl.SimpleLoadedResource;

import java.io.File;

public class FileFetcher extends SimpleLoadedResource<File> {
    public FileFetcher(File data) {
        super(data);
    }
}
