/*
 * A stand-in for FileImageDecoder of the image loader fork the app was built with (the fork is served by no
 * registry; the Universal Image Loader it extends is on Maven Central). It decodes images as the loader's
 * BaseImageDecoder does; the play module subclasses it for its thumbnails.
 */
package com.nostra13.universalimageloader.core.decode;

public class FileImageDecoder extends BaseImageDecoder {
    public FileImageDecoder() {
        super(false);
    }
}
