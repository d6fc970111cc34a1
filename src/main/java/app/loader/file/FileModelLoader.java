package app.loader.file;

import loaderapi.DataLoader;
import loaderapi.LoadOptions;

import resourceapi.LoadedResource;

import java.io.File;

public class FileModelLoader implements DataLoader<File, File> {
    @Override
    public LoadedResource<File> buildLoadData(File file, int width, int height, LoadOptions options) {
        return new FileFetcher(file);
    }

    @Override
    public boolean handles(File s, LoadOptions options) {
        return true;
    }
}
