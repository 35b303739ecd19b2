/*
 * Subclasses FileProvider unchanged, exposing files through content URIs.
 */
package com.sina.ggt.provider;

import android.support.v4.content.FileProvider;

public class ImagePathProvider extends FileProvider {
}
