package com.game.adapter;

import android.support.v4.content.FileProvider;

/**
 * Empty subclass, so this provider has its own manifest class name.
 */
public class SdkFileProvider extends FileProvider {
}
